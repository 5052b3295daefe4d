/*
 * Shows the message tab inside a pull-down scrolling base fragment and hands the four message rows
 * to MsgHelper. A login change calls hide(true) and then onPullDown, and a logout calls show.
 * onLoad fetches the user's aggregated messages through AggrevHttpLoadUtils and passes a four-item
 * result to MsgHelper.updateData. setFinish is called after both success and failure.
 */
package com.cyvalia.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.msg.UserMsgBean;
import com.cyvalia.common.utils.AggrevHttpLoadUtils;
import com.cyvalia.mine.BaseScrollPullDownFragment;

import java.util.ArrayList;

public class MsgFragment extends BaseScrollPullDownFragment {
    MsgHelper msgHelper;

    @Override
    public void onChangePause() {

    }

    @Override
    public void onChangeResume() {

    }

    @Override
    public void onLoginOrOut(boolean isLogin) {
        if (isLogin) {
            this.hide(true);
            onPullDown();
        } else {
            this.show();
        }
    }

    @Override
    protected View getContentLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_fragment, null);
        return view;
    }

    @Override
    protected void initContentView(View view) {
        // Applies the global Constant.isLogin flag so the page starts in the matching shown or
        // hidden state. The null check below creates the helper only once per fragment instance,
        // and later calls reuse it.
        onLoginOrOut(Constant.isLogin);
        if (msgHelper == null) msgHelper = new MsgHelper(getActivity(), view);
    }

    @Override
    protected void onLoad() {
        if (!Constant.isLogin) {
            msgHelper.showNoLogin();
        } else {
            AggrevHttpLoadUtils.loadUserAggrMsg(new AggrevHttpLoadUtils.OnAggrevHttpLoadListener() {
                @Override
                public void onSuccess(Object info) {
                    // Only a list of exactly four entries is accepted, matching the four row types
                    // MsgHelper handles. Any other result, including null, leaves the rows
                    // unchanged, but setFinish still runs.
                    if (info != null && info instanceof ArrayList && ((ArrayList) info).size() == 4) {
                        msgHelper.updateData((ArrayList<UserMsgBean>) info);
                    }
                    setFinish();
                }

                @Override
                public void onFailed(Exception e) {
                    // On failure the rows keep their previous content. setFinish is called on this
                    // path as well, so neither outcome skips it.
                    setCstLoadViewVisible(false, true, false);
                    setFinish();
                }
            });
        }
    }

    @Override
    protected String getTimeTag() {
        // The fully qualified class name serves as the time tag, so it stays distinct from other
        // fragment classes.
        return MsgFragment.class.getName();
    }

    @Override
    protected boolean getPullDownEnable() {
        return true;
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.msg);
    }
}
