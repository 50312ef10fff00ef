// Stand-in for firebase-dynamic-links' FirebaseDynamicLinks (not served by Maven Central), working
// on this device only: buildShortDynamicLink() turns a long link
// "https://<domain>/?link=<encoded deep link>&..." into "https://<domain>/<code>" (the code is a
// hash of the long link) and keeps the pair for this process; getDynamicLink(intent or uri)
// resolves such a short link, or a long link itself, back to its deep link. Any other link
// resolves to null, as for a link that is not a dynamic link. Results come as play-services-tasks
// Tasks.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private final Map<String, Uri> longLinks = new ConcurrentHashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        Uri longLink = link == null ? null : longLinks.get(link.toString());
        if (longLink == null && link != null && link.isHierarchical() && link.getQueryParameter("link") != null) {
            longLink = link;
        }
        return Tasks.forResult(longLink == null ? null
                : new PendingDynamicLinkData(Uri.parse(longLink.getQueryParameter("link"))));
    }

    Task<ShortDynamicLink> shorten(Uri longLink) {
        if (longLink == null || longLink.getHost() == null || longLink.getQueryParameter("link") == null) {
            return Tasks.forException(new IllegalArgumentException("not a long dynamic link: " + longLink));
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(longLink.toString().getBytes(StandardCharsets.UTF_8));
            String code = new BigInteger(1, hash).toString(36).substring(0, 10);
            final Uri shortLink = new Uri.Builder().scheme(longLink.getScheme())
                    .authority(longLink.getAuthority()).appendPath(code).build();
            longLinks.put(shortLink.toString(), longLink);
            return Tasks.forResult(() -> shortLink);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
