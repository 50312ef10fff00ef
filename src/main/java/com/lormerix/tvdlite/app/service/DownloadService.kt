package com.lormerix.tvdlite.app.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Downloads the files handed to it (extra "PROGRESS_STARTING"). */
class DownloadService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null
}
