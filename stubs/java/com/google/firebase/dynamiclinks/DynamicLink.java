// Stand-in for firebase-dynamic-links' DynamicLink: its Builder makes a short link from a long one
// through the FirebaseDynamicLinks stand-in.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;

public final class DynamicLink {
    public static final class Builder {
        private final FirebaseDynamicLinks links;
        private Uri longLink;

        Builder(FirebaseDynamicLinks links) { this.links = links; }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return links.shorten(longLink);
        }
    }
}
