/*
 * Drives a dialog that installs or removes an on-demand feature module through the split install
 * manager and reports the outcome to the dialog's listener. The bound fields hold the module name
 * and the install choice, and onOk reads both. onOk then does one of three things: it reports a
 * module that is already present at once, it starts a download, or it schedules a deferred
 * uninstall and reports false. downloadModule starts an install task and registers a session state
 * listener that turns each status into progress text or a final installed-state callback. Every
 * callback goes through getNavigator, which may return null, so each call is guarded.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.install;

import android.content.Context;
import android.widget.Toast;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.context.MediaUrlKt;
import com.lormerix.tvdlite.manager.DataManager;
import com.lormerix.tvdlite.config.ui.dialog.BaseViewModel;

import kotlinx.coroutines.CoroutineScope;

import kotlin.collections.CollectionsKt;

public final class InstallModuleViewModel extends BaseViewModel<InstallDialogListener> {

    /**
     * Used for toasts and string formatting, both in onOk and inside the install callbacks that
     * fire after the install has started.
     */
    private Context context;

    /**
     * Name of the split module to act on. A null value makes the install branch of onOk skip the
     * download.
     */
    private final ObservableField<String> moduleName;
    private final ObservableField<String> progressText;
    private final ObservableField<String> statusText;
    /**
     * True means the user chose install and false means uninstall. onOk and reportInstallFlag read
     * it.
     */
    private final ObservableBoolean installFlag;
    private final ObservableBoolean loadingVisible;

    private final SplitInstallManager splitInstallManager;
    /**
     * Written by the success listener of the install task with the id of the session it started.
     */
    private int sessionId;

    public InstallModuleViewModel(Context context, DataManager dataManager, CoroutineScope scope) {
        super(context, dataManager);

        this.context = context;
        this.moduleName = new ObservableField<>();
        this.progressText = new ObservableField<>();
        this.statusText = new ObservableField<>();
        this.installFlag = new ObservableBoolean();
        this.loadingVisible = new ObservableBoolean();

        // Created once per view model and shared by onOk, downloadModule and the state listener,
        // so all of them see the same set of installed modules.
        this.splitInstallManager = SplitInstallManagerFactory.create(context);
    }

    public final Context getContext() {
        return context;
    }

    public final ObservableBoolean getLoadingVisible() {
        return loadingVisible;
    }

    public final ObservableBoolean getInstallFlag() {
        return installFlag;
    }

    public final ObservableField<String> getStatusText() {
        return statusText;
    }

    public final ObservableField<String> getModuleName() {
        return moduleName;
    }

    public final ObservableField<String> getProgressText() {
        return progressText;
    }

    /**
     * Signals the cancel only; the navigator may be absent, in which case nothing happens.
     */
    public final void dismissDialog() {
        InstallDialogListener dialogListener = getNavigator();
        if (dialogListener != null) {
            dialogListener.onInstallCanceled();
        }
    }

    /**
     * Passes the current choice straight to the listener without checking or changing what is
     * installed.
     */
    public final void reportInstallFlag() {
        InstallDialogListener listener = getNavigator();
        if (listener != null) {
            listener.onInstallResult(installFlag.get());
        }
    }

    public final void onOk() {
        timber.log.Timber.i("InstallModuleViewModel: onOK");

        boolean install = installFlag.get();
        String module = moduleName.get();
        timber.log.Timber.i("InstallModuleViewModel: onOK, install: " + install);
        timber.log.Timber.i("InstallModuleViewModel: onOK, module: " + module);

        // This is checked before branching for two reasons: an install of a module that is already
        // present finishes without a download, and an uninstall is only scheduled for a module
        // that is present. If the module is null and not found installed, the install branch
        // neither downloads nor reports a result.
        boolean alreadyInstalled = splitInstallManager.getInstalledModules().contains(module);
        timber.log.Timber.i("InstallModuleViewModel: onOK, alreadyInstalled: " + alreadyInstalled);
        if (install) {
            if (alreadyInstalled) {
                InstallDialogListener listener = getNavigator();
                if (listener != null) {
                    listener.onInstallResult(true);
                }
            } else {
                if (module != null) {
                    downloadModule(module);
                }
            }
        } else {
            if (alreadyInstalled) {
                // deferredUninstall only schedules the removal. The toast fills the
                // delay_module_uninstall string with the title-cased module name and the number 24
                // as its two arguments.
                splitInstallManager.deferredUninstall(CollectionsKt.listOf(module));
                Toast.makeText(context,
                    context.getString(R.string.delay_module_uninstall, module != null ? MediaUrlKt.toTitleCase(module) : null, Integer.valueOf(24)),
                    Toast.LENGTH_LONG).show();
            }

            // The uninstall choice always reports false, whether or not the module was present.
            InstallDialogListener listener = getNavigator();
            if (listener != null) {
                listener.onInstallResult(false);
            }
        }
    }

    /**
     * Starts an install session for one module. The task listeners only cover the start request. A
     * failed start shows a toast and reports false, and a successful start stores the session id.
     * Progress after that arrives through the state listener registered below. So a failed start
     * and a failed or canceled session (status 6 or 7) both end in onInstalledStateChanged(false).
     */
    private void downloadModule(final String module) {
        timber.log.Timber.i("InstallModuleViewModel: downloadModule: module " + module);

        final SplitInstallRequest request =
            SplitInstallRequest.newBuilder()
                .addModule(module)
                .build();

        Task<Integer> task = splitInstallManager.startInstall(request);
        // The complete listener does nothing. The failure and success listeners below carry the
        // outcome.
        task.addOnCompleteListener(NoOpCompleteListener.instance);

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                timber.log.Timber.d("HomExceptioneFragment: Exception: " + exception.getMessage());
                Toast.makeText(getContext(), context.getString(R.string.unable_to_install_module, MediaUrlKt.toTitleCase(module)), Toast.LENGTH_LONG).show();
                InstallDialogListener listener = InstallModuleViewModel.this.getNavigator();
                if (listener != null) {
                    listener.onInstalledStateChanged(false);
                }
            }
        });

        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(final Integer sessionId) {
                InstallModuleViewModel.this.sessionId = sessionId;
            }
        });

        // The listener removes itself once the session ends (installed or failed).
        splitInstallManager.registerListener(new SplitInstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(SplitInstallSessionState state) {
                InstallDialogListener listener;
                // The codes follow the split install session status values: 1 pending, 2
                // downloading, 3 downloaded, 4 installing, 5 installed, 6 failed, 7 canceled; every
                // other status is only logged.
                switch (state.status()) {
                    case 1:
                        listener = InstallModuleViewModel.this.getNavigator();
                        if (listener != null) {
                            listener.onProgressTextChanged(R.string.please_wait);
                        }
                        break;

                    case 2:
                        listener = InstallModuleViewModel.this.getNavigator();
                        if (listener != null) {
                            listener.onProgressTextChanged(R.string.downloading);
                        }
                        break;

                    case 3:
                        listener = InstallModuleViewModel.this.getNavigator();
                        if (listener != null) {
                            listener.onProgressTextChanged(R.string.downloaded);
                        }
                        break;

                    case 4:
                        listener = InstallModuleViewModel.this.getNavigator();
                        if (listener != null) {
                            listener.onProgressTextChanged(R.string.installing);
                        }
                        break;

                    case 5:
                        InstallDialogListener readyListener = InstallModuleViewModel.this.getNavigator();
                        // The listener is unregistered before the result is reported, so no later
                        // state update runs this callback again.
                        splitInstallManager.unregisterListener(this);
                        if (readyListener != null) {
                            readyListener.onInstalledStateChanged(true);
                        }
                        break;

                    // Canceled is handled the same as failed: the same toast and a false installed
                    // state.
                    case 6:
                    case 7:
                        splitInstallManager.unregisterListener(this);
                        Toast.makeText(getContext(), context.getString(R.string.unable_to_install_module, MediaUrlKt.toTitleCase(module)), Toast.LENGTH_LONG).show();
                        InstallDialogListener errorListener = InstallModuleViewModel.this.getNavigator();
                        if (errorListener != null) {
                            errorListener.onInstalledStateChanged(false);
                        }
                        break;

                    default:
                        timber.log.Timber.i("InstallModuleViewModel: SplitInstallSessionStatus: default");
                }
            }
        });
    }
}
