/*
 * Download lifecycle states, each tied to a fixed integer code from 0 through 4 that getCode
 * returns.
 */
package com.lormerix.tvdlite.app.data.model.enumeration;

public enum DownloadStatus {
    INACTIVE(0),
    DOWNLOADING(1),
    COMPLETED(2),
    PAUSED(3),
    FAILED(4);


    private final int code;

    DownloadStatus(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
