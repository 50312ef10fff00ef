/*
 * A dialog fragment that lists the app's release notes. onCreateView inflates the data-bound
 * layout, sets the Koin-resolved view model as both binding variable and listener holder, and
 * copies the navigation flag into it. It then builds one ReleaseNote for each entry of two
 * parallel string arrays and submits them to the adapter. onViewCreated attaches the layout
 * manager and adapter to the RecyclerView saved earlier, so the two callbacks must run in that
 * order. show adds the fragment itself and tolerates being called after state is saved.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavArgsLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.ReleaseNote;
import com.lormerix.tvdlite.binding.ReleaseDialogBinding;
import com.lormerix.tvdlite.config.ui.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import timber.log.Timber;

public final class ReleaseNotesDialog extends BaseDialogFragment implements ReleaseNotesListener {
    private RecyclerView recyclerView;
    private HashMap viewCache;
    /**
     * Created on first access without synchronization, so it must only be read on the main thread,
     * where fragment callbacks run; Koin keeps the instance in this fragment's ViewModelStore.
     */
    private final Lazy viewModel =
            LazyKt.lazy(LazyThreadSafetyMode.NONE, new ReleaseNotesViewModelProvider(this,
                    null, null));

    /**
     * Parses ReleaseNotesDialogArgs from the arguments bundle on first access; a missing bundle
     * throws IllegalStateException.
     */
    private final NavArgsLazy args = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(ReleaseNotesDialogArgs.class),
            new ArgumentsLookup(this));

    private final ReleaseNotesViewModel getViewModel() {
        return ((ReleaseNotesViewModel) this.viewModel.getValue());
    }

    private final ReleaseNotesDialogArgs getArgs() {
        return ((ReleaseNotesDialogArgs) this.args.getValue());
    }

    /**
     * One adapter per fragment instance, created on first use in onCreateView.
     */
    private final Lazy adapter = LazyKt.lazy(AdapterProvider.INSTANCE);

    private final ReleaseNoteAdapter getAdapter() {
        return ((ReleaseNoteAdapter) this.adapter.getValue());
    }

    /**
     * Depends on onCreateView having set recyclerView; each null check throws an
     * uninitialized-property exception otherwise.
     */
    private final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView view = this.recyclerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        } else {
            view.setLayoutManager(layoutManager);
            view = this.recyclerView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            } else {
                view.setAdapter(this.getAdapter());
                view = this.recyclerView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                } else {
                    // Tells RecyclerView that changes to its items do not change the size of the
                    // RecyclerView itself.
                    view.setHasFixedSize(true);
                }
            }
        }
    }

    public int getLayoutId() {
        return R.layout.dialog_app_release_notes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ReleaseDialogBinding binding =
                (ReleaseDialogBinding) DataBindingUtil.inflate(inflater, this.getLayoutId(),
                        container,
                        false);
        Intrinsics.checkNotNullExpressionValue(binding, "binding");
        View view = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        binding.setViewModel(this.getViewModel());
        // The view model reports dismissal to this fragment through the listener.
        this.getViewModel().setListener(this);
        RecyclerView recycler = binding.recyclerView;
        Intrinsics.checkNotNullExpressionValue(recycler, "binding.recyclerView");
        this.recyclerView = recycler;
        // isShowing starts true in the view model; the navigation flag, which is true when absent,
        // overwrites it here.
        this.getViewModel().isShowing().set(this.getArgs().getNeverShowChk());

        // Entry i of the second array is the body for title i, so it needs at least as many
        // entries as the first, or indexing throws.
        String[] titles = getResources().getStringArray(R.array.array_release_notes);
        Intrinsics.checkNotNullExpressionValue(titles, "resources.getStringArray…rray.array_release_notes)");
        String[] notes = getResources().getStringArray(R.array.array_release_notes_more);
        Intrinsics.checkNotNullExpressionValue(notes, "resources.getStringArray…array_release_notes_more)");

        ArrayList<ReleaseNote> releaseNotes = new ArrayList<>();
        Collection results = new ArrayList<>(titles.length);
        int index = 0;
        for (String title : titles) {
            CharSequence body = notes[index];
            // A null or empty body becomes null text with bodyEmpty true; for titles {"A","B"} and
            // bodies {"","x"} the notes are (0,"A",null,true) and (1,"B","x",false).
            boolean bodyEmpty = body == null || body.length() == 0;
            String bodyText = !bodyEmpty ? notes[index] : null;
            Intrinsics.checkNotNullExpressionValue(title, "it");
            results.add(releaseNotes.add(new ReleaseNote(index, title, bodyText, bodyEmpty)));
            index++;
        }

        // The list reaches the adapter before the adapter is attached; setupRecyclerView later
        // attaches this same lazy instance.
        this.getAdapter().submitList(releaseNotes);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.setupRecyclerView();
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Intrinsics.checkNotNullParameter(manager, "manager");

        try {
            FragmentTransaction transaction = manager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "manager.beginTransaction()");
            transaction.add(this, tag);
            // Allowing state loss lets the dialog be added after the activity has saved its state,
            // where commit would throw; the added dialog is then not part of that saved state.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // An IllegalStateException from beginning, adding or committing is only logged, and
            // the dialog is not shown.
            Timber.i("an error occurred: " + e.getMessage());
        }
    }
}
