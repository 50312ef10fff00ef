/*
 * Okio source that passes reads through to the response body. It adds each chunk's size to the
 * downloader's byte count, copies that count into the shared Progress object, and emits that
 * object when the whole-file percentage rises.
 */
package com.lormerix.tvdlite.app.util;

import com.lormerix.tvdlite.app.data.model.other.Progress;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {
    final DownloadSubscriber<?> downloadSubscriber;
    final ObservableEmitter<Progress> subscriber;

    /**
     * @param source source delegate
     *
     * @param downloadSubscriber subscriber whose downloader tracks the bytes read
     *
     * @param subscriber receives the download progress
     */
    ProgressSource(Source source, DownloadSubscriber<?> downloadSubscriber, ObservableEmitter<Progress> subscriber) {
        super(source);
        this.downloadSubscriber = downloadSubscriber;
        this.subscriber = subscriber;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // At end of stream super returns -1, which adds nothing to the count.
        long bytesRead = super.read(sink, byteCount);
        downloadSubscriber.downloader.setDownloadedBytes(
                downloadSubscriber.downloader.getDownloadedBytes() + (bytesRead != -1L ? bytesRead : 0L));
        downloadSubscriber.downloader.getDownload().setCurrentSize(downloadSubscriber.downloader.getDownloadedBytes());
        // Percent of the whole file, so 510 of 1000 bytes gives 51. The product is formed in long
        // before the cast, and integer division truncates.
        int asPercent = (int) (downloadSubscriber.downloader.getDownloadedBytes() * 100
                / downloadSubscriber.downloader.getTotalSize());
        if (asPercent > downloadSubscriber.downloader.getLastPercentage()) {
            downloadSubscriber.downloader.setLastPercentage(asPercent);
            downloadSubscriber.downloader.getDownload().setProgress(asPercent);
            // The same Progress instance is emitted each time, so receivers see any later changes
            // made to it.
            subscriber.onNext(downloadSubscriber.downloader.getDownload());
        }
        return bytesRead;
    }
}
