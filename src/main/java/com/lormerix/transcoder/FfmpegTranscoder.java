package com.lormerix.transcoder;

import android.content.Context;

import com.arthenica.mobileffmpeg.Config;
import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.lormerix.tvdlite.app.util.callback.Transcoder;

/**
 * Adapts the ffmpeg runner to Transcoder: transcode() transcodes the first path into the
 * second and reports success.
 */
public final class FfmpegTranscoder implements Transcoder {
    public FfmpegTranscoder(Context context) {
        // Native libraries of the on-demand module have to be loaded through the split install helper
        SplitInstallHelper.loadLibrary(context, "cpufeatures");
        // The libraries load in dependency order: avutil before the codec, format and filter
        // libraries that build on it.
        SplitInstallHelper.loadLibrary(context, "avutil");
        SplitInstallHelper.loadLibrary(context, "swscale");
        SplitInstallHelper.loadLibrary(context, "swresample");
        SplitInstallHelper.loadLibrary(context, "avcodec");
        SplitInstallHelper.loadLibrary(context, "avformat");
        SplitInstallHelper.loadLibrary(context, "avfilter");
        SplitInstallHelper.loadLibrary(context, "avdevice");
    }

    @Override
    public boolean transcode(String inputPath, String outputPath) {
        // Installs a callback that discards every log message before each run.
        Config.enableLogCallback(NoOpLogCallback.INSTANCE);
        // The arguments are split on spaces, so a path containing a space breaks the command; true
        // only when ffmpeg returns 0.
        return com.arthenica.mobileffmpeg.FFmpeg.execute("-i " + inputPath + " -y " + outputPath) == 0;
    }
}
