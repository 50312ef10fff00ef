package com.lormerix.tvdlite.binding.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.util.context.ContextUtilsKt;
import com.lormerix.tvdlite.app.util.context.ViewHelpers;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

/** View setters the bindings call. */
public final class UiHelpers {
    private UiHelpers() {
    }

    /**
     * Sets the text and puts the cursor after its last character.
     */
    public static void setTextAndSelectEnd(EditText editText, String text) {
        editText.setText(text);
        // The length is read back from the field, so it matches what the field holds after
        // setText.
        editText.setSelection(editText.getText().length());
    }

    /** The pending indicator turns red while the download's file is missing. */
    public static void setProgressBarTint(ProgressBar progressBar, boolean exists) {
        // A null tint list removes any red tint set on an earlier call.
        progressBar.setIndeterminateTintList(exists ? null : ColorStateList.valueOf(Color.RED));
    }

    /** The button is disabled while its work is loading. */
    public static void setButtonLoading(CircularProgressButton button, boolean loading) {
        button.setEnabled(!loading);
    }

    /** Loads the image at url, or clears it when there is none. */
    public static void loadImageOrPlaceholder(ImageView imageView, String url, ProgressBar progressBar) {
        if (url == null) {
            imageView.setImageDrawable(null);
            progressBar.setVisibility(View.GONE);
        } else {
            ViewHelpers.loadImageWithProgress(imageView, url, progressBar);
        }
    }

    /** The text takes the list palette's colour at index, as the link rows do. */
    public static void setTextColorFromIndex(TextView textView, int index) {
        // A result of 0 is taken to mean the theme gives no palette, and the colour is then left
        // as it is.
        int arrayId = ContextUtilsKt.getResourceIdFromAttr(textView.getContext(), R.attr.download_list_color_array, new TypedValue(), true);
        if (arrayId == 0) {
            return;
        }
        int[] colors = textView.getResources().getIntArray(arrayId);
        if (colors.length > 0) {
            // Math.abs turns a negative index positive and the modulo wraps large ones, e.g. index
            // 7 with 5 colours picks colour 2.
            textView.setTextColor(colors[Math.abs(index) % colors.length]);
        }
    }

    /** Underlined while there is a value to open. */
    public static void setUnderlined(TextView textView, String value) {
        int flags = textView.getPaintFlags();
        // Only the underline bit changes; the other paint flags are kept.
        textView.setPaintFlags(value != null ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
    }
}
