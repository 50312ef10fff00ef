/*
 * Runs one HTTP download when its Observable is subscribed. It reads the length and range from the
 * Retrofit response into the shared FileDownloader, opens the target DocumentFile to append or
 * overwrite, and copies the body through a ProgressSource that emits Progress. On success it
 * completes the progress stream, then emits and completes the file on the downloader's file
 * emitter. An unsuccessful response or an IOException goes to the file emitter as an error.
 */
package com.lormerix.tvdlite.app.util;

import com.lormerix.tvdlite.app.data.model.other.Progress;

import java.io.IOException;
import java.net.HttpURLConnection;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import retrofit2.Response;
import timber.log.Timber;

final class DownloadSubscriber<T> implements ObservableOnSubscribe<Progress> {
    final FileDownloader downloader;
    final Response<T> response;

    DownloadSubscriber(FileDownloader downloader, Response<T> response) {
        this.downloader = downloader;
        this.response = response;
    }

    @Override
    public final void subscribe(ObservableEmitter<Progress> subscriber) {
        try {
            if (response.isSuccessful()) {
                // contentLength counts only the bytes in this body, not the whole file, and OkHttp
                // reports -1 when it is unknown.
                downloader.setContentLength(((ResponseBody) response.body()).contentLength());
                // A 206 Partial Content reply carries the served range, so "bytes 500-999/1000"
                // gives start 500 and total 1000. A 200 reply is taken as the whole file of
                // contentLength bytes.
                if (response.code() == HttpURLConnection.HTTP_PARTIAL) {
                    downloader.parseContentRange(response.headers().get("Content-Range"));
                } else {
                    downloader.setEndByte(downloader.getContentLength());
                    downloader.setTotalSize(downloader.getContentLength());
                }
                Sink output;
                // Counting begins at the start byte so that percentages measure the whole file; a
                // resume at byte 500 of 1000 starts at 50% rather than 0%.
                downloader.setDownloadedBytes(downloader.getStartByte());
                downloader.getDownload().setETag(response.headers() != null ? response.headers().get("ETag") : null);
                downloader.getDownload().setTotalSize(downloader.getTotalSize());
                // A positive start byte means a resume, so mode "wa" appends; otherwise "wt" writes
                // the file from the beginning.
                if (downloader.getStartByte() > 0L) {
                    Timber.d("startingByte: " + downloader.getStartByte());
                    // Resuming: append to the existing file
                    output = Okio.sink(downloader.getContext().getContentResolver()
                            .openOutputStream(downloader.getFile().getUri(), "wa"));
                } else {
                    output = Okio.sink(downloader.getContext().getContentResolver()
                            .openOutputStream(downloader.getFile().getUri(), "wt"));
                }
                // try-with-resources closes the sink and its output stream before completion is
                // signalled.
                try (BufferedSink sink = Okio.buffer(output)) {
                    ResponseBody body = (ResponseBody) response.body();
                    ProgressSource progressSource = new ProgressSource(body != null ? body.source() : null, this, subscriber);
                    sink.writeAll(progressSource);
                }
                // Progress completes first and the file is emitted afterwards, so file subscribers
                // get a fully written, closed file.
                subscriber.onComplete();
                downloader.getFileEmitter().onNext(downloader.getFile());
                downloader.getFileEmitter().onComplete();
                return;
            }
            downloader.getFileEmitter()
                    .onError(new IllegalStateException(
                            "Code: " + response.code() + ", " + response.message() + "; Response " + response));
        } catch (IOException e) {
            downloader.getFileEmitter().onError(e);
        }
    }
}
