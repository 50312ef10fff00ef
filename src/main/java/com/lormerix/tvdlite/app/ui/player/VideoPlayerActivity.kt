/*
 * Plays one or more videos full screen with ExoPlayer and offers share, download and menu actions
 * on the item being played. onCreate chooses the source once, in this order: a serialized playlist
 * from the intent, then a single media URL, then a dynamic link resolved later. Each source fills
 * mediaUrls and titles, which buildMediaSource and updateTitle read through currentWindow.
 * releasePlayer copies the window, position and play flag out of the player and initializePlayer
 * feeds them back, so each release must pair with a rebuild across onPause or onStop and onResume.
 * The purchase state from the view model sets hideAds, which gates every interstitial load and
 * show, and the view model reports back through the PlayerScreenView methods.
 */
package com.lormerix.tvdlite.app.ui.player

import timber.log.Timber
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer

import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.App
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.util.ContentAction
import com.lormerix.tvdlite.app.util.MediaActionsHolder.MediaActions
import com.lormerix.tvdlite.app.util.Playlist
import com.lormerix.tvdlite.app.util.ThemeUtils
import com.lormerix.tvdlite.app.util.context.openBrowser
import com.lormerix.tvdlite.app.util.context.shareDownload
import com.lormerix.tvdlite.app.util.context.buildTweetUrl
import com.lormerix.tvdlite.app.util.context.buildVineUrl
import com.lormerix.tvdlite.app.util.context.getQueryParam
import com.lormerix.tvdlite.app.util.context.toTitleCase
import com.lormerix.tvdlite.config.ui.dialog.BaseActivity
import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment
import com.lormerix.tvdlite.config.ui.view.hide
import com.lormerix.tvdlite.config.ui.view.show
import com.thefuntasty.hauler.HaulerView
import com.thefuntasty.hauler.setOnDragDismissedListener

import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.RepeatModeUtil
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File

/**
 * Implements PlayerScreenView so the attached PlayerViewModel can drive the download and share UI.
 * It implements DialogListener so that playback and full screen come back when a dialog closes.
 */
class VideoPlayerActivity : BaseActivity<PlayerViewModel>(), View.OnClickListener,
    BaseDialogFragment.DialogListener, PlayerScreenView {
    /**
     * Null whenever the player is released. initializePlayer creates it and releasePlayer clears
     * it, so every use goes through a safe call.
     */
    private var player: SimpleExoPlayer? = null

    /**
     * Index into mediaUrls and titles of the item being played. Together with playbackPosition it
     * is copied out on release, saved in instance state and used for the seek when the player is
     * rebuilt.
     */
    private var currentWindow = 0
    private var playbackPosition = 0L

    private var playerView: PlayerView? = null
    private var btnBack: ImageButton? = null
    private var txtTitle: TextView? = null
    private var btnMore: ImageView? = null
    private var btnShare: ImageView? = null
    private var btnDownload: ImageView? = null
    private var prgShareLoading: ProgressBar? = null
    private var progressBar: ProgressBar? = null

    /**
     * The URL that the share and download buttons act on. Only setMediaUrl sets it, so it stays
     * null for a playlist and both buttons then do nothing.
     */
    private var currentUrl: String? = null

    /**
     * Assigned in initInterstitialAd at the end of onCreate. Because it is lateinit, reading it
     * before that assignment throws.
     */
    private lateinit var mInterstitial: InterstitialAd

    private var playerEventListener: PlayerEventListener? = null
    private val playerViewModel: PlayerViewModel by viewModel()

    /**
     * Taken from the player on release and applied to the rebuilt player, so a paused video stays
     * paused across a rebuild.
     */
    private var playWhenReady = true
    /**
     * Per-item identifiers from the playlist, indexed by currentWindow for the popup menu actions.
     * It stays empty unless a playlist was supplied.
     */
    private var downloadLinks: Array<String>? = arrayOf()
    private var mediaUrls = arrayOf<String>()
    private var titles = arrayOf<String>()

    /**
     * Starts true so that no ad loads before the purchase state arrives. The observer then
     * replaces it with the purchased flag.
     */
    private var hideAds = true

    /**
     * Maps popup menu item ids to the action passed to the view model. A click on an id that is
     * not listed produces no model call.
     */
    private val actionMap = mapOf(
        R.id.action_detail to ContentAction.DETAILS,
        R.id.action_open_link to ContentAction.OPEN,
        R.id.action_share to ContentAction.SHARE,
        R.id.action_retweet to ContentAction.RETWEET,
        R.id.action_copy_url to ContentAction.COPY_URL
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeUtils.applyPlayerTheme(this)

        // The views are looked up before fetchUrl because the playlist and URL branches write the
        // title and the button visibility.
        setContentView(R.layout.activity_app_media_player)

        playerView = findViewById(R.id.video_view)
        btnBack = findViewById(R.id.btn_back)
        txtTitle = findViewById(R.id.txt_title)
        btnMore = findViewById(R.id.btn_more)
        btnShare = findViewById(R.id.btn_share)
        btnDownload = findViewById(R.id.btn_download)
        prgShareLoading = findViewById(R.id.prg_share_loading)
        progressBar = findViewById(R.id.progress_bar)
        val haulerView: HaulerView? = findViewById(R.id.haulerView)

        // Must exist before fetchUrl, because the single-URL branch reaches initializePlayer,
        // which adds this listener with a non-null assertion.
        playerEventListener = PlayerEventListener()

        fetchUrl()

        btnBack?.setOnClickListener(this)
        btnMore?.setOnClickListener(this)
        btnShare?.setOnClickListener(this)
        btnDownload?.setOnClickListener(this)

        playerViewModel.attachView(this)
        playerView?.setOnTouchListener(onTouchListener)

        // Dragging the hauler view far enough closes the screen.
        haulerView?.setOnDragDismissedListener {
            this.finish()
        }

        observePurchase()
        initInterstitialAd()
    }

    /**
     * When no ad is ready, this starts a load instead of showing one, so the first request only
     * prepares an ad for a later request.
     */
    private fun showInterstitialAd() {
        if (!mInterstitial.isLoaded) {
            loadInterstitialAd()
        } else {
            mInterstitial.show()
        }
    }

    /**
     * No ad is shown while the app is in the background or while hideAds is true.
     */
    private fun showInterstitialIfNeeded() {
        Timber.i("VideoPlayerActivity: showIntAdsOrNot: hideAds = ${hideAds}")

        if (!App.isAppInForeground())
            return

        if (!hideAds) {
            showInterstitialAd()
        }
    }

    /**
     * Turns the screen into a one-item list with an empty title. It then shows the share and
     * download buttons and starts playback.
     */
    private fun setMediaUrl(mediaUrl: String) {
        currentUrl = mediaUrl
        mediaUrls = arrayOf(mediaUrl)
        titles = arrayOf("")
        updateTitle()

        btnShare?.visibility = View.VISIBLE
        btnDownload?.visibility = View.VISIBLE

        initializePlayer()
    }

    /**
     * Each purchase update replaces hideAds and attempts a load. When hideAds is true, that load
     * returns at once.
     */
    private fun observePurchase() {
        playerViewModel
            .purchaseState
            .observe(this, Observer { isPurchased ->
                Timber.i("VideoPlayerActivity: isPurchased $isPurchased")

                hideAds = isPurchased
                loadInterstitialAd()
            })
    }

    /**
     * When titles is not empty, currentWindow must be a valid index into it.
     */
    private fun updateTitle() {
        if (titles.isNotEmpty()) {
            txtTitle?.text = titles[currentWindow]
        }
    }

    /**
     * Re-hides the system bars when a touch ends or is cancelled. It returns false so the player
     * view still receives the touch and can toggle its controls.
     */
    private val onTouchListener = View.OnTouchListener {_, event ->
        if (event?.action == MotionEvent.ACTION_CANCEL || event?.action == MotionEvent.ACTION_UP) {
            hideSystemUi()
        }
        false
    }

    /**
     * After an ad closes, the next one is requested so that a later show has an ad ready. Load
     * failures are only logged.
     */
    private val adListener = object : AdListener() {
        override fun onAdClosed() {
            Timber.i("VideoPlayerActivity: Ad just closed")
            loadInterstitialAd()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            Timber.i("VideoPlayerActivity: Ad failed to load: $errorCode")
        }

        override fun onAdLoaded() {
            Timber.i("VideoPlayerActivity: Ad finished loading")
        }
    }

    /**
     * Builds one progressive source per URL and concatenates them, so window i plays mediaUrls[i].
     * For example, three playlist URLs give three windows, and a single URL gives one.
     */
    private fun buildMediaSource(): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(this, "exoplayer-codelab")
        val factory = ProgressiveMediaSource.Factory(dataSourceFactory)

        val sources = mutableListOf<MediaSource>()
        for (mediaUrl in mediaUrls) {
            sources.add(factory.createMediaSource(Uri.parse(mediaUrl)))
        }
        return ConcatenatingMediaSource(*sources.toTypedArray())
    }

    /**
     * Resolves a Firebase Dynamic Link from the launch intent. When the link carries a numeric
     * tweetId, or else a non-empty vineId, the matching page URL goes to onDeepLinkMedia. For any
     * non-null link, the full link string becomes the media URL. A null result or a null link
     * leaves the screen without media.
     */
    private fun fetchDeepLink() {
        Timber.i("fetchDeepLink")

        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(
                OnSuccessListener<PendingDynamicLinkData> {
                    var deepLink: Uri? = null
                    if (it != null) {
                        Timber.i("fetchDeepLink: Deep link is NOT null")
                        deepLink = it.link
                    }

                    if (deepLink != null) {
                        Timber.i("fetchDeepLink: deepLink: $deepLink")

                        val url = deepLink.toString()
                        // The parameter value is read from the second member of the returned pair.
                        val tweetIdOpt = url.getQueryParam("tweetId")
                        val vineIdOpt = url.getQueryParam("vineId")
                        // tweetId is checked first. vineId is only looked at when tweetId is
                        // absent, so a link with both uses the tweet. A non-numeric tweetId such
                        // as "12a" is skipped.
                        if (tweetIdOpt.second != null) {
                            if (TextUtils.isDigitsOnly(tweetIdOpt.second!!)) {
                                onDeepLinkMedia(
                                    "twitter".toTitleCase(),
                                    tweetIdOpt.second!!.buildTweetUrl()
                                )
                            }
                        } else if (vineIdOpt.second != null) {
                            if (!TextUtils.isEmpty(vineIdOpt.second!!)) {
                                onDeepLinkMedia("vine".toTitleCase(), vineIdOpt.second!!.buildVineUrl())
                            }
                        }

                        // Runs for any resolved link, whichever branch above matched.
                        setMediaUrl(deepLink.toString())
                    }
                })
            .addOnFailureListener(DeepLinkFailureListener)
    }

    private fun onDeepLinkMedia(type: String, url: String) {
    }

    /**
     * Only the playlist path keeps the more button visible and leaves starting the player to
     * onResume. The other two paths hide that button.
     */
    private fun fetchUrl() {
        Timber.i("fetchUrl")

        val playlist = intent.getSerializableExtra("PLAYLIST") as Playlist?
        val mediaUrl = intent.getStringExtra("MEDIA_URL")

        if (playlist != null) {
            Timber.i("fetchUrl: with playlist")
            downloadLinks = playlist.videoId
            playlist.videoType
            mediaUrls = playlist.videoUrl
            titles = playlist.videoTitle
            // currentWindow is still 0 here because onRestoreInstanceState runs after onCreate, so
            // the playlist must have at least one title.
            txtTitle?.text = titles[currentWindow]

        } else if (mediaUrl != null) {
            Timber.i("fetchUrl: with mediaUrl")
            btnMore?.visibility = View.GONE
            setMediaUrl(mediaUrl)
        } else {
            Timber.i("fetchUrl: with fetchDeepLink")
            btnMore?.visibility = View.GONE
            fetchDeepLink()
        }
    }

    /**
     * Requests sticky immersive full screen on the player view. It is called again after touches,
     * after popup or dialog dismissal and on resume to bring full screen back.
     */
    private fun hideSystemUi() {
        Timber.i("hideSystemUi")
        playerView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    /**
     * Creates the player only when none exists. It then rebuilds the media source from the current
     * mediaUrls, restores the play flag and seeks to the saved window and position before
     * preparing.
     */
    private fun initializePlayer() {
        Timber.i("debug: initializePlayer: currentWindow: $currentWindow, playbackPosition: $playbackPosition")

        if (player == null) {
            val trackSelector = DefaultTrackSelector()

            // Caps the selected video tracks at standard definition.
            trackSelector.setParameters(
                trackSelector
                    .buildUponParameters()
                    .apply { setMaxVideoSizeSd() }
            )

            val player = SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build()

            this.player = player
        }

        playerView?.player = player
        // Repeat one and repeat all
        playerView?.setRepeatToggleModes(RepeatModeUtil.REPEAT_TOGGLE_MODE_ONE or RepeatModeUtil.REPEAT_TOGGLE_MODE_ALL)

        val mediaSource = buildMediaSource()

        player?.setPlayWhenReady(playWhenReady)
        // Seeking before prepare records the target position. prepare with resetPosition and
        // resetState both false keeps that target instead of starting at the default position.
        player?.seekTo(currentWindow, playbackPosition)
        player?.addListener(playerEventListener!!)
        player?.prepare(mediaSource, false, false)
    }

    /**
     * Sets up the ad unit and listener. The load inside returns at once while hideAds still holds
     * its initial true.
     */
    private fun initInterstitialAd(){
        mInterstitial = InterstitialAd(this)
        mInterstitial.setAdUnitId(getString(R.string.video_player_download_unit_id))
        mInterstitial.setAdListener(adListener)
        loadInterstitialAd()
    }

    /**
     * Requests an ad only when ads are allowed and no ad is loaded or loading, so repeated calls
     * do not stack requests.
     */
    private fun loadInterstitialAd() {
        if (hideAds) {
            return
        }

        if (!mInterstitial.isLoaded && !mInterstitial.isLoading) {
            val adRequest = AdRequest.Builder().build()
            mInterstitial.loadAd(adRequest)
        }
    }

    /**
     * Progress callback for playDownload. While work runs it pauses playback and shows the
     * spinner, and afterwards it resumes playback.
     */
    private fun loading(loading: Boolean) {
        if (loading) {
            player?.setPlayWhenReady(false)
            prgShareLoading?.show()
        } else {
            player?.setPlayWhenReady(true)
            prgShareLoading?.hide()
        }
    }

    /**
     * Does the same as loading, and also hides the share button while sharing is in progress.
     */
    private fun shareLoading(loading: Boolean) {
        println("another message: $loading")
        if (loading) {
            player?.setPlayWhenReady(false)
            btnShare?.visibility = View.GONE
            prgShareLoading?.show()
        } else {
            player?.setPlayWhenReady(true)
            btnShare?.visibility = View.VISIBLE
            prgShareLoading?.hide()
        }
    }

    /**
     * Copies the window, position and play flag out of the player before releasing it, so
     * initializePlayer can restore them. A second call does nothing because player is then null.
     */
    private fun releasePlayer() {
        player?.run {
            playbackPosition = currentPosition
            currentWindow = currentWindowIndex
            // The qualified name is needed because inside run an unqualified playWhenReady would
            // resolve to the player's own property.
            this@VideoPlayerActivity.playWhenReady = getPlayWhenReady()

            removeListener(playerEventListener!!)
            release()

            player = null
        }
    }

    /**
     * Gives BaseActivity the model injected by Koin.
     */
    public override val viewModel: PlayerViewModel
        get() = playerViewModel

    /**
     * Does nothing while the app is in the background. Otherwise it may show an interstitial, then
     * lists the links the model currently holds, or passes null when it holds none.
     */
    override fun displayDownloadDialog(startDownloading: Boolean) {
        if (!App.isAppInForeground())
            return

        showInterstitialIfNeeded()

        MediaActions.showDownloadLinks(
            supportFragmentManager,
            playerViewModel.downloadLinks.value?.toTypedArray()
        )
    }

    /**
     * Passes the download to MediaActions, with loading pausing playback and showing the spinner
     * around the work.
     */
    override fun playDownload(download: DownloadData) {
        MediaActions.shareDownload(this, download) {
            loading(it)
        }
    }

    override fun shareDownload(file: File?, fileType: String, packageName: String?) {
        (this as Context).shareDownload(file, fileType, packageName)
    }

    /**
     * message is a string resource id, which Toast resolves.
     */
    override fun downloadNotFound(message: Int) {
        Timber.i("downloadNotFound")
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    public override fun showDownloadInfo(download: DownloadData) {
        openBrowser(download.sourceUrl)
    }

    /**
     * true swaps the download button for the spinner and false restores it. The download click
     * sets true before asking the model for links.
     */
    override fun setControlsVisible(visible: Boolean) {
        if (visible) {
            btnDownload?.visibility = View.GONE
            prgShareLoading?.show()
        } else {
            btnDownload?.visibility = View.VISIBLE
            prgShareLoading?.hide()
        }
    }

    override fun startDownload(download: DownloadData) {
        Timber.i("showDetails: " + download.id)
        MediaActions.showDownloadDetails(supportFragmentManager, download)
    }

    /**
     * Back releases the player before finishing. Share and download act only when currentUrl is
     * set. Download pauses playback, shows the spinner and asks the model to fetch links for
     * currentUrl.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back -> {
                releasePlayer()
                finish()
            }
            R.id.btn_share -> {
                if (currentUrl != null) {
                    MediaActions.shareUri(
                        this,
                        currentUrl!!,
                        {
                            shareLoading(it)
                        },
                        true
                    )
                }
            }
            R.id.btn_download -> {
                if (currentUrl != null) {
                    showInterstitialIfNeeded()

                    player?.setPlayWhenReady(false)
                    setControlsVisible(true)
                    playerViewModel.fetchLinks(currentUrl!!)
                }
            }
            R.id.btn_more -> {
                // The popup is anchored to the tapped button, and closing it re-hides the system
                // bars.
                val popupMenu = PopupMenu(this, view!!)
                popupMenu.menuInflater.inflate(R.menu.menu_video_player_item, popupMenu.menu)

                popupMenu.setOnMenuItemClickListener(menuListener)

                popupMenu.setOnDismissListener(object : PopupMenu.OnDismissListener {
                    override fun onDismiss(menu: PopupMenu) {
                        hideSystemUi()
                    }
                })

                popupMenu.show()
            }
            R.id.btn_close, R.id.bottom_sheet -> {
                displayDownloadDialog(false)
            }
        }
    }

    /**
     * The details action first pauses playback. Any mapped action sends the playlist identifier at
     * currentWindow and the action to the model. The method returns false in every case.
     */
    private val menuListener = object : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == R.id.action_detail) {
                player?.setPlayWhenReady(false)
            }

            val contentAction = actionMap[menuItem.itemId]
            if (contentAction != null) {
                val url = downloadLinks?.get(currentWindow)
                playerViewModel.moreAction(url, contentAction)
                return false
            }
            return false
        }
    }

    /**
     * Saves the fields as they are at this moment. They hold the player's values only after
     * releasePlayer has run.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        savedInstanceState.putLong("CURRENT_POSITION", playbackPosition)
        savedInstanceState.putInt("CURRENT_TRACK_INDEX", currentWindow)
    }

    /**
     * Runs after onCreate and before onResume, so the restored window and position reach the seek
     * in initializePlayer.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        playbackPosition = savedInstanceState.getLong("CURRENT_POSITION")
        currentWindow = savedInstanceState.getInt("CURRENT_TRACK_INDEX")
    }

    override fun onResume() {
        super.onResume()
        Timber.i("onResume")
        // Full screen is re-applied every time the screen returns to the foreground.
        hideSystemUi()
        // When Util.SDK_INT is at or below API level M, the player is released in onPause and rebuilt on
        // every resume. Above M it survives pause and is only rebuilt after onStop released it.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()

        // Pairs with onResume: release here only when Util.SDK_INT is at or below M, otherwise onStop does
        // it.
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    /**
     * Releasing here rather than in onPause keeps playback going while the activity is paused but
     * still visible, as in multi-window.
     */
    override fun onStop() {
        super.onStop()

        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    /**
     * Keeps the title in step with the item being played when playback moves to another window.
     * The progress bar shows only while the player is buffering.
     */
    private inner class PlayerEventListener : Player.EventListener {
        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
            if (player != null) {
                currentWindow = player?.currentWindowIndex!!
                updateTitle()
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_BUFFERING) {
                progressBar?.visibility = View.VISIBLE
            } else {
                progressBar?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Restores full screen and resumes playback after a dialog closes, undoing the pause made by
     * the download and details actions.
     */
    override fun onDialogDismiss() {
        Timber.i("onDialogDismiss")
        hideSystemUi()
        player?.setPlayWhenReady(true)

    }
}
