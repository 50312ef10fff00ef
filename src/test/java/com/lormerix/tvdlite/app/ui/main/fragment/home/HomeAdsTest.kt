/*
 * Robolectric tests that start MainActivity with the removed-ads setting on or off and check what
 * the home screen logs about ad loading. homeWithRemovedAds writes the setting through the
 * SettingsStore from Koin before the activity exists, plants a Timber tree that records every
 * message, and checks home is the first destination; close uproots the tree so later tests do not
 * log into this list. adRequests keeps only the two ad-failure messages, so their count shows
 * which ad loads were attempted.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.settings.SettingsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/** The home screen's ads follow the removed-ads state; the stand-in serves none and the screen works on. */
@RunWith(RobolectricTestRunner::class)
class HomeAdsTest {
    private val logged = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += message }
    }

    @After
    fun close() = Timber.uproot(tree)

    private fun homeWithRemovedAds(removed: Boolean): HomeFragment {
        // Set before the activity is built so the home screen reads the value when created.
        KoinContextHandler.get().get<SettingsStore>().setRemovedAdsEnabled(removed)
        Timber.plant(tree)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.home_fragment, host.navController.currentDestination?.id)
        return host.childFragmentManager.primaryNavigationFragment as HomeFragment
    }

    /**
     * Matches either wording; the home and recent fragments are expected to log different ones.
     */
    private fun adRequests() = logged.filter { it.contains("Ad failed to load") || it.contains("error loading ad") }

    @Test
    fun homeAsksForInterstitialAndNativeAdsAndWorksWithNoneServed() {
        val home = homeWithRemovedAds(false)
        // Sorted so the two messages compare in a fixed order whichever load fails first; both
        // carry the same error code.
        assertEquals(
            listOf("HomeFragment: Ad failed to load: 3", "RecentFragment: error loading ad: 3"),
            adRequests().sorted()
        )
        // No ad arrives: the ad slot stays empty and the screen stays on, ready for a link.
        assertEquals(0, home.getViewDataBinding().container.childCount)
        assertTrue(home.getViewDataBinding().downloadButton.isEnabled)
    }

    @Test
    fun homeAsksForNoAdWhenAdsAreRemoved() {
        homeWithRemovedAds(true)
        // With ads removed neither failure message appears, so no load was attempted.
        assertTrue(adRequests().isEmpty())
    }
}
