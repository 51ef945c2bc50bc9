/*
 * Callback that receives the downloaded bitmap, or null when the download failed.
 */
package com.obderel.utils;

import android.graphics.Bitmap;

public interface ListenerDownloadImage{
   public void done(Bitmap resultBitmap);
}
