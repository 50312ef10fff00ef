package com.lormerix.tvdlite.settings

import androidx.preference.PreferenceManager
import com.lormerix.socialmediadownloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPrefsSettingsStoreTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    @Test
    fun defaults_whenNothingIsStored() {
        val store = SharedPrefsSettingsStore(context, "social-media-downloader-prefs")
        assertEquals(-1, store.autoDownload)
        assertFalse(store.isRemovedAdsEnabled)
        assertTrue(store.isUseInbuiltPlayer)
        assertTrue(store.isSelectDirectoryAsk)
        assertTrue(store.selectDirectory.endsWith("Download"))
    }

    @Test
    fun listPreferencesStoredAsStrings_areReadAsNumbers() {
        prefs.edit().putString(context.getString(R.string.key_auto_download), "3")
            .putString(context.getString(R.string.key_auto_gif_download), "2").apply()
        val store = SharedPrefsSettingsStore(context, "social-media-downloader-prefs")
        assertEquals(3, store.autoDownload)
        assertEquals(2, store.autoGifDownload)
    }

    @Test
    fun valuesWrittenByTheStore_landUnderThePreferenceKeys() {
        val store = SharedPrefsSettingsStore(context, "social-media-downloader-prefs")
        store.setRemovedAdsEnabled(true)
        store.setSelectDirectory("/sdcard/Movies")
        store.setQuickDownload(true)
        assertTrue(prefs.getBoolean(context.getString(R.string.key_is_purchased), false))
        assertEquals("/sdcard/Movies", prefs.getString(context.getString(R.string.key_select_directory), null))
        assertTrue(SharedPrefsSettingsStore(context, "other").isQuickDownload)
    }
}
