package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.common.ImageUtils;
import com.lannoren.app.localphotoscan.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the photos picked for upload, followed by an add slot while there is room: a
 * category (25 快播, 27 改性塑料 single picture) allows one photo, otherwise up to nine. Tapping
 * the add slot asks the listener for more; tapping a photo removes it and tells the listener
 * its position.
 */
public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.Holder> {
    /** The add slot and photo taps. */
    public interface OnItemClickListener {
        void onAddClick();

        void onRemoveClick(int position);
    }

    /** The photos shown; photoList is the same list under the other name callers use. */
    public final List<PhotoItem> photos = new ArrayList<PhotoItem>();
    public final List<PhotoItem> photoList = photos;

    private final Context context;
    private final int maxCount;
    private OnItemClickListener listener;

    public GridPhotoAdapter(Context context) {
        this.context = context;
        this.maxCount = 9;
    }

    public GridPhotoAdapter(Context context, int category) {
        this.context = context;
        this.maxCount = 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRemoveCallback(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (position == photos.size()) {
            holder.image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            PhotoItem photo = photos.get(position);
            holder.image.setImageBitmap(photo.getBitmap() != null ? photo.getBitmap()
                    : ImageUtils.loadBitmap(photo.getPath(), 100, 100));
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == photos.size()) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                } else {
                    photos.remove(position);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onRemoveClick(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
