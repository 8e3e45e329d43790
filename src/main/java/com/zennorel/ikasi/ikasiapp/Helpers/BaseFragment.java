package com.zennorel.ikasi.ikasiapp.Helpers;

import android.support.v4.app.Fragment;

/**
 * A fragment whose title becomes the activity's title each time it resumes.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getTitle();

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getTitle());
    }
}
