package com.lormerix.tvdlite.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.documentfile.provider.DocumentFile;
import com.lormerix.tvdlite.app.data.model.other.Progress;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.observers.TestObserver;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

/** Writing a response body into the download file: whole, resumed with a range, and refused. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private final byte[] content = new byte[1000];
    private final File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
    private final Progress progress = new Progress("clip.mp4", "video/mp4", "uid-1", null);
    private final TestObserver<DocumentFile> fileObserver = new TestObserver<>();

    {
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
    }

    /** Runs the download; returns the percentages in the order they were reported. */
    private List<Integer> download(Response<ResponseBody> response) {
        ObservableEmitter<DocumentFile>[] emitter = new ObservableEmitter[1];
        Observable.<DocumentFile>create(e -> emitter[0] = e).subscribe(fileObserver);
        FileDownloader downloader = new FileDownloader(RuntimeEnvironment.getApplication(),
                DocumentFile.fromFile(target), progress, emitter[0]);
        List<Integer> percents = new ArrayList<>();
        downloader.apply(response).subscribe(p -> percents.add(p.getProgress()));
        return percents;
    }

    private static Response<ResponseBody> ok(int code, byte[] body, String... headers) {
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message("OK")
                .protocol(Protocol.HTTP_1_1).request(new Request.Builder().url("https://video.example/clip.mp4").build())
                .headers(okhttp3.Headers.of(headers)).build();
        return Response.success(ResponseBody.create(MediaType.parse("video/mp4"), body), raw);
    }

    @Test
    public void wholeBodyIsWrittenWithRisingProgressThenTheFile() throws Exception {
        List<Integer> percents = download(ok(200, content, "ETag", "\"v1\""));

        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        fileObserver.assertValueCount(1).assertComplete();
        assertEquals("\"v1\"", progress.getETag());
        assertEquals(1000L, progress.getTotalSize());
    }

    @Test
    public void partialResponseIsAppendedAtTheRangeStart() throws Exception {
        Files.write(target.toPath(), Arrays.copyOfRange(content, 0, 400));

        List<Integer> percents = download(ok(206, Arrays.copyOfRange(content, 400, 1000),
                "Content-Range", "bytes 400-999/1000"));

        assertTrue(percents.get(0) > 40);
        assertEquals(100, (int) percents.get(percents.size() - 1));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        assertEquals(1000L, progress.getCurrentSize());
    }

    @Test
    public void errorStatusFailsTheFileWithoutWriting() {
        Response<ResponseBody> notFound = Response.error(404, ResponseBody.create(MediaType.parse("text/plain"), "gone"));

        download(notFound);

        fileObserver.assertError(IllegalStateException.class);
        assertTrue(!target.exists());
    }
}
