/*
 * Replacement for the PRDownloader library (com.downloader), which no registry here serves: it does the
 * real work (downloads over HTTP on a background thread, reports progress, completion and errors on the
 * main thread) with only the members this project calls.
 */
package com.downloader;

public class Error {
    private final boolean serverError;
    private final boolean connectionError;
    private final String message;

    Error(boolean serverError, boolean connectionError, String message) {
        this.serverError = serverError;
        this.connectionError = connectionError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    @Override
    public String toString() {
        return "Error{" + message + "}";
    }
}
