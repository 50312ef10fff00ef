/*
 * Shows a dialog where the user edits a download's name and picks its target folder, writing the
 * choices into DownloadRenameViewModel's form, and shows a native ad above them unless the user
 * has purchased. onCreateView binds the layout, seeds the form from the navigation arguments and
 * registers the dialog as the view model's RenameDialogListener. A rename call opens a storage
 * menu whose two routes (file picker or system folder tree) both end by updating the view model
 * and form.directory. onViewCreated starts watching the purchase state, which drives ad loading
 * into the frame saved in onCreateView, and onStop and onDestroy dismiss the picker and release
 * the ad.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.rename

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.NavArgsLazy
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.util.EditTextKeyboardLifecycleObserver
import com.lormerix.tvdlite.app.util.ThemeUtils
import com.lormerix.tvdlite.app.util.context.getFileExtension
import com.lormerix.tvdlite.app.util.context.getFileName
import com.lormerix.tvdlite.app.util.context.getFileNameFromUri
import com.lormerix.tvdlite.config.ui.dialog.BaseAlertDialogFragment
import com.lormerix.tvdlite.binding.RenameDialogBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.github.angads25.filepicker.model.DialogProperties
import com.github.angads25.filepicker.view.FilePickerDialog
import timber.log.Timber
import java.io.File
import java.lang.ref.WeakReference

class DownloadRenameDialog: BaseAlertDialogFragment(), RenameDialogListener {
    /**
     * Navigation arguments are parsed from the fragment's arguments bundle on first use, and
     * reading them with no bundle set throws IllegalStateException.
     */
    private val argsLazy: NavArgsLazy<DownloadRenameDialogArgs> = NavArgsLazy(DownloadRenameDialogArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    private val args get() = argsLazy.value

    /**
     * Resolved through Koin on first access; NONE skips locking, so this must only be read from
     * one thread.
     */
    private val viewModel: DownloadRenameViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(DownloadRenameViewModel::class)
    }

    /**
     * Assigned in onCreateView; the ad callback writes into it, which is why ad loading starts
     * only from onViewCreated.
     */
    private lateinit var adFrame: FrameLayout
    /**
     * Kept so onStop and onDestroy can dismiss a picker that is still showing.
     */
    private var directoryPicker: FilePickerDialog? = null
    /**
     * The inflater given to onCreateView; while it is null a delivered ad is kept but never shown.
     */
    private var layoutInflater: LayoutInflater? = null

    /**
     * The ad currently on screen; each new ad destroys the one before it, and onDestroy destroys
     * the last.
     */
    private var nativeAd: UnifiedNativeAd? = null
    private var adLoader: AdLoader? = null
    /**
     * Mirrors the latest purchaseState value.
     */
    private var isPurchased: Boolean = false

    private fun loadNativeAd() {
        // Nothing is loaded once the purchase state is true. This runs on every purchase state
        // change, the first one arriving as soon as the view is started.
        if(isPurchased) return
        
        val builder = AdLoader.Builder(requireContext(), getString(R.string.ad_rename_native_unit_id))
        builder.forUnifiedNativeAd {
            // A function that will be called when a native ad is generated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && baseActivity.isDestroyed) {
                // The activity is already gone: release the ad and stop.
                it.destroy()
                return@forUnifiedNativeAd
            }

            // The previous ad is destroyed before being replaced, so only one ad is held at a
            // time.
            nativeAd?.destroy()
            nativeAd = it

            // A null inflater makes the safe call return null, so the view is skipped and adLoaded
            // is left unchanged.
            val adView = layoutInflater?.inflate(
                R.layout.dialog_rename_ad_unified, null) as UnifiedNativeAdView?
            if (adView != null) {
                populateAdView(it, adView)
                // Clearing the frame first makes a later ad replace the earlier view instead of
                // stacking below it.
                adFrame.removeAllViews()
                adFrame.addView(adView)

                // Set only once the view is in the frame, and nothing in this dialog sets it back
                // to false.
                viewModel.adLoaded.set(true)
            }
        }

        // A failed load is only logged; no retry is scheduled here.
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Timber.i("RecentFragment: error loading ad: $errorCode")
                adLoader?.isLoading
            }
        })

        // Every call builds a fresh loader and overwrites this reference, so two false purchase
        // emissions issue two ad requests.
        adLoader = builder.build()
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Each asset view is registered with the ad view before being filled, and setNativeAd comes
     * last so the ad is bound once every asset view is in place.
     */
    private fun populateAdView(ad: UnifiedNativeAd, view: UnifiedNativeAdView) {
        view.setHeadlineView(view.findViewById(R.id.ad_headline))
        view.setCallToActionView(view.findViewById(R.id.ad_call_to_action))
        view.setIconView(view.findViewById(R.id.ad_app_icon))
        view.setPriceView(view.findViewById(R.id.ad_price))
        view.setStarRatingView(view.findViewById(R.id.ad_stars))
        view.setStoreView(view.findViewById(R.id.ad_store))
        view.setAdvertiserView(view.findViewById(R.id.ad_advertiser))

        (view.getHeadlineView() as TextView).text = ad.headline

        // Missing call-to-action, price, store, rating and advertiser become INVISIBLE and keep
        // their layout space, while a missing icon becomes GONE and collapses.
        if (ad?.callToAction == null) {
            view.getCallToActionView().setVisibility(View.INVISIBLE)
        } else {
            view.getCallToActionView().setVisibility(View.VISIBLE)
            (view.getCallToActionView() as Button).text = ad.callToAction
        }

        if (ad.icon == null) {
            view.getIconView().setVisibility(View.GONE)
        } else {
            (view.getIconView() as ImageView).setImageDrawable(
                ad.icon.drawable)
            view.getIconView().setVisibility(View.VISIBLE)
        }

        if (ad.price == null) {
            view.getPriceView().setVisibility(View.INVISIBLE)
        } else {
            view.getPriceView().setVisibility(View.VISIBLE)
            (view.getPriceView() as TextView).text = ad.price
        }

        if (ad.store == null) {
            view.getStoreView().setVisibility(View.INVISIBLE)
        } else {
            view.getStoreView().setVisibility(View.VISIBLE)
            (view.getStoreView() as TextView).text = ad.store
        }

        if (ad.starRating == null) {
            view.getStarRatingView().setVisibility(View.INVISIBLE)
        } else {
            (view.getStarRatingView() as RatingBar)
                .setRating(ad.starRating!!.toFloat())
            view.getStarRatingView().setVisibility(View.VISIBLE)
        }

        if (ad.advertiser == null) {
            view.getAdvertiserView().setVisibility(View.INVISIBLE)
        } else {
            (view.getAdvertiserView() as TextView).text = ad.advertiser
            view.getAdvertiserView().setVisibility(View.VISIBLE)
        }

        view.setNativeAd(ad)

        ad.videoController

    }

    /**
     * Builds a directory picker rooted at external storage and styled for the current dark or
     * light theme.
     */
    private fun showDirectoryPicker(dir: String?) {
        val properties = DialogProperties().apply {
            selection_mode = 0
            selection_type = 1
            root = Environment.getExternalStorageDirectory()
            error_dir = File("/mnt")
            // With a null dir the offset is left at the library's default.
            if(dir != null) offset = File(dir)
            extensions = null
        }

        directoryPicker = if(ThemeUtils.isDarkTheme(requireActivity())) {
            FilePickerDialog(activity, properties, R.style.DirectoryPickerDialogStyle_Dark)
        } else {
            FilePickerDialog(activity, properties, R.style.DirectoryPickerDialogStyle)
        }
        // The listener receives an array of selected paths, and only the first is used.
        directoryPicker?.setDialogSelectionListener {
            Timber.i(it[0])
            val activeFolder = File(it[0])
            // The removable-storage warning appears only for an existing directory on API 21+, and
            // the selection is accepted either way.
            if (activeFolder.exists() && activeFolder.isDirectory) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (Environment.isExternalStorageRemovable(activeFolder)) {
                        Toast.makeText(activity, R.string.external_storage_warning,
                            Toast.LENGTH_LONG).show()
                    }
                }
            }

            // Same three updates as the folder-tree branch in onActivityResult, but with the plain
            // file path.
            viewModel.onDirectorySelected(it[0])
            viewModel.updateSelectDirectorySummary(it[0])

            viewModel.form.directory = it[0].orEmpty()
        }
        directoryPicker?.show()
    }


    /**
     * Anchor for the storage popup menu, assigned in onCreateView.
     */
    private lateinit var downloadDirEdit: android.widget.EditText

    override fun rename(path: String?, name: String?) {
        val popupMenu = PopupMenu(requireContext(), downloadDirEdit, Gravity.END)

        popupMenu.menuInflater.inflate(R.menu.menu_storage_item, popupMenu.menu)
        val sdCardItem = (popupMenu.menu.findItem(R.id.action_sd_card))
        // The SD card entry is hidden below Lollipop, and its click branch checks the version
        // again.
        sdCardItem.isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

        popupMenu.setOnMenuItemClickListener { item ->
            when(item.itemId) {
                R.id.action_device -> {
                    showDirectoryPicker(path)
                }
                R.id.action_sd_card -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Request code 10003 is the one onActivityResult matches to handle the
                        // chosen tree.
                        startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 10003)
                    }
                }
            }
            // Returning false reports the click as not consumed.
            false
        }
        popupMenu.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            10003 -> {
                if(resultCode == RESULT_OK) {
                    val treeUrl: Uri? = data?.data
                    if(treeUrl != null) {
                        // Read and write access to the chosen tree is granted to this app's own
                        // package.
                        activity?.grantUriPermission(activity?.packageName, treeUrl, FLAG_GRANT_WRITE_URI_PERMISSION or FLAG_GRANT_READ_URI_PERMISSION)

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // The last path segment becomes the summary and form label, while the
                            // full URI string goes to onDirectorySelected.
                            val directory = treeUrl.lastPathSegment

                            viewModel.onDirectorySelected(treeUrl.toString())
                            viewModel.updateSelectDirectorySummary(directory)

                            viewModel.form.directory = directory.orEmpty()

                            val contentResolver = activity?.contentResolver
                            // Taking a persistable grant keeps access to the tree after the app
                            // restarts.
                            contentResolver?.takePersistableUriPermission(
                                treeUrl, FLAG_GRANT_WRITE_URI_PERMISSION or FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    } else {
                        Timber.i("SAF_PERMISSION, treeUrl is NULL")
                    }
                } else {
                    Timber.i("SAF_PERMISSION, NOT OK")
                }
            }
            else -> {
                // Any other request code is passed on to the base class.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_download_rename
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the form object doubles as the binding's
        // listener.
        val binding = DataBindingUtil.inflate<RenameDialogBinding>(inflater, getLayoutId(), container, false)
        val view = binding.root
        // Saved for the ad callback, which inflates the ad layout later.
        layoutInflater = inflater
        binding.renameViewModel = viewModel
        binding.listener = viewModel.form
        binding.context = context
        adFrame = binding.adFrame
        downloadDirEdit = binding.edtDownloadDirectory

        viewModel.form.id = args.downloadId
        // With a null downloadFilename, both name and extension become empty strings.
        viewModel.form.name = args.downloadFilename?.getFileName() ?: ""
        viewModel.form.extension = args.downloadFilename?.getFileExtension() ?: ""

        Timber.i("init: downloadFilename: ${args.downloadFilename}")
        Timber.i("init: extension: ${args.download?.fileName}")
        Timber.i("init: fileName: ${args.download?.fileName}")
        Timber.i("init: directory: ${args.download?.directory}")
        Timber.i("init: fileType: ${args.download?.fileType}")
        // Directory label falls back from the download's directory URI, to the data manager's
        // saved summary, to an empty string.
        viewModel.form.directory = args.download?.directory?.getFileNameFromUri()
            ?: viewModel.dataManager.selectDirectorySummary ?: ""

        Timber.i("fileExtension: ${viewModel.form.extension}")
        // The match ignores case, so "M3U8" is also replaced with "mp4".
        if("m3u8".equals(viewModel.form.extension, true)) {
            viewModel.form.extension = "mp4"
        }

        viewModel.link.set(args.link)
        viewModel.downloadData.set(args.download)
        // Registers this dialog so rename calls reach it through the view model.
        viewModel.setListener(this)

        // The dialog then closes only through back or an explicit dismissal, not by touching
        // outside it.
        dialog?.setCanceledOnTouchOutside(false)

        // The observer holds the path input through a weak reference, so it does not keep that
        // view alive.
        lifecycle.addObserver(EditTextKeyboardLifecycleObserver(WeakReference(binding.pathInput)))

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the last shown ad.
        nativeAd?.destroy()
        directoryPicker?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // A dismissed picker is rebuilt by the next showDirectoryPicker call.
        directoryPicker?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observation starts here so viewLifecycleOwner exists and adFrame is already assigned.
        observePurchaseState()
    }

    private fun observePurchaseState() {
        // Tied to the view lifecycle, so emissions stop when the view is destroyed; a true value
        // stops further loading but leaves an ad already shown in place.
        viewModel.purchaseState.observe(viewLifecycleOwner, Observer {
            Timber.i("DownloadRenameDialog: isPurchased $it")
            isPurchased = it
            loadNativeAd()
        })
    }
}
