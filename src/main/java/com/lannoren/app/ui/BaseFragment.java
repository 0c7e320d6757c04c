package com.lannoren.app.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the purchase hub's list fragments.
 */
public class BaseFragment extends Fragment {
}
