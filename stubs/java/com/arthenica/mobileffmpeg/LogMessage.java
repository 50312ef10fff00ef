// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg 4.x, not served by any registry): one line of ffmpeg's log
// (the app reads nothing of it).
package com.arthenica.mobileffmpeg;

public class LogMessage {
}
