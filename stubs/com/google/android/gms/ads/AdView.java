/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: only the members that the ad
 * module calls, with plain behaviour (see README).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A placeholder in one solid colour with the word "Ad". */
public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize size) {
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    /** The stand-in serves every unit id alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK throws if the ad size or unit id is unset before loading; this stub loads
     * regardless.
     */
    public void loadAd(AdRequest request) {
        request.answer(getContext(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }
}
