/*
 * Lists the device's picture folders and reports the one the user taps. Once the activity is
 * created, LoadFoldersTask queries the media store off the main thread and groups the rows by
 * folder name. Back on the main thread it fills folders, builds the adapter and hides the loading
 * view. A tap passes the folder at that row to the host activity, which onAttach casts to
 * FolderSelectListener, so a host that does not implement it fails with a ClassCastException.
 */
package com.lannoren.app.localphotoscan;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.adapter.PhotoFolderAdapter;
import com.lannoren.app.localphotoscan.model.PhotoFolder;
import com.lannoren.app.localphotoscan.model.PhotoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoFolderFragment extends Fragment {
    ListView folderList;
    ContentResolver contentResolver;
    /**
     * Folders in display order. The adapter shows this list and clicks index it, so both stay
     * aligned by position.
     */
    List<PhotoFolder> folders = new ArrayList<>();
    PhotoFolderAdapter adapter;
    LinearLayout loadingLayout;

    public PhotoFolderFragment() {

    }

    FolderSelectListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts only if no listener is set yet, so a listener assigned beforehand is kept.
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
        // The resolver must be set before the task starts, since doInBackground reads it.
        contentResolver = getActivity().getContentResolver();
        // Cleared so a recreated view does not show the folders of an earlier scan twice.
        folders.clear();
        new LoadFoldersTask(this).execute();
        // Set right away, but until the task finishes the list has no adapter and no rows to tap.
        folderList.setOnItemClickListener(new FolderItemClickListener(this));
    }

    /**
     * Reads the pictures of the media store, newest first, groups them by folder, then shows the
     * folders and hides the loading view.
     */
    static class LoadFoldersTask extends AsyncTask<Void, Void, List<PhotoFolder>> {
        private final PhotoFolderFragment fragment;

        LoadFoldersTask(PhotoFolderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected List<PhotoFolder> doInBackground(Void... params) {
            // LinkedHashMap keeps folders in the order they are first met. Rows come newest first,
            // so the folder holding the newest picture is listed first, and the photos within each
            // folder are newest first too.
            Map<String, PhotoFolder> folders = new LinkedHashMap<>();
            Cursor cursor = fragment.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor gives an empty list, so the loading view is still hidden and no
            // folders appear.
            if (cursor == null) {
                return new ArrayList<>();
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Folders are keyed by display name, so two directories with the same name merge
                // into one folder.
                PhotoFolder folder = folders.get(name);
                if (folder == null) {
                    folder = new PhotoFolder(name);
                    folders.put(name, folder);
                }
                PhotoItem photo = new PhotoItem();
                photo.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                photo.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                folder.getPhotos().add(photo);
            }
            cursor.close();
            // Copies the map's values into a list in the map's order.
            return new ArrayList<>(folders.values());
        }

        @Override
        protected void onPostExecute(List<PhotoFolder> result) {
            // Appended to the cleared list so the adapter and the click handler share the same
            // object.
            fragment.folders.addAll(result);
            fragment.adapter = new PhotoFolderAdapter(fragment.getActivity(), fragment.folders);
            fragment.folderList.setAdapter(fragment.adapter);
            fragment.loadingLayout.setVisibility(View.GONE);
        }
    }

    /** A tap on a folder row hands that folder to the host. */
    static class FolderItemClickListener implements AdapterView.OnItemClickListener {
        private final PhotoFolderFragment fragment;

        FolderItemClickListener(PhotoFolderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            fragment.listener.onFolderSelected(fragment.folders.get(position));
        }
    }
}
