package com.obderel.utilAds.nativead;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.obderel.utilAds.AdItem;
import com.obderel.utils.DownloadImagesTask;
import com.obderel.utils.ListenerDownloadImage;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<AdItem> listApp;

    public CustomPagerAdapter(Context context, ArrayList<AdItem> appList) {
        mContext = context;
        listApp = appList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        final ImageView imageView;
        // The list is the same object BannerViewPager filtered and uses for titles, so adapter
        // positions match the shown titles.
        final AdItem dataApp = listApp.get(position);

        if (dataApp != null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String market = dataApp.getPackageName();
                    // "rate" points to this app's own store page.
                    if (market.equals("rate"))market = mContext.getPackageName();
                    launchMarket(mContext, market);
                }
            });

            // The empty done callback leaves all image handling to the task, which receives the
            // ImageView itself.
            new DownloadImagesTask(imageView, dataApp.getImageUrl(), new ListenerDownloadImage() {
                @Override
                public void done(Bitmap bitmap) {

                }
            }).execute();

            collection.addView(imageView);
        } else {
            // A null item yields no view and null as the page key, which isViewFromObject then
            // matches to no view.
            imageView = null;
        }
        return imageView;
    }

    public void launchMarket(Context context, String pkg) {
        Uri uri = Uri.parse("market://details?id="+pkg);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return listApp.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views themselves, so identity comparison is enough.
        return view == object;
    }
}
