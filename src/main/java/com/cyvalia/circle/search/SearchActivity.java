/*
 * Hosts the search screen: it gives the top banner a back arrow and a centred "搜索" title, creates
 * a SearchFragment on creation and passes it to replace, and forwards activity results to that
 * fragment once it exists.
 */
package com.cyvalia.circle.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

public class SearchActivity extends BaseActivity {

    private SearchFragment fragment;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if(topBanner != null){
            topBanner.setLeft(R.drawable.arrowhead_white_left,null,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null,"搜索",null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is created without arguments and kept in a field so that onActivityResult
        // can reach the same instance later.
        fragment = (SearchFragment) Fragment.instantiate(getApplicationContext(),SearchFragment.class.getName(),null);
        replace(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(fragment != null){
            // SearchFragment reacts to request codes 16, 35 and 41 that are passed through here.
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
