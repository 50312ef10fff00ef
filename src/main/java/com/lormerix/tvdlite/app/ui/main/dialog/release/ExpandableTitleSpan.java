/*
 * A clickable span for the show-more part of a release note title. Clicking it replaces the whole
 * title with the title and body joined by a space. When drawn, it shows in the app's link colour
 * without an underline.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.release;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.ReleaseNote;
import com.lormerix.tvdlite.binding.ReleaseNoteItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ExpandableTitleSpan extends ClickableSpan {
    final View itemView;
    final ReleaseNote note;
    final ReleaseNoteItemBinding binding;

    // Replaces the title with the full title and body
    @Override
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        TextView titleView = this.binding.txvTitle;
        Intrinsics.checkNotNullExpressionValue(titleView, "txvTitle");
        // setText with a plain string drops this span, so the text stays expanded until the holder
        // is bound again.
        titleView.setText(this.note.getTitle() + " " + this.note.getBody());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // The superclass sets a link colour and underline first; the two lines after it override
        // both, so their order matters.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(this.itemView.getContext(), R.color.twitterBlue));
        ds.setUnderlineText(false);
    }

    ExpandableTitleSpan(ReleaseNoteItemBinding binding, View itemView, ReleaseNoteAdapter.ViewHolder holder
            , ReleaseNote note) {
        this.binding = binding;
        this.itemView = itemView;
        this.note = note;
    }
}
