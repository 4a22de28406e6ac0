/*
 * Replacement for the PRDownloader library (com.downloader), which no registry here serves: it does the
 * real work (downloads over HTTP on a background thread, reports progress, completion and errors on the
 * main thread) with only the members this project calls.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private static int nextId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Nothing here pauses a download, so the listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener onPauseListener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        PRDownloader.executor.execute(new Runnable() {
            @Override
            public void run() {
                final Error error = download();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        });
        // This stub's id is a counter that rises with each start, unlike PRDownloader, which
        // derives it from the url, directory and file name, so the same request gets the same id.
        return ++nextId;
    }

    private Error download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.connectTimeout);
            connection.setReadTimeout(PRDownloader.config.readTimeout);
            int code = connection.getResponseCode();
            if (code >= 400) {
                return new Error(true, false, "HTTP " + code + " " + url);
            }
            final long total = connection.getContentLengthLong();
            // This stub writes straight into the target file, whereas PRDownloader writes a
            // temporary file and renames it on completion.
            File file = new File(dirPath, fileName);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                    current += len;
                    final Progress progress = new Progress(current, total);
                    if (onProgressListener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgressListener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            return null;
        } catch (IOException e) {
            return new Error(false, true, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
