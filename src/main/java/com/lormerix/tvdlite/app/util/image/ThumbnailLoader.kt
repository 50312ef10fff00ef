package com.lormerix.tvdlite.app.util.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.util.AppRequestOptions
import com.lormerix.tvdlite.manager.DataManager

/**
 * Thumbnails of the download rows: the downloaded file itself once it is on disk (Glide takes a
 * video's frame or the GIF), otherwise the thumbnail address stored with the download.
 */
object ThumbnailLoader {
    fun loadThumbnailImage(dataManager: DataManager, download: DownloadData, imageView: ImageView) {
        val file = dataManager.getDownloadFile(download)
        // exist records only that a path was returned, not file.exists(). A returned file missing
        // from disk still sets it true, but the load falls back to thumbnailUrl.
        download.exist = file != null
        val model: Any? = if (file != null && file.exists()) file else download.thumbnailUrl
        Glide.with(imageView)
            .load(model)
            .apply(AppRequestOptions().optionalCenterCrop())
            .into(imageView)
    }
}
