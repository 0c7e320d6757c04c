package com.lannoren.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lannoren.app.ui.ViewpagerURLActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pages of an image banner: one picture per address, loaded by the image loader.
 */
public class ViewPagerAdvAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;
    /** The home page's pages open their advert's address on a tap. */
    private boolean opensAdverts;

    public ViewPagerAdvAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    /** The home page's form (its last argument is 33 there): a tap on page N opens advert N. */
    public ViewPagerAdvAdapter(Context context, List<String> urls, int type) {
        this(context, urls);
        // The type value itself is ignored: any value makes taps open adverts.
        opensAdverts = true;
    }

    @Override
    public int getCount() {
        // urls is the caller's list; changing it needs notifyDataSetChanged on this adapter.
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its ImageView, the object instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView);
        ImageLoader.getInstance().displayImage(urls.get(position), imageView);
        if (opensAdverts) {
            // The page index is used as the advert index, so urls must be in the same order as the
            // advert addresses ViewpagerURLActivity reads.
            imageView.setOnClickListener(new AdvClickListener(context, position));
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Opens the server's advert address number {@code position} (ViewpagerURLActivity's "select"). */
    static class AdvClickListener implements View.OnClickListener {
        private final Context context;
        private final int position;

        AdvClickListener(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Without FLAG_ACTIVITY_NEW_TASK the context must be an Activity for startActivity to
            // succeed.
            context.startActivity(new Intent(context, ViewpagerURLActivity.class).putExtra("select", position));
        }
    }
}
