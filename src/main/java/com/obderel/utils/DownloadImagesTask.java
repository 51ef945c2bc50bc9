/*
 * Downloads a bitmap from a URL on a background thread. Back on the UI thread, it puts the bitmap
 * into the given ImageView and hands it to a listener.
 */
package com.obderel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImagesTask extends AsyncTask<Void, Void, Bitmap> {
    ListenerDownloadImage listenerDownloadImage ;
    ImageView  mImageView;
    String link = "";

    public DownloadImagesTask(ImageView imageView, String url , ListenerDownloadImage listenerDownloadImage) {
        this.listenerDownloadImage = listenerDownloadImage;
        link = url;
        mImageView = imageView;
    }


    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return downloadImage(link);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // The bitmap reaches the view only when a listener was given. A null result is still
        // passed to the listener.
        if (listenerDownloadImage != null) {
            if (result != null) {
                // bind to ImageView
                mImageView.setImageBitmap(result);
            }
            listenerDownloadImage.done(result);
        }
    }

    private Bitmap downloadImage(String url) {
        Bitmap bm = null;

        // A bad URL, a connection error or undecodable data all yield null instead of an
        // exception, and try-with-resources closes the stream.
        try (InputStream in = ((HttpURLConnection) new URL(url).openConnection()).getInputStream()) {
            bm = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
        }
        return bm;
    }
}
