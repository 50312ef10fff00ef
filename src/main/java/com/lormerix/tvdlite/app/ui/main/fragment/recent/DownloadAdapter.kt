/*
 * Shows downloads from a paged list as grid or list rows, chosen by the attached layout manager,
 * with an optional native ad row at the top. submitList feeds a private AsyncPagedListDiffer whose
 * callback shifts every change by one while the ad row exists, and getItem and getItemCount apply
 * the same shift, so adapter positions and list indices stay in step. That row exists while
 * showAds is false and at least one ad has been added. Selection is a flag on each DownloadData
 * that row clicks toggle, submitList carries over by id and setSelectionMode(false) clears.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.recent

import timber.log.Timber
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.util.image.ThumbnailLoader
import com.lormerix.tvdlite.binding.GridItemDownloadBinding
import com.lormerix.tvdlite.binding.ListItemDownloadBinding
import com.lormerix.tvdlite.manager.DataManager
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter

/**
 * Overrides submitList and getCurrentList, so the list is never passed to the superclass's own
 * differ; every list read in this class goes through the private differ below.
 */
class DownloadAdapter(
    private val action: ItemActionListener,
    private val mDataManager: DataManager
) : PagedListAdapter<DownloadData, RecyclerView.ViewHolder>(DownloadDiffCallback()) {
    /**
     * Set in onAttachedToRecyclerView; isGridLayout reads it when a row holder is created, and
     * reading it before attachment throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * When true, row taps toggle the item's selected flag and rows show the checkbox instead of
     * the play button.
     */
    private var selectionMode = false
    /**
     * Starts true, which keeps the ad row out; the row and its one-place shift appear only after
     * this is set to false while an ad is held.
     */
    private var showAds = true
    /**
     * Ads in the order added; only index 0 is ever bound, because the ad row exists only at
     * position 0.
     */
    private val mNativeAds = ArrayList<UnifiedNativeAd>()


    // While the ad row is shown at the top, every list position is shifted by one.
    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        // Passes the shifted ranges on to this adapter's notifyItem calls.
        val updateCallback = AdapterListUpdateCallback(this@DownloadAdapter)
        override fun onInserted(position: Int, count: Int) {
            // The offset is read when each change arrives, so with an ad present an insert at list
            // index 0 becomes adapter position 1, below the ad.
            val offset = if (!showAds && mNativeAds.isNotEmpty()) 1 else 0
            updateCallback.onInserted(position + offset, count)
        }
        override fun onMoved(fromPosition: Int, toPosition: Int) {
            val offset = if (!showAds && mNativeAds.isNotEmpty()) 1 else 0
            updateCallback.onMoved(fromPosition + offset, toPosition + offset)
        }

        override fun onRemoved(position: Int, count: Int) {
            val offset = if (!showAds && mNativeAds.isNotEmpty()) 1 else 0
            updateCallback.onRemoved(position + offset, count)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            val offset = if (!showAds && mNativeAds.isNotEmpty()) 1 else 0
            updateCallback.onChanged(position + offset, count, payload)
        }

    }, AsyncDifferConfig.Builder(DownloadDiffCallback()).build())

    /**
     * Returns the one shared LogClickListener whatever the id; it only writes a log line, and each
     * binding receives it as clickListener.
     */
    private fun getClickListener(id: Long): View.OnClickListener =
        LogClickListener

    /**
     * Checked each time a download row holder is created, so the holder class follows the manager
     * in place at that moment.
     */
    private fun isGridLayout(): Boolean {
        return recyclerView.layoutManager is GridLayoutManager
    }

    private object LogClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Timber.i("OnClickListener")
        }
    }
    /**
     * Type 1 is the ad row and 0 every download row; onCreateViewHolder and onBindViewHolder both
     * branch on these values.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!showAds && mNativeAds.isNotEmpty() && position == 0) 1 else 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ad_unified, parent, false)

            NativeAdViewHolder(view)
        } else {
            // Download rows choose the grid or the list binding from the current layout manager,
            // and onBindViewHolder tells the two apart by holder class.
            if (isGridLayout()) {
                val binding = GridItemDownloadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                GridViewHolder(binding, parent.context)
            } else {
                val binding =
                    ListItemDownloadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ListViewHolder(binding, parent.context)
            }
        }

    }
    /**
     * Fills the ad's text assets, shows or hides each optional one, then registers the ad with the
     * view.
     */
    private fun bindNativeAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        val icon = nativeAd.icon

        // Missing optional assets are set INVISIBLE rather than GONE, so they keep their space in
        // the ad layout.
        if (icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }

        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // The asset views filled above are the ones the ad view uses once the ad is attached here.
        adView.setNativeAd(nativeAd)
    }
    /**
     * Inner, so its listeners can read selectionMode and call toggleSelection on the adapter.
     */
    inner class ListViewHolder(
        private val binding: ListItemDownloadBinding, context: Context
    ): RecyclerView.ViewHolder(binding.root) {

        /**
         * Every listener set here captures item and position at bind time, so each row has to be
         * bound again when either changes; submitList ends with notifyDataSetChanged for that
         * reason.
         */
        fun bind(
            listener: View.OnClickListener,
            item: DownloadData,
            action: ItemActionListener,
            position: Int,
            dataManager: DataManager
        ) {
            Timber.i("DownloadAdapter bind: ${item.fileName}; position: $position")
            binding.clickListener = listener
            ThumbnailLoader.loadThumbnailImage(dataManager, item, binding.imgThumbnail)

            binding.imgOverview.setOnClickListener {
                action.onOverviewClick(binding.imgOverview, item, position)
            }

            // In selection mode a tap flips the flag and redraws the row, then still reports
            // onItemClick; outside it only onItemClick runs.
            binding.cardView.setOnClickListener{ v->
                if(selectionMode){
                    toggleSelection(item, position)
                }

                action.onItemClick(item, position)
            }

            // A long press flips the selection even when selectionMode is false; whether the press
            // counts as consumed is the Boolean that onItemLongClick returns.
            binding.cardView.setOnLongClickListener {
                toggleSelection(item, position)
                action.onItemLongClick(item, position)
            }


            binding.imgPlay.setOnClickListener{ v->
                action.onItemClick(item, position)
            }

            binding.downloadingIcon.setOnClickListener{ v->
                action.onMenuClick(item, position)
            }

            binding.pausedIcon.setOnClickListener { v->
                action.onDownloadClick(item, position)
            }

            // Checkbox selection
            binding.chkDownload.isChecked = item.selected
            // Mirrors the card tap, so the checkbox and the card act alike.
            binding.chkDownload.setOnClickListener {
                if (selectionMode) {
                    toggleSelection(item, position)
                }
                action.onItemClick(item, position)
            }

            // Toggle visibility
            if (selectionMode) {
                binding.imgPlay.visibility = View.GONE
                binding.chkDownload.visibility = View.VISIBLE
            } else {
                binding.imgPlay.visibility = View.VISIBLE
                binding.chkDownload.visibility = View.GONE
            }

            binding.download = item
            // Applies the pending binding changes now rather than on the next frame, so the row
            // shows the new item before it is laid out.
            binding.executePendingBindings()
        }
    }

    /**
     * Runs the same bind steps as ListViewHolder against the grid binding, without the log line.
     */
    inner class GridViewHolder(private val binding: GridItemDownloadBinding,
                              context: Context
    ): RecyclerView.ViewHolder(binding.root) {

        fun bind(
            listener: View.OnClickListener,
            item: DownloadData,
            action: ItemActionListener,
            position: Int,
            dataManager: DataManager
        ) {
            binding.clickListener = listener
            ThumbnailLoader.loadThumbnailImage(dataManager, item, binding.imgThumbnail)

            binding.imgOverview.setOnClickListener {
                action.onOverviewClick(binding.imgOverview, item, position)
            }

            binding.cardView.setOnClickListener{ v->
                if(selectionMode){
                    toggleSelection(item, position)
                }

                action.onItemClick(item, position)
            }

            binding.cardView.setOnLongClickListener {
                toggleSelection(item, position)
                action.onItemLongClick(item, position)
            }


            binding.imgPlay.setOnClickListener{ v->
                action.onItemClick(item, position)
            }

            binding.downloadingIcon.setOnClickListener{ v->
                action.onMenuClick(item, position)
            }

            binding.pausedIcon.setOnClickListener { v->
                action.onDownloadClick(item, position)
            }

            // Checkbox selection
            binding.chkDownload.isChecked = item.selected
            binding.chkDownload.setOnClickListener {
                if (selectionMode) {
                    toggleSelection(item, position)
                }
                action.onItemClick(item, position)
            }

            // Toggle visibility
            if (selectionMode) {
                binding.imgPlay.visibility = View.GONE
                binding.chkDownload.visibility = View.VISIBLE
            } else {
                binding.imgPlay.visibility = View.VISIBLE
                binding.chkDownload.visibility = View.GONE
            }
            binding.download = item
            binding.executePendingBindings()
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Non-ad rows may still yield null from getItem, and those are left unbound.
        if( getItemViewType(position) != 1) {
            // getItem removes the ad offset, so with an ad row, adapter position 3 reads list
            // index 2.
            val item = getItem(position)
            if (item != null) {
                val viewHolder: RecyclerView.ViewHolder
                if (holder is GridViewHolder) {
                    viewHolder = holder
                    holder.bind(getClickListener(item.id), item, action, position, mDataManager)

                } else {
                    holder as ListViewHolder
                    viewHolder = holder
                    Timber.i("DownloadAdapter: onBind: download: ${item.fileName}; position: $position")

                    holder.bind(getClickListener(item.id), item, action, position, mDataManager)
                }
                // Tags the row view with its item, so code that holds only the view can recover
                // the DownloadData.
                viewHolder.itemView.setTag(item)
            }
        } else {
            if (mNativeAds.isNotEmpty()){
                // The ad row exists only at position 0, so this index is 0 % size = 0 and the
                // first ad added is the one shown.
                val nativeAd = mNativeAds[position % mNativeAds.size]
                bindNativeAd(nativeAd, (holder as NativeAdViewHolder).adView)
            }
        }
    }

    // keep the recycler view, so that we can know which layout manager is associated with it
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
    /**
     * Public so callers can map an adapter position to its download; the result is null while the
     * paged list holds a placeholder there.
     */
    public override fun getItem(position: Int): DownloadData? {
        val offset = if (!showAds && mNativeAds.isNotEmpty()) 1 else 0

        return differ.getItem(position - offset)
    }

    override fun getItemCount(): Int {
        Timber.i("adapter: getItemCount")
        // Counts placeholders too, so 20 list entries plus an ad row give 21.
        var count: Int = differ.itemCount

        // Add 1 for the AdView.
        if (!showAds && mNativeAds.isNotEmpty()) {
            count += 1
        }
        return count
    }

    override fun submitList(list: PagedList<DownloadData>?){
        // The rows selected stay selected in a list loaded again (e.g. on a download's progress).
        val selected = currentList?.snapshot()?.mapNotNull { it?.takeIf { it.selected }?.id }.orEmpty()
        // With ids 4 and 7 selected before and a new list holding 7 and 9, only 7 ends up
        // selected; both snapshots hold only loaded entries, so only items loaded in both lists
        // are matched.
        list?.snapshot()?.forEach { if (it != null && it.id in selected) it.selected = true }
        // The new list goes to the private differ, whose callback applies the ad offset.
        // Its items are new objects, so the rows are bound again: their listeners hold the items.
        differ.submitList(list) { notifyDataSetChanged() }
    }

    // Adds a native ad to the list.
    fun addNativeAd(mNativeAd: UnifiedNativeAd) {
        // Every call rebinds all rows, since the first ad can add the top row and shift all
        // positions by one.
        mNativeAds.add(mNativeAd)
        notifyDataSetChanged()
    }

    /**
     * Hands out the adapter's own list instance, not a copy.
     */
    fun getNativeAdList(): ArrayList<UnifiedNativeAd> { return mNativeAds }

    /**
     * Reports the private differ's list, which submitList, setSelectionMode and getSelectedItems
     * all read as currentList.
     */
    override fun getCurrentList(): PagedList<DownloadData>? {
        return differ.currentList
    }

    /**
     * Turning selection off clears the flag on every loaded item, skipping null placeholders, then
     * rebinds so each row swaps the checkbox back for the play button.
     */
    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        if (!enabled) {
            currentList?.forEach { it?.selected = false }
        }
        notifyDataSetChanged()
    }

    /**
     * Rebinds everything, because this flag decides whether the ad row and its one-place offset
     * exist.
     */
    fun setShowAds(show: Boolean) {
        Timber.i("DownloadAdapter: $show")
        this.showAds = show
        notifyDataSetChanged()
    }

    /**
     * Collects flagged items in list order; placeholders are skipped, and a missing list gives an
     * empty result.
     */
    fun getSelectedItems(): List<DownloadData> {
        val selectedList = mutableListOf<DownloadData>()
        currentList?.forEach { item ->
            if (item?.selected == true) {
                selectedList.add(item)
            }
        }
        return selectedList
    }

    /**
     * Flips the flag on the object held by the current list, so getSelectedItems and a later
     * submitList see it; position is the adapter position, as the holders pass it.
     */
    fun toggleSelection(item: DownloadData, position: Int) {
        item.selected = !item.selected
        notifyItemChanged(position)

    }

    /**
     * Row events; each gets the item and the adapter position captured when the row was bound.
     */
    interface ItemActionListener {
        fun onItemClick(data: DownloadData, position: Int)
        fun onItemLongClick(data: DownloadData, position: Int): Boolean
        fun onOverviewClick(view: View, data: DownloadData, position: Int)
        fun onDownloadClick(data: DownloadData, position: Int)
        fun onMenuClick(data: DownloadData, position: Int)
    }
}
