/*
 * Shows a dialog where the user types or pastes a media link and then asks the host to fetch or
 * download it. A FetchLinkPresenter, got lazily from Koin with this dialog as its owner, is bound
 * to the layout as handler and model. The presenter calls back through the FetchLinkView methods
 * here, which close the dialog and report the link to the AlertCallback with the dialog tag.
 * onCreateView must run first, since it seeds the link from the "link" navigation argument and
 * stores the field that setUrl writes to. Each onResume offers the clipboard text to the
 * presenter.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.fetch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.navigation.NavArgsLazy;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.EditTextKeyboardLifecycleObserver;
import com.lormerix.tvdlite.binding.FetchDialogBindingBase;
import com.lormerix.tvdlite.config.ui.dialog.BaseAlertDialogFragment;
import com.lormerix.tvdlite.binding.adapter.UiHelpers;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class FetchLinkDialog extends BaseAlertDialogFragment
        implements FetchLinkView {

    /**
     * Returned by getDialogTag and sent with every AlertCallback call, so the host can tell which
     * dialog an action came from.
     */
    private final String TAG = "FetchLinkDialog";
    private EditText urlEditText;
    private HashMap viewCache;


    @Override
    public String getDialogTag() {
        return TAG;
    }

    /**
     * onCreateView inflates this layout and casts its binding to FetchDialogBindingBase, so the
     * layout must produce that binding class.
     */
    public int getLayoutId() {
        return R.layout.dialog_fetch_link;
    }

    /**
     * Built on the first getPresenter call with no locking, because of LazyThreadSafetyMode.NONE,
     * so first access has to come from one thread; Koin keeps the presenter in this dialog's
     * ViewModelStore.
     */
    private final kotlin.Lazy presenterLazy =
            LazyKt.lazy(LazyThreadSafetyMode.NONE,
                    new FetchLinkPresenterProvider(this, null, null));


    private final FetchLinkPresenter getPresenter() {
        return (FetchLinkPresenter) presenterLazy.getValue();
    }

    /**
     * Positive action: the dialog closes before the host gets the link, while startDownload leaves
     * it open. Nothing is reported when no AlertCallback is set.
     */
    @Override
    public void startFetch(String link) {
        close();
        BaseAlertDialogFragment.AlertCallback callback = getAlertCallback();
        if (callback != null) {
            callback.onPositiveAction(getDialogTag(), link, null);
        }
    }

    @Override
    public void startDownload(String link) {
        BaseAlertDialogFragment.AlertCallback callback = getAlertCallback();
        if (callback != null) {
            callback.onNeutralAction(getDialogTag(), link, null);
        }
    }

    /**
     * A null infoResId closes the dialog silently; otherwise the string resource is shown in a
     * long toast first, through requireContext, which throws if the dialog is detached.
     */
    @Override
    public void dismissDialog(Integer infoResId) {
        if (infoResId != null) {
            Toast.makeText(requireContext(), infoResId, Toast.LENGTH_LONG)
                    .show();
        }
        close();
    }

    @Override
    public void setUrl(String link) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(link, "link");
        EditText editText = urlEditText;
        // The field is only set in onCreateView, so calling this before the view exists throws.
        if (editText == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("urlEditText");
            throw null;
        } else {
            UiHelpers.setTextAndSelectEnd(editText, link);
        }
    }

    /**
     * Hands the text of the clipboard's first item to the presenter. It stops quietly when there
     * is no context, no clipboard service, no primary clip, or the item has no text or only empty
     * text.
     */
    private void readClipboard() {
        ClipData clipData;
        timber.log.Timber.i("getClipBoardContent");
        Context context = this.getContext();
        ClipboardManager clipboard = (ClipboardManager)(context != null ? context.getSystemService("clipboard") : null);
        if (clipboard != null) {
            clipData = clipboard.getPrimaryClip();
        } else {
            clipData = null;
        }

        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "item");
            if (item.getText() != null) {
                timber.log.Timber.i("getClipBoardContent: %s", item.getText().toString());
                String url = item.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    this.getPresenter().onTextPasted(url);
                }
            }
        }

    }

    /**
     * The navigation argument replaces the model's link, with an empty string when the argument is
     * absent, and getArgs throws if the dialog has no arguments Bundle at all. attachView runs
     * after urlEditText is stored, so presenter calls such as setUrl find the field already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        FetchDialogBindingBase binding = (FetchDialogBindingBase)androidx.databinding.DataBindingUtil.inflate(inflater, this.getLayoutId(), container, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(binding, "binding");
        View view = binding.getRoot();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        binding.setHandler(this.getPresenter());
        binding.setContext(this.getContext());
        binding.setModel(this.getPresenter().getLinkModel());
        MaterialEditText editText = binding.edtName;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editText, "binding.edtName");
        this.urlEditText = (EditText)editText;
        this.getPresenter().getLinkModel().setLink(this.getArgs().getLink() != null ? this.getArgs().getLink() : "");
        this.getPresenter().attachView(this);
        // The observer holds the field only through a weak reference, so this reference alone does
        // not keep the view alive.
        this.getLifecycle().addObserver(new EditTextKeyboardLifecycleObserver(new WeakReference(binding.edtName)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * The clipboard is checked again on every return to the foreground; a link already in the
     * field stays, because the presenter only fills an empty one.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.readClipboard();
    }

    private FetchLinkDialogArgs getArgs() {
        return (FetchLinkDialogArgs)this.argsLazy.getValue();
    }

    /**
     * On the first getArgs call, NavArgsLazy takes the Bundle from FetchLinkDialogArguments and
     * builds FetchLinkDialogArgs through its static fromBundle.
     */
    private final NavArgsLazy argsLazy =
            new NavArgsLazy(Reflection.getOrCreateKotlinClass(FetchLinkDialogArgs.class),
                    new FetchLinkDialogArguments(this));

}
