/*
 * Full-screen photo viewer host that builds a CircleImgTerminalFragment, passes it the activity's
 * bundle and turns intro text on.
 */
package com.cyvalia.circle.image;

import android.support.v4.app.Fragment;

import com.cyvalia.common.widget.photos.Photos;
import com.cyvalia.common.widget.photos.PhotosBaseActivity;
import com.cyvalia.common.widget.photos.PhotosBaseFragment;

public class CircleImgTerminalActivity<T extends Photos> extends PhotosBaseActivity {

    @Override
    protected PhotosBaseFragment getFragment() {
        return (CircleImgTerminalFragment) Fragment.instantiate(getApplicationContext(), CircleImgTerminalFragment.class.getName(), bundle);
    }

    @Override
    protected boolean isIntro() {
        return true;
    }
}
