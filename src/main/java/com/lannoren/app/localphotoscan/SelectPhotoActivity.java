package com.lannoren.app.localphotoscan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lannoren.app.R;
import com.lannoren.app.localphotoscan.model.PhotoFolder;
import com.lannoren.app.localphotoscan.model.PhotoItem;
import com.lannoren.app.localphotoscan.model.PhotoList;

import java.util.ArrayList;

/**
 * The photo picker: the folder list first, then the photos of the chosen folder. Takes the int
 * extra "maxNum" and, on confirm, returns RESULT_OK with the ticked photos as the ArrayList extra
 * "hasList".
 */
public class SelectPhotoActivity extends AppCompatActivity implements FolderSelectListener, PhotoSelectListener {
    private int maxNum;
    private ArrayList<PhotoItem> selectedPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // 0 when the extra is missing. It is passed on to each PhotoFragment and is not checked
        // here.
        maxNum = getIntent().getIntExtra("maxNum", 0);
        // Only on a first start. After recreation the fragment manager restores the folder list
        // itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.photo_container, new PhotoFolderFragment()).commit();
        }
        findViewById(R.id.btn_photo_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The ArrayList goes in as a Serializable extra, so PhotoItem must be Serializable
                // too.
                data.putExtra("hasList", selectedPhotos);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** Shows the photos of the folder; a selection made in another folder is dropped. */
    @Override
    public void onFolderSelected(PhotoFolder folder) {
        selectedPhotos.clear();
        Bundle args = new Bundle();
        // PhotoList wraps the folder's photos so they go into the Bundle as one Serializable.
        args.putSerializable("list", new PhotoList(folder.getPhotos()));
        args.putInt("maxNum", maxNum);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        // On the back stack, so Back returns to the folder list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.photo_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onPhotoSelected(PhotoItem photo, boolean selected) {
        if (selected) {
            selectedPhotos.add(photo);
        } else {
            // remove matches by PhotoItem's equals; without an override, only the same instance is
            // removed.
            selectedPhotos.remove(photo);
        }
    }
}
