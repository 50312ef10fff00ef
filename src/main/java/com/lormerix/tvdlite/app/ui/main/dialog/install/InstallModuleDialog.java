/*
 * Dialog fragment that loads its arguments into InstallModuleViewModel, binds the layout to it and
 * registers itself as the view model's navigator. The view model then reports back through
 * InstallDialogListener. Cancel, result and state change each dismiss the dialog and reach the
 * alert callback through a different method, so the host can tell them apart. A progress change
 * only updates the bound text.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.install;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.binding.InstallDialogBindingBase;
import com.lormerix.tvdlite.config.ui.dialog.BaseAlertDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;

/**
 * Asks to install or remove an on-demand module (arguments module, title, message, install,
 * hasNeutral) and reports the outcome to the alert callback under the tag "InstallModuleDialog".
 */
public final class InstallModuleDialog extends BaseAlertDialogFragment implements InstallDialogListener {
    /**
     * Koin view model scoped to this fragment and created on the first getViewModel call; NONE
     * skips locking, so it is read on the main thread.
     */
    private final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, () ->
            org.koin.androidx.viewmodel.ext.android.ViewModelStoreOwnerExtKt.getViewModel(this,
                    Reflection.getOrCreateKotlinClass(InstallModuleViewModel.class), null, null));

    private InstallModuleViewModel getViewModel() {
        return (InstallModuleViewModel) viewModel.getValue();
    }

    @Override
    public String getDialogTag() {
        return "InstallModuleDialog";
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_install_module;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InstallDialogBindingBase binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // requireArguments throws when the dialog was opened without a bundle; a missing string
        // gives null, and each missing boolean defaults to true.
        Bundle args = requireArguments();
        InstallModuleViewModel model = getViewModel();
        model.getModuleName().set(args.getString("module"));
        model.getStatusText().set(args.getString("title"));
        model.getProgressText().set(args.getString("message"));
        model.getInstallFlag().set(args.getBoolean("install", true));
        model.getLoadingVisible().set(args.getBoolean("hasNeutral", true));
        model.setNavigator(this);
        binding.setModel(model);
        binding.setContext(getContext());
        return binding.getRoot();
    }

    /** Cancel: the host falls back to the module's real state. */
    @Override
    public void onInstallCanceled() {
        // dismiss only schedules the removal, so getAlertCallback can still reach the parent
        // fragment and the activity on the next line.
        dismiss();
        AlertCallback callback = getAlertCallback();
        if (callback != null) {
            callback.onDialogDismissed(getDialogTag(), null);
        }
    }

    @Override
    public void onInstallResult(boolean installed) {
        dismiss();
        AlertCallback callback = getAlertCallback();
        if (callback != null) {
            // installed travels as value, and the recent screen starts the video fix only when it
            // is true.
            callback.onPositiveAction(getDialogTag(), installed, null);
        }
    }

    @Override
    public void onInstalledStateChanged(boolean installed) {
        dismiss();
        AlertCallback callback = getAlertCallback();
        if (callback != null) {
            callback.onDialogResult(getDialogTag(), installed, null);
        }
    }

    @Override
    public void onProgressTextChanged(int statusRes) {
        // statusRes is a string resource, and getString needs the fragment attached to a context.
        getViewModel().getProgressText().set(getString(statusRes));
    }
}
