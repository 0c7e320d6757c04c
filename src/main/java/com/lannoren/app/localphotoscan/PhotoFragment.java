/*
 * Shows the photos of one folder in a grid and lets the user tick them up to a limit. The
 * arguments must hold a PhotoList under "list" and the limit under "maxNum"; onActivityCreated
 * copies the photos and wires up the grid. PhotoItemClickListener flips each photo's selected
 * flag, counts it and reports the change to the host, which onAttach casts to PhotoSelectListener.
 * PhotoScrollListener pauses ImageLoader during flings.
 */
package com.lannoren.app.localphotoscan;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.adapter.PhotoAdapter;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.localphotoscan.model.PhotoList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends Fragment {

    private GridView gridView;
    /**
     * A new list holding the same PhotoItem objects as the passed PhotoList, so ticks set here
     * show on those objects too.
     */
    List<PhotoItem> photos;
    PhotoAdapter adapter;
    PhotoSelectListener listener;
    /**
     * Added to selectedCount at setup, and each unit of it leaves room for one fewer tick.
     */
    private int baseCount;
    int selectedCount = 1;
    int maxSelectable;

    public PhotoFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listener == null) {
            listener = (PhotoSelectListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photoselect, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView = (GridView) getView().findViewById(R.id.gridview);

        Bundle data = getArguments();
        PhotoList photoList = (PhotoList) data.getSerializable("list");
        photos = new ArrayList<>();
        photos.addAll(photoList.getPhotos());
        // Example: with maxNum 3 and baseCount 0 the count starts at 1. Three ticks bring it to 4,
        // and a tap on a fourth unticked photo is refused because 4 is above 3.
        selectedCount = selectedCount + baseCount;
        maxSelectable = data.getInt("maxNum");
        adapter = new PhotoAdapter(getActivity(), photos, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        gridView.setOnScrollListener(new PhotoScrollListener(this));
    }

    /**
     * A tap ticks or unticks the photo and tells the host. selectedCount is one more than the
     * number ticked, so a photo is ticked only while selectedCount is at most maxSelectable.
     */
    static class PhotoItemClickListener implements AdapterView.OnItemClickListener {
        private final PhotoFragment fragment;

        PhotoItemClickListener(PhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PhotoItem photo = fragment.photos.get(position);
            if (photo.isSelected()) {
                photo.setSelected(false);
                fragment.selectedCount--;
            } else if (fragment.selectedCount > fragment.maxSelectable) {
                Toast.makeText(fragment.getActivity(),
                        fragment.getString(R.string.photo_max_selected, fragment.maxSelectable),
                        Toast.LENGTH_SHORT).show();
                return;
            } else {
                photo.setSelected(true);
                fragment.selectedCount++;
            }
            // Reports the new state: true after ticking, false after unticking.
            fragment.listener.onPhotoSelected(photo, photo.isSelected());
            // Redraws every cell so the tick marks match the flags.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /** Holds back thumbnail loading while the grid is flung. */
    static class PhotoScrollListener implements AbsListView.OnScrollListener {

        PhotoScrollListener(PhotoFragment fragment) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any other state, idle or touch scrolling, resumes loading so the visible cells fill
            // in.
            if (scrollState == SCROLL_STATE_FLING) {
                ImageLoader.getInstance().pause();
            } else {
                ImageLoader.getInstance().resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
