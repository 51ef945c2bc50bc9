/*
 * Shows a single promo image in a transparent, centered dialog, with a progress bar while
 * DownloadImagesTask fetches it. Once a bitmap arrives, the image, its frame and a close button
 * appear, and tapping the frame dismisses the dialog and opens the target package's market page.
 * The package is recorded as shown and the dialog time saved only on a successful download; a
 * failed one dismisses the dialog.
 */
package com.obderel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obderel.DialogActionTimer;
import com.obderel.R;
import com.obderel.prefs.AppPrefs;
import com.obderel.utils.DownloadImagesTask;
import com.obderel.utils.ListenerDownloadImage;

public final class FullImageDialog extends Dialog {
    private Activity activity;
    private String targetPackage;
    private ImageView imageView;
    private FrameLayout contentLayout;
    private ProgressBar progressBar;
    private ImageView closeButton;

    public FullImageDialog(Activity activity, int themeResId, String pkg, String url) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_full_image_cat);
        this.activity = activity;
        this.targetPackage = pkg;
        if (getWindow() != null) {
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }

        final Window win = getWindow();
        final Resources resources = this.activity.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final WindowManager.LayoutParams layout = win.getAttributes();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.CENTER);
        // Example: a screen 1080 px wide gives a width of 1026, because the int cast truncates the
        // product.
        layout.width = (int) (metrics.widthPixels * 0.95);
        imageView = findViewById(R.id.imgADContent);
        contentLayout = findViewById(R.id.content);
        closeButton = findViewById(R.id.imgClose);
        progressBar = findViewById(R.id.progress);

        // Everything but the progress bar starts INVISIBLE, which keeps its layout space, so the
        // content does not shift when the image appears.
        imageView.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        (new DownloadImagesTask(imageView, url, new ListenerDownloadImage() {
            @Override
            public void done(Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
                if (bitmap != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                    contentLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the store intent starts, and a
                            // missing market app is caught and reported with a toast.
                            dismiss();
                            Uri marketUri = Uri.parse("market://details?id=" + targetPackage);
                            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                FullImageDialog.this.activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(FullImageDialog.this.activity, " unable to find market app", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });

                    // These are saved here rather than in show, so a dialog whose image never
                    // loads does not count as shown or restart the dialog interval.
                    AppPrefs.getInstance(activity).appendDialogSave(targetPackage);
                    DialogActionTimer.getInstance().saveClickTime();
                } else {
                    // With no bitmap the dialog closes itself and leaves the saved list and timer
                    // unchanged.
                    FullImageDialog.this.dismiss();
                }

            }
        })).execute();
    }
}
