package com.lannoren.app.localphotoscan;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.adapter.PhotoFolderAdapter;
import com.lannoren.app.localphotoscan.model.PhotoFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the photo folders found on the device and reports the chosen folder to the host activity.
 */
public class PhotoFolderFragment extends Fragment {
    ListView folderList;
    ContentResolver contentResolver;
    List<PhotoFolder> folders = new ArrayList<>();
    PhotoFolderAdapter adapter;
    LinearLayout loadingLayout;

    public PhotoFolderFragment() {

    }

    FolderSelectListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement FolderSelectListener or this cast throws
        // ClassCastException on attach.
        if (listener == null) {
            listener = (FolderSelectListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photofolder, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        folderList = (ListView) getView().findViewById(R.id.listView);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.loadingLay);
        contentResolver = getActivity().getContentResolver();
        // The list is cleared first so a recreated view does not append folders to those already
        // loaded.
        folders.clear();
        new LoadFoldersTask(this).execute();
        folderList.setOnItemClickListener(new FolderItemClickListener(this));
    }
}
