/*
 * Download list screen built on RecentViewModel. The view model supplies a paged list for the
 * current search query, which is observed into a DownloadAdapter laid out as one column or as a
 * two-column grid. The selectionMode flag is shared between the adapter and the options menu and
 * is changed only through setSelectionMode. Row actions first store the row in selectedDownload,
 * because restart, resume and pause take no row argument and the later dialog results read that
 * field. Dialogs are opened through navigate, and their answers come back through the
 * AlertCallback methods, matched by tag or extra.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.recent

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.lormerix.socialmediadownloader.BR
import com.lormerix.socialmediadownloader.R
import com.lormerix.tvdlite.app.data.model.db.DownloadData
import com.lormerix.tvdlite.app.data.model.enumeration.DownloadStatus
import com.lormerix.tvdlite.app.ui.main.MainActivity
import com.lormerix.tvdlite.app.util.context.toTitleCase
import com.lormerix.tvdlite.app.util.context.toast
import com.lormerix.tvdlite.binding.RecentFragmentBinding
import com.lormerix.tvdlite.config.ui.dialog.BaseAlertDialogFragment
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModelFragment
import com.miguelcatalan.materialsearchview.MaterialSearchView
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The recent screen: the paged downloads as a list or a grid, searched from the toolbar's search
 * view, with selection (share, delete with undo) and the actions of each row.
 */
class RecentFragment :
    BaseViewModelFragment<RecentFragmentBinding, RecentViewModel>(),
    DownloadDialogView, DownloadAdapter.ItemActionListener, BaseAlertDialogFragment.AlertCallback {

    /**
     * Koin view model created on first use; NONE skips locking, so it is read only from the main
     * thread.
     */
    private val viewModel: RecentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<RecentViewModel>()
    }

    private var adapter: DownloadAdapter? = null
    /**
     * LiveData of the current query, kept so its observer can be removed when the query changes.
     */
    private var pagedList: LiveData<PagedList<DownloadData>>? = null
    private var selectionMode = false

    override fun getLayoutId(): Int = R.layout.fragment_recent

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getPresenter(): RecentViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getPresenter().setNavigator(this)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getViewDataBinding()
        binding.emptyText.setText(R.string.nothing_downloaded)
        binding.progressBar.visibility = View.GONE
        binding.progressBarDownload.visibility = View.GONE

        adapter = DownloadAdapter(this, viewModel.getDataManager())
        binding.recyclerView.setEmptyView(binding.emptyText)
        applyLayout()
        binding.recyclerView.adapter = adapter

        // The adapter shows its ad row only while showAds is false, so the removed-ads state is
        // handed on as it is.
        viewModel.purchaseState.observe(viewLifecycleOwner, Observer { adapter?.setShowAds(it) })

        (activity as? MainActivity)?.binding?.searchView?.setOnQueryTextListener(
            object : MaterialSearchView.OnQueryTextListener {
                // Both a submit and each text change rerun the search, so the list follows typing.
                override fun onQueryTextSubmit(query: String): Boolean {
                    search(query)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    search(newText)
                    return true
                }
            })
        // First load with no filter; it runs after the adapter is set because the observer submits
        // into it.
        search(null)
    }

    override fun onDestroyView() {
        (activity as? MainActivity)?.binding?.searchView?.setOnQueryTextListener(null)
        super.onDestroyView()
    }

    /** The view model builds a new paged list for each query, so the screen observes the new one. */
    private fun search(query: String?) {
        // Without this, the old query's list would keep submitting into the adapter alongside the
        // new one, so results for "a" could overwrite those for "ab".
        pagedList?.removeObservers(viewLifecycleOwner)
        // An empty query becomes null, so clearing the search text shows the same list as
        // search(null). The query is set before getPagedList so the returned list is built for it.
        viewModel.setSearchQuery(if (query.isNullOrEmpty()) null else query)
        pagedList = viewModel.getPagedList()
        pagedList?.observe(viewLifecycleOwner, Observer { adapter?.submitList(it) })
    }

    private fun applyLayout() {
        val recyclerView = getViewDataBinding().recyclerView
        // layoutToggle true gives a single-column list, and false a grid of two columns.
        recyclerView.layoutManager =
            if (viewModel.layoutToggle.get()) LinearLayoutManager(requireContext())
            else GridLayoutManager(requireContext(), 2)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_recent, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_search)?.isVisible = true
        // Share and delete act on a selection, so they appear only in selection mode;
        // setSelectionMode refreshes this through invalidateOptionsMenu.
        menu.findItem(R.id.action_share)?.isVisible = selectionMode
        menu.findItem(R.id.action_delete)?.isVisible = selectionMode
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_toggle_layout -> {
                // The toggle comes first because applyLayout reads layoutToggle.
                viewModel.toggleLayout()
                applyLayout()
                // The rows are created again with the binding of the new layout.
                getViewDataBinding().recyclerView.adapter = adapter
            }
            R.id.action_share -> {
                // The selection is taken before the mode ends below.
                val selected = adapter?.getSelectedItems().orEmpty()
                viewModel.openDownloads(requireContext(), true, *selected.toTypedArray())
                setSelectionMode(false)
            }
            // Delete waits for a confirmation dialog; onPositiveAction matches this same
            // "DELETE_DOWNLOADS" string in its extra and deletes the rows selected at that moment.
            R.id.action_delete -> navigate(
                RecentFragmentDirections.createAlertAction(
                    getString(R.string.delete_downloads_title),
                    getString(R.string.delete_downloads_message),
                    true, false, false, "DELETE_DOWNLOADS", getString(R.string.delete), null
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        adapter?.setSelectionMode(enabled)
        activity?.invalidateOptionsMenu()
    }

    private fun navigate(directions: NavDirections) {
        // Posted to the next main-loop pass and run only while the recent screen is still the
        // current destination, so a second tap or an already open dialog does not start a second
        // navigation from the wrong destination.
        view?.post {
            if (getNavController()?.currentDestination?.id == R.id.recent_fragment) {
                getNavController()?.navigate(directions)
            }
        }
    }

    override fun onItemClick(data: DownloadData, position: Int) {
        // In selection mode a tap never opens a download.
        if (selectionMode) {
            // The adapter has already toggled the row; the mode ends with the last selected row.
            if (adapter?.getSelectedItems().isNullOrEmpty()) setSelectionMode(false)
            return
        }
        // A failed download is not opened: its media links are fetched again (restart).
        if (data.status == DownloadStatus.FAILED) {
            viewModel.selectedDownload.set(data)
            return viewModel.restartDownload()
        }
        viewModel.openDownloads(requireContext(), false, data)
    }

    override fun onItemLongClick(data: DownloadData, position: Int): Boolean {
        if (!selectionMode) setSelectionMode(true)
        return true
    }

    override fun onOverviewClick(view: View, data: DownloadData, position: Int) {
        // Stored before the menu shows, so restart and a later module install result act on this
        // row.
        viewModel.selectedDownload.set(data)
        viewModel.selectedPosition.set(position)
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.menuInflater.inflate(R.menu.menu_recent_item, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_detail -> navigate(
                    RecentFragmentDirections.createDetailsAction(data.id, data.fileName, data)
                )
                R.id.action_share -> viewModel.openDownloads(requireContext(), true, data)
                R.id.action_rename -> navigate(
                    RecentFragmentDirections.createRenameAction(data.id, data.fileName, null, data)
                )
                R.id.action_restart -> viewModel.restartDownload()
                R.id.action_fix_video -> fixVideo(data)
            }
            true
        }
        popupMenu.show()
    }

    /** The video is fixed by the transcoder module, which is installed first when it is missing. */
    private fun fixVideo(data: DownloadData) {
        // "transcoder" must match the module name passed to the install dialog below;
        // installedModules holds the names of the installed on-demand modules.
        val installed = SplitInstallManagerFactory.create(requireContext())
            .installedModules.contains("transcoder")
        if (installed) {
            viewModel.enqueueCompression(requireContext(), data)
            showMessage(R.string.fixing_video)
        } else {
            // Worked path: the install dialog reports tag "InstallModuleDialog" with value true,
            // and onPositiveAction then enqueues compression of selectedDownload, the row set in
            // onOverviewClick.
            navigate(
                RecentFragmentDirections.createInstallModuleAction(
                    "transcoder",
                    getString(R.string.turn_on_module_title, "transcoder".toTitleCase()),
                    getString(R.string.install_transcoder_message),
                    true, true
                )
            )
        }
    }

    override fun onDownloadClick(data: DownloadData, position: Int) {
        // resumeDownload, like pauseDownload below, takes no row, so the row goes into
        // selectedDownload first.
        viewModel.selectedDownload.set(data)
        viewModel.resumeDownload()
    }

    override fun onMenuClick(data: DownloadData, position: Int) {
        viewModel.selectedDownload.set(data)
        viewModel.pauseDownload()
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        // The binding is null once the view is gone, so a late call from the view model is
        // ignored.
        getViewDataBinding()?.progressBar?.visibility = if (isRefreshing) View.VISIBLE else View.GONE
    }

    override fun removeDownloads(vararg downloads: DownloadData) {
        val binding = getViewDataBinding() ?: return
        Snackbar.make(binding.coordinatorLayout, R.string.downloads_deleted, Snackbar.LENGTH_LONG)
            .setAction(R.string.undo) { viewModel.insertDownload(*downloads) }
            .show()
    }

    override fun displayDownloadDialog(isLoading: Boolean) {
        val download = viewModel.selectedDownload.get()
        // The links dialog gets a null array when the view model has no links yet.
        navigate(
            RecentFragmentDirections.createLinksAction(
                false,
                download?.source,
                download?.sourceUrl,
                viewModel.downloadLinks.value?.toTypedArray(),
                download
            )
        )
    }

    override fun showMessage(message: Int) {
        context?.toast(message, Toast.LENGTH_LONG)
    }

    override fun onPositiveAction(tag: String, value: Any?, extra: String?) {
        // The delete extra is checked first and regardless of tag. An install result with value
        // false, or with no selected download, does nothing.
        if ("DELETE_DOWNLOADS" == extra) {
            val selected = adapter?.getSelectedItems().orEmpty()
            viewModel.deleteDownload(*selected.toTypedArray())
            setSelectionMode(false)
        } else if (tag == "InstallModuleDialog" && value == true) {
            viewModel.selectedDownload.get()?.let { viewModel.enqueueCompression(requireContext(), it) }
        }
    }

    /** The module installed from the dialog: the fix of the selected download starts. */
    override fun onDialogResult(tag: String, value: Any?, extra: String?) {
        // extra is passed as null so a module result can never take the delete branch.
        if (tag == "InstallModuleDialog") onPositiveAction(tag, value, null)
    }
}
