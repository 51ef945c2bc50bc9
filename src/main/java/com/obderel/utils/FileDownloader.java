/*
 * Fetches config text from a URL on a new thread and stores it in AppPrefs. When no config is
 * saved yet, it first seeds AppPrefs from a bundled asset. FileDownloaderBuilder collects the
 * context, asset name and URL, and build() creates the downloader, which also becomes the static
 * instance. The listener is read only when the thread finishes, and onSuccess runs on that
 * background thread.
 */
package com.obderel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obderel.prefs.AppPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {
    private static FileDownloader instance;
    private final FileDownloaderBuilder builder;
    private OnDownloadListener listener;

    public static final class FileDownloaderBuilder {
        private Context context;
        private String assetName;
        private String url;

        public FileDownloaderBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public FileDownloaderBuilder setAssetName(String assetName) {
            this.assetName = assetName;
            return this;
        }

        public FileDownloaderBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public FileDownloader build() {
            return new FileDownloader(this);
        }
    }

    private FileDownloader(FileDownloaderBuilder builder) {
        this.builder = builder;
        // Each build overwrites the static instance with the newest downloader.
        instance = this;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The asset is read only when no config is saved, so a config stored by an earlier
                // run is kept over the bundled default.
                if (TextUtils.isEmpty(AppPrefs.getInstance(builder.context).getConfigJson())) {
                    AppPrefs.getInstance(builder.context).saveConfig(readAssetText(builder.context, builder.assetName));
                }
                // A failed or empty fetch leaves the stored config as it was.
                String json = fetchText(builder.url);
                if (!TextUtils.isEmpty(json)) {
                    AppPrefs.getInstance(builder.context).saveConfig(json);
                }
                // onSuccess is called even when the fetch failed, so it signals only that the
                // attempt finished.
                if(listener!=null) {
                    listener.onSuccess();
                }
            }
        }).start();
    }

    private static String readAssetText(Context context, String assetName) {
        BufferedReader reader = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = context.getAssets().open(assetName);
            reader = new BufferedReader(new InputStreamReader(json));
            String str;
            // Newlines go only between lines, so the lines a and b give "a\nb" with no newline at
            // the end.
            boolean isFirst = true;
            while ((str = reader.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static String fetchText(String stringURL) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        String res = null;
        BufferedReader br = null;
        try {
            url = new URL(stringURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer out = new StringBuffer();
            br = new BufferedReader(new InputStreamReader(inputStream));
            // Each line gets a newline appended, so the result ends with one, unlike the asset
            // text.
            for (String line = null; (line = br.readLine()) != null; ) {
                out.append(line + "\n");
            }
            res = out.toString();

        } catch (IOException e) {
        } finally {

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                }
            }
        }
        // Returns null on any IOException, including a malformed URL or an HTTP error status that
        // makes getInputStream throw.
        return res;
    }

    public interface OnDownloadListener {
        public void onSuccess();
    }
}
