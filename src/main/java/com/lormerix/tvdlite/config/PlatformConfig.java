package com.lormerix.tvdlite.config;

import java.util.Arrays;
import java.util.List;

/**
 * Build flags: this build is the legacy one, which keeps quick download, and the host labels the
 * app fetches media from.
 */
public final class PlatformConfig {

  /**
   * Arrays.asList gives a fixed-size list, so adding or removing throws
   * UnsupportedOperationException.
   */
  private static final List<String> SUPPORTED_PLATFORMS =
      Arrays.asList("twitter", "vine", "facebook", "instagram", "videolinks", "giflinks");

  private PlatformConfig() {
  }

  public static boolean isLegacyVersion() {
    return true;
  }

  /**
   * Every call returns the same shared list.
   */
  public static List<String> getSupportedPlatforms() {
    return SUPPORTED_PLATFORMS;
  }
}
