/*
 * Runs the settings screen. It loads the preference hierarchy, fills in summaries, and wires each
 * preference to a handler that starts or stops the clipboard monitor service, opens links, checks
 * for updates or chooses a save directory. Results come back by two routes: activity results from
 * the overlay-permission screen and the document-tree picker, and AlertCallback methods for
 * dialogs reached through navigation actions. Every navigation is posted to the view and runs only
 * while the settings destination is current. The listeners set up in onCreate share the fix-codec
 * switch, the update info and the open dialogs with these callbacks, and onPause and onDestroy
 * dismiss both dialogs.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.settings

import timber.log.Timber
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.Menu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.service.ClipboardMonitorService
import com.lormerix.tvdlite.app.util.ThemeUtils
import com.lormerix.tvdlite.app.util.context.openBrowser
import com.lormerix.tvdlite.app.util.context.restartApp
import com.lormerix.tvdlite.app.util.context.toast
import com.lormerix.tvdlite.app.util.context.toTitleCase
import com.lormerix.tvdlite.config.PlatformConfig
import com.lormerix.tvdlite.config.ui.dialog.BasePreferenceFragment
import com.lormerix.tvdlite.config.ui.dialog.callback.AlertCallback
import com.github.angads25.filepicker.controller.DialogSelectionListener
import com.github.angads25.filepicker.model.DialogProperties
import com.github.angads25.filepicker.view.FilePickerDialog
import com.github.javiersantos.appupdater.AppUpdaterUtils
import com.github.javiersantos.appupdater.enums.AppUpdaterError
import com.github.javiersantos.appupdater.objects.Update
import hotchemi.android.rate.AppRate
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * Implements AlertCallback so that dialogs opened through navigation actions can report back here.
 * The callbacks tell dialogs apart only by comparing alertTag and extra with fixed strings.
 */
class SettingsFragment : BasePreferenceFragment<SettingsViewModel>(), AlertCallback {
    /**
     * Set only when a check reports an available update, and read by onPositiveAction to open the
     * download URL. A later check that finds no update leaves the old value in place.
     */
    private var updateInfo: Update? = null

    /**
     * Kept as a field so the dialog callbacks can set the switch to the outcome of the install or
     * uninstall dialog after its listener has already returned.
     */
    private var fixCodecPreference: SwitchPreference? = null
    /**
     * Assigned in onCreate, before any listener that reads installedModules can fire. Reading it
     * earlier throws because it is lateinit.
     */
    lateinit var splitInstallManager: SplitInstallManager
    /**
     * Both dialog fields are kept only so onPause and onDestroy can dismiss whatever is still
     * showing.
     */
    private var dialog: AlertDialog? = null
    private var directoryPickerDialog: FilePickerDialog? = null

    /**
     * One stateless listener object is shared by every preference that initSummary sets up.
     */
    private val summaryProvider: Preference.OnPreferenceChangeListener = PreferenceSummaryUpdater

    /**
     * LazyThreadSafetyMode.NONE skips locking. The first access, through viewModel or
     * getSettingsViewModel, fetches the model from Koin, and later accesses reuse it.
     */
    private val viewModel: SettingsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<SettingsViewModel>()
    }

    /**
     * Rewrites a preference's summary to show its new value and always accepts the change.
     */
    private object PreferenceSummaryUpdater : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
            // A null newValue becomes the text "null" here, because Kotlin's toString on a
            // nullable value does not throw.
            val stringValue: String = newValue.toString()
            var summary: CharSequence? = stringValue

            // Example: with entries ["Low", "High"], entry values ["0", "1"] and newValue "1", the
            // index is 1 and the summary becomes "High". A value not found gives index -1, which
            // sets the summary to null.
            if (preference is ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                val index: Int = preference.findIndexOfValue(stringValue)

                // Set the summary to reflect the new value.
                summary = if (index >= 0) preference.entries[index] else null
            } else if ((preference is EditTextPreference && preference.key != "key_gallery_name") || preference == null) {
                return true
            }

            // Reached for list preferences and for any other preference type, which shows the raw
            // string value.
            preference?.summary = summary
            return true
        }
    }

    override fun getPreferencesResId(): Int {
        return R.xml.preferences
    }

    /**
     * Attaches the summary listener, then calls it once with the stored string so the summary is
     * correct before the user changes anything. A key with no stored value passes "".
     */
    private fun initSummary(p: Preference?) {
        if(p != null) {
            p.setOnPreferenceChangeListener(summaryProvider)

            val context = p.context
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            val summary = sp.getString(p.key, "")
            summaryProvider.onPreferenceChange(p, summary)
        }
    }

    override fun getSettingsViewModel(): SettingsViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Passes this fragment to the view model before any preference is wired.
        getSettingsViewModel().attach(this)

        splitInstallManager = SplitInstallManagerFactory.create(requireContext())

        val savePath: Preference? = findPreference(getString(R.string.key_select_directory_summary))
        if (savePath != null) {
            initSummary(savePath)
        }

        val appVersion: Preference? = findPreference(getString(R.string.key_app_version))
        if (appVersion != null) {
            initSummary(appVersion)
        }

        val autoDownload: Preference? = findPreference(getString(R.string.key_auto_download))
        if (autoDownload != null) {
            initSummary(autoDownload)
        }

        val autoGifDownload: Preference? = findPreference(getString(R.string.key_auto_gif_download))
        if (autoGifDownload != null) {
            initSummary(autoGifDownload)
        }


        // On non-legacy builds the quick-download switch is forced off and greyed out. isLegacy is
        // always false in this block, so isEnabled is set to false.
        if (!PlatformConfig.isLegacyVersion()) {
            val isLegacy = false
            val quickDownloadPref: Preference? = findPreference(getString(R.string.key_quick_download))
            val switchPreference = quickDownloadPref as SwitchPreference?
            switchPreference?.isChecked = false

            switchPreference?.isEnabled = isLegacy
        }

        // The listener is attached on every build. Turning the switch on goes through
        // enableQuickDownload, which may first open the overlay-permission screen. Turning it off
        // stops the service and clears the stored flag. It returns true, so the switch shows "on"
        // at once, and onActivityResult unchecks it if permission is then refused.
        val quickDownloadPref: Preference? = findPreference(getString(R.string.key_quick_download))
        val switchPreference = quickDownloadPref as SwitchPreference?
        switchPreference?.setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener { preference, newValue ->
            val isEnabled = newValue as Boolean

            if (isEnabled) {
                enableQuickDownload()
            } else {
                activity?.stopService(Intent(activity, ClipboardMonitorService::class.java))

                viewModel.setPreference(false)
            }

            true
        })

        // The cast gives null rather than throwing when the key is missing, because the target
        // type is nullable.
        fixCodecPreference = findPreference<Preference>(getString(R.string.key_fix_codec)) as SwitchPreference?
        fixCodecPreference?.setOnPreferenceChangeListener { preference, newValue ->
            val installed = splitInstallManager.installedModules.contains("transcoder")
            val newValueBool = newValue as Boolean
            if (newValueBool && !installed) {
                showModuleConfirmation("transcoder", true)

            } else if (!newValueBool && installed) {
                showModuleConfirmation("transcoder", false)
            }

            true
        }

        val sendFeedback: Preference? = findPreference(getString(R.string.key_send_feedback))
        if (sendFeedback != null) {
            sendFeedback.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                viewModel.sendFeedbackEmail(requireContext())
                true
            })
        }

        val helpPreference: Preference? = findPreference(getString(R.string.key_help_twitter))
        if (helpPreference != null) {
            helpPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                navigateToHelp()
                true
            })
        }

        val appVersionPreference: Preference? = findPreference(getString(R.string.key_app_version))
        if (appVersionPreference != null) {
            appVersionPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                navigateToAbout()
                true
            })
        }

        val checkUpdatesPreference: Preference? = findPreference(getString(R.string.key_check_updates))
        if (checkUpdatesPreference != null) {
            checkUpdatesPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                context?.toast(R.string.checking_for_updates, Toast.LENGTH_SHORT)

                val appUpdateManager = AppUpdaterUtils(requireContext())
                appUpdateManager.withListener(object: AppUpdaterUtils.UpdateListener {
                    override fun onFailed(error: AppUpdaterError) {
                        context?.toast(R.string.unable_to_fetch_update, Toast.LENGTH_LONG)
                    }

                    override fun onSuccess(update: Update, isUpdateAvailable: Boolean?) {
                        onUpdateResult(update, isUpdateAvailable!!)
                    }

                    fun onUpdateResult(update: Update, isUpdateAvailable: Boolean) {
                        showUpdateDialog(update, isUpdateAvailable)
                    }
                })
                appUpdateManager.start()

                true
            })
        }

        val rateAppPreference: Preference? = findPreference(getString(R.string.key_rate_app))
        if (rateAppPreference != null) {
            rateAppPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                val appRater = AppRate.with(activity)
                appRater.showRateDialog(activity)

                true
            })
        }

        val shareAppPreference: Preference? = findPreference(getString(R.string.key_share_app))
        if (shareAppPreference != null) {
            shareAppPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                viewModel.shareApp(requireContext())
                true
            })
        }

        val moreAppPreference: Preference? = findPreference(getString(R.string.key_more_apps))
        if (moreAppPreference != null) {
            moreAppPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                viewModel.openOtherApps(requireContext())
                true
            })
        }

        val recommendedAppPreference: Preference? = findPreference(getString(R.string.key_rec_app_ivd))
        if (recommendedAppPreference != null) {
            recommendedAppPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                viewModel.openLinkFromResource(requireContext(), R.string.rec_app_ivd)
                true
            })
        }

        val directoryPreference: Preference? = findPreference(getString(R.string.key_select_directory_summary))
        if (directoryPreference != null) {
            directoryPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                val savedPath: String? = viewModel.getSavedPath()
                val savedName: String? = viewModel.getSavedName()
                // The dialog title prefers the saved display name and falls back to the raw saved
                // path when no name is stored.
                val nameToDisplay: String? = if(savedName != null) savedName else savedPath

                showStorageChoiceDialog(savedPath, nameToDisplay, directoryPreference)
                true
            })
        }

        // Any change restarts the app so the newly chosen theme is applied.
        val selectThemePreference: Preference? = findPreference<Preference>(getString(R.string.key_select_theme)) as SwitchPreference?
        if (selectThemePreference != null) {
            selectThemePreference.setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener { preference, newValue ->
                context?.restartApp()
                true
            })
        }

        // These three social-link preferences are looked up by literal keys, not string resources,
        // so the keys in the preference XML must match exactly.
        val twitterPreference: Preference? = findPreference("key_open_twitter")
        if (twitterPreference != null) {
            twitterPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                context?.openBrowser(context?.getString(R.string.twitter_url))
                true
            })
        }

        val facebookPreference: Preference? = findPreference("key_open_facebook")
        if (facebookPreference != null) {
            facebookPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                context?.openBrowser(context?.getString(R.string.facebook_url))
                true
            })
        }

        val instagramPreference: Preference? = findPreference("key_open_instagram")
        if (instagramPreference != null) {
            instagramPreference.setOnPreferenceClickListener(Preference.OnPreferenceClickListener { preference ->
                context?.openBrowser(context?.getString(R.string.instagram_url))
                true
            })
        }
    }


    override fun onResume() {
        super.onResume()
    }
    override fun onPause() {
        super.onPause()

        // Dismisses whichever of the two dialogs exists when the fragment pauses. A null field is
        // skipped by the safe call.
        directoryPickerDialog?.dismiss()
        dialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()

        directoryPickerDialog?.dismiss()
        dialog?.dismiss()
    }

    /**
     * Hides the search and settings actions while this screen is shown. It takes effect only
     * because onCreate called setHasOptionsMenu(true).
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_search)?.isVisible = false
        menu.findItem(R.id.action_settings)?.isVisible = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Request code 1001 matches the overlay-permission request in enableQuickDownload, and
        // 10003 matches the tree picker in showStorageChoiceDialog. Any other code goes to the
        // superclass.
        if(requestCode == 1001) {
            // The service starts and the flag is saved only if overlay permission is now granted.
            // Otherwise the switch is turned back off and the flag is cleared, keeping the switch
            // and the stored state in step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(activity)) {
                activity?.startService(Intent(activity, ClipboardMonitorService::class.java))
                viewModel.setPreference(true)
            } else {
                (findPreference<Preference>(getString(R.string.key_quick_download)) as SwitchPreference?)?.isChecked = false

                viewModel.setPreference(false)
            }
        } else if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK) {
                val selectedUri: Uri? = intent?.data
                if (selectedUri != null) {
                    // Grants read and write access on the chosen tree to the app's own package.
                    activity?.grantUriPermission(activity?.packageName, selectedUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The URI's last path segment becomes the human-readable name shown as the
                        // summary. The full URI string is what gets saved as the path.
                        val name = selectedUri.lastPathSegment
                        var path = selectedUri.toString()

                        val savePathPref: Preference? = findPreference(getString(R.string.key_select_directory_summary))
                        if (savePathPref != null) {
                            savePathPref.summary = name
                        }

                        viewModel.savePath(path)
                        viewModel.saveName(name)
                        // Takes persistable permission so access to the tree is kept across app
                        // restarts, not only for this session.
                        activity?.contentResolver?.takePersistableUriPermission(selectedUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                } else {
                    Timber.i("SAF_PERMISSION, treeUrl is NULL")
                }
            } else {
                Timber.i("SAF_PERMISSION, NOT OK")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * onOff picks between the install and uninstall wording. The module name is title-cased for
     * display, for example "transcoder" becomes "Transcoder" if toTitleCase capitalises the first
     * letter.
     */
    private fun showModuleConfirmation(module: String, onOff: Boolean) {
        val title =
            if(onOff) getString(R.string.turn_on_module_title, module.toTitleCase())
            else getString(R.string.uninstall_module_title, module.toTitleCase())
        val text =
            if(onOff) getString(R.string.install_transcoder_message)
            else getString(R.string.uninstall_module_message, module.toTitleCase())

        val action = SettingsFragmentDirections.factory.actionSettingsToInstallModule(module, title, text, onOff, true)

        // Navigation is posted to the view's queue, so nothing happens if the view is already
        // gone. The destination check stops a second navigation when the user has already left
        // this screen, since navigating with an action the current destination does not define
        // fails.
        view?.post(Runnable {
            if(isSettingsDestination()) {
                getNavController()?.navigate(action)
            }
        })
    }

    private fun enableQuickDownload() {
        // On API 23 and above without overlay permission, the system settings page for this
        // package opens and the result returns as 1001. Below API 23, or with permission already
        // held, the service starts directly and the flag is saved as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) { // ask for setting
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${activity?.packageName}")
                )
                startActivityForResult(intent, 1001)
            }
        } else {
            activity?.startService(Intent(activity, ClipboardMonitorService::class.java))
            viewModel.setPreference(true)
        }
    }


    /**
     * True only when the navigation controller's current destination is the settings fragment. A
     * null controller gives false.
     */
    private fun isSettingsDestination(): Boolean =
        getNavController()?.currentDestination?.id == R.id.settings_fragment

    private fun showStorageChoiceDialog(savePath: String?, nameToDisplay: String?, pref: Preference?) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(nameToDisplay);
        // The SD-card button launches the system document-tree picker. Its result is handled in
        // onActivityResult under code 10003, and the button is added only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setNeutralButton(R.string.sd_card, DialogInterface.OnClickListener { dialog, which ->
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intent, 10003);
            });
        }
        // Device storage opens the in-app directory picker, starting from the saved path when that
        // path is a file path.
        builder.setPositiveButton(R.string.device_storage) { dialog: DialogInterface, which: Int ->
            openDirectoryPicker(savePath, pref)
        }

        builder.setNegativeButton(android.R.string.cancel, DismissClickListener);
        // Stored in the dialog field so the lifecycle methods can dismiss it.
        dialog = builder.create();
        dialog?.show();
    }
    private fun navigateToAbout() {
        val action = SettingsFragmentDirections.factory.actionSettingsToReleaseNotes(false)

        // Follows the same posted, destination-checked pattern as the other navigations.
        view?.post(Runnable {
            if (isSettingsDestination()) {
                getNavController()?.navigate(action)
            }
        })
    }

    private fun openDirectoryPicker(savedPath: String?, pref: Preference?) {
        // Only absolute file paths are used as the starting folder. Example:
        // "/storage/emulated/0/Download" becomes the offset, while a saved content URI string such
        // as one from the tree picker fails startsWith("/"), so the picker opens at the root.
        val currentPath = savedPath?.takeIf { it.startsWith("/") }?.let { File(it) }
        val properties = DialogProperties()
        properties.selection_mode = 0
        properties.selection_type = 1
        // Browsing is rooted at the primary external storage directory, and /mnt is set as the
        // error directory.
        properties.root = Environment.getExternalStorageDirectory()
        properties.error_dir = File("/mnt")
        if (currentPath != null) {
            properties.offset = currentPath
        }

        properties.extensions = null

        directoryPickerDialog = if (ThemeUtils.isDarkTheme(requireActivity())) {
            FilePickerDialog(activity, properties, R.style.DirectoryPickerDialogStyle_Dark)
        } else {
            FilePickerDialog(activity, properties, R.style.DirectoryPickerDialogStyle)
        }

        // The first selected entry is used as the summary, the saved path and the saved name. The
        // summary therefore shows the full path rather than a short folder name.
        directoryPickerDialog?.setDialogSelectionListener(DialogSelectionListener { files: Array<String> ->
            Timber.i(files[0])

            pref?.summary = files[0]

            val f = File(files[0])
            // Warns when the chosen folder is an existing directory on removable storage. The
            // check runs only on API 21 and above, and the path is saved either way.
            if (f.exists() && f.isDirectory && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(f)) {
                context?.toast(R.string.external_storage_warning, Toast.LENGTH_LONG)
            }

            viewModel.savePath(files[0])
            viewModel.saveName(files[0])
        })

        directoryPickerDialog?.show()
    }

    /**
     * Shared stateless cancel handler that just closes the dialog it belongs to.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private fun navigateToHelp() {
        val action = SettingsFragmentDirections.factory.actionSettingsToTwitterHelp()

        view?.post(Runnable {
            if (isSettingsDestination()) {
                getNavController()?.navigate(action)
            }
        })
    }

    private fun showUpdateDialog(update: Update, isUpdateAvailable: Boolean) {
        // The update is remembered only when it is available, so that a positive answer can open
        // its URL later.
        if (isUpdateAvailable) updateInfo = update

        view?.post(Runnable {
            val appName = getString(R.string.app_name)
            val title = if(isUpdateAvailable) getString(R.string.appupdater_update_available) else getString(R.string.appupdater_update_not_available)
            val message =
                if(isUpdateAvailable) getString(R.string.appupdater_update_available_description_dialog, update.latestVersion, appName)
                else getString(R.string.appupdater_update_not_available_description, appName)
            val positiveButton = if(isUpdateAvailable) getString(R.string.update) else getString(android.R.string.ok)
            // The "UPDATE_CHECK" extra passed here is what onPositiveAction compares against to
            // recognise this alert. The positive button reads "Update" or "OK" depending on
            // availability.
            val action = SettingsFragmentDirections.factory.actionSettingsToAlert(
                title,
                message,
                isUpdateAvailable,
                false,
                false,
                "UPDATE_CHECK",
                positiveButton,
                null
            )
            if (isSettingsDestination()) {
                getNavController()?.navigate(action)
            }
        })
    }

    /**
     * For the module dialog, the response is cast to Boolean and used as the new switch state. For
     * the update alert, the stored update's download URL is opened in a browser, and only if an
     * update was previously recorded.
     */
    override fun onPositiveAction(alertTag: String, response: Any?, extra: String?) {
        Timber.i("SettingsFragment: onPositiveAction: $alertTag, response: $response")
        if(alertTag== "InstallModuleDialog")
            fixCodecPreference?.isChecked = response as Boolean

        if (alertTag == "AlertDialog" && "UPDATE_CHECK" == extra && updateInfo != null) {
            requireContext().openBrowser(updateInfo?.urlToDownload?.toString())
        }
    }

    /**
     * Closing the module dialog without a result sets the switch back to whether the transcoder
     * module is actually installed. This undoes the optimistic flip made by the change listener.
     */
    override fun onDialogDismissed(alertTag: String, extra: String?) {
        Timber.i("SettingsFragment: onDialogDismiss")
        if(alertTag == "InstallModuleDialog") {
            val installed = splitInstallManager.installedModules.contains("transcoder")
            fixCodecPreference?.isChecked = installed
        }
    }

    /**
     * Sets the switch from a Boolean result the same way as onPositiveAction does for the module
     * dialog.
     */
    override fun onDialogResult(alertTag: String, response: Any?, extra: String?) {
        Timber.i("SettingsFragment: onDialogDismiss")
        if(alertTag== "InstallModuleDialog")
            fixCodecPreference?.isChecked = response as Boolean
    }


}
