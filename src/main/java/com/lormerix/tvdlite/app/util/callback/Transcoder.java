package com.lormerix.tvdlite.app.util.callback;

/**
 * The transcoder of the on-demand module: transcode(in, out) transcodes the first path into the
 * second and tells whether it succeeded.
 */
public interface Transcoder {
    /**
     * Order matters: the source path comes first and the target path second.
     */
    boolean transcode(String inputPath, String outputPath);
}
