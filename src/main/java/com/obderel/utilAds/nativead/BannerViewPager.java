/*
 * A self-rotating promotion strip: it reads the app list from AppPrefs, drops the running app, and
 * pages through the rest in a ViewPager under a title line. Only the two-argument constructor
 * inflates the layout and calls updateView, which needs the pager and title views that initView
 * finds. A one-shot Timer moves to the next page after 6 seconds. Each page change updates the
 * title and restarts that timer, so the strip keeps advancing every 6 seconds until the view is
 * detached and the timer is cancelled.
 */
package com.obderel.utilAds.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obderel.R;
import com.obderel.prefs.AppPrefs;
import com.obderel.utilAds.AdItem;
import com.obderel.utilAds.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BannerViewPager extends RelativeLayout {
    /**
     * Index of the page shown, shared by the page listener and the timer task; the task advances
     * it and wraps past the end to 0.
     */
    private int bannerPosition=0;
    private MyViewPager pagerSliding;
    private ArrayList<AdItem> listApp;
    private TextView tvTitle;
    private Timer mTimer;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void startBannerAds() {
        stopBannerAds();
        // A fresh Timer is made on each call because a cancelled Timer cannot schedule further
        // tasks.
        mTimer = new Timer();
        mTimer.schedule(new AutoChangeAds(), 6000L);
    }

    private void stopBannerAds() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void updateView() {
        listApp = AppPrefs.getInstance(getContext()).getAppList();

        if (listApp == null || listApp.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        if (ConnectivityReceiver.isConnected(getContext())) {
            // Do not advertise the running app itself.
            for (int i = 0; i < listApp.size(); i++) {
                if (listApp.get(i).getPackageName().equals(getContext().getPackageName())) {
                    listApp.remove(i);
                }
            }
            if (listApp.size() == 0) {
                setVisibility(GONE);
                return;
            }

            // The start page is random: with 3 items it is 0, 1 or 2, and the title below is set
            // to match.
            int randomNum = new Random().nextInt(listApp.size());
            bannerPosition = randomNum;

            CustomPagerAdapter adapter = new CustomPagerAdapter(getContext(), listApp);
            pagerSliding.setAdapter(adapter);
            pagerSliding.setCurrentItem(randomNum, true);
            pagerSliding.setPageTransformer(true, new MyPagerTransform());

            tvTitle.setText(listApp.get(randomNum).getTitle());

            startBannerAds();
        } else {
            setVisibility(GONE);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_my_ad_pager, this, true);

        pagerSliding = findViewById(R.id.pagerSliding);
        tvTitle = findViewById(R.id.tvTitle);

        pagerSliding.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title follows the selected page, and restarting the timer gives each page a
                // full 6 seconds before the next move.
                tvTitle.setText(listApp.get(position).getTitle());
                bannerPosition = position;
                startBannerAds();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        updateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopBannerAds();
    }

    private class AutoChangeAds extends TimerTask {

        @Override
        public void run() {
            if (pagerSliding != null){
                // TimerTask runs on the Timer's own thread, so the page change is posted to the
                // pager's UI thread, where views may be changed.
                pagerSliding.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listApp == null){
                            stopBannerAds();
                            return;
                        }

                        bannerPosition++;

                        // With 3 items, position 2 advances to 3, which wraps to 0, so the
                        // rotation loops.
                        if (bannerPosition >= listApp.size())bannerPosition = 0;

                        pagerSliding.setCurrentItem(bannerPosition, true);
                    }
                });
            }
        }
    }
}
