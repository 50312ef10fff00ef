package com.lormerix.tvdlite.app.ui.player

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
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
import com.lormerix.tvdlite.app.util.MediaActions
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
import com.lormerix.tvdlite.config.ui.extensions.hideView
import com.lormerix.tvdlite.config.ui.extensions.showView
import com.thefuntasty.hauler.HaulerView
import com.thefuntasty.hauler.setOnDragDismissedListener

import h.b.b.b.g1.b0
import h.b.b.b.g1.e0
import h.b.b.b.g1.u
import h.b.b.b.j1.s
import h.b.b.b.k1.i0
import h.b.b.b.o0
import h.b.b.b.w0
import h.b.b.b.y
import h.b.b.c.h.e_2

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.io.File

class VideoPlayerActivity : BaseActivity<PlayerViewModel>(), View.OnClickListener,
    BaseDialogFragment.DialogListener, PlayerView2 {
    private var player: w0? = null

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

    private var currentUrl: String? = null

    private lateinit var mInterstitial: InterstitialAd

    private var playerEventListener: PlayerEventListener? = null
    private val playerViewModel: PlayerViewModel by viewModel()

    private var playWhenReady = true
    private var downloadLinks: Array<String>? = arrayOf()
    private var mediaUrls = arrayOf<String>()
    private var titles = arrayOf<String>()

    /**
     * Starts true so no ad is requested before the purchase state arrives from observePurchase.
     */
    private var hideAds = true

    private val actionMap = mapOf(
        R.id.action_detail to ContentAction.DETAILS,
        R.id.action_open_link to ContentAction.OPEN,
        R.id.action_share to ContentAction.SHARE,
        R.id.action_retweet to ContentAction.RETWEET,
        R.id.action_copy_url to ContentAction.COPY_URL
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ThemeUtils.applyTheme(this)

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

        playerEventListener = PlayerEventListener()

        fetchUrl()

        btnBack?.setOnClickListener(this)
        btnMore?.setOnClickListener(this)
        btnShare?.setOnClickListener(this)
        btnDownload?.setOnClickListener(this)

        playerViewModel.attachView(this)
        playerView?.setOnTouchListener(onTouchListener)

        haulerView?.setOnDragDismissedListener {
            this.finish()
        }

        observePurchase()
        initInterstitialAd()
    }

    private fun showInterstitialAd() {
        // If no ad is ready, this only starts a load; nothing is shown on this call.
        if (!mInterstitial.isLoaded) {
            loadInterstitialAd()
        } else {
            mInterstitial.show()
        }
    }

    private fun showInterstitialIfNeeded() {
        r.a.a.g("VideoPlayerActivity: showIntAdsOrNot: hideAds = ${hideAds}")

        if (!App.isReady())
            return

        if (!hideAds) {
            showInterstitialAd()
        }
    }

    private fun setMediaUrl(mediaUrl: String) {
        currentUrl = mediaUrl
        // A single URL is played as a one-item list with a blank title, so currentWindow stays
        // valid at 0.
        mediaUrls = arrayOf(mediaUrl)
        titles = arrayOf("")
        updateTitle()

        btnShare?.visibility = View.VISIBLE
        btnDownload?.visibility = View.VISIBLE

        initializePlayer()
    }

    private fun observePurchase() {
        playerViewModel
            .isPurchased()
            .observe(this, Observer { isPurchased ->
                r.a.a.g("VideoPlayerActivity: isPurchased $isPurchased")

                // Each emission updates the flag and retries loading, so a user who has not
                // purchased gets an ad request once the value is known.
                hideAds = isPurchased
                loadInterstitialAd()
            })
    }

    private fun updateTitle() {
        // Guards the index when no titles are set; setMediaUrl always sets exactly one empty
        // title.
        if (titles.isNotEmpty()) {
            txtTitle?.text = titles[currentWindow]
        }
    }

    private val onTouchListener = View.OnTouchListener {_, event ->
        if (event?.action == 3 || event?.action == 1) {
            hideSystemUi()
        }
        false
    }

    private val adListener = object : AdListener() {
        // Preloads the next ad as soon as one closes, so the following trigger can show it at
        // once.
        override fun onAdClosed() {
            r.a.a.g("VideoPlayerActivity: Ad just closed")
            loadInterstitialAd()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            r.a.a.g("VideoPlayerActivity: Ad failed to load: $errorCode")
        }

        override fun onAdLoaded() {
            r.a.a.g("VideoPlayerActivity: Ad finished loading")
        }
    }

    private fun buildMediaSource(): b0 {
        val dataSourceFactory = s(this, "exoplayer-codelab")
        val factory = e0.a(dataSourceFactory)

        val sources = mutableListOf<b0>()
        for (mediaUrl in mediaUrls) {
            sources.add(factory.a(Uri.parse(mediaUrl)))
        }
        return u(*sources.toTypedArray())
    }

    private fun fetchDeepLink() {
        r.a.a.g("fetchDeepLink")

        h.b.d.f.b.d()
            .b(intent)
            .f(
                e_2<h.b.d.f.c> {
                    var deepLink: Uri? = null
                    if (it != null) {
                        r.a.a.g("fetchDeepLink: Deep link is NOT null")
                        deepLink = it.a()
                    }

                    if (deepLink != null) {
                        r.a.a.g("fetchDeepLink: deepLink: $deepLink")

                        val url = deepLink.toString()
                        val tweetIdOpt = getQueryParam(url, "tweetId")
                        val vineIdOpt = getQueryParam(url, "vineId")
                        // tweetId is checked first; vineId is only considered when the link has no
                        // tweetId at all.
                        if (tweetIdOpt.second != null) {
                            // Only an all-digit tweetId is passed on, so "123" passes but "12a" is
                            // ignored.
                            if (TextUtils.isDigitsOnly(tweetIdOpt.second!!)) {
                                onDeepLinkMedia(
                                    "twitter".toTitleCase(),
                                    buildTweetUrl(tweetIdOpt.second!!)
                                )
                            }
                        } else if (vineIdOpt.second != null) {
                            if (!TextUtils.isEmpty(vineIdOpt.second!!)) {
                                onDeepLinkMedia("vine".toTitleCase(), buildVineUrl(vineIdOpt.second!!))
                            }
                        }

                        // Runs whenever a deep link exists, even if neither id was usable, so the
                        // deep link URL itself becomes the media to play.
                        setMediaUrl(deepLink.toString())
                    }
                })
            .d(DeepLinkFailureListener)
    }

    private fun onDeepLinkMedia(type: String, url: String) {
    }

    private fun fetchUrl() {
        r.a.a.g("fetchUrl")

        // A playlist extra takes priority over MEDIA_URL, and a deep link is only looked up when
        // neither extra is present.
        val playlist = intent.getSerializableExtra("PLAYLIST") as Playlist?
        val mediaUrl = intent.getStringExtra("MEDIA_URL")

        if (playlist != null) {
            r.a.a.g("fetchUrl: with playlist")
            downloadLinks = playlist.downloadLinks
            playlist.thumbnails
            mediaUrls = playlist.mediaUrls
            titles = playlist.titles
            // Assumes titles has an entry at currentWindow; an empty titles array would throw
            // here. This branch leaves currentUrl unset and does not build the player, so onResume
            // creates it because player is still null.
            txtTitle?.text = titles[currentWindow]

        } else if (mediaUrl != null) {
            r.a.a.g("fetchUrl: with mediaUrl")
            btnMore?.visibility = View.GONE
            // Hides the overflow menu because its actions index downloadLinks, which only a
            // playlist fills.
            setMediaUrl(mediaUrl)
        } else {
            r.a.a.g("fetchUrl: with fetchDeepLink")
            btnMore?.visibility = View.GONE
            fetchDeepLink()
        }
    }

    private fun hideSystemUi() {
        r.a.a.g("hideSystemUi")
        playerView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    private fun initializePlayer() {
        r.a.a.g("debug: initializePlayer: currentWindow: $currentWindow, playbackPosition: $playbackPosition")

        // An existing player is reused, so repeated calls only re-bind the view and reload the
        // sources.
        if (player == null) {
            val trackSelector = h.b.b.b.i1.d()

            trackSelector.L(
                trackSelector
                    .l()
                    .apply { d() }
            )

            val player = y.g(this, trackSelector)

            this.player = player
        }

        playerView?.player = player
        // Repeat one and repeat all
        playerView?.setRepeatToggleModes(3)

        // Builds one source per entry in mediaUrls; an empty array yields a source with no
        // entries.
        val mediaSource = buildMediaSource()

        player?.Z(playWhenReady)
        // currentWindow and playbackPosition come from releasePlayer or the restored instance
        // state, both zero on first launch.
        player?.e0(currentWindow, playbackPosition)
        player?.n0(playerEventListener)
        player?.Q(mediaSource, false, false)
    }

    private fun initInterstitialAd(){
        mInterstitial = InterstitialAd(this)
        mInterstitial.setAdUnitId(getString(R.string.video_player_download_unit_id))
        mInterstitial.setAdListener(adListener)
        loadInterstitialAd()
    }

    private fun loadInterstitialAd() {
        // Purchasers never request ads; the check also keeps ad loading from starting before
        // observePurchase has reported.
        if (hideAds) {
            return
        }

        // Skips a new request while one is loaded or in flight, so repeated calls do not stack
        // requests.
        if (!mInterstitial.isLoaded && !mInterstitial.isLoading) {
            val adRequest = AdRequest.Builder().build()
            mInterstitial.loadAd(adRequest)
        }
    }

    private fun loading(loading: Boolean) {
        if (loading) {
            player?.Z(false)
            prgShareLoading?.let { showView(it) }
        } else {
            player?.Z(true)
            prgShareLoading?.let { hideView(it) }
        }
    }

    private fun shareLoading(loading: Boolean) {
        println("another message: $loading")
        if (loading) {
            player?.Z(false)
            btnShare?.visibility = View.GONE
            prgShareLoading?.let { showView(it) }
        } else {
            player?.Z(true)
            btnShare?.visibility = View.VISIBLE
            prgShareLoading?.let { hideView(it) }
        }
    }

    private fun releasePlayer() {
        // The position, window and flag are copied before release so the next initializePlayer
        // resumes from the same point.
        player?.run {
            playbackPosition = currentPosition
            currentWindow = x0()
            playWhenReady = g0()

            v0(playerEventListener)
            R()

            // Clearing the field makes the next initializePlayer build a fresh player instead of
            // reusing a released one.
            player = null
        }
    }

    public override val viewModel: PlayerViewModel
        get() = playerViewModel

    override fun displayDownloadDialog(startDownloading: Boolean) {
        // Does nothing until App reports ready, matching the check in showInterstitialIfNeeded.
        if (!App.isReady())
            return

        showInterstitialIfNeeded()

        MediaActions.Companion.showDownloadLinks(
            supportFragmentManager,
            playerViewModel.getDownloadLinks().value?.toTypedArray()
        )
    }

    override fun playDownload(download: DownloadData) {
        MediaActions.shareDownload(this, download) {
            loading(it)
        }
    }

    override fun shareDownload(file: File?, fileType: String, url: String?) {
        shareDownload(this, file, fileType, url)
    }

    override fun downloadNotFound(message: Int) {
        r.a.a.g("downloadNotFound")
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    public override fun showDownloadInfo(download: DownloadData) {
        openBrowser(this, download.sourceUrl)
    }

    override fun setControlsVisible(visible: Boolean) {
        // Passing true shows the progress bar in place of the download button; false restores the
        // button.
        if (visible) {
            btnDownload?.visibility = View.GONE
            prgShareLoading?.let { showView(it) }
        } else {
            btnDownload?.visibility = View.VISIBLE
            prgShareLoading?.let { hideView(it) }
        }
    }

    override fun startDownload(download: DownloadData) {
        r.a.a.g("showDetails: " + download.id)
        MediaActions.Companion.showDownloadDetails(supportFragmentManager, download)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_back -> {
                // Releasing before finish saves the position and frees the player straight away.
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

                    // Playback is paused while links are fetched; onDialogDismiss resumes it.
                    player?.Z(false)
                    setControlsVisible(true)
                    playerViewModel.fetchDownloadLinks(currentUrl!!)
                }
            }
            R.id.btn_more -> {
                // The view is non-null here because its id matched.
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

    private val menuListener = object : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(menuItem: MenuItem): Boolean {
            // Only the details action pauses playback before the action runs.
            if (menuItem.itemId == R.id.action_detail) {
                player?.Z(false)
            }

            val contentAction = actionMap[menuItem.itemId]
            if (contentAction != null) {
                // downloadLinks is indexed by currentWindow, so it must line up with mediaUrls. It
                // is null only if the playlist supplied null, and then a null url is passed on.
                val url = downloadLinks?.get(currentWindow)
                playerViewModel.handleContentAction(url, contentAction)
                // Both paths return false, so a click never counts as consumed here.
                return false
            }
            return false
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // Saves the values last captured by releasePlayer, not the live player position.
        savedInstanceState.putLong("CURRENT_POSITION", playbackPosition)
        savedInstanceState.putInt("CURRENT_TRACK_INDEX", currentWindow)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        playbackPosition = savedInstanceState.getLong("CURRENT_POSITION")
        currentWindow = savedInstanceState.getInt("CURRENT_TRACK_INDEX")
    }

    override fun onResume() {
        super.onResume()
        r.a.a.g("onResume")
        hideSystemUi()
        // When i0.a is at or below API level M, the player is released in onPause and rebuilt on
        // every resume. Above M it survives pause and is only rebuilt after onStop released it.
        if (i0.a <= Build.VERSION_CODES.M || player == null) {
            initializePlayer()
        }
    }

    override fun onPause() {
        super.onPause()

        // Pairs with onResume: release here only when i0.a is at or below M, otherwise onStop does
        // it.
        if (i0.a <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()

        // Above M the player keeps running while paused and is released only once the activity is
        // no longer visible.
        if (i0.a > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    private inner class PlayerEventListener : o0.a {
        override fun f(reason: Int) {
            super.f(reason)
            if (player != null) {
                // Keeps currentWindow in step with the player so updateTitle and the menu actions
                // use the track now playing.
                currentWindow = player?.x0()!!
                updateTitle()
            }
        }

        override fun d(playWhenReady: Boolean, playbackState: Int) {
            // State 2 is buffering
            if (playbackState == 2) {
                // INVISIBLE rather than GONE keeps the layout stable when buffering ends.
                progressBar?.visibility = View.VISIBLE
            } else {
                progressBar?.visibility = View.INVISIBLE
            }
        }
    }

    override fun onDialogDismiss() {
        r.a.a.g("onDialogDismiss")
        hideSystemUi()
        player?.Z(true)
    }
}
