/*
 * Shows a pull-to-refresh, paged list of the topics posted by the user whose id arrives in the
 * fragment's bundle. The base list fragment does the loading and SpecificCircleAdapter draws the
 * rows. init reads the id and, when logged in, the token, and getUrl puts both into the request.
 * Taps on a row, its like icon or its comment icon open other screens. onActivityResult applies
 * what those screens report by editing the stored TopicBean in place and redrawing only that row,
 * with clickPosition and cmtPosition remembering which row between launch and result.
 */
package com.cyvalia.my.mytopic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.circle.specificircle.SpecificCircleAdapter;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.CircleTopicData;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.SupportUtils;
import com.google.gson.JsonObject;

public class MyTopicContentFragment extends PullListSaveFragment<CircleTopicData, TopicBean>
{
    private String userId;
    private int clickPosition = -1;

    @Override
    protected String getUrl()
    {
        // Returns null when no user id was passed in. The token is whatever init stored, or the
        // field's initial value when the viewer is not logged in.
        return userId == null ? null : String.format(UrlAddress.MY_TOPIC_URL, userId, userTk);
    }

    @Override
    protected boolean isSavePagerStatus()
    {
        return false;
    }

    @Override
    protected boolean isPullDown()
    {
        return true;
    }

    @Override
    protected boolean isPullUp()
    {
        return true;
    }

    @Override
    protected String getPullDownTimeTag()
    {
        return MyTopicContentFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus()
    {
        return false;
    }

    @Override
    protected Class<CircleTopicData> getBeanClass()
    {
        return CircleTopicData.class;
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected BaseListAdapter getAdapter()
    {
        SpecificCircleAdapter mAdapter = new SpecificCircleAdapter(getActivity(), list);
        mAdapter.setGoenUserFlag(true);
        // Both listeners are field initializers, so they already exist by the time the base class
        // asks for the adapter.
        mAdapter.setOnClickSupportListener(onClickSupportListener);
        mAdapter.setOnClickCommentListener(onClickCommentListener);
        return mAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The row id, not the view position, is used as the list index. It stays stored so
                // that a later result with request code 1 updates this same row.
                clickPosition = (int) id;
                // Ids outside the loaded list, including -1, open nothing.
                if (list != null && list.size() > clickPosition && clickPosition > -1)
                {
                    JumpUtils.toSpecificTopicActivity(getActivity(), list.get(clickPosition), 0, "user");
                }
            }
        };
    }

    @Override
    protected void init()
    {
        super.init();
        if (listView != null)
        {
            listView.setBackgroundColor(getResources().getColor(R.color.app_listview_item_press));
        }
        if (bundle != null)
        {
            userId = bundle.getString("key-id");
        }
        // The token is copied only when a user id exists and the login flag is set. Otherwise
        // userTk keeps its initial value.
        if (userId != null && Constant.isLogin)
        {
            userTk = Constant.userTk;
        }
    }

    /**
     * Although declared after init, this initializer runs at construction, before init, so it
     * never overwrites the token that init assigns.
     */
    private String userTk = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 14 is the request code the like listener hands to SupportUtils.onTopicSupport. A login
        // or register result reloads the whole list.
        if (14 == requestCode && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode)
        {
            onReload();
        }
        else if (26 == requestCode && 19 == resultCode)
        {
            // 26 is the request code used when the comment screen is opened. Result 19 adds
            // exactly one comment to the row at cmtPosition.
            updateSingleRowComment();
        }
        else
        {
            if (1 == requestCode && Activity.RESULT_OK == resultCode && data != null)
            {
                if (data.getBooleanExtra("specific_topic_support_result_true", false))
                {
                    updateSingleRowSupport();
                }
                // Zero means no count was reported. For example, 3 turns a row showing 5 comments
                // into 8.
                int cmtCussceeNum = data.getIntExtra("specific_topic_cmt_result_num", 0);
                if (cmtCussceeNum != 0)
                {
                    updateSingleRowComment(cmtCussceeNum);
                }
                if (data.getBooleanExtra("specific_topic_delete", false))
                {
                    // A deleted topic triggers a full refresh from the top rather than removing
                    // one row locally.
                    onSmootTopAutoPullDownRefresh();
                }
            }
        }
    }

    private int cmtPosition = -1;
    /**
     * On success the bean is marked liked and its count goes up by one (7 becomes 8), then only
     * that row is redrawn. On failure the row is left unchanged.
     */
    private BaseCmtSupportAdapter.OnClickSupportListener<TopicBean> onClickSupportListener = new BaseCmtSupportAdapter.OnClickSupportListener<TopicBean>()
    {
        @Override
        public void onClick(ImageView img, final int position, final TopicBean topicBean)
        {
            SupportUtils.onTopicSupport(getActivity(), img, topicBean, 14, new SupportUtils.OnSupportListener()
            {
                @Override
                public void onSuccess(JsonObject jsonObject)
                {
                    if (topicBean != null)
                    {
                        topicBean.setUpFlag(1);
                        topicBean.setUpCt(topicBean.getUpCt() + 1);
                        updateSingleRow(position);
                    }
                }

                @Override
                public void onFailure(Exception e)
                {

                }
            });
        }
    };
    private BaseCmtSupportAdapter.OnClickCommentListener<TopicBean> onClickCommentListener = new BaseCmtSupportAdapter.OnClickCommentListener<TopicBean>()
    {
        @Override
        public void onClick(int position, TopicBean topicBean)
        {
            if (topicBean != null)
            {
                // Stored for the result with request code 26 that the comment screen later
                // returns.
                cmtPosition = position;
                JumpUtils.toCmtActivity(getActivity(), topicBean, 26);
            }
        }
    };

    /**
     * Works on cmtPosition from the comment listener, not on the tapped row, and leaves it set
     * afterwards.
     */
    protected void updateSingleRowComment()
    {
        if (list != null && list.size() > cmtPosition && cmtPosition > -1)
        {
            TopicBean topicBean = list.get(cmtPosition);
            if (topicBean != null)
            {
                topicBean.setCommentCt(topicBean.getCommentCt() + 1);
                updateSingleRow(cmtPosition);
            }
        }
    }

    protected void updateSingleRowComment(int commentNum)
    {
        // After the update clickPosition is cleared to -1, so a repeated result cannot change the
        // same row twice. For example, 4 comments plus commentNum 2 gives 6.
        if (list != null && list.size() > clickPosition && clickPosition > -1)
        {
            TopicBean topicBean = list.get(clickPosition);
            if (topicBean != null)
            {
                topicBean.setCommentCt(topicBean.getCommentCt() + commentNum);
                updateSingleRow(clickPosition);
                clickPosition = -1;
            }
        }
    }

    /**
     * Same bookkeeping as the comment overload: like count plus one, flag set, row redrawn,
     * position cleared.
     */
    protected void updateSingleRowSupport()
    {
        if (list != null && list.size() > clickPosition && clickPosition > -1)
        {
            TopicBean topicBean = list.get(clickPosition);
            if (topicBean != null)
            {
                topicBean.setUpCt(topicBean.getUpCt() + 1);
                topicBean.setUpFlag(1);
                updateSingleRow(clickPosition);
                clickPosition = -1;
            }
        }
    }

    @Override
    public void onReload()
    {
        // After the base reload, scrolls to the top and starts a pull-down refresh so the list is
        // fetched again.
        super.onReload();
        onSmootTopAutoPullDownRefresh();
    }
}
