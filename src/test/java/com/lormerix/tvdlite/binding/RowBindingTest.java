package com.lormerix.tvdlite.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;
import com.lormerix.tvdlite.app.data.model.other.DownloadLink;
import com.lormerix.tvdlite.app.data.model.other.ReleaseNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The row bindings on their layouts: views found by tag and id, a variable set, bindings run.
 * (Through DataBindingUtil once the app's mapper is in the build.)
 */
@RunWith(RobolectricTestRunner.class)
public class RowBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    @Test
    public void releaseNoteRowShowsItsNoteOnTheNextFrame() {
        View root = inflate(R.layout.release_note_item);
        ReleaseNoteItemBinding binding = new ReleaseNoteItemBindingImpl(null, root);

        binding.setNote(new ReleaseNote(1, "First", null, false));
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(root, binding.getRoot());
        assertSame(root.findViewById(R.id.txv_title), binding.txvTitle);
        assertEquals(" - ", binding.secondaryText.getText().toString());
    }

    @Test
    public void linkRowShowsNameTypeAndSizeOrNameWhenUnresolved() {
        DownloadLinkItemBinding binding = new DownloadLinkItemBindingImpl(null, inflate(R.layout.download_link_item));

        DownloadLink resolved = new DownloadLink("720p", "https://video.example/a.mp4", "video/mp4", "a.mp4", 2048L, null);
        assertEquals(true, binding.setVariable(BR.downloadLink, resolved));
        binding.executePendingBindings();
        assertEquals("720p", binding.nameText.getText().toString());
        assertEquals("mp4", binding.typeText.getText().toString());
        assertEquals(resolved.getFormattedSize(), binding.sizeText.getText().toString());

        binding.setDownloadLink(new DownloadLink("GIF", "https://video.example/b", null, "b.gif", 0L, null, null, false,
                null, null, null, null, 0, 0L));
        binding.executePendingBindings();
        assertEquals("", binding.typeText.getText().toString());
        assertEquals("GIF", binding.sizeText.getText().toString());
    }
}
