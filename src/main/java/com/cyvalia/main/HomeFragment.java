package com.cyvalia.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;

/**
 * The shell of MainActivity: the four tabs at the bottom and the page above them, driven by
 * HomeHelper.
 */
public class HomeFragment extends Fragment {
    private HomeHelper homeHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screens_home_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeHelper = new HomeHelper(getActivity(), getView());
        // MainActivity builds its sliding menu right after it adds this fragment.
        if (getActivity() instanceof MainActivity) {
            homeHelper.setDragLayout(((MainActivity) getActivity()).sm);
        }
    }

    /**
     * Called by MainActivity on every resume but the first.
     */
    public void onOneResume() {
        if (homeHelper != null) {
            homeHelper.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (homeHelper != null) {
            homeHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
