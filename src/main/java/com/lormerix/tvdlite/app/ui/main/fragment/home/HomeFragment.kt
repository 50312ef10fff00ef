/*
 * Runs the home screen: it takes a post URL from a share intent or the clipboard, stores it in
 * HomeViewModel, and answers the view model's HomeFragmentListener callbacks by toasting or by
 * moving to the link, rename, fetch, settings or help destinations. Download progress arrives as
 * local broadcasts, which fill and tint a thin progress bar and record a finished item in the view
 * model. Storage permission goes through EasyPermissions under two request codes; each code sends
 * the pending link in completedDownload either straight to the download service or to the rename
 * dialog. Interstitial and native ads load only after the purchase-state observer sets hideAds to
 * false. Each navigation is posted to the view and runs only if home is still the current
 * destination.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home

import timber.log.Timber
import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.snackbar.Snackbar
import com.lormerix.socialmediadownloader.BR
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.App
import com.lormerix.tvdlite.app.data.model.other.DownloadLink
import com.lormerix.tvdlite.app.data.model.other.Progress
import com.lormerix.tvdlite.app.util.DownloadBatchStatus
import com.lormerix.tvdlite.app.util.ThemeUtils
import com.lormerix.tvdlite.app.util.context.extractPostUrl
import com.lormerix.tvdlite.app.util.context.setTheme
import com.lormerix.tvdlite.app.util.context.shareAppOnTwitter
import com.lormerix.tvdlite.app.util.context.toast
import com.lormerix.tvdlite.binding.HomeFragmentBinding
import com.lormerix.tvdlite.config.ui.dialog.BaseAlertDialogFragment
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModelFragment
import com.lormerix.tvdlite.config.ui.view.hide
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Acts as the view model's navigator, set in onCreate, and as the alert-dialog callback that sends
 * FetchLinkDialog answers back into the view model.
 */
class HomeFragment :
    BaseViewModelFragment<HomeFragmentBinding, HomeViewModel>(),
    BaseAlertDialogFragment.AlertCallback, HomeFragmentListener {

    /**
     * Resolved through Koin on first access, with no locking, so it must be read from a single
     * thread; getPresenter returns this same instance.
     */
    private val viewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<HomeViewModel>()
    }

    /**
     * Assigned in setupInterstitialAd during onViewCreated. loadInterstitialAd and
     * showInterstitialAd read it, so they must not reach it before then.
     */
    private lateinit var mInterstitial: InterstitialAd
    /**
     * The native ad now on screen. A replaced ad is destroyed in the loader callback, and the last
     * one is destroyed in onDestroy.
     */
    private var nativeAd: UnifiedNativeAd? = null
    private var adLoader: AdLoader? = null

    /**
     * Starts as true, so no ad request is made until purchaseState emits false.
     */
    private var hideAds: Boolean = true
    /**
     * Both references come from the binding in onViewCreated and are cleared in onDestroyView, so
     * broadcasts that arrive with no view find null and skip the UI work.
     */
    private var progressBar: ProgressBar? = null
    private var progressView: View? = null


    /**
     * Shared by the interstitial. Reloading on close means the next show can have an ad ready,
     * while hideAds still blocks the load.
     */
    private val adListener = object : AdListener() {
        override fun onAdClosed() {
            Timber.i("HomeFragment: Ad just closed")
            loadInterstitialAd()
        }

        override fun onAdFailedToLoad(error: Int) {
            Timber.i("HomeFragment: Ad failed to load: $error")
        }

        override fun onAdLoaded() {
            Timber.i("HomeFragment: Ad finished loading")
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view; that is why
     * every view access here goes through the nullable fields.
     */
    private val downloadReceiver =  object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each action first shows the bar at a height of 5 pixels and hides the divider;
            // DOWNLOAD_COMPLETE then swaps them back.
            progressBar?.let {
                it.visibility = View.VISIBLE
                it.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    5
                )
            }
            progressView?.visibility = View.GONE

            when(intent.action) {
                "DOWNLOAD_PROGRESS" -> {
                    Timber.i("HomeFragment: broadcastReceiver: DOWNLOAD_PROGRESS")
                    // Here the DOWNLOAD extra holds a DownloadBatchStatus, while for
                    // DOWNLOAD_ONE_COMPLETE the same key holds a Progress parcelable.
                    if (!intent.hasExtra("DOWNLOAD")) {
                        return
                    }

                    val status = intent.getSerializableExtra("DOWNLOAD") as DownloadBatchStatus
                    with(progressBar?: return) {
                        // The maximum scales with the item count. For example, a batch of 3 gives
                        // a max of 300, so a progress of 150 fills half the bar.
                        max = status.total * 100
                        progress = status.progress
                    }

                    val progressDrawable = progressBar?.progressDrawable
                    // mutate() gives this bar its own drawable state, so the tint does not spread
                    // to other users of the same drawable. If there is no drawable, the tint is
                    // skipped.
                    val mDrawable = progressDrawable?.mutate() ?: return

                    mDrawable.setColorFilter(resources.getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN)
                }

                "DOWNLOAD_FAILED" -> {
                    val progressDrawable = progressBar?.progressDrawable
                    val mDrawable = progressDrawable?.mutate() ?: return

                    // On failure the bar keeps its current fill and stays visible, but turns red
                    // instead of the accent colour.
                    mDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN)
                }

                "DOWNLOAD_COMPLETE" -> {
                    progressBar?.hide()
                    progressView?.visibility = View.VISIBLE
                }

                "DOWNLOAD_ONE_COMPLETE" -> {
                    Timber.i("HomeFragment: broadcastReceiver: DOWNLOAD_ONE_COMPLETE")

                    val extra = intent.getParcelableExtra<Progress>("DOWNLOAD") as Progress
                    val sourceUrl = extra.sourceUrl ?: return

                    // Only a Progress whose sourceUrl equals the post URL in sourceInfo.second is
                    // recorded, so completions from other posts leave completedProgress unchanged.
                    if (sourceUrl == viewModel.sourceInfo.get()?.second) {
                        Timber.i("HomeFragment: broadcastReceiver: DOWNLOAD_ONE_COMPLETE: sourceUrl = postUrl")

                        viewModel.completedProgress.set(extra)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.i("recreating view onCreate...")
        super.onCreate(savedInstanceState)
        // From here on the view model calls this fragment's listener methods, so this must run
        // before the view model raises events.
        getPresenter().setNavigator(this)
        // Registering in onCreate, not onViewCreated, keeps one set of registrations per fragment
        // instance, which matches the single unregister in onDestroy.
        registerDownloadReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.i("recreating view onViewCreated...")
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // The observer is attached before the interstitial exists. setupInterstitialAd's own load
        // call then returns early while hideAds is still true.
        observePurchaseState()
        setupInterstitialAd()
        loadNativeAd()

        progressBar = viewDataBinding.downloadProgressBar
        progressView = viewDataBinding.divider
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_app_home, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to the app reads the share intent or the clipboard
        // again each time.
        handleSharedUrl()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressBar = null
        progressView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is removed here, not in onDestroyView, to match its registration in
        // onCreate.
        nativeAd?.destroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(downloadReceiver)
    }


    override fun getBindingVariable(): Int = BR.viewModel

    override fun getPresenter(): HomeViewModel = viewModel

    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.action_search)
        // The search action is hidden on this screen.
        item?.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Navigation is posted to the view and checked again, because these action ids belong
            // to the home destination and navigating with them from elsewhere throws.
            R.id.action_recent ->
                view?.post {
                    if (isOnHomeDestination()) {
                        getNavController()?.navigate(R.id.action_home_to_recent)
                    }
                }
            R.id.action_settings ->
                view?.post {
                    if (isOnHomeDestination()) {
                        getNavController()?.navigate(
                            R.id.action_home_to_settings
                        )
                    }
                }
        }
        // Returns the superclass result, so these items are not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only runs the app-sharing context extension while attached; nothing in the view model is
     * reset.
     */
    override fun clearLinks() {
        context?.let {
            it.shareAppOnTwitter()
        }
    }

    /**
     * The same receiver is registered four times, with one filter per action. The single
     * unregisterReceiver in onDestroy removes all four, because LocalBroadcastManager drops every
     * filter held by that receiver.
     */
    private fun registerDownloadReceiver() {
        val receiver = LocalBroadcastManager.getInstance(requireContext())

        val progressFilter = IntentFilter()
        progressFilter.addAction("DOWNLOAD_PROGRESS")
        receiver.registerReceiver(downloadReceiver, progressFilter)

        val failedFilter = IntentFilter()
        failedFilter.addAction("DOWNLOAD_FAILED")
        receiver.registerReceiver(downloadReceiver, failedFilter)

        val completeFilter = IntentFilter()
        completeFilter.addAction("DOWNLOAD_COMPLETE")
        receiver.registerReceiver(downloadReceiver, completeFilter)

        val oneCompleteFilter = IntentFilter()
        oneCompleteFilter.addAction("DOWNLOAD_ONE_COMPLETE")
        receiver.registerReceiver(downloadReceiver, oneCompleteFilter)
    }

    private fun handleSharedUrl() {
        val intent: Intent? = getBaseActivity()?.intent

        // A share intent wins. An ACTION_SEND with a non-null type is used only when the type is
        // text/plain, and other typed shares are ignored. Every other intent falls through to the
        // clipboard. Because the activity keeps its intent, each resume applies the same shared
        // text again.
        if (Intent.ACTION_SEND == intent?.action && intent.type != null) {
            if ("text/plain" == intent.type) {
                handleSentText(intent)
            }
        } else {
            val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // An empty clipboard, or a first item with no text, leaves url as it was.
            val primaryClip = clipboard.primaryClip ?: return

            viewModel.url.set(
                primaryClip.getItemAt(0).text?.toString() ?: return
            )
        }
    }

    private fun handleSentText(intent: Intent) {
        val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT) ?: return
        // The raw shared text passes through extractPostUrl before being stored.
        val url = sharedText.extractPostUrl()
        viewModel.url.set(url)
    }

    private fun setupInterstitialAd() {
        // A new interstitial is built on each view creation, using the ad unit id from resources.
        mInterstitial = InterstitialAd(requireContext())
        mInterstitial.adUnitId = getString(R.string.browser_download_ad_unit_id)
        mInterstitial.adListener = adListener

        loadInterstitialAd()
    }

    private fun loadInterstitialAd() {
        if (hideAds) {
            return
        }
        // Skips the request while an ad is already loaded or loading, so repeated calls from
        // onAdClosed and the observer do not stack requests.
        if (!mInterstitial.isLoaded && !mInterstitial.isLoading) {
            mInterstitial.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Called from onViewCreated, where hideAds is still true, and again on each purchase-state
     * emission.
     */
    private fun loadNativeAd() {
        if (hideAds) {
            return
        }

        val builder = AdLoader.Builder(
            requireContext(),
            getString(R.string.ad_home_native_unit_id)
        )
        builder.forUnifiedNativeAd { unifiedNativeAd ->
            when {
                // If the hosting activity has been destroyed by the time the ad arrives, the ad is
                // destroyed and dropped. isDestroyed needs API 17, so older devices skip this
                // check.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && requireBaseActivity().isDestroyed -> {
                    unifiedNativeAd.destroy()
                    return@forUnifiedNativeAd
                }
                nativeAd != null -> {
                    nativeAd?.destroy()
                }
            }

            nativeAd = unifiedNativeAd
            // Inflated with no parent. The container is cleared first, so it holds at most one ad
            // view.
            val adView = layoutInflater.inflate(R.layout.home_fragment_ad_unified, null) as UnifiedNativeAdView
            bindNativeAdView(unifiedNativeAd, adView)

            viewDataBinding.container.removeAllViews()
            viewDataBinding.container.addView(adView)

            // Sets the view model's isBusy flag once the ad view is attached.
            viewModel.isBusy.set(true)
        }

        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                Timber.i("RecentFragment: error loading ad: $errorCode")
                adLoader?.isLoading
            }
        })
        adLoader = builder.build()
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView, fills it from the ad, and then
     * attaches the ad. The headline is set without a null check, while every optional asset is
     * checked first.
     */
    private fun bindNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Set the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
        adView.setBodyView(adView.findViewById(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById(R.id.ad_app_icon))
        adView.setPriceView(adView.findViewById(R.id.ad_price))
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars))
        adView.setStoreView(adView.findViewById(R.id.ad_store))
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser))

        (adView.getHeadlineView() as TextView).text = nativeAd.headline

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.body == null) {
            adView.getBodyView().visibility = View.INVISIBLE
        } else {
            adView.getBodyView().visibility = View.VISIBLE
            (adView.getBodyView() as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.getCallToActionView().visibility = View.INVISIBLE
        } else {
            adView.getCallToActionView().visibility = View.VISIBLE
            (adView.getCallToActionView() as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            // A missing icon uses GONE and gives up its space, while the other missing assets use
            // INVISIBLE and keep theirs.
            adView.getIconView().visibility = View.GONE
        } else {
            (adView.getIconView() as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.getIconView().visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.getPriceView().visibility = View.INVISIBLE
        } else {
            adView.getPriceView().visibility = View.VISIBLE
            (adView.getPriceView() as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.getStoreView().visibility = View.INVISIBLE
        } else {
            adView.getStoreView().visibility = View.VISIBLE
            (adView.getStoreView() as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView.getStarRatingView().visibility = View.INVISIBLE
        } else {
            (adView.getStarRatingView() as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.getStarRatingView().visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.getAdvertiserView().visibility = View.INVISIBLE
        } else {
            (adView.getAdvertiserView() as TextView).text = nativeAd.advertiser
            adView.getAdvertiserView().visibility = View.VISIBLE
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        nativeAd.videoController
    }

    private fun showInterstitialAd() {
        // When no ad is ready, this call only starts a load and shows nothing; a later call can
        // then show it.
        if (!mInterstitial.isLoaded) {
            loadInterstitialAd()
        } else {
            mInterstitial.show()
        }
    }

    /**
     * In the background it toasts and stops. In the foreground, hideProgress may show an
     * interstitial first. An unresolved link toasts its description. Otherwise the link is stamped
     * with the source, post URL and position, then parked in completedDownload for the permission
     * path to pick up.
     */
    override fun startAutoDownload(link: DownloadLink, position: Int, forceAuto: Boolean) {
        if (!App.isAppInForeground()) {
            showProgress(R.string.return_to_app)
            return
        }

        hideProgress()

        if (!link.resolved) {
            context?.toast(link.description, Toast.LENGTH_LONG)
            return
        }

        // Expects sourceInfo to already hold the (source, post URL) pair.
        val pair = viewModel.sourceInfo.get() as Pair<String, String>
        val source = pair.first
        val postUrl = pair.second

        link.source = source
        link.sourceUrl = postUrl
        link.position = position

        viewModel.completedDownload.set(link)

        if (forceAuto) {
            // forceAuto chooses between starting the download service at once and opening the
            // rename dialog.
            needAutoStoragePermission()
        } else {
            needStoragePermission()
        }
    }

    /**
     * 10021 is the request code for the auto-download path and 10001 is the code for the dialog
     * path; each code must match its builder below and the checks in onPermissionsGranted.
     */
    @AfterPermissionGranted(10021)
    fun needAutoStoragePermission() {
        // Does nothing when detached. From API 16 on, both read and write storage are requested;
        // before that only write is requested, because the read permission did not exist yet.
        val context = context ?: return
        val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (EasyPermissions.hasPermissions(context, *perms)) {
            autoStartDownload()
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 10021, *perms)
                    .setRationale(R.string.app_rationale_ask)
                    .setPositiveButtonText(R.string.grant_permission)
                    .build()
            )
        }
    }

    @AfterPermissionGranted(10001)
    fun needStoragePermission() {
        // On a grant, this method and onPermissionsGranted both navigate. Both navigations are
        // posted, so the second one finds home no longer current and is dropped.
        val context = context ?: return
        val perms = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (EasyPermissions.hasPermissions(context, *perms)) {
            navigateToDownloadDialog()
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 10001, *perms)
                    .setRationale(R.string.app_rationale_ask)
                    .setPositiveButtonText(R.string.grant_permission)
                    .build()
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // A null completedDownload means nothing is pending, so a grant then does nothing. Request
        // codes other than the two below are ignored.
        val downloadLink = viewModel.completedDownload.get()

        if (requestCode == 10021) {
            if(downloadLink != null) {
               autoStartDownload()
            }
            return
        }

        if(requestCode == 10001) {
            if(downloadLink != null) {
                navigateToDownloadDialog()
            }
            return
        }
    }

    private fun autoStartDownload() {
        viewModel.completedDownload.get()?.let {
            Timber.i("autoDownload: about to auto start DownloadService")
            viewModel.startDownloadService(it)
            // The grant runs both onPermissionsGranted and the annotated method: start only once.
            viewModel.completedDownload.set(null)
        }
    }

    private fun navigateToDownloadDialog() {
        viewModel.completedDownload.get()?.let { link ->
            val directions = HomeFragmentDirections.actionHomeToRename(0L, link.fileName, link, null)
            view?.post {
                if (isOnHomeDestination()) {
                    getNavController()?.navigate(directions)
                }
            }
        }
    }

    override fun displayDownloadDialog(forceAuto: Boolean) {
        // Unlike startAutoDownload, this returns without a toast when the app is in the
        // background.
        if (!App.isAppInForeground()) {
            return
        }

        hideProgress()
        val (source, postUrl) = viewModel.sourceInfo.get() as Pair<String, String>
        val downloads = viewModel.downloads.value

        // links is null when the downloads LiveData holds no value yet.
        val links = downloads?.toTypedArray()
        val action = HomeFragmentDirections.actionHomeToLinks(
            false,
            source,
            postUrl,
            links,
            null
        )
        view?.post {
            if (isOnHomeDestination()) {
                getNavController()?.navigate(action)
            }
        }
    }

    private fun observePurchaseState() {
        // Tied to viewLifecycleOwner, so it stops with the view. Each emission updates hideAds. A
        // false value requests an interstitial and a native ad, while a true value makes
        // loadNativeAd return at once.
        viewModel.purchaseState.observe(viewLifecycleOwner, Observer {
            Timber.i("HomeFragment: isPurchased $it")
            hideAds = it
            if(!hideAds) {
                loadInterstitialAd()
            }
            loadNativeAd()
        })
    }

    override fun refresh() {
        // Passes the current url, which may be null, to the fetch-link destination.
        val direction = HomeFragmentDirections.actionHomeToFetchLink(viewModel.url.get())
        view?.post {
            if (isOnHomeDestination()) {
                getNavController()?.navigate(direction)
            }
        }
    }

    override fun showEmptyState() {
        context?.let {
            // Hands opening the finished download to the view model while attached.
            viewModel.openCompletedDownload(it)
        }
    }

    override fun hideDownloadDialog() {
        // With auto-fill off it only toasts no_url_found. Otherwise it opens the stored url in an
        // ACTION_VIEW activity; a null url or a missing handler ends in the catch, which only
        // prints the stack trace.
        if(!viewModel.shouldAutoFill.get()) {
            showProgress(R.string.no_url_found)
            return
        }

        try {
            val url = viewModel.url.get()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showProgress(textRes: Int) {
        // Shows only a long toast of the resource; no progress view is involved.
        context?.toast(textRes, Toast.LENGTH_LONG)
    }

    override fun hideProgress() {
        Timber.i("HomeFragment; showIntAdsOrNot: hideAds = $hideAds")

        if (!App.isAppInForeground()) {
            return
        }

        // Shows the interstitial only in the foreground and only when ads are allowed.
        if (!hideAds) {
            showInterstitialAd()
        }
    }

    override fun showErrorCount(minus: Int) {
        // minus is passed to Snackbar.make as a string resource id, and the Help action moves to
        // the help destination.
        val snackbar = Snackbar.make(
            viewDataBinding.coordinatorLayout, minus, Snackbar.LENGTH_SHORT
        )
        snackbar.setAction(R.string.help) {
            val direction = HomeFragmentDirections.actionHomeToTwitterHelp()
            view?.post {
                if (isOnHomeDestination()) {
                    getNavController()?.navigate(direction)
                }
            }
        }
        // Themes the snackbar according to the activity's dark-theme state.
        snackbar.setTheme(requireContext(), ThemeUtils.isDarkTheme(requireActivity()))
        snackbar.show()
    }

    override fun showMessage(msg: String) {
        context?.toast(msg, Toast.LENGTH_LONG)

    }

    override fun onPositiveAction(tag: String, value: Any?, extra: String?) {
        Timber.i("HomeFragment: onPositiveAction, tag: $tag, response: $value")
        Timber.i("HomeFragment: onPositiveAction, fetchingTweet: ${viewModel.isLoading.get()}")

        // Only a non-null FetchLinkDialog answer submits, and only while no fetch is running, so a
        // second confirm during a fetch is dropped. The value is treated as a String.
        if (tag == "FetchLinkDialog" && value != null && !viewModel.isLoading.get()) {
            Timber.i("HomeFragment: onPositiveAction, fetching tweet...")
            viewModel.url.set(value as String)
            viewModel.submitUrl()
        }
    }

    override fun onNeutralAction(tag: String, value: Any?, extra: String?) {
        Timber.i("HomeFragment: onNeutralAction, tag: $tag, response: $value")
        // Stores the URL and notifies the view state without submitting, and without checking
        // isLoading.
        if (tag == "FetchLinkDialog" && value != null) {
            viewModel.url.set(value as String)
            viewModel.notifyViewStateOne()
        }
    }

    override fun onCancelAction(tag: String, extra: String?) {
        // Cancelling only logs; url and view-model state are unchanged.
        Timber.i("HomeFragment: onCancelAction")
    }

    private fun isOnHomeDestination(): Boolean {
        // A missing nav controller or destination gives null, which compares false, so every
        // guarded navigation is skipped.
        val currentDestId = getNavController()?.currentDestination?.id

        return currentDestId == R.id.home_fragment
    }
}
