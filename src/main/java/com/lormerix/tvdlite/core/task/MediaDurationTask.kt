package com.lormerix.tvdlite.core.task

import android.os.AsyncTask
import com.lormerix.tvdlite.app.util.context.getMediaDuration

/** Reads a media URL's duration (ms, 0 when unknown) and hands it to the callback. */
class MediaDurationTask(private val onDuration: (Long) -> Unit) : AsyncTask<String, Void, Long>() {

    /**
     * Only the first URL is read, so execute needs at least one.
     */
    override fun doInBackground(vararg urls: String): Long = urls[0].getMediaDuration()

    /**
     * AsyncTask runs this on the main thread, so the callback may touch views.
     */
    override fun onPostExecute(result: Long) = onDuration(result)
}
