/*
 * Replacement for the PRDownloader library (com.downloader), which no registry here serves: it does the
 * real work (downloads over HTTP on a background thread, reports progress, completion and errors on the
 * main thread) with only the members this project calls.
 */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
