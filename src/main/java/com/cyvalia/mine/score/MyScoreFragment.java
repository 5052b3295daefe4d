/*
 * Shows the user's nickname and available score and links to the score details screen.
 * onCreateView inflates the layout and calls initViews, which finds the text views and wires the
 * detail row to JumpUtils. It then reads the score from the host activity's intent and the user
 * from UserInfoUtils, and bindData writes both. initViews must run before bindData, since bindData
 * uses the fields it sets.
 */
package com.cyvalia.mine.score;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.UserInfoUtils;
import com.umeng.analytics.MobclickAgent;

public class MyScoreFragment extends Fragment {

    private UserBean mUserBean = null;

    private TextView mUsrNickName = null;
    private TextView mUsableScore = null;

    /**
     * Stays 0 unless the intent provides a value, so 0 is what is shown by default.
     */
    private long mMyScore = 0;
    private RelativeLayout mSeeDetailLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_myscore, null);

        initViews(viewRoot);

        if (getActivity() != null && getActivity().getIntent() != null) {
            // The score is read from the intent under "key-long" (JumpUtils.toMyScoreActivity) and
            // stays 0 when that key is absent.
            mMyScore = getActivity().getIntent().getExtras().getLong("key-long", 0);
        }

        // When this yields null, bindData leaves the nickname text unchanged.
        mUserBean = UserInfoUtils.getUserBean();

        bindData();

        return viewRoot;
    }

    private void bindData() {
        if (mUserBean != null) {
            mUsrNickName.setText(mUserBean.getNickname());
        }
        // Concatenating with "" turns the long into text; for example, 1200 becomes "1200".
        mUsableScore.setText("" + mMyScore);
    }

    private void initViews(View viewRoot) {
        mUsableScore = (TextView) viewRoot.findViewById(R.id.myscore_usablescore);
        mUsrNickName = (TextView) viewRoot.findViewById(R.id.myscore_usernickname);

        mSeeDetailLayout = (RelativeLayout) viewRoot.findViewById(R.id.myscore_see_detail);
        mSeeDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toMyScoreDetailsAcitivty(getActivity());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // The page name reported here matches the one in onPause, so the analytics calls pair up.
        MobclickAgent.onPageStart("积分");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("积分");
    }
}
