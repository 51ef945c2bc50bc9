/*
 * Shows a full-screen promo for one saved app with its name, install count, icon and cover image;
 * DownloadImagesTask fetches each image. Tapping the get button, the cover or the layer layout
 * opens the app's market page and dismisses the dialog, while the close icon only dismisses. show
 * records the package as shown and saves the dialog time before displaying, and ControllMyAd uses
 * both to filter and throttle later promo picks.
 */
package com.obderel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obderel.DialogActionTimer;
import com.obderel.R;
import com.obderel.prefs.AppPrefs;
import com.obderel.utilAds.AdItem;
import com.obderel.utils.DownloadImagesTask;
import com.obderel.utils.ListenerDownloadImage;

public final class AdPromoDialog extends Dialog {
    private Activity activity;
    private ImageView coverImageView;
    private ImageView iconImageView;
    private AdItem adInfo;
    /**
     * Starts true and turns false when the window is missing or an image download returns no
     * bitmap. show reads it only at the moment it is called.
     */
    private boolean canShow = true;

    public AdPromoDialog(Activity activity, AdItem adInfo) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.adInfo = adInfo;
        // requestWindowFeature has to come before setContentView, so both run here in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog_layout);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Clearing FLAG_BLUR_BEHIND stops the activity behind from being blurred, and with
            // MATCH_PARENT below the dialog covers the whole screen.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            window.setAttributes(layoutParams);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Views are looked up only when a window exists. Without one, every listener and
            // download is skipped and the dialog refuses to show.
            coverImageView = this.findViewById(R.id.imgCoverAd);
            iconImageView = this.findViewById(R.id.ivIconApp);
            ImageView closeImageView = this.findViewById(R.id.ivClose);
            TextView nameTextView = this.findViewById(R.id.tvNameAppAd);
            Button getButton = this.findViewById(R.id.btnGetAD);
            TextView installTextView = this.findViewById(R.id.tvInStallCount);
            RelativeLayout rl = findViewById(R.id.rlLayer2);

            /**
             * get
             */
            getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The market URI opens the package's store page with NEW_TASK. A missing store
                    // app is caught and reported with a toast instead of crashing, and the dialog
                    // is dismissed either way.
                    Uri appStoreUri = Uri.parse("market://details?id=" + adInfo.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, appStoreUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                }
            });

            /**
             * close
             */

            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This listener is replaced by the one set on the close icon further down, so
                    // a tap on it only dismisses.
                    Uri appStoreUri = Uri.parse("market://details?id=" + adInfo.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, appStoreUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                }
            });

            /**
             * set on click
             */
            coverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The identical cover listener set below replaces this one, since a view keeps
                    // only its last click listener.
                    Uri appStoreUri = Uri.parse("market://details?id=" + adInfo.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, appStoreUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                }
            });

            /**
             * set on click
             */
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri appStoreUri = Uri.parse("market://details?id=" + adInfo.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, appStoreUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                }
            });

            coverImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri appStoreUri = Uri.parse("market://details?id=" + adInfo.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, appStoreUri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                }
            });

            // This is the last listener set on the close icon, so closing never opens the store.
            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            nameTextView.setText(adInfo.getAppName());
            installTextView.setText(adInfo.getInstallCount());

            // Icon and cover stay hidden until their download returns a bitmap. A null result
            // leaves them hidden and clears canShow.
            iconImageView.setVisibility(View.GONE);
            (new DownloadImagesTask(iconImageView, adInfo.getIconUrl(), new ListenerDownloadImage() {
                @Override
                public void done(Bitmap bitmap) {
                    if (bitmap != null) {
                        iconImageView.setVisibility(View.VISIBLE);
                    } else {
                        canShow = false;
                    }
                }
            })).execute();

            coverImageView.setVisibility(View.GONE);
            (new DownloadImagesTask(coverImageView, adInfo.getCoverUrl(), new ListenerDownloadImage() {
                @Override
                public void done(Bitmap bitmap) {
                    if (bitmap != null) {
                        coverImageView.setVisibility(View.VISIBLE);
                    } else {
                        canShow = false;
                    }
                }
            })).execute();
        } else {
            canShow = false;
        }

    }

    @Override
    public void show() {
        if (canShow) {
            // The package joins the saved list that showDialogMyAd excludes, and the dialog
            // interval restarts, both only when the dialog actually appears.
            AppPrefs.getInstance(activity).appendDialogSave(adInfo.getPackageName());
            DialogActionTimer.getInstance().saveClickTime();
            super.show();
        }
    }
}
