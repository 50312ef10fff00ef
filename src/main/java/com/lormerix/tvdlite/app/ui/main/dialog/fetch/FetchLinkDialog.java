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

import androidx.navigation.g_2;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.EditTextKeyboardLifecycleObserver;
import com.lormerix.tvdlite.binding.FetchDialogBindingBase;
import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment2;
import com.lormerix.tvdlite.binding.adapter.UiHelpers;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import m.c0.d.p_2;
import m.h_2;
import m.k_2;

/**
 * Dialog that takes a link from its arguments or the clipboard and hands it to the alert callback
 * to fetch or download.
 */
public final class FetchLinkDialog extends BaseDialogFragment2
        implements FetchLinkView {

    private final String TAG = "FetchLinkDialog";
    private EditText urlEditText;
    private HashMap viewCache;


    @Override
    public String getDialogTag() {
        return TAG;
    }

    public int getLayoutId() {
        return R.layout.dialog_fetch_link;
    }

    private final m.f_2 presenterLazy =
            h_2.a(k_2.NONE,
                    new ViewModelStoreProvider(this, null, null));


    private final FetchLinkPresenter getPresenter() {
        return (FetchLinkPresenter) presenterLazy.getValue();
    }

    /**
     * Closes the dialog before notifying the callback, so the fetch result is never shown over
     * this dialog.
     */
    @Override
    public void startFetch(String link) {
        close();
        BaseDialogFragment2.AlertCallback callback = getAlertCallback();
        if (callback != null) {
            // The trailing 4 and null mean the default value is used for the omitted third
            // argument.
            BaseDialogFragment2.AlertCallback.AlertCallbackDefaults.onFetchLink(callback, getDialogTag(), link, null, 4, null);
        }
    }

    /**
     * Unlike startFetch, the dialog stays open while the download is requested.
     */
    @Override
    public void startDownload(String link) {
        BaseDialogFragment2.AlertCallback callback = getAlertCallback();
        if (callback != null) {
            BaseDialogFragment2.AlertCallback.AlertCallbackDefaults.onDownloadLink(callback, getDialogTag(), link, null, 4, null);
        }
    }

    @Override
    public void dismissDialog(Integer infoResId) {
        // A null resource id closes without a toast.
        if (infoResId != null) {
            Toast.makeText(U1(), infoResId, Toast.LENGTH_LONG)
                    .show();
        }
        close();
    }

    @Override
    public void setUrl(String link) {
        m.c0.d.k_2.c(link, "link");
        EditText editText = urlEditText;
        // The field is only set in Z0, so calling this before the view exists throws.
        if (editText == null) {
            m.c0.d.k_2.i("urlEditText");
            throw null;
        } else {
            UiHelpers.setTextAndSelectEnd(editText, link);
        }
    }

    /**
     * Offers the first clipboard item to the presenter; a missing context, an empty clipboard or
     * non-text content does nothing.
     */
    private void readClipboard() {
        ClipData clipData;
        r.a.a.g("getClipBoardContent");
        Context context = this.b0();
        ClipboardManager clipboard = (ClipboardManager)(context != null ? context.getSystemService("clipboard") : null);
        if (clipboard != null) {
            clipData = clipboard.getPrimaryClip();
        } else {
            clipData = null;
        }

        if (clipData != null) {
            // Only the first item is read; the clip is assumed to hold at least one.
            ClipData.Item item = clipData.getItemAt(0);
            m.c0.d.k_2.b(item, "item");
            if (item.getText() != null) {
                r.a.a.g("getClipBoardContent: %s", new Object[]{item.getText().toString()});
                String url = item.getText().toString();
                if (!TextUtils.isEmpty((CharSequence)url)) {
                    this.getPresenter().onTextPasted(url);
                }
            }
        }

    }

    /**
     * Builds the view through data binding and wires the presenter in as both handler and model.
     */
    @Override
    public View Z0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        m.c0.d.k_2.c(inflater, "inflater");
        FetchDialogBindingBase binding = (FetchDialogBindingBase)androidx.databinding.g_2.e(inflater, this.getLayoutId(), container, false);
        m.c0.d.k_2.b(binding, "binding");
        View view = binding.v();
        m.c0.d.k_2.b(view, "binding.root");
        binding.setHandler(this.getPresenter());
        binding.setContext(this.b0());
        binding.setModel(this.getPresenter().getLinkModel());
        MaterialEditText editText = binding.edtName;
        m.c0.d.k_2.b(editText, "binding.edtName");
        this.urlEditText = (EditText)editText;
        // The argument link is preferred; without one the field starts empty so a pasted link can
        // fill it.
        this.getPresenter().getLinkModel().setLink(this.getArgs().getLink() != null ? this.getArgs().getLink() : "");
        // The view is attached only after the binding and the edit text are ready, since the
        // presenter may call setUrl.
        this.getPresenter().attachView(this);
        // The edit text is held weakly so the observer does not keep the view alive.
        this.d().a(new EditTextKeyboardLifecycleObserver(new WeakReference(binding.edtName)));
        return view;
    }

    @Override
    public void c1() {
        super.c1();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Reading the clipboard on resume picks up links copied while the app was in the background.
     */
    @Override
    public void p1() {
        super.p1();
        this.readClipboard();
    }

    private FetchLinkDialogArgs getArgs() {
        return (FetchLinkDialogArgs)this.argsLazy.getValue();
    }

    /**
     * Arguments are parsed lazily from the fragment bundle on first use.
     */
    private final g_2 argsLazy =
            new g_2(p_2.b(FetchLinkDialogArgs.class),
                    new FetchLinkDialogArguments(this));

}
