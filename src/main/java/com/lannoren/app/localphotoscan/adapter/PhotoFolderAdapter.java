/*
 * Feeds a list view one row per PhotoFolder from the list given at construction, reusing recycled
 * rows. Each row shows the folder name, the photo count formatted through a string resource, and
 * the folder's first photo loaded by Universal Image Loader as a local file.
 */
package com.lannoren.app.localphotoscan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.model.PhotoFolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the photo folder list: the first picture, the folder name and its number of pictures.
 */
public class PhotoFolderAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoFolder> folders;

    public PhotoFolderAdapter(Context context, List<PhotoFolder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; attachToRoot false lets the parent
            // supply layout params without adding the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_folder, parent, false);
        }
        PhotoFolder folder = folders.get(position);
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(folder.getName());
        ((TextView) convertView.findViewById(R.id.folder_count)).setText(
                context.getString(R.string.photo_folder_count, folder.getPhotos().size()));
        ImageLoader.getInstance().displayImage("file://" + folder.getPhotos().get(0).getPath(),
                (ImageView) convertView.findViewById(R.id.folder_cover));
        return convertView;
    }
}
