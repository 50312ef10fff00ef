package com.lormerix.tvdlite.app.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.util.MediaActionsHolder
import com.lormerix.tvdlite.app.util.ThemeUtils
import com.lormerix.tvdlite.binding.MainBinding
import com.lormerix.tvdlite.config.ui.dialog.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The app's screen: toolbar with the search view, and the navigation host that starts on the home
 * screen. It is the target of shared text (a post link), which the home screen reads from the
 * activity's intent on every resume.
 */
class MainActivity : BaseActivity<MainViewModel>() {

    override val viewModel: MainViewModel by viewModel()

    lateinit var binding: MainBinding
        private set

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, so the first views take this theme.
        ThemeUtils.applyAppTheme(this)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app_main)
        binding.setViewModel(viewModel)
        viewModel.attach(this)

        setSupportActionBar(binding.toolbar)
        // The screens above home get the up arrow back to it.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            supportActionBar?.setDisplayHomeAsUpEnabled(destination.id != R.id.home_fragment)
        }
        // A new version shows its release notes once at start, unless the user chose never to see them.
        val dataManager = viewModel.appDataManager
        @Suppress("DEPRECATION")
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        // Only on a fresh start, not on recreation, so rotating does not show the notes again.
        if (savedInstanceState == null && !dataManager.isNeverShowReleaseNotes &&
            dataManager.getLastVersionCode() != versionCode) {
            MediaActionsHolder.showReleaseNotes(supportFragmentManager)
        }
    }

    /** A link shared while the app is open replaces the intent the home screen reads. */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without this, getIntent would keep returning the old link to the home screen.
        setIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_app_main, menu)
        // Only after inflation does the search item exist to attach to.
        binding.searchView.setMenuItem(menu.findItem(R.id.action_search))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The navigation graph goes up first. The default is used only when it cannot.
     */
    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp() || super.onSupportNavigateUp()

    override fun onBackPressed() {
        // Back first closes an open search before leaving the screen.
        if (binding.searchView.isSearchOpen) {
            binding.searchView.closeSearch()
        } else {
            super.onBackPressed()
        }
    }
}
