/*
 * Shows DownloadLink entries in a RecyclerView. It gives the list to ListAdapter, which uses
 * DownloadLinkDiffCallback to work out row changes. onCreateViewHolder inflates a data-bound row,
 * and onBindViewHolder fills it and tags the row view with its link. Each row takes a color from a
 * theme-supplied integer array, cycling by position. Taps on the row and on its copy button go to
 * the shared OnLinkActionListener with the link and position.
 */
package com.lormerix.tvdlite.app.ui.main.fragment.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.binding.DownloadLinkItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class HomeAdapter extends ListAdapter<DownloadLink, HomeAdapter.ViewHolder> {
    /**
     * Every ViewHolder reads this one listener through the outer adapter instance when a click
     * happens.
     */
    private OnLinkActionListener action;

    public HomeAdapter(OnLinkActionListener action) {
        super(new DownloadLinkDiffCallback());
        Intrinsics.checkNotNullParameter(action, "action");
        this.action = action;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item is read once for the tag and again for bind; both reads use the same position,
        // so they return the same entry.
        final DownloadLink link = getItem(position);
        holder.bind(getItem(position), position);
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // The tag lets code that holds only the row view recover the link shown in it.
        itemView.setTag(link);
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        DownloadLinkItemBinding binding = DownloadLinkItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "DownloadLinkItemBinding.…           parent, false)");
        return new HomeAdapter.ViewHolder(binding);
    }

    public final OnLinkActionListener getAction() {
        return this.action;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final DownloadLinkItemBinding binding;

        public ViewHolder(DownloadLinkItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final DownloadLinkItemBinding bind(final DownloadLink link,
                final int position) {
            Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // Resolves the theme attribute to an array resource id, then loads that array's color
            // values.
            int color = ContextUtilsKt.getResourceIdFromAttr(context, R.attr.download_list_color_array, new TypedValue(), true);
            int[] colors = this.itemView.getResources().getIntArray(color);
            Intrinsics.checkNotNullExpressionValue(colors, "resources.getIntArray(resId)");
            DownloadLinkItemBinding binding = this.binding;
            // When the link is null the binding is left as it was, including any listeners set by
            // an earlier bind.
            if (link != null) {
                binding.setDownloadLink(link);
                // The color index wraps by position: with 4 colors, position 5 uses index 1. The
                // name text and the copy icon tint share the same color.
                binding.nameText.setTextColor(colors[position % colors.length]);
                ImageViewCompat.setImageTintList(binding.copyButton, ColorStateList.valueOf(colors[position % colors.length]));
                // Both listeners capture the link and the position of this bind call and pass
                // those values on tap.
                binding.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        action.onItemClick(link, position);
                    }
                });
                binding.copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        action.onCopyClick(link, position);
                    }
                });
            }

            // Applies the bound values at once rather than on the next frame, so the row is laid
            // out with its current content.
            this.binding.executePendingBindings();
            return this.binding;
        }
    }

    public interface OnLinkActionListener {
        void onItemClick(DownloadLink link, int position);

        void onCopyClick(DownloadLink link, int position);
    }
}
