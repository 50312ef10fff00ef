/*
 * Gson type token that keeps the List<DownloadData> element type for deserialization.
 */
package com.lormerix.tvdlite.app.worker

import com.google.gson.reflect.TypeToken
import com.lormerix.tvdlite.app.data.model.db.DownloadData

class DownloadDataListType : TypeToken<List<DownloadData>>()
