/*
 * Shows media full screen: a pager of local GIF files passed in the intent, a single remote media
 * URL, or, when neither is given, a URL obtained by resolving a Firebase dynamic link from the
 * launch intent. The top and bottom bars slide away three seconds after the last touch, and each
 * finger lift brings them back and restarts that timer. The download button may first show an
 * interstitial ad, then asks PlayerViewModel for links. The view model, attached in onCreate as
 * the PlayerScreenView, reports back through the overridden callbacks such as setControlsVisible,
 * displayDownloadDialog and startDownload.
 */
package com.lormerix.tvdlite.app.ui.player

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.lormerix.tvdlite.App
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.other.GifImage
import com.lormerix.tvdlite.app.util.ContentAction
import com.lormerix.tvdlite.app.util.MediaActionsHolder
import com.lormerix.tvdlite.app.util.ThemeUtils
import com.lormerix.tvdlite.app.util.context.ViewHelpers
import com.lormerix.tvdlite.app.util.context.getQueryParam
import com.lormerix.tvdlite.app.util.context.buildTweetUrl
import com.lormerix.tvdlite.app.util.context.buildVineUrl
import com.lormerix.tvdlite.app.util.context.toTitleCase
import com.lormerix.tvdlite.app.util.context.transparentToolbar
import com.lormerix.tvdlite.app.util.context.openBrowser
import com.lormerix.tvdlite.app.util.context.shareDownload
import com.lormerix.tvdlite.config.ui.dialog.BaseActivity
import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment
import com.lormerix.tvdlite.config.ui.view.hide
import com.lormerix.tvdlite.config.ui.view.show
import com.lormerix.socialmediadownloader.R
import com.thefuntasty.hauler.HaulerView
import com.thefuntasty.hauler.setOnDragDismissedListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.droidsonroids.gif.GifDrawable
import timber.log.Timber
import java.io.File

class GifViewerActivity : BaseActivity<PlayerViewModel>()
    , View.OnClickListener
    , BaseDialogFragment.Callback
    , PlayerScreenView {

    // Page index to show when the pager is built: it comes from the intent, is replaced by the
    // saved state on restore, and is updated by every page selection.
    private var currentPosition = 0
    private var pagerAdapter: GifPagerAdapter? = null
    private lateinit var mHandler: Handler
    private var display: Display? = null
    private var displaySize: Point? = null
    lateinit var decorView: View
    // Remote URL shown by showMedia; while it is null, the share and download clicks do nothing.
    private var fileUrl: String? = null
    lateinit var progressBar: ProgressBar
    lateinit var pgrLoading: ProgressBar
    lateinit var pgrShareLoading: ProgressBar
    lateinit var btnShare: ImageView
    lateinit var btnDownload: ImageView
    lateinit var btnMore: ImageView
    lateinit var btnBack: ImageButton
    lateinit var lytBottom: LinearLayout
    lateinit var lytTop: LinearLayout
    lateinit var viewPager: ViewPager
    lateinit var lblCount2: TextView
    lateinit var lblTitle: TextView
    lateinit var lblDate: TextView
    var mediaUrl: String? = null
        private set
    // Local GIFs to page through. The intent extra replaces the initial empty list and may be
    // null, which switches the adapter to single-page remote mode.
    var imageList: ArrayList<GifImage>? = arrayListOf()
        private set

    override fun viewModelInstance(): PlayerViewModel = viewModel
    override val viewModel: PlayerViewModel by viewModel()

    private fun showInterstitialAd() {
        // When no ad is ready, this only requests one and skips showing, so a tap that finds
        // nothing loaded shows no ad.
        if (!mInterstitial.isLoaded) {
            loadInterstitialAd()
            return
        }
        mInterstitial.show()
    }

    private lateinit var mInterstitial: InterstitialAd
    private var hideAds = true

    // Logs ad events; closing an ad immediately requests the next one so a later download tap can
    // show it.
    private val adListener = object : AdListener() {
        override fun onAdClosed() {
            Timber.i("GifViewerActivity: Ad just closed")
            loadInterstitialAd()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            Timber.i("GifViewerActivity: Ad failed to load: $errorCode")
        }
        override fun onAdLoaded() {
            Timber.i("GifViewerActivity: Ad finished loading")
        }
    }

    private fun showInterstitialAdIfNeeded() {
        Timber.i("GifViewerActivity: showIntAdsOrNot: hideAds = $hideAds")
        // Ads are never shown while the app is in the background, and never while the purchase
        // state has set hideAds.
        if (!App.isAppInForeground()) return
        if (!hideAds) showInterstitialAd()
    }

    // Slides the view from the given vertical offset back to its laid-out place over 500 ms.
    // fillAfter keeps the end position after the animation finishes.
    private fun animateIn(view: View, height: Float) {
        val animationIn: TranslateAnimation = TranslateAnimation(
            0f,
            0f,
            height,
            0f).apply {
            duration = 500
            fillAfter = true
        }
        view.startAnimation(animationIn)
    }

    // Slides the view from its place by the given offset over 500 ms and keeps it there, so it
    // moves off screen without its visibility changing.
    private fun animateOut(view: View, height: Float) {
        view.visibility = View.VISIBLE
        val animationOut: TranslateAnimation = TranslateAnimation(
            0f,
            0f,
            0f,
            height).apply {
            duration = 500
            fillAfter = true
        }
        view.startAnimation(animationOut)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
            // shareLoading swaps the share button for a spinner while MediaActionsHolder prepares
            // the share.
            R.id.btn_share -> fileUrl?.let { url ->
                MediaActionsHolder.shareUri(this, url, ::shareLoading, false)
            }
            R.id.btn_more -> {
                val popupMenu = PopupMenu(this, v!!)
                popupMenu.menuInflater.inflate(R.menu.menu_gif_viewer_item, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(menuItemListener)
                // Re-applies the immersive flags once the menu closes.
                popupMenu.setOnDismissListener { hideSystemUi() }
                popupMenu.show()
            }
            R.id.btn_download -> fileUrl?.let { url ->
                showInterstitialAdIfNeeded()
                // The loading indicator replaces the download button until the fetch reports back
                // through setControlsVisible(false).
                setControlsVisible(true)
                viewModel.fetchLinks(url)
            }
            R.id.btn_close, R.id.bottom_sheet -> displayDownloadDialog(false)
        }
    }

    override fun displayDownloadDialog(show: Boolean) {
        // Returns without effect while the app is in the background. Otherwise it may show an ad
        // and passes the current link list, or null if the view model has no value yet, to the
        // links sheet.
        if (!App.isAppInForeground()) return
        showInterstitialAdIfNeeded()
        val links = viewModel.downloadLinks.value?.toTypedArray()
        MediaActionsHolder.showDownloadLinks(supportFragmentManager, links)
    }

    // The cast to Context makes the call resolve to the Context extension rather than to this
    // member, so it does not call itself.
    override fun shareDownload(file: File?, fileType: String, packageName: String?) {
        (this as Context).shareDownload(file, fileType, packageName)
    }

    override fun showDownloadInfo(download: DownloadData) {
        openBrowser(download.sourceUrl)
    }

    override fun playDownload(download: DownloadData) {
        // setControlsVisible is passed as the loading callback, so the download button turns into
        // a spinner while the download is handled.
        MediaActionsHolder.shareDownload(this, download, ::setControlsVisible)
    }

    // The flag means loading: true shows the spinner in place of the download button, and false
    // restores the button.
    override fun setControlsVisible(loading: Boolean) {
        if (loading) {
            pgrLoading.show()
            btnDownload.visibility = View.GONE
        } else {
            pgrLoading.hide()
            btnDownload.visibility = View.VISIBLE
        }
    }

    override fun downloadNotFound(messageRes: Int) {
        Timber.i("downloadNotFound")
        Toast.makeText(this, messageRes, Toast.LENGTH_LONG).show()
    }

    override fun startDownload(download: DownloadData) {
        Timber.i("showDetails: ${download.id}")
        MediaActionsHolder.showDownloadDetails(supportFragmentManager, download)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.applyPlayerTheme(this)
        transparentToolbar()

        setContentView(R.layout.activity_app_gif_viewer)

        // Registers this activity as the screen the view model calls back into.
        viewModel.attach(this)

        progressBar = findViewById(R.id.progress_bar)
        pgrLoading = findViewById(R.id.prg_loading)
        pgrShareLoading = findViewById(R.id.prg_share_loading)
        btnShare = findViewById(R.id.btn_share)
        btnDownload = findViewById(R.id.btn_download)
        btnMore = findViewById(R.id.btn_more)
        lytBottom = findViewById(R.id.bottom)
        lytTop = findViewById(R.id.top)
        viewPager = findViewById(R.id.view_pager)
        lblCount2 = findViewById(R.id.lbl_count2)
        lblDate = findViewById(R.id.lbl_date)
        lblTitle = findViewById(R.id.lbl_title)
        btnBack = findViewById(R.id.btn_back)

        val haulerView = findViewById<HaulerView>(R.id.haulerView)

        btnShare.setOnClickListener(this)
        btnDownload.setOnClickListener(this)
        btnMore.setOnClickListener(this)
        btnBack.setOnClickListener(this)

        //get the size of the screen
        val windowManager = windowManager
        display = windowManager.defaultDisplay
        // Fills the Point with the display size in pixels.
        displaySize = Point().also { display?.getSize(it) }
        val screenWidth = displaySize?.x!!
        val screenHeight = displaySize?.y!!

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        decorView = window.decorView

        // Unchecked cast of the serialized extra. POSITION defaults to 0, and MEDIA_URL is used
        // only when IMAGES_LIST is absent.
        imageList = intent.getSerializableExtra("IMAGES_LIST") as ArrayList<GifImage>?
        currentPosition = intent.getIntExtra("POSITION", 0)
        mediaUrl = intent.getStringExtra("MEDIA_URL")

        // Created on the main thread, so the delayed hide task runs on the UI thread.
        mHandler = Handler()

        viewPager.setOnTouchListener(touchListener)

        // Dragging the content away closes the viewer.
        haulerView?.setOnDragDismissedListener {
            finish()
        }

        // Starts the first three-second countdown. The bars are visible at launch.
        scheduleHideControlsTask()

        // hideAds starts as true, so the load call inside initInterstitialAd does nothing until
        // the purchase state reports false.
        observePurchaseState()
        initInterstitialAd()
    }

    private fun observePurchaseState() {
        // A non-purchased state turns ads on and starts loading one. A purchased state turns them
        // off for later taps.
        viewModel.purchaseState.observe(this, Observer { isPurchased ->
            Timber.i("GifViewerActivity: isPurchased $isPurchased")
            hideAds = isPurchased
            loadInterstitialAd()
        })
    }

    override fun onDialogDismissed() {
        hideSystemUi()
    }

    // Moves the top bar up and the bottom bar down by their heights, then marks the controls as
    // hidden so the next touch slides them back.
    private fun showControlsNow() {
        animateOut(lytTop, -lytTop.height.toFloat())
        animateOut(lytBottom, lytBottom.height.toFloat())
        controlsVisible = false
    }

    // Sticky immersive mode: a swipe from the edge shows the bars only briefly, and they hide
    // again without further calls.
    private fun hideSystemUi() {
        Timber.i("hideSystemUi")
        // Hide the nav bar and status bar
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)
    }

    // Maps the popup menu item ids to the actions the view model carries out.
    private val actionMap: Map<Int, ContentAction> = mapOf(
        R.id.action_detail to ContentAction.DETAILS,
        R.id.action_open_link to ContentAction.OPEN,
        R.id.action_share to ContentAction.SHARE,
        R.id.action_retweet to ContentAction.RETWEET,
        R.id.action_copy_url to ContentAction.COPY_URL
    )

    private val menuItemListener = PopupMenu.OnMenuItemClickListener { item ->
        val uid = imageList?.get(viewPager.currentItem)?.uid
        val action = actionMap[item.itemId]
        action?.let {
            viewModel.moreAction(uid, it)
        }
        // Returning false tells PopupMenu the click was not consumed here.
        false
    }

    @Suppress("DEPRECATION")
    private val touchListener = View.OnTouchListener { _, event ->
        when (event?.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                hideSystemUi()
                scheduleHideControlsTask()
            }
        }
        // Returning false leaves the event unconsumed, so the pager still receives it and can
        // swipe.
        false
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        // Keeps currentPosition in step with the visible page, so a pager rebuilt on resume
        // reopens at the same page, and refreshes the labels.
        override fun onPageSelected(position: Int) {
            setCurrentPosition(position)
            displayMetaInfo(position)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs before onResume, so setupViewPager then opens at the restored page instead of
        // the one from the intent.
        currentPosition = savedInstanceState.getInt("CURRENT_POSITION")
    }

    override fun onResume() {
        super.onResume()
        // The adapter is rebuilt on every resume, so pages are instantiated again from
        // currentPosition.
        setupViewPager()
        hideSystemUi()
    }

    // Posted with a delay by scheduleHideControlsTask. When it runs, it slides the bars out of
    // view.
    private var hideControlsTask: Runnable = Runnable {
        showControlsNow()
    }

    private var controlsVisible = true

    // Slides the bars back in only when they are hidden. Removing any pending task before posting
    // leaves at most one countdown, so the bars hide three seconds after the latest touch.
    private fun scheduleHideControlsTask() {
        if (!controlsVisible) {
            animateIn(lytBottom, lytBottom.height.toFloat())
            animateIn(lytTop, -lytTop.height.toFloat())
            controlsVisible = true
        }
        mHandler.removeCallbacks(hideControlsTask)
        mHandler.postDelayed(hideControlsTask, HIDE_CONTROL_TIME)
    }

    private fun setupViewPager() {
        pagerAdapter = GifPagerAdapter()
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(pageChangeListener)
        // Jumps without smooth scrolling. currentPosition is passed, so the labels match the page
        // being opened.
        setCurrentPage(currentPosition)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Saves the pager's own current page rather than the field.
        savedInstanceState.putInt("CURRENT_POSITION", viewPager.currentItem)
    }

    private fun setCurrentPage(position: Int) {
        viewPager.setCurrentItem(position, false)
        displayMetaInfo(currentPosition)
    }

    private fun initInterstitialAd() {
        mInterstitial = InterstitialAd(this)
        mInterstitial.setAdUnitId(getString(R.string.gif_viewer_download_unit_id))
        mInterstitial.setAdListener(adListener)
        loadInterstitialAd()
    }

    // Requests an ad only when ads are enabled, none is loaded and none is already loading, which
    // avoids duplicate requests.
    private fun loadInterstitialAd() {
        if (!hideAds) {
            if (!mInterstitial.isLoaded) {
                if (!mInterstitial.isLoading) {
                    mInterstitial.loadAd(AdRequest.Builder().build())
                }
            }
        }
    }

    // Same swap as setControlsVisible, for the share button and its spinner.
    private fun shareLoading(loading: Boolean) {
        if (loading) {
            pgrShareLoading.show()
            btnShare.visibility = View.GONE
        } else {
            pgrShareLoading.hide()
            btnShare.visibility = View.VISIBLE
        }
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun displayMetaInfo(position: Int) {
        Timber.d("displayMetaInfo")
        Timber.d("${imageList?.get(position)}")
        // The index is zero-based, so page 2 of five images reads "3 of 5". Without a list it
        // shows position + 1 of 1.
        val text = String.format("%d of %d", position + 1, imageList?.size ?: 1)
        lblCount2.text = text
        imageList?.get(position)?.let {
            lblTitle.text = it.fileName
            // Shows the creation time relative to now, for example minutes or days ago.
            lblDate.text = DateUtils.getRelativeTimeSpanString(it.createdDate!!.time)
        }
    }

    // Builds pages in one of three modes: local GIF files, one remote URL, or a dynamic link.
    // imagePreview points at the most recently created page, and showMedia loads into it.
    inner class GifPagerAdapter : PagerAdapter() {
        private var imagePreview: ImageView? = null
        private var inflater: LayoutInflater? = null

        /**
         * instantiateItem returns the page view itself as its key, so removal and isViewFromObject
         * compare that view by identity.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Without a list the pager holds a single page for the remote or deep-link media.
         */
        override fun getCount(): Int = imageList?.size ?: 1

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj as View

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            // A fresh inflater is fetched for each page; the layout is not attached until
            // container.addView.
            inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val viewLayout = inflater?.inflate(R.layout.image_fullscreen_preview, container, false)
            imagePreview = viewLayout?.findViewById<ImageView>(R.id.image_preview)
            val image = imageList?.get(position)
            when {
                image != null -> {
                    Timber.i("to load gif")
                    Timber.i("$image")
                    // The local path is the image's directory joined with its file name. A missing
                    // file opens a dialog that closes the viewer, and an existing one is decoded
                    // as an animated GifDrawable.
                    val file = File(image.directory, image.fileName!!)
                    if (!file.exists()) {
                        Timber.i("file doesn't exist")
                        showUnableToViewDialog()
                    } else {
                        val gifFromFile = GifDrawable(file)
                        imagePreview?.setImageDrawable(gifFromFile)
                    }
                }
                // Remote mode hides the more menu, which needs a list item uid, and shows the
                // progress bar until the image loads.
                mediaUrl != null -> {
                    btnMore.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                    showMedia(mediaUrl!!)
                }
                else -> {
                    btnMore.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                    resolveDeepLink()
                }
            }
            container.addView(viewLayout)
            return viewLayout!!
        }

        /**
         * Resolves the link asynchronously from the launch intent. A success can still carry no
         * data, in which case nothing is shown.
         */
        private fun resolveDeepLink() {
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener { pendingDynamicLinkData ->
                    if (pendingDynamicLinkData != null) {
                        Timber.i("Deep link is NOT null")
                    }
                    val deepLink: Uri? = pendingDynamicLinkData?.link
                    deepLink?.let {
                        Timber.i("deepLink: %s", it.toString())
                        val deepLinkString = it.toString()
                        // Reads the second element of the Pair that getQueryParam returns for the
                        // named query parameter.
                        val tweetId = deepLinkString.getQueryParam("tweetId").second
                        val vineId = deepLinkString.getQueryParam("vineId").second
                        when {
                            tweetId != null -> {
                                // A tweet id is passed on only when it is all digits, and a vine
                                // id only when it is non-empty. tweetId is checked first.
                                if (TextUtils.isDigitsOnly(tweetId)) {
                                    onDeepLinkResolved(
                                        "twitter".toTitleCase(),
                                        tweetId.buildTweetUrl()
                                    )
                                }
                            }
                            vineId != null -> {
                                if (!TextUtils.isEmpty(vineId)) {
                                    onDeepLinkResolved(
                                        "vine".toTitleCase(),
                                        vineId.buildVineUrl()

                                    )
                                }
                            }
                        }
                        // Whatever the query parameters hold, the full deep link URL itself is
                        // loaded as the media.
                        showMedia(it.toString())
                        Timber.i("Load gif")

                    }
                }
                .addOnFailureListener { e ->
                    Timber.e(e)
                }
        }

        /**
         * Setting fileUrl here enables the share and download clicks. The image loads into the
         * latest page's preview while progressBar shows progress.
         */
        private fun showMedia(url: String) {
            fileUrl = url
            imagePreview?.also { preview ->
                ViewHelpers.loadImageWithProgress(preview, url, progressBar)
            }
            btnShare.visibility = View.VISIBLE
            btnDownload.visibility = View.VISIBLE
        }

        private fun showUnableToViewDialog() {
            Timber.i("deleteDialog")
            // The dialog cannot be cancelled, so pressing OK, which finishes the activity, is the
            // only way out.
            AlertDialog.Builder(this@GifViewerActivity)
                    .setMessage(R.string.unable_to_view)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                        finish()
                    }
                    .create()
                    .show()
        }
    }

    fun onDeepLinkResolved(source: String, url: String) {
    }

    companion object {
        /**
         * Delay for the hide task posted by scheduleHideControlsTask.
         */
        private const val HIDE_CONTROL_TIME: Long = 3000 // three seconds
    }
}
