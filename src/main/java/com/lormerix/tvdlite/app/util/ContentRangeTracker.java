/*
 * Keeps the start byte, end byte and total size of an HTTP byte range, filled either by parsing a
 * Content-Range header or through the setters. FileDownloader inherits it to track resumed
 * downloads.
 */
package com.lormerix.tvdlite.app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ContentRangeTracker {
    /**
     * Only parseContentRange sets the start byte, since it has no setter, so it stays 0 until a
     * header is parsed.
     */
    private long startByte;
    private long endByte;
    private long totalSize;
    private String rangePattern = "bytes ([0-9]*)-([0-9]*)/([0-9]*)";

    public final long getEndByte() {
        return endByte;
    }

    public final long getStartByte() {
        return startByte;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    public final void parseContentRange(String contentRangeHeader) {
        Matcher matcher = Pattern.compile(rangePattern).matcher(contentRangeHeader);
        if (matcher.find()) {
            // For "bytes 100-199/1000" this gives start 100, end 199 and total 1000; an unknown
            // total ("bytes 100-199/*") is taken as the end of the range.
            startByte = Long.parseLong(matcher.group(1));
            endByte = Long.parseLong(matcher.group(2));
            totalSize = matcher.group(3).isEmpty() ? endByte + 1 : Long.parseLong(matcher.group(3));
        }
    }

    public final void setEndByte(long endByte) {
        this.endByte = endByte;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
