// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg 4.x, not served by any registry): the log callback setting.
package com.arthenica.mobileffmpeg;

public class Config {
    static volatile LogCallback logCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }
}
