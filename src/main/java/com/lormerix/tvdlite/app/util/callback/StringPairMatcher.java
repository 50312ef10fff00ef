package com.lormerix.tvdlite.app.util.callback;

/**
 * The transcoder of the on-demand module: matches(in, out) transcodes the first path into the
 * second and tells whether it succeeded.
 */
public interface StringPairMatcher {
    boolean matches(String inputPath, String outputPath);
}
