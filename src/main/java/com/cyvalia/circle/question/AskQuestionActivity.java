package com.cyvalia.circle.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 向明星提问. The circle id comes in as "key-id"; the caller gets RESULT_OK once the question is
 * posted.
 */
public class AskQuestionActivity extends BaseActivity {
    private AskQuestionFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, "提问", null);
            topBanner.setRight(null, "发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment != null) {
                        fragment.onAsk();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (AskQuestionFragment) Fragment.instantiate(getApplicationContext(),
                AskQuestionFragment.class.getName(), getIntent().getExtras());
        replace(fragment);
    }
}
