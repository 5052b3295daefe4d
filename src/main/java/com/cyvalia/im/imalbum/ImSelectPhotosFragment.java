/*
 * Builds a three-column photo grid with 10 dp spacing and padding. It starts with the most recent
 * photos and is refilled with one folder's images when setNewBundle arrives. A tap passes the
 * tapped path to onSelect, which reopens the activity class stored in the arguments or simply goes
 * back. toImPhotosCatalogueActivity opens the folder list with this fragment's arguments plus the
 * current list's size and first path. list and adapter are only set once getLayout has run.
 */
package com.cyvalia.im.imalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyvalia.R;
import com.cyvalia.common.post.album.SelectPhotosFragment;
import com.cyvalia.common.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * Photo grid for the chat: the recent photos, or the images of one folder, listed as the post
 * composer's grid lists them. Tapping a photo sends its path under "key-url" back to the screen
 * named by "key-other".
 */
public class ImSelectPhotosFragment extends SelectPhotosFragment {
    /**
     * Shared by the grid adapter, the click handler and the catalogue extras; it is cleared and
     * refilled in place and never replaced.
     */
    private ArrayList<String> list;
    private ImSelectPhotosAdapter adapter;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        int dp2Px10 = DisplayUtils.dip2px(10f);
        gridView.setHorizontalSpacing(dp2Px10);
        gridView.setVerticalSpacing(dp2Px10);
        gridView.setPadding(dp2Px10, dp2Px10, dp2Px10, dp2Px10);
        list = new ArrayList<>();
        ArrayList<String> lastest = getLastestPhotos(MAX_LASTEST_NUM);
        // When nothing is found the grid starts empty.
        if (lastest != null) {
            list.addAll(lastest);
        }
        adapter = new ImSelectPhotosAdapter(getActivity(), list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the list are ignored.
                if (position > -1 && position < list.size()) {
                    onSelect(list.get(position));
                }
            }
        });
        return gridView;
    }

    private void onSelect(String path) {
        Class<?> cls = null;
        try {
            // Missing arguments or a value of another type ends up here and leaves cls null, which
            // makes the tap just go back.
            cls = (Class<?>) getArguments().getSerializable("key-other");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = getActivity();
        // A fragment no longer attached to an activity does nothing.
        if (activity == null) {
            return;
        }
        if (cls != null) {
            // CLEAR_TOP with SINGLE_TOP hands the path to the running chat through onNewIntent.
            Intent intent = new Intent(activity, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key-url", path);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else {
            activity.onBackPressed();
        }
    }

    public void toImPhotosCatalogueActivity() {
        Intent intent = new Intent(getActivity(), ImPhotosCatalogueActivity.class);
        // An existing catalogue is brought to the front rather than started again.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = getArguments();
        // When the fragment has arguments, the extras below are written into that same bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The catalogue lists the folders only when it is told the recent photos' count and newest
        // photo.
        bundle.putInt("key-int", list.size());
        // An empty list sends an empty string as the newest photo.
        bundle.putString("key-string", list.isEmpty() ? "" : list.get(0));
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void setNewBundle(Bundle bundle) {
        // Ignored before getLayout has created the adapter, and when there is no bundle.
        if (bundle != null && adapter != null) {
            // Lists the images of the folder named under "key-title"; when none are found the grid
            // is left empty.
            ArrayList<String> paths = getAllImagePathsByFolder(bundle.getString("key-title"));
            list.clear();
            if (paths != null) {
                list.addAll(paths);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
