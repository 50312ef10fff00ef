// Stand-in for firebase-dynamic-links' ShortDynamicLink: the short link that was made.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
