/*
 * Shows the download variants of a post as a list and turns a tapped variant into either a rename
 * step or an immediate download. The arguments come lazily from navigation args, the view model
 * lazily from Koin, and the list adapter is built lazily around variantListener. startDownload
 * checks that the app is in the foreground and the link is resolved, stores the link in
 * selectedLink and asks for storage permission. Once permission is granted, request code 10001
 * leads to the rename dialog and 10004 to autoDownload. An interstitial ad is loaded and shown
 * only while hideAds is false, a flag the purchase state observer sets.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.links;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.App;
import com.lormerix.tvdlite.app.data.model.db.DownloadData;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;
import com.lormerix.tvdlite.app.ui.main.fragment.home.HomeAdapter;
import com.lormerix.tvdlite.app.util.EmptyRecyclerView;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.binding.LinksDialogBinding;
import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public final class DownloadLinksDialog extends BaseDialogFragment implements DownloadLinkListener {
    /**
     * The first call builds the HomeAdapter through VariantAdapterProvider. Later calls return the
     * same instance.
     */
    private HomeAdapter getVariantAdapter() {
        return (HomeAdapter) variantAdapter.getValue();
    }

    private InterstitialAd interstitialAd;

    /**
     * NONE mode skips locking, so the first access must not race across threads.
     */
    private final Lazy downloadViewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE,
        new KoinViewModelProvider(DownloadLinksDialog.this, null, null));

    /**
     * The link chosen by the last valid tap. The permission callbacks read it after the system
     * dialog returns and do nothing while it is null.
     */
    private DownloadLink selectedLink;
    /**
     * Parses DownloadLinksDialogArgs from the fragment arguments on first use. ArgumentsProvider
     * throws if the fragment has no arguments.
     */
    private final NavArgsLazy argsLazy = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(DownloadLinksDialogArgs.class),
        new ArgumentsProvider(DownloadLinksDialog.this));

    private DownloadLinksDialogArgs getArgs() { return (DownloadLinksDialogArgs) argsLazy.getValue(); }

    private DownloadLinkViewModel getViewModel() {
        return (DownloadLinkViewModel) downloadViewModel.getValue();
    }

    private HashMap viewCache;

    private final Lazy variantAdapter = LazyKt.lazy(
        new VariantAdapterProvider());

    private EmptyRecyclerView recyclerView;
    private TextView variantEmptyView;

    private void setupAds() {
        interstitialAd = new InterstitialAd(requireContext());
        interstitialAd.setAdUnitId(getString(R.string.browser_download_ad_unit_id));

        interstitialAd.setAdListener(adListener);

        loadAdIfNeeded();
    }

    /**
     * Starts as true, so no ad is requested until the purchase observer reports false.
     */
    private boolean hideAds = true;
    /**
     * Requests an ad only when ads are not hidden and none is loaded or loading. This keeps
     * repeated calls from taps, ad closes and purchase changes from stacking requests.
     */
    private void loadAdIfNeeded() {
        if (hideAds) return;

        if (!interstitialAd.isLoaded() &&
            !interstitialAd.isLoading()) {

            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void setupRecycler() {
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setAdapter(getVariantAdapter());
        recyclerView.setEmptyView(variantEmptyView);
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        
    }

    /**
     * Requests the next ad right after one is closed, so a later tap can show it.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            timber.log.Timber.i("DownloadLinksDialog: Ad just closed");

            loadAdIfNeeded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            timber.log.Timber.i("DownloadLinksDialog: Ad failed to load: " + errorCode);
        }

        @Override
        public void onAdLoaded() {
            timber.log.Timber.i("DownloadLinksDialog: Ad finished loading");
        }
    };

    /**
     * Handles taps coming from the HomeAdapter rows. A copy tap goes to the view model's openLink,
     * and an item tap goes into the download flow.
     */
    private final HomeAdapter.OnLinkActionListener variantListener = new HomeAdapter.OnLinkActionListener() {
        @Override
        public void onCopyClick(DownloadLink link, int position) {
            // The short link names the post, as a download of the link would.
            link.setSource(getArgs().getSource());
            link.setSourceUrl(getArgs().getSourceUrl());
            getViewModel().openLink(link);
        }

        @Override
        public void onItemClick(final DownloadLink link, final int position) {
            timber.log.Timber.i("link " + link);

            showInterstitialOrNot();

            // The link downloads straight away when the view model maps its duration to 1 or the
            // args ask for auto; a null mapping counts as not 1. For example, a mapping of 0 with
            // getAuto() false takes the permission-then-rename path.
            Integer linkType = getViewModel().getPositionFor(link.getDuration());
            boolean downloadAuto = (linkType != null && linkType == 1) || getArgs().getAuto();

            startDownload(link, position, downloadAuto);
        }
    };

    /**
     * Shows the ad if it is loaded; otherwise it starts a load, so the tap that follows has an ad
     * ready.
     */
    private void showAdOrLoad() {
        if (!interstitialAd.isLoaded()) {
            loadAdIfNeeded();
        } else {
            interstitialAd.show();
        }
    }

    public final void startDownload(DownloadLink link, int position, boolean autoDownload) {
        // Taps made while the app is in the background are dropped before any ad, toast or state
        // change.
        if (!App.Companion.isInForeground()) { return; }

        showInterstitialOrNot();

        // An unresolved link cannot be downloaded, so its description is shown instead and
        // selectedLink keeps its earlier value.
        if (!link.getResolved()) {
            Context context = getContext();
            if (context != null) {
                ContextUtilsKt.toast(context, link.getDescription(), Toast.LENGTH_LONG);
            }

            return;
        }

        link.setSource(getArgs().getSource());
        link.setSourceUrl(getArgs().getSourceUrl());

        // position of the variant in the list
        link.setPosition(position);

        // Stored because the permission request is asynchronous and onPermissionsGranted reads the
        // link back.
        selectedLink = link;

        if (autoDownload) {
            needAutoStoragePermission();
        } else {
            needStoragePermission();
        }
    }

    /**
     * The annotation ties this method to request code 10001, so the permission library can call it
     * again once all the permissions are granted.
     */
    @AfterPermissionGranted(10001)
    public final void needStoragePermission() {
        String[] perms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            perms = new String[] {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};

        } else {
            perms = new String[] {
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        }

        // If the permissions are already held, the rename dialog opens at once. Otherwise they are
        // requested under code 10001 with a rationale.
        boolean foundGranted = EasyPermissions.hasPermissions(requireContext(), perms);

        if (foundGranted) {
            showRenameDialog();

        } else {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 10001, perms);
            builder.setRationale(R.string.app_rationale_ask);
            builder.setPositiveButtonText(R.string.grant_permission);
            EasyPermissions.requestPermissions(builder.build());
        }
    }

    /**
     * For the file name, the existing download's name from args is preferred and the link's own
     * name is the fallback. Navigation is posted to the view and runs only if the current
     * destination is still this dialog. So if two grants post twice, the first post navigates away
     * and the second finds another destination and does nothing.
     */
    private void showRenameDialog() {
        if (selectedLink != null) {
            DownloadData download = getArgs().getDownload();
            timber.log.Timber.i("DownloadLinksDialog: showRenameDialog, fileName: "
                + (download != null ? download.getFileName() : null));

            LinkDialogDirections.Companion companion = LinkDialogDirections.Companion;

            long dataId = 0L;
            DownloadData data = getArgs().getDownload();
            String name;
            if (data == null || (name = data.getFileName()) == null) {
                name = selectedLink.getFileName();
            }
            DownloadLink selectedDownloadLink = selectedLink;
            final NavDirections action = companion.actionLinksToRename(dataId, name, selectedDownloadLink, getArgs().getDownload());

            final View view = getView();
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public final void run() {
                        NavDestination destination = FragmentKt.findNavController(DownloadLinksDialog.this).getCurrentDestination();
                        if (destination != null && destination.getId() == R.id.download_links_dialog) {
                            FragmentKt.findNavController(DownloadLinksDialog.this).navigate(action);
                            return;
                        } else {
                            return;
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks for the same permissions as needStoragePermission but under code 10004 and without the
     * annotation, so a later grant arrives only through onPermissionsGranted.
     */
    public final void needAutoStoragePermission() {
        String[] perms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            perms = new String[] {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        } else {
            perms = new String[] {
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        }

        boolean foundGranted = EasyPermissions.hasPermissions(requireContext(), perms);

        if (foundGranted) {
            autoDownload();
        } else {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, 10004, perms);
            builder.setRationale(R.string.app_rationale_ask);
            builder.setPositiveButtonText(R.string.grant_permission);
            EasyPermissions.requestPermissions(builder.build());
        }
    }

    /**
     * Hands the link and any existing download record from args to the view model to start the
     * download service, skipping the rename step.
     */
    private void autoDownload() {
        if (selectedLink != null) {
            timber.log.Timber.i("autoDownload: about to auto start DownloadService");
            getViewModel().startDownloadService(selectedLink, getArgs().getDownload());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public int getLayoutId() { return R.layout.dialog_download_links; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is bound and set as navigator before the list is filled. The links from
        // args go to the adapter, and null links submit null.
        LinksDialogBinding binding = (LinksDialogBinding)
            DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

        View view = binding.getRoot();
        binding.setViewModel(getViewModel());
        getViewModel().setNavigator(this);

        recyclerView = binding.rcvVariants;
        variantEmptyView = binding.txvVariantNothing;

        ListAdapter adapter = getVariantAdapter();
        DownloadLink[] links = getArgs().getLinks();

        adapter.submitList(links != null ? kotlin.collections.ArraysKt.toList(links) : null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run after onCreateView, which assigns recyclerView and variantEmptyView.
        setupRecycler();
        observePurchase();
        // observePurchase is registered first, but LiveData delivers values only once the view
        // lifecycle has started. So when the observer calls loadAdIfNeeded, interstitialAd has
        // already been created here.
        setupAds();
    }

    private void observePurchase() {
        getViewModel().getPurchaseState().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public final void onChanged(Object value) {
                Boolean isPurchased = (Boolean) value;
                timber.log.Timber.i("DownloadLinksDialog: isPurchased " + isPurchased);

                // A true purchase state hides ads. False enables them and requests one.
                DownloadLinksDialog.this.hideAds = (boolean) isPurchased;

                DownloadLinksDialog.this.loadAdIfNeeded();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Does nothing while ads are hidden. Otherwise it shows a loaded ad or starts a load for a
     * later tap.
     */
    private void showInterstitialOrNot() {
        timber.log.Timber.i("DownloadLinksDialog: showIntAdsOrNot: hideAds = " + hideAds);

        if (!hideAds) {
            if (interstitialAd.isLoaded()) {
                showAdOrLoad();
            } else {
                loadAdIfNeeded();
            }
        }
    }

    /**
     * 10001 - rename
     * 10004 - auto download
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Each branch does nothing while selectedLink is null, that is, when no valid link has
        // been stored in this fragment.
        switch (requestCode) {

            case 10001:
                if (selectedLink != null) {
                    showRenameDialog();
                }
                break;

            case 10004:
                if (selectedLink != null) {
                    autoDownload();
                }
        }

    }

    /**
     * Shows a toast only while the fragment has a context.
     */
    @Override
    public void showMessage(int resId) {
        Context context = getContext();
        if (context != null) {
            ContextUtilsKt.toast(context, resId, Toast.LENGTH_LONG);
        }
    }

    /**
     * Builds the adapter around variantListener. This runs on first access, after construction, so
     * the field it reads is already set.
     */
    private final class VariantAdapterProvider extends Lambda<HomeAdapter> implements Function0<HomeAdapter> {

        @Override
        public final HomeAdapter invoke() {
            return new HomeAdapter(DownloadLinksDialog.this.variantListener);
        }

        VariantAdapterProvider() {
            super(0);
        }
    }
}
