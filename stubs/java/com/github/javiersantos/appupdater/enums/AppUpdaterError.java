// Stand-in for AppUpdater's (com.github.javiersantos:AppUpdater, not served by Maven Central)
// AppUpdaterError: why an update check failed.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    JSON_URL_MALFORMED, NETWORK_NOT_AVAILABLE, JSON_ERROR
}
