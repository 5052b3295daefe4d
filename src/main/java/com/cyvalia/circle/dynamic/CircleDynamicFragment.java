/*
 * Shows a pull-to-refresh list of feed items and keeps each row's counters in step with the
 * screens opened from it. Row taps and comment buttons store the row index in currentPosition and
 * then start another activity. When the result returns, onActivityResult uses that index to change
 * the matching Dynamic's topic or comment counts and redraw only that row. Like taps call
 * SupportUtils directly and update the row at the position the adapter passes in, without touching
 * currentPosition. onCall and onReload use onLoad to choose between a plain load and an animated
 * pull-down refresh.
 */
package com.cyvalia.circle.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.dynamic.Dynamic;
import com.cyvalia.common.model.dynamic.DynamicData;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.SupportUtils;
import com.google.gson.JsonObject;

public class CircleDynamicFragment extends PullListSaveFragment<DynamicData, Dynamic> {

    /**
     * Index into list of the row whose detail, comment or reply screen was opened last; -1 means
     * none. It is set by the click handlers and read again in onActivityResult, so it must still
     * point at the same row when the result arrives. The comment and praise updaters reset it to
     * -1 after use, but onBackSupportSuccess and onBackCmtSuccess leave it set.
     */
    private int currentPosition = -1;

    @Override
    protected void init() {
        super.init();
        if (null != listView) {
            // Gives the feed a gray background, and only does so when a listView is present.
            listView.setBackgroundColor(getResources().getColor(R.color.list_gray_bg));
        }
    }

    //核心1，本地适配器
    @Override
    protected BaseListAdapter getAdapter() {

        // The adapter gets list and the four listener fields declared at the end of this class.
        // Those listeners change counts on list elements and call updateSingleRow with the row
        // position the adapter reports.
        CircleDynamicAdapter mAdapter = new CircleDynamicAdapter(getActivity(), list);
        mAdapter.setOnClickSupportListener(onClickSupportListener);
        mAdapter.setOnClickCommentListener(onClickCommentListener);
        mAdapter.setOnClickPraiseUpCmtListener(onClickPraiseUpCmtListener);
        mAdapter.setOnClickCmtUpCmtListener(onClickCmtUpCmtListener);
        return mAdapter;
    }

    //核心2，本地数据源Item,id是当前点击的索引，用list索引即可,
    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {

        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The int cast of id, not position, is used as the index into list. The bounds
                // check below rejects anything outside 0..size-1, for example an id of -1.
                int pos = (int) id;
                currentPosition = pos;
                if (null != list && list.size() > pos && pos > -1) {
                    Dynamic dynamic = list.get(currentPosition);
                    if (null != dynamic) {
                        String source = "";
                        int type = dynamic.getFeedType();
                        // Feed types 4 and 2 open the comment detail screen for the item's
                        // comment. Every other type opens a topic screen with a source tag based
                        // on the type: 1, 5 and 3 each have a tag, and any other type keeps the
                        // empty string.
                        if (4 == type || 2 == type) {

                            JumpUtils.toSpecificCmtActivity(getActivity(), dynamic.getComment());

                        } else {
                            switch (type) {
                                case 1:
                                    source = "feed_friend";
                                    break;
                                case 5:
                                    source = "feed_seekpraise";
                                    break;
                                case 3:
                                    source = "feed_circle";
                                    break;
                            }
                            // A topic whose own type is 4 opens the interaction screen by id and
                            // type string. Other topics, including a null topic, go to the topic
                            // screen. Both calls use request code 7, the same code
                            // onActivityResult checks for a login or register result.
                            if (null != dynamic.getTopic() && dynamic.getTopic().getType() == 4) {
                                JumpUtils.toSpecificInteractionActivity(getActivity(), dynamic.getTopic().getTopicId(), dynamic.getTopic().getTypeInStr(), 7, source);
                            } else {
                                JumpUtils.toSpecificTopicActivity(getActivity(), dynamic.getTopic(), 7, source);
                            }
                        }
                    }
                }

            }
        };
    }

    //核心3，请求的url
    @Override
    protected String getUrl() {
        // Logged-in users get a URL formatted with their user id and token. Otherwise the
        // anonymous URL is formatted with 0.
        String url = "";
        if (Constant.isLogin) {
            url = String.format(UrlAddress.CIRCLE_DYNAMIC_LOGIN, Constant.userId, Constant.userTk);
        } else {
            url = String.format(UrlAddress.CIRCLE_DYNAMIC_NO_LOGIN, 0);
        }
        LogUtils.d("zxj", "url : " + url);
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
    public void onCall(Object obj) {

        // obj is compared here by reference, not with equals, so only that same string instance is
        // kept from the base class.
        if (obj != "top_banner_title"){
            super.onCall(obj);
        }
        // A reload request becomes an animated refresh only when Constant.isCircleDynamicLoad was
        // set, and the flag is then cleared so the next request does not refresh again. In both
        // branches onLoad still calls load() when isAnyException() is true.
        if ("reload_single_data".equals(obj)) {
            if (Constant.isCircleDynamicLoad) {
                onLoad(true);
                Constant.isCircleDynamicLoad = false;
            } else {
                onLoad(false);
            }
        }

    }

    @Override
    public void onReload() {
        super.onReload();
        // After the base reload, onLoad(true) either calls load() or starts an animated pull-down
        // refresh.
        onLoad(true);
    }

    /**
     * When isAnyException() is true, load() runs whatever isAuto is. Otherwise a refresh happens
     * only when isAuto is true, so onLoad(false) without an exception does nothing.
     */
    private void onLoad(boolean isAuto) {
        boolean isAnyException = isAnyException();
        if (isAnyException) {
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
        // A RESULT_OK reply to request code 1 that carries data can hold three separate extras:
        // support, comment count and deletion. Each is applied on its own, so one result can both
        // raise counts and start a refresh.
        if (1 == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            if (data.getBooleanExtra("specific_topic_support_result_true", false)) {
                onBackSupportSuccess();
            }

            // A count of 0 means no change. For example, 3 adds 3 to the topic's comment count.
            int cmtNum = data.getIntExtra("specific_topic_cmt_result_num", 0);
            if (0 != cmtNum) {
                onBackCmtSuccess(cmtNum);
            }

            boolean isTopicDelete = data.getBooleanExtra("specific_topic_delete", false);
            if (isTopicDelete) {
                onSmootTopAutoPullDownRefresh();
            }

        }else if (7 == requestCode && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode){
            // Coming back from login or register under code 7 clears the auto-refresh flag and
            // reloads, which goes through onLoad(true).
            Constant.isCircleDynamicLoad = false;
            onReload();
        }else if (21 == requestCode && 19 == resultCode) {
            // Code 21 is the request code of the topic comment button below. Result 19 adds one to
            // that topic's comment count.
            updateSingleRowComment();
        } else if (27 == requestCode && 19 == resultCode) {
            // Code 27 is the request code of the reply actions on comments. Result 19 adds one to
            // the reply count of the row's comment.
            updateSingleRowPraise();
        } else if (2 == requestCode && Activity.RESULT_OK == resultCode) {
            // data can be null on this path, and the overload checks for that before reading
            // extras.
            updateSingleRowPraise(data);
        }
    }

    //更改点赞
    private void onBackSupportSuccess() {
        // Marks the row's topic as supported and adds one to its count. currentPosition stays set
        // afterwards.
        if (currentPosition > -1 && null != list && list.size() > currentPosition) {
            Dynamic dynamic = list.get(currentPosition);
            if (null != dynamic) {
                TopicBean topicBean = dynamic.getTopic();
                if (null != topicBean) {
                    topicBean.setUpCt(topicBean.getUpCt() + 1);
                    topicBean.setUpFlag(1);
                    updateSingleRow(currentPosition);
                }
            }
        }
    }

    //更改评论数
    private void onBackCmtSuccess(int cmtNum) {
        if (currentPosition > -1 && null != list && list.size() > currentPosition) {
            Dynamic dynamic = list.get(currentPosition);
            if (null != dynamic) {
                TopicBean topicBean = dynamic.getTopic();
                if (null != topicBean) {
                    // The returned count is added, so a negative value would lower the displayed
                    // number.
                    topicBean.setCommentCt(topicBean.getCommentCt() + cmtNum);
                    updateSingleRow(currentPosition);
                }
            }
        }
    }

    /**
     * Clears currentPosition after the redraw so a later, unrelated result cannot change this row
     * again.
     */
    protected void updateSingleRowComment() {
        if (currentPosition > -1 && null != list && list.size() > currentPosition) {
            Dynamic dynamic = list.get(currentPosition);
            if (null != dynamic) {
                TopicBean topicBean = dynamic.getTopic();
                if (null != topicBean) {
                    topicBean.setCommentCt(topicBean.getCommentCt() + 1);
                    updateSingleRow(currentPosition);
                    currentPosition = -1;
                }
            }
        }
    }

    private void updateSingleRowPraise(){
        if (currentPosition > -1 && null != list && list.size() > currentPosition) {
            Dynamic dynamic = list.get(currentPosition);
            if (null != dynamic) {
                Comment comment = dynamic.getComment();
                if (null != comment) {
                    comment.setReplyCt(comment.getReplyCt() + 1);
                    updateSingleRow(currentPosition);
                    currentPosition = -1;
                }
            }
        }
    }

    /**
     * Reply count drops by the number of deleted replies, so 5 replies with 2 deletions becomes 3.
     * A support sets the flag and adds one like. The row is redrawn and the position cleared even
     * when neither extra was present.
     */
    private void updateSingleRowPraise(Intent data) {
        if (null != data) {
            boolean isSupport = data.getBooleanExtra("specific_cmt_support_result_true", false);
            int delSuccessNum = data.getIntExtra("specific_cmt_del_result_num", 0);
            if (currentPosition > -1 && null != list && list.size() > currentPosition) {
                Dynamic dynamic = list.get(currentPosition);
                if (null != dynamic) {
                    Comment comment = dynamic.getComment();
                    if (null != comment) {
                        comment.setReplyCt(comment.getReplyCt() - delSuccessNum);

                        if (isSupport) {
                            comment.setUpFlag(1);
                            comment.setUpCt(comment.getUpCt() + 1);
                        }

                        updateSingleRow(currentPosition);
                        currentPosition = -1;
                    }
                }
            }
        }
    }

    //点赞
    private BaseCmtSupportAdapter.OnClickSupportListener<TopicBean> onClickSupportListener = new BaseCmtSupportAdapter.OnClickSupportListener<TopicBean>() {
        @Override
        public void onClick(final ImageView img, final int position, final TopicBean topicBean) {
            // On success the topic is marked liked and its count raised by one locally, then only
            // that row is redrawn. A failure leaves the row as it was.
            SupportUtils.onTopicSupport(getActivity(), img, topicBean, 7, new SupportUtils.OnSupportListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (null != topicBean) {
                        topicBean.setUpFlag(1);
                        topicBean.setUpCt(topicBean.getUpCt() + 1);
                    }
                    updateSingleRow(position);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    };

    //评论
    private BaseCmtSupportAdapter.OnClickCommentListener<TopicBean> onClickCommentListener = new BaseCmtSupportAdapter.OnClickCommentListener<TopicBean>() {
        @Override
        public void onClick(int position, TopicBean topicBean) {
            // The position is stored before the comment screen opens with code 21, so
            // onActivityResult can find the row again.
            currentPosition = position;
            JumpUtils.toCmtActivity(getActivity(), topicBean, 21);
        }
    };

    //子评论中的点赞
    private CircleDynamicAdapter.OnClickPraiseUpCmtListener onClickPraiseUpCmtListener = new CircleDynamicAdapter.OnClickPraiseUpCmtListener() {

        @Override
        public void onClickSupport(ImageView support, final int position, final Comment comment) {
            // Likes a comment shown inside the row. Success changes that Comment object and
            // redraws the row at the adapter's position.
            SupportUtils.onCmtSupport(getActivity(), support, comment, 7, new SupportUtils.OnSupportListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (null != comment) {
                        comment.setUpFlag(1);
                        comment.setUpCt(comment.getUpCt() + 1);
                    }
                    updateSingleRow(position);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        @Override
        public void onClickCmt(int position, Comment comment) {

            // currentPosition is updated even when no screen opens because the comment or its user
            // is null. The reply prompt is built from the commenter's nickname and sent under code
            // 27.
            currentPosition = position;
            if (null != comment) {
                User user = comment.getUser();
                if (null != user) {
                    JumpUtils.toCmtActivityFromSpecificCmtFg(getActivity(), comment, "回复" + user.getNickName() + "：", 27);

                }
            }
        }
    };

    //子评论中的子评论中的点赞
    private CircleDynamicAdapter.OnClickCmtUpCmtListener onClickCmtUpCmtListener = new CircleDynamicAdapter.OnClickCmtUpCmtListener() {

        @Override
        public void onClickSupport(ImageView support, final int position, final Comment comment) {
            // Same like handling as for the comments shown directly in the row, applied to the
            // nested comment that was passed in.
            SupportUtils.onCmtSupport(getActivity(), support, comment, 7, new SupportUtils.OnSupportListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (null != comment) {
                        comment.setUpFlag(1);
                        comment.setUpCt(comment.getUpCt() + 1);
                    }
                    updateSingleRow(position);
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        @Override
        public void onClickCmt(int position, Comment comment) {
            // Stores the row and opens the reply screen under code 27, as for the outer comments.
            currentPosition = position;
            if (null != comment) {
                User user = comment.getUser();
                if (null != user) {
                    JumpUtils.toCmtActivityFromSpecificCmtFg(getActivity(), comment, "回复" + user.getNickName() + "：", 27);
                }
            }
        }
    };



}
