// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg 4.x, not served by any registry): receives ffmpeg's log lines.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
