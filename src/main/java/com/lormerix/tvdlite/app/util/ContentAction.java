/*
 * Names six actions, from SHARE to TO_GIF, as a fixed set of constants.
 */
package com.lormerix.tvdlite.app.util;

public enum ContentAction {
  SHARE, DETAILS, RETWEET, OPEN, COPY_URL, TO_GIF
}
