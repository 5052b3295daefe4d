package com.cyvalia.common.widget.photos;

import android.os.Bundle;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * Hosts a photo pager fragment, built from this activity's extras.
 */
public abstract class PhotosBaseActivity extends BaseActivity {

    protected Bundle bundle;
    private CstTopBanner topBanner;

    protected abstract PhotosBaseFragment getFragment();

    /**
     * Whether the top banner, with back and the "n/size" title, shows; without it the pager is
     * full screen.
     */
    protected boolean isIntro() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        bundle = getIntent().getExtras();
        super.onCreate(savedInstanceState);
        replace(getFragment());
    }

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        this.topBanner = topBanner;
        if (topBanner == null) {
            return;
        }
        if (isIntro()) {
            topBanner.setLeft(R.drawable.arrowhead_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            topBanner.setVisibility(View.GONE);
        }
    }

    public void setCenterTitle(String title) {
        if (topBanner != null) {
            topBanner.setCentre(null, title, null);
        }
    }
}
