/*
 * Turns a storage-access tree URI into a filesystem path. resolvePath splits the tree document ID
 * at colons into a volume ID and a path inside the volume, finds that volume's mount path through
 * reflection on StorageManager and StorageVolume, and joins the two with one separator between
 * them. The primary volume is matched by its isPrimary flag together with primaryVolume, and other
 * volumes by UUID.
 */
package com.lormerix.tvdlite.app.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import java.io.File

class FileTreeUtils {
    companion object {
        /**
         * Volume ID that getVolumePath pairs with whichever volume reports isPrimary; as a var, a
         * change here affects every later lookup.
         */
        var primaryVolume = "primary"
        val TAG = FileTreeUtils::class.java.simpleName!!

        // given the UI tree path, extract the path inside the volume
        // returns the separator if there is no path part
        private fun getTreePath(uri: Uri): String {
            val docId = DocumentsContract.getTreeDocumentId(uri)
            // Example: document ID primary:Download/x gives tokens primary and Download/x, so
            // Download/x is returned; primary: keeps one token after dropLastWhile and yields the
            // separator. Only the second token is ever used.
            val pathTokens = docId.split(":").dropLastWhile { it.isEmpty() }
            val pathTokensArr: Array<String> = pathTokens.toTypedArray()
            return if (pathTokensArr.size < 2) File.separator else pathTokensArr[1]
        }

        // given the UI tree path, extract the volume ID
        // returns null if the document ID has no tokens
        private fun getVolumeId(uri: Uri): String? {
            val docId = DocumentsContract.getTreeDocumentId(uri)
            val split = docId.split(":").dropLastWhile {
                it.isEmpty()
            }

            val array: Array<String> = split.toTypedArray()

            // Null only when every token was dropped as empty.
            return array.firstOrNull()
        }

        // get the physical path to the mounted volume (using volume ID as the key)
        private fun getVolumePath(volumeId: String, context: Context): String? {
            // Below Lollipop no lookup is tried, and resolvePath then falls back to the separator.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return null
            try {
                val mStorageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume")
                // getVolumeList and the StorageVolume getters are reached by reflection, so a
                // missing method or failed call throws into the catch and gives null.
                val getVolumeList = mStorageManager.javaClass.getMethod("getVolumeList")
                val getUuid = storageVolumeClazz.getMethod("getUuid")
                val getPath = storageVolumeClazz.getMethod("getPath")
                val isPrimary = storageVolumeClazz.getMethod("isPrimary")
                val result = getVolumeList.invoke(mStorageManager)
                val length = java.lang.reflect.Array.getLength(result)
                for (i in 0 until length) {
                    val storageVolumeElement = java.lang.reflect.Array.get(result, i)
                    val uuid = getUuid.invoke(storageVolumeElement) as String?

                    val primary = isPrimary.invoke(storageVolumeElement) as Boolean

                    // primary volume?
                    if (primary && primaryVolume == volumeId) {
                        return getPath.invoke(storageVolumeElement) as String
                    }

                    // other volumes?
                    if (uuid == volumeId) {
                        return getPath.invoke(storageVolumeElement) as String
                    }
                }

                // not found.
                return null
            } catch (ex: Exception) {
                ex.printStackTrace()
                return null
            }
        }

        fun resolvePath(uri: Uri?, context: Context): String? {
            if (uri == null)
                return null

            val volumeId = getVolumeId(uri) ?: return null
            // An unknown volume gives just the separator rather than null, while a missing volume
            // ID gives null.
            val volumePath = getVolumePath(volumeId, context) ?: return File.separator
            val volumePathRemoveLastSlash =
                if (volumePath.endsWith(File.separator)) volumePath.substring(0, volumePath.length - 1) else volumePath

            val treePath = getTreePath(uri)
            val treePathWithoutLastSlash =
                if (treePath.endsWith(File.separator)) treePath.substring(0, treePath.length - 1) else treePath

            var result: String = volumePathRemoveLastSlash
            // Example: volume path /storage/emulated/0 with tree path Download gives
            // /storage/emulated/0/Download; a tree path of just the separator trims to nothing, so
            // the volume path alone is returned.
            if (treePathWithoutLastSlash.isNotEmpty()) {
                var treePathWithSlash = treePathWithoutLastSlash
                if (!treePathWithSlash.startsWith(File.separator)) {
                    result += File.separator
                }
                result += treePathWithSlash
            }

            return result
        }
    }
}
