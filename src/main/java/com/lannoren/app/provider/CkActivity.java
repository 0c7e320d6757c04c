package com.lannoren.app.provider;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.lannoren.app.R;
import com.lannoren.app.provider.fragment.CKFragment;
import com.lannoren.app.ui.BaseAppCompatActivity;

/**
 * Hosts a single CKFragment in the id_content container.
 */
public class CkActivity extends BaseAppCompatActivity {
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinming);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        CKFragment ckf = new CKFragment();

        // Added on a fresh start only: when the system recreates the activity, the fragment
        // manager restores the one it had.
        if (savedInstanceState == null) {
            transaction.add(R.id.id_content, ckf, "ONE");
        }
        transaction.commit();
    }
}
