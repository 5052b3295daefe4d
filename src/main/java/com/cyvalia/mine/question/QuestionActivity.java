/*
 * Hosts a QuestionFragment. It forwards the launching intent's extras, including the id the
 * fragment reads under "key-id", adds a first-load flag, and sets a banner whose back arrow calls
 * onBackPressed.
 */
package com.cyvalia.mine.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class QuestionActivity extends BaseActivity {
    QuestionFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner cstTopBanner) {
        if(cstTopBanner!=null){
            cstTopBanner.setCentre(null, "提问列表",null);
            cstTopBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getIntent().getExtras();
        // Extras are null when the intent carries none, so a fresh Bundle is created to hold the
        // flag.
        if (arg == null) {
            arg = new Bundle();
        }
        arg.putBoolean("transfter_first_load", true);
        fragment = (QuestionFragment) Fragment.instantiate(getApplicationContext(), QuestionFragment.class.getName(), arg);
        replace(fragment);
    }
}
