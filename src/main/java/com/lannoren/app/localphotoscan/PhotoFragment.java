package com.lannoren.app.localphotoscan;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.adapter.PhotoAdapter;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.localphotoscan.model.PhotoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos in one folder; selection is limited by the maxNum argument.
 */
public class PhotoFragment extends Fragment {

    private GridView gridView;
    List<PhotoItem> photos;
    PhotoAdapter adapter;
    PhotoSelectListener listener;
    private int baseCount;
    int selectedCount = 1;
    int maxSelectable;

    public PhotoFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PhotoSelectListener or this cast throws.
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

        // The arguments must contain a PhotoList under "list"; without them this throws a
        // NullPointerException.
        Bundle data = getArguments();
        PhotoList photoList = (PhotoList) data.getSerializable("list");
        photos = new ArrayList<>();
        photos.addAll(photoList.getPhotos());
        // selectedCount starts at 1 and baseCount is never assigned in this class, so it stays 1;
        // running this again on a recreated view adds baseCount once more.
        selectedCount = selectedCount + baseCount;
        maxSelectable = data.getInt("maxNum");
        adapter = new PhotoAdapter(getActivity(), photos, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        gridView.setOnScrollListener(new PhotoScrollListener(this));
    }

}
