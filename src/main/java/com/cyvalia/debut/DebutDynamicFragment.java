/*
 * Paged pull-to-refresh list of dynamic feed entries for the debut section, drawn by
 * CircleDynamicAdapter. Like taps, comment taps, row taps and the results returned from the topic
 * and comment screens all update the TopicBean of one row and redraw only that row through
 * updateSingleRow. currentPosition carries the row index from the moment another screen is opened
 * until its result is applied. The feed URL carries the user id and token when logged in, and 0
 * otherwise. Parent fragments trigger refreshes through onCall with reload_single_data.
 */
package com.cyvalia.debut;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.circle.dynamic.CircleDynamicAdapter;
import com.cyvalia.circle.dynamic.CircleDynamicFragment;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.dynamic.Dynamic;
import com.cyvalia.common.model.dynamic.DynamicData;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.SupportUtils;
import com.google.gson.JsonObject;

public class DebutDynamicFragment extends PullListSaveFragment<DynamicData, Dynamic> {

    /**
     * Index of the row the user last opened or commented on, or -1 for none. onActivityResult
     * applies returned results to this row.
     */
    private int currentPosition = -1;
    private BaseCmtSupportAdapter.OnClickSupportListener<TopicBean> onClickSupportListener = new BaseCmtSupportAdapter.
            OnClickSupportListener<TopicBean>() {

        // On success the local bean is marked as liked and its like count goes up by one, then
        // only that row is redrawn. A failure leaves the row unchanged.
        @Override public void onClick(ImageView img, final int position, final TopicBean topicBean) {
            SupportUtils.onTopicSupport(getActivity(), img, topicBean, 7, new SupportUtils.OnSupportListener() {
                @Override public void onSuccess(JsonObject object) {
                    if (topicBean != null) {
                        topicBean.setUpFlag(1);
                        topicBean.setUpCt(topicBean.getUpCt() + 1);
                    }
                    updateSingleRow(position);
                }
                @Override public void onFailure(Exception e) {

                }
            });
        }
    };
    private BaseCmtSupportAdapter.OnClickCommentListener<TopicBean> onClickCommentListener = new BaseCmtSupportAdapter.
            OnClickCommentListener<TopicBean>() {

        // Records the row before opening the comment screen with request code 21, which
        // onActivityResult matches when that screen returns.
        @Override public void onClick(int position, TopicBean topicBean) {
            currentPosition = position;
            JumpUtils.toCmtActivity(getActivity(), topicBean, 21);
        }
    };

    @Override
    protected void init() {
        super.init();
        if (listView != null) {
            listView.setBackgroundColor(getResources().getColor(R.color.list_gray_bg));
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // The adapter is built over the same list the base class fills, so loaded pages show up in
        // it.
        CircleDynamicAdapter mAdapter = new CircleDynamicAdapter(getActivity(),
                list);
        mAdapter.setOnClickSupportListener(onClickSupportListener);
        mAdapter.setOnClickCommentListener(onClickCommentListener);
        return mAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id, not the position argument, as the index into list. Ids outside
                // the list bounds are ignored, but currentPosition is still set to them.
                int pos = (int) id;
                currentPosition = pos;
                if (list != null && list.size() > pos && pos > - 1) {
                    Dynamic dynamic = list.get(currentPosition);
                    if (dynamic != null) {
                        JumpUtils.toSpecificTopicActivity(getActivity(), dynamic.getTopic(), 7, "circle_list");
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        String url;
        // Logged in, the user id and token are formatted into the login template; otherwise 0 is
        // formatted into the no-login template.
        if (Constant.isLogin) {
            url = String.format(UrlAddress.DEBUT_DYNAMIC_LOGIN,
                    Constant.userId, Constant.userTk);
        } else {
            url = String.format(UrlAddress.DEBUT_DYNAMIC_NO_LOGIN, 0);
        }
        return url;
    }

    @Override
    protected boolean isSavePagerStatus() {
        return false;
    }

    @Override
    protected boolean isPullDown() {
        return true;
    }

    @Override
    protected boolean isPullUp() {
        return true;
    }

    @Override
    protected String getPullDownTimeTag() {
        return CircleDynamicFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<DynamicData> getBeanClass() {
        return DynamicData.class;
    }

    @Override
    public void onCall(Object o) {
        if (o != "top_banner_title") {
            super.onCall(o);
        }
        // When isDebutDynamicLoad is set, forces an automatic refresh and clears the flag.
        // Otherwise onLoad(false) reloads only if the previous load failed.
        if ("reload_single_data".equals(o)) {
            if (Constant.isDebutDynamicLoad) {
                onLoad(true);
                Constant.isDebutDynamicLoad = false;
            } else {
                onLoad(false);
            }
        }
    }

    @Override
    public void onReload() {
        // After the base reload, also scrolls to the top and triggers a pull-down refresh, unless
        // the base class reports an exception, in which case load() retries instead.
        super.onReload();
        onLoad(true);
    }

    /**
     * After a failed load, load() runs whatever isAuto is. If the last load succeeded, only isAuto
     * true scrolls to the top and refreshes, and false does nothing.
     */
    private void onLoad(boolean isAuto) {
        if (isAnyException()) {
            load();
        } else {
            if (isAuto) {
                onSmootTopAutoPullDownRefresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A topic screen result can carry three independent extras, so one result can apply all of
        // them: a like adds one like, a nonzero count is added to the comment count, and a
        // deletion refreshes the whole list.
        if (1 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            boolean specificTopicSupportResultTrue = data.getBooleanExtra("specific_topic_support_result_true", false);
            if (specificTopicSupportResultTrue) {
                onBackSupportSuccess();
            }
            int specificTopicCmtResultNum = data.getIntExtra("specific_topic_cmt_result_num", 0);
            if (specificTopicCmtResultNum != 0) {
                onBackCmtSuccess(specificTopicCmtResultNum);
            }
            if (data.getBooleanExtra("specific_topic_delete", false)) {
                onSmootTopAutoPullDownRefresh();
            }
        } else if (7 == requestCode
                && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode) {
            Constant.isCircleDynamicLoad = false;
            onReload();
        } else if (21 == requestCode
                && 19 == resultCode) {
            updateSingleRowComment();
        }
    }

    /**
     * Applies the same +1 like as the in-row like button, but to currentPosition, and leaves
     * currentPosition set.
     */
    private void onBackSupportSuccess() {
        if (currentPosition > -1 && list != null && list.size() > currentPosition) {
            Dynamic dynamic = list.get(currentPosition);
            if (dynamic != null) {
                TopicBean topicBean = dynamic.getTopic();
                if (topicBean != null) {
                    topicBean.setUpCt(topicBean.getUpCt() + 1);
                    topicBean.setUpFlag(1);
                    updateSingleRow(currentPosition);
                }
            }
        }
    }
    /**
     * Adds num exactly as given; for example, a count of 5 with num 2 becomes 7. Bounds are
     * checked against currentPosition, so a stale or -1 index changes nothing.
     */
    private void onBackCmtSuccess(int num) {
        if (currentPosition > -1 && list != null && list.size() > currentPosition) {
            Dynamic dynamic = list.get(currentPosition);
            if (dynamic != null) {
                TopicBean topicBean = dynamic.getTopic();
                if (topicBean != null) {
                    topicBean.setCommentCt(topicBean.getCommentCt() + num);
                    updateSingleRow(currentPosition);
                }
            }
        }
    }

    /**
     * Adds one comment and then resets currentPosition to -1, so a second result cannot bump the
     * same row again. The reset happens only when the row's bean exists.
     */
    protected void updateSingleRowComment() {
        if (currentPosition > -1 && list != null && list.size() > currentPosition) {
            Dynamic dynamic = list.get(currentPosition);
            if (dynamic != null) {
                TopicBean topicBean = dynamic.getTopic();
                if (topicBean != null) {
                    topicBean.setCommentCt(topicBean.getCommentCt() + 1);
                    updateSingleRow(currentPosition);
                    currentPosition = -1;
                }
            }
        }
    }
}
