package com.lannoren.app.localphotoscan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Square cells of the photo grid: the thumbnail and a tick that shows whether the photo is
 * selected.
 */
public class PhotoAdapter extends BaseAdapter {
    private Activity activity;
    private List<PhotoItem> photos;
    private GridView gridView;

    public PhotoAdapter(Activity activity, List<PhotoItem> photos, GridView gridView) {
        this.activity = activity;
        this.photos = photos;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_photo_select, parent, false);
            // A height equal to the grid's column width makes cells square; it is set only when a
            // cell is inflated, so a reused cell keeps the width read then.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, gridView.getColumnWidth()));
        }
        // The thumbnail and tick are set on every bind, as a reused cell still shows the previous
        // photo and its state.
        PhotoItem photo = photos.get(position);
        ImageLoader.getInstance().displayImage("file://" + photo.getPath(),
                (ImageView) convertView.findViewById(R.id.photo_thumb));
        ((CheckBox) convertView.findViewById(R.id.photo_check)).setChecked(photo.isSelected());
        return convertView;
    }
}
