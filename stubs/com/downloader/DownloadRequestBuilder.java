/*
 * Replacement for the PRDownloader library (com.downloader), which no registry here serves: it does the
 * real work (downloads over HTTP on a background thread, reports progress, completion and errors on the
 * main thread) with only the members this project calls.
 */
package com.downloader;

public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
