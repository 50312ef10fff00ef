package com.lormerix.tvdlite.app.ui.main.dialog.help;

import com.lormerix.socialmediadownloader.R;

/** Help page with the steps to share an Instagram post to the app. */
public final class InstagramShareHelpDialog extends TwitterShareHelpDialog {
    public static final Companion Companion = new Companion();

    /**
     * Only the layout changes. Scrolling still looks up the parent's step ids, so each of them
     * must exist in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_app_help_instagram_share_content;
    }

    public static final class Companion {
        public final InstagramShareHelpDialog newInstance() {
            return new InstagramShareHelpDialog();
        }
    }
}
