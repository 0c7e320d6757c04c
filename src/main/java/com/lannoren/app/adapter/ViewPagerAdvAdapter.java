package com.lannoren.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pages of an image banner: one picture per address, loaded by the image loader.
 */
public class ViewPagerAdvAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;

    public ViewPagerAdvAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    /** The home page's form; the pages do not depend on its last argument (33 there). */
    public ViewPagerAdvAdapter(Context context, List<String> urls, int type) {
        this(context, urls);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        ImageLoader.getInstance().displayImage(urls.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
