/*
 * Serializable record of five counters, three int and two long, with setters for four of them.
 * equals, hashCode and toString each cover every field, so two instances are equal only when all
 * five counters match.
 */
package com.lormerix.tvdlite.app.util;

import java.io.Serializable;

public final class DownloadBatchStatus implements Serializable {
    private int total;
    private int progress;
    private int downloaded;
    private long totalSize;
    /**
     * currentSize has no getter or setter; only the constructor sets it, yet it still takes part
     * in equals and hashCode.
     */
    private long currentSize;

    /**
     * Starts every counter at zero.
     */
    public DownloadBatchStatus() {
        this(0, 0, 0, 0L, 0L);
    }

    public DownloadBatchStatus(int total, int progress, int downloaded, long totalSize, long currentSize) {
        this.total = total;
        this.progress = progress;
        this.downloaded = downloaded;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
    }

    public final int getDownloaded() {
        return downloaded;
    }

    public final int getProgress() {
        return progress;
    }

    public final int getTotal() {
        return total;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once; otherwise o must be a DownloadBatchStatus whose
        // five fields all match, and null fails the instanceof test.
        if (this != o) {
            if (o instanceof DownloadBatchStatus) {
                DownloadBatchStatus other = (DownloadBatchStatus) o;
                if (total == other.total && progress == other.progress && downloaded == other.downloaded
                        && totalSize == other.totalSize && currentSize == other.currentSize) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-based combination with longs folded by Long.hashCode. For example,
        // total 2, progress 1, downloaded 1 and both sizes 0 give 63, then 1954, then 60574, then
        // 1877794. Overflow wraps silently.
        return (((total * 31 + progress) * 31 + downloaded) * 31 + Long.hashCode(totalSize)) * 31
                + Long.hashCode(currentSize);
    }

    @Override
    public String toString() {
        // The text is labelled DownloadStatus rather than with the class name.
        return "DownloadStatus(total=" + total + ", progress=" + progress + ", downloaded=" + downloaded
                + ", totalSize=" + totalSize + ", currentSize=" + currentSize + ")";
    }
}
