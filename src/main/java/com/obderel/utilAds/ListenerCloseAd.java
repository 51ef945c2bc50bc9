/*
 * closeAd passes false to ControllMyAd.setProcess and does nothing else.
 */
package com.obderel.utilAds;

import com.obderel.ControllMyAd;

public class ListenerCloseAd {

    public ListenerCloseAd() {
    }

    public void closeAd() {
        ControllMyAd.setProcess(false);
    }
}
