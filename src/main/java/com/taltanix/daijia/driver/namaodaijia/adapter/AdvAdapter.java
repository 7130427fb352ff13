/*
 * Pages one ImageView per string in the given list, treating each string as an image URL fetched
 * by a Volley ImageLoader over the app's shared request queue with a BitmapCache. Each page view
 * is both the key returned by instantiateItem and the view matched in isViewFromObject, and
 * destroyItem removes it from the pager.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.cache.BitmapCache;

import java.util.List;

public class AdvAdapter extends PagerAdapter {

    private Context context;
    private ImageLoader imageLoader;
    private ImageView adsImg;
    private List<String> ads2;

    public AdvAdapter(Context context, List<String> ads) {
        this.context=context;
        RequestQueue requestQueue = DriverApp.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        this.ads2=ads;
        // An empty list gets one empty string appended to the passed list itself, so getCount is
        // at least 1 and one page is built.
        if (ads2.size() == 0) {
            String info="";
            ads2.add(info);
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    @Override
    public int getCount() {
        return this.ads2.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return ads2.indexOf(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup view, int position) {
        adsImg = new ImageView(context);
        if (ads2.size()!=0) {
            // The URL tag lets the load callback find this page again with findViewWithTag.
            adsImg.setTag(ads2.get(position));
            imageLoader.get(ads2.get(position), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load shows the no_img resource as the background.
                    adsImg.setBackgroundResource(R.mipmap.no_img);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    final Bitmap bitmap = response.getBitmap();
                    // Volley can report first with a null bitmap when the image is not cached, so
                    // only a real bitmap is applied.
                    if (bitmap != null) {
                        adsImg = (ImageView) view.findViewWithTag(response.getRequestUrl());
                        if (adsImg == null) {
                            adsImg = new ImageView(context);
                            adsImg.setImageBitmap(bitmap);
                        }
                        if (adsImg!=null) {
                            adsImg.setImageBitmap(bitmap);
                        }
                    }
                }
            });
            adsImg.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewPager) view).addView(adsImg, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        return adsImg;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity comparison matches each page.
        return view == object;
    }

}
