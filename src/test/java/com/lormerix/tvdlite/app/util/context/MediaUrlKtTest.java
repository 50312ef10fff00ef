/*
 * Calls the top-level functions of MediaUrl as static methods of MediaUrlKt. The tests check host
 * matching, id and extension parsing that ignore the query, and numbering of a free file name.
 */
package com.lormerix.tvdlite.app.util.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The URL and file-name rules that fetching and downloading rest on. */
@RunWith(RobolectricTestRunner.class)
public class MediaUrlKtTest {

    @Test
    public void supportedHostsAreWholeHostLabelsOfTheConfiguredPlatforms() {
        // Hosts match by whole labels. A subdomain passes, but the name appearing in the path or
        // as the start of a longer label does not. Plain text and null give false.
        assertTrue(MediaUrlKt.isSupportedHost("https://twitter.com/someone/status/1234567890"));
        assertTrue(MediaUrlKt.isSupportedHost("https://mobile.twitter.com/someone/status/1"));
        assertTrue(MediaUrlKt.isSupportedHost("https://www.instagram.com/p/abc/"));
        assertFalse(MediaUrlKt.isSupportedHost("https://example.com/twitter/status/1"));
        assertFalse(MediaUrlKt.isSupportedHost("https://twitterx.com/a"));
        assertFalse(MediaUrlKt.isSupportedHost("copied text, not a link"));
        assertFalse(MediaUrlKt.isSupportedHost(null));
    }

    @Test
    public void tweetIdAndExtensionDropTheQuery() {
        // The query after ? never reaches the result: ?s=20 and ?tag=10 are cut off, and null
        // gives an empty extension.
        assertEquals("1234567890", MediaUrlKt.getTweetId("https://twitter.com/someone/status/1234567890?s=20"));
        assertEquals("mp4", MediaUrlKt.getExtensionFromUrl("https://video.twimg.com/vid/720x720/clip.mp4?tag=10"));
        assertEquals("", MediaUrlKt.getExtensionFromUrl(null));
    }

    @Test
    public void uniqueFilenameNumbersTheFirstFreeName() {
        Set<String> taken = new HashSet<>(Arrays.asList("clip.mp4", "clip (1).mp4"));
        // With clip.mp4 and clip (1).mp4 taken, the first free name is clip (2).mp4; a free name
        // comes back unchanged.
        assertEquals("clip (2).mp4", MediaUrlKt.generateUniqueFilename("clip.mp4", taken::contains));
        assertEquals("other.gif", MediaUrlKt.generateUniqueFilename("other.gif", taken::contains));
    }
}
