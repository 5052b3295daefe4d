/*
 * Shows the current user's nickname and points balance, plus a row that opens
 * MyScoreDetailsActivity. onCreateView inflates fragment_myscore and wires the views in initViews.
 * It then reads the balance from the host activity's intent extras under MyHelper.MY_SCORE, loads
 * the stored UserBean from SettingsProvider, and calls bindData. initViews must run before
 * bindData, because bindData writes to the views initViews finds. onResume/onPause mark a "积分"
 * page visit for MobclickAgent.
 */
package com.cyvalia.my.score;

import android.content.Intent;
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
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.my.MyHelper;
import com.umeng.analytics.MobclickAgent;

public class MyScoreFragment extends Fragment {

    private RelativeLayout mSeeDetailLayout;
    private UserBean mUserBean = null;
    private TextView mUsrNickName = null;
    private TextView mUsableScore = null;
    /**
     * Balance taken from the launching intent. It stays 0 when there is no activity, no intent, no
     * extras or no MY_SCORE entry.
     */
    private long mMyScore = 0;

    public MyScoreFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myscore, null);
        initViews(view);
        if (getActivity() != null) {
            if (getActivity().getIntent() != null) {
                Bundle myIntent = getActivity().getIntent().getExtras();
                if (myIntent != null) {
                    mMyScore = myIntent.getLong(MyHelper.MY_SCORE, 0);
                }
            }
        }

        mUserBean = SettingsProvider.getUserBean();
        bindData();
        return view;
    }

    private void bindData() {
        if (mUserBean != null && mUserBean.getUserInfo() != null) {
            // The nickname is set only when the bean, its user info and the nickname all exist;
            // otherwise the layout's own text stays.
            if (mUserBean.getUserInfo().getNickname() != null) {
                mUsrNickName.setText(mUserBean.getUserInfo().getNickname());
            }
        }
        // Concatenating with "" turns the long into text, so 1200 shows as "1200".
        mUsableScore.setText("" + mMyScore);
    }


    private void initViews(View view){
        mUsableScore = (TextView) view.findViewById(R.id.myscore_usablescore);
        mUsrNickName = (TextView) view.findViewById(R.id.myscore_usernickname);
        mSeeDetailLayout = (RelativeLayout) view.findViewById(R.id.myscore_see_detail);
        mSeeDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyScoreDetailsActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("积分");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分");
    }
}
