/*
 * Shows the chosen pictures in order and then one add cell, which reports onAddClick. A picture
 * comes from its bitmap when it has one, and otherwise is loaded from its file path. The delete
 * mark removes the entry from photoList itself and then reports the index, so the listener only
 * reacts to the change. The listener must be set before a cell is tapped.
 */
package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for upload, followed by an "add" cell; each picture has a delete mark that
 * drops it and tells the listener. Category 27 holds a single picture, so its add cell shows only
 * while there is none.
 */
public class GridPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onAddClick();

        void onRemoveClick(int position);
    }

    private final LayoutInflater inflater;
    private final int category;
    /** The pictures; photos and photoList name the same list. */
    public final List<PhotoItem> photoList = new ArrayList<PhotoItem>();
    public final List<PhotoItem> photos = photoList;
    private OnItemClickListener listener;

    public GridPhotoAdapter(Context context) {
        // Category 0 never limits the count, so the add cell always shows.
        this(context, 0);
    }

    public GridPhotoAdapter(Context context, int category) {
        inflater = LayoutInflater.from(context);
        this.category = category;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRemoveCallback(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_gxsl_photo, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.iv_photo);
        View delete = holder.itemView.findViewById(R.id.iv_delete);
        // The index one past the last picture is the add cell.
        if (position == photoList.size()) {
            image.setImageResource(R.drawable.gxsl_add_photo);
            delete.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
            return;
        }
        PhotoItem photo = photoList.get(position);
        if (photo.getBitmap() != null) {
            image.setImageBitmap(photo.getBitmap());
        } else {
            ImageLoader.getInstance().displayImage("file://" + photo.getImagePath(), image);
        }
        // Holders are reused, so a picture cell bound from a former add cell would otherwise still
        // open the picker when tapped.
        image.setOnClickListener(null);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because earlier removals shift the cells after
                // the ones they removed; the index bound at display time may be out of date.
                int position = holder.getAdapterPosition();
                photoList.remove(position);
                notifyDataSetChanged();
                // The index reported is the one just removed, after the list has already shrunk.
                listener.onRemoveClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Category 27 with one picture gives 1 (no add cell) and with none gives 1 (only the add
        // cell); any other category with 3 pictures gives 4.
        return category == 27 && photoList.size() > 0 ? photoList.size() : photoList.size() + 1;
    }
}
