package com.cyvalia.mine.userspace;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.login.UserSpaceBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.widget.CstGridView;
import com.cyvalia.common.widget.CstListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a fan's space: the profile (with an edit entry on one's own space), the clubber circles,
 * the follow, question and post counts, and the latest posts. Each row opens the full list.
 */
public class FansSpaceHelper implements View.OnClickListener {

    private Activity activity;
    private UserBean userBean;
    private ImageView mUserImg;
    private TextView mName, mIntro, mEdit, mClubber, mFollow, mQuestion, mDynamic;
    private List<CircleInfoBean> clubbers = new ArrayList<>();
    private List<PostBean> posts = new ArrayList<>();
    private SimpleClubberAdapter clubberAdapter;
    private SimpleDynamicAdapter dynamicAdapter;

    public FansSpaceHelper(Activity activity, View contentView, UserBean userBean) {
        this.activity = activity;
        this.userBean = userBean;
        if (activity != null && contentView instanceof ViewGroup) {
            View view = View.inflate(activity, R.layout.beans_fans_space, null);
            ((ViewGroup) contentView).addView(view);
            bindViews(view);
        }
    }

    private void bindViews(View view) {
        mUserImg = (ImageView) view.findViewById(R.id.beans_fans_space_img);
        mName = (TextView) view.findViewById(R.id.beans_fans_space_name);
        mIntro = (TextView) view.findViewById(R.id.beans_fans_space_intro);
        mEdit = (TextView) view.findViewById(R.id.beans_fans_space_edit);
        mClubber = (TextView) view.findViewById(R.id.beans_fans_space_clubber);
        mFollow = (TextView) view.findViewById(R.id.beans_fans_space_follow);
        mQuestion = (TextView) view.findViewById(R.id.beans_fans_space_question);
        mDynamic = (TextView) view.findViewById(R.id.beans_fans_space_dynamic);
        mEdit.setOnClickListener(this);
        mClubber.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mQuestion.setOnClickListener(this);
        mDynamic.setOnClickListener(this);

        CstGridView clubberGrid = (CstGridView) view.findViewById(R.id.beans_fans_space_clubber_grid);
        clubberAdapter = new SimpleClubberAdapter(activity, clubbers, (Constant.SCREEN_WIDTH - DisplayUtils.dip2px(30)) / 4);
        clubberGrid.setAdapter(clubberAdapter);
        clubberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < clubbers.size()) {
                    JumpUtils.toCircleActivity(activity, clubbers.get(position));
                }
            }
        });
        CstListView dynamicList = (CstListView) view.findViewById(R.id.beans_fans_space_dynamic_list);
        dynamicAdapter = new SimpleDynamicAdapter(activity, posts);
        dynamicList.setAdapter(dynamicAdapter);
        dynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < posts.size()) {
                    JumpUtils.toSpecificActivity(activity, posts.get(position));
                }
            }
        });
        setCounts(0, 0, 0, 0);
    }

    /**
     * Shows the profile; a null bean keeps what is shown.
     */
    public void updateUserInfo(UserBean userBean) {
        if (userBean == null || mName == null) {
            return;
        }
        this.userBean = userBean;
        LoadImgUtils.loadImage(mUserImg, userBean.getAvatar(), 0);
        mName.setText(userBean.getNickname() != null ? userBean.getNickname() : "");
        mIntro.setText(userBean.getIntro() != null ? userBean.getIntro() : "");
        mEdit.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the loaded space: the profile, when it has one, the counts and both lists.
     */
    public void updateAggrvInfo(UserSpaceBean bean) {
        if (bean == null || mName == null) {
            return;
        }
        if (bean.getUser() != null) {
            updateUserInfo(bean.getUser());
        }
        setCounts(bean.getClubberCt(), bean.getFollowCt(), bean.getQuestionCt(), bean.getPost_ct());
        clubbers.clear();
        if (bean.getClubberCircles() != null) {
            clubbers.addAll(bean.getClubberCircles());
        }
        clubberAdapter.notifyDataSetChanged();
        posts.clear();
        if (bean.getPosts() != null) {
            posts.addAll(bean.getPosts());
        }
        dynamicAdapter.notifyDataSetChanged();
    }

    private void setCounts(int clubberCt, int followCt, int questionCt, int postCt) {
        mClubber.setText("会员俱乐部 (" + clubberCt + ")");
        mFollow.setText("关注 (" + followCt + ")");
        mQuestion.setText("提问 (" + questionCt + ")");
        mDynamic.setText("动态 (" + postCt + ")");
    }

    private boolean isSelf() {
        return userBean != null && Constant.userId != null && Constant.userId.equals(userBean.getUid());
    }

    @Override
    public void onClick(View v) {
        if (userBean == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.beans_fans_space_edit) {
            if (isSelf()) {
                JumpUtils.toEditInfoActivity(activity);
            }
        } else if (id == R.id.beans_fans_space_clubber) {
            JumpUtils.toUserClubber(activity, userBean);
        } else if (id == R.id.beans_fans_space_follow) {
            JumpUtils.toUserFollow(activity, userBean);
        } else if (id == R.id.beans_fans_space_question) {
            JumpUtils.toQuestionList(activity, userBean.getUid());
        } else if (id == R.id.beans_fans_space_dynamic) {
            JumpUtils.toDynamicList(activity, userBean.getUid());
        }
    }
}
