/*
 * Hosts the chat screen. It reads the peer profile from the "key-bean" argument, builds the list
 * view and adapter over the fragment's message list, and passes all three to an ImContenthelper.
 * Outside callers reach the helper only through the forwarding methods below. Each of them does
 * nothing before initView has created the helper, except onBackPressed, which then reports true.
 */
package com.cyvalia.im.imcontent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.im.widget.ImListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * IM聊天页面
 */

public class ImContentFragment extends BaseFragment {

    private ImListView listView;
    /**
     * Created in the constructor; this same instance is handed to both the adapter and the helper.
     */
    private List<ChatNotifyBean> list;
    private ImContentAdapter adapter;
    private ImContenthelper helper;
    private UserInfo userInfo;// 可能为空

    public ImContentFragment() {
        list = new ArrayList<>();
    }

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_content_fragment, null);
    }

    @Override
    protected void initView(View view) {
        setCstLoadViewVisible(false, false, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = bundle.getParcelable("key-bean");
        }
        // Setup needs the inflated view; with a null view the helper stays null, and every
        // forwarding method below becomes a no-op.
        if (view != null) {
            helper = new ImContenthelper(getActivity(), view, userInfo);
            listView = (ImListView) view.findViewById(R.id.im_content_fragment_listview);
            adapter = new ImContentAdapter(getActivity(), list);
            listView.setAdapter(adapter);
            helper.setNeeds(listView, adapter, list);
        }
    }

    //从外面设置userinfo
    public void setUserInfo(UserInfo userInfo) {
        // Before initView the value is only stored, and initView replaces it whenever arguments
        // are present.
        this.userInfo = userInfo;
        if (helper != null) {
            helper.setUserInfo(userInfo);
        }
    }

    public void onNewIntent(Intent intent) {
        if (helper != null) {
            helper.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper != null) {
            // 拍照返回
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                helper.onResultFromTakephoto();
            }
        }
    }

    public boolean onBackPressed() {
        return helper == null || helper.onBackPressed();
    }

    public void onDoubleClick() {
        if (helper != null) {
            helper.onDoubleClick();
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (helper != null) {
            helper.dispatchTouchEvent(ev);
        }
    }

    public void onPressHome() {
        if (helper != null) {
            helper.onPressHome();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts in onResume and ends in onPause under the same page name.
        MobclickAgent.onPageStart("聊天界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("聊天界面");
    }
}
