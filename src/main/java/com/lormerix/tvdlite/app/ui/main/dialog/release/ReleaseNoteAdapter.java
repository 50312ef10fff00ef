/*
 * Shows release notes in a RecyclerView through ListAdapter, which diffs submitted lists with
 * ReleaseNoteDiffCallback. Each holder inflates a ReleaseNoteItemBinding. Binding a note sets its
 * title, adding a tappable show-more suffix backed by ExpandableTitleSpan when the note has a
 * body, and then hands the note to data binding.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.ReleaseNote;
import com.lormerix.tvdlite.app.util.context.ViewHelpers;
import com.lormerix.tvdlite.binding.ReleaseNoteItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ReleaseNoteAdapter extends ListAdapter<ReleaseNote, ReleaseNoteAdapter.ViewHolder> {
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ReleaseNote note = this.getItem(position);
        holder.bind(this.getItem(position), position);
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // The item view's tag holds the bound note and is replaced on each rebind.
        itemView.setTag(note);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ReleaseNoteItemBinding binding = ReleaseNoteItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "ReleaseNoteItemBinding.i…           parent, false)");
        return new ViewHolder(binding);
    }

    public ReleaseNoteAdapter() {
        // ListAdapter needs the diff callback at construction to compute changes when a list is
        // submitted.
        super(new ReleaseNoteDiffCallback());
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ReleaseNoteItemBinding binding;

        // Notes with a body get a clickable "show more" suffix on the title
        public final ReleaseNoteItemBinding bind(ReleaseNote note, int position) {
            View itemView = this.itemView;
            ReleaseNoteItemBinding binding = this.binding;
            // A null note leaves the views as they were but still flushes pending bindings.
            if (note != null) {
                String title = note.getTitle();
                // Only a non-null body gets the suffix, and the dialog passes null for empty
                // bodies; for title T the text becomes T, a space and the show_more string.
                if (note.getBody() != null) {
                    String showMore = itemView.getContext().getString(R.string.show_more);
                    Intrinsics.checkNotNullExpressionValue(showMore, "context.getString(R.string.show_more)");
                    String text = title + " " + showMore;
                    TextView titleView = binding.txvTitle;
                    Intrinsics.checkNotNullExpressionValue(titleView, "txvTitle");
                    ViewHelpers.setClickableText(titleView, text, showMore, new ExpandableTitleSpan(binding, itemView
                            , this, note));
                } else {
                    TextView titleView = binding.txvTitle;
                    Intrinsics.checkNotNullExpressionValue(titleView, "txvTitle");
                    titleView.setText(title);
                }

                binding.setNote(note);
            }

            // Runs pending data binding now, so the views reflect the note before the holder is
            // laid out rather than on a later frame.
            binding.executePendingBindings();
            return binding;
        }

        public ViewHolder(ReleaseNoteItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
