/*
 * Fragment that shows nothing: its view is a bare, empty View made for the host activity.
 */
package com.ms.mygaragesale.ui.frag;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PlaceholderFragment extends Fragment {

    /**
     * Returns a new instance of this fragment.
     */
    public static PlaceholderFragment newInstance() {
        return new PlaceholderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated, so container and saved state are unused.
        return new View(getActivity());
    }
}
