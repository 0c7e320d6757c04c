/*
 * Shows a fixed layout with no logic of its own, inflating placeholder_fragment as the fragment's
 * view.
 */
package com.lannoren.app.view.badge;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannoren.app.R;

public class PlaceHolderFragment extends Fragment {

	public PlaceHolderFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// False leaves attaching the view to container to the fragment manager.
		return inflater.inflate(R.layout.placeholder_fragment, container, false);
	}
}
