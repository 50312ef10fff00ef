/*
 * Single-field value type around a link string, equal whenever the strings match.
 */
package com.lormerix.tvdlite.app.data.model.api

data class MediaLink(val link: String)
