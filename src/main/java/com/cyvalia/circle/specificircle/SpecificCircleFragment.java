/*
 * Shows one circle's topics as a pull-to-refresh list, with a message header, a pinned-topic
 * header and a divider header above the rows, and floating post and refresh buttons over the list.
 * The fragment also handles joining, leaving and signing in through JoinUtils, and a single wait
 * dialog reports progress and results for those actions. Manager actions on a row go through
 * CircleManagerDialog. The tapped row's index is kept in clickPosition so that dialog callbacks
 * and onActivityResult can later change that same row in the base class's list. Event countdowns
 * are collected from loaded pages into eventList and driven by EventTimerHandler, which is paused
 * and resumed with the fragment lifecycle.
 */
package com.cyvalia.circle.specificircle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.circle.manger.CircleManagerDialog;
import com.cyvalia.circle.manger.TopicManagerState;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.circle.CircleTopicData;
import com.cyvalia.common.model.event.object.EventObject;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JoinUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.SupportUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstDialog;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The first type argument is the class each response page is parsed into; the second is the row
 * type held in the base class's list.
 */
public class SpecificCircleFragment extends PullListSaveFragment<CircleTopicData, TopicBean> {
    //分享圈子
    public static final int SHAR_CIRCLE = 1;
    //加入圈子
    public static final int JOIN_CIRCLE = 2;
    //退出圈子
    public static final int EXIT_CIRCLE = 3;
    //分享
    private Share share;
    //传入的圈子数据
    private Circle circle;
    //圈子ID
    private String circleId;
    //发帖按钮
    private ImageView postBtn;
    //加入状态
    private boolean join;
    //等待对话框
    private CstWaitDialog waitDialog;
    //管理对话框
    private CircleManagerDialog managerDialog;
    //加入圈子对话框
    private JoinCircleDialog joinCircleDialog;
    /**
     * Confirmation shown before leaving the circle; its sure button starts the exit request
     * through cstDialogOnClickListener.
     */
    private CstDialog quitDialog;
    /**
     * Loads circle details and handles join and sign-in taps; it is re-read on pull-down and when
     * request 47 returns.
     */
    private SpecificCircleMsgHeader msgHeader;
    /**
     * Holds pinned topics; rows pinned from the list are moved into it.
     */
    private SpecificCircleTopHeader topHeader;
    //消息头部是否加载成功
    private boolean msgHeaderLoadSuccess;
    //置顶头部是否加载成功
    private boolean topHeaderLoadSuccess;
    //分隔头部
    private SpecificCircleDividerHeader dividerHeader;
    //是否被禁止发帖
    private boolean forbiddenPost;
    //点击弹出管理对话框的位置
    private int clickPosition;
    /**
     * Granted only through setManager and cleared by a successful exit; it sets adapter auth, the
     * quit dialog text and the TopicManagerState passed to topic detail.
     */
    private boolean isManager;
    /**
     * Holds the pause timestamp after onPause, then is turned into elapsed paused milliseconds on
     * resume; for example, paused at 1000 and resumed at 4000 gives 3000.
     */
    private long mDuration;
    /**
     * Stops a second start message to the timer handler until a pause has happened in between.
     */
    private boolean mAlreadySendMsg;
    /**
     * Created again on each getAdapter call and shared with EventTimerHandler; it holds the
     * distinct event objects of type 1 topics from every loaded page.
     */
    List<EventObject> eventList;
    private EventTimerHandler eventTimerHandler;
    /**
     * 圈子信息加载后更新标题、加入状态和发帖权限
     */
    private SpecificCircleMsgHeader.OnLoadCircleListener onLoadCircleListener = new SpecificCircleMsgHeader.OnLoadCircleListener() {
        @Override
        public void onSucess(Circle circle) {
            // A null circle is ignored, so earlier values of circle, join and the post permission
            // stay as they were.
            if (circle != null) {
                SpecificCircleFragment.this.circle = circle;
                join = circle.isJoin();
                // The title is set only when the host is SpecificCircleActivity.
                if (getActivity() != null && getActivity() instanceof SpecificCircleActivity)
                    ((SpecificCircleActivity) getActivity()).setTitle(circle.getCircleName());
                // A read-only circle blocks posting and greys out the post button.
                setForbiddenPost(circle.isReadOnly());
            }
        }
    };

    private OnLoadListener msgHeaderListener = new OnLoadListener() {
        @Override
        public void isSuccess(boolean success, Object o) {
            // The header result is recorded, and then afterOnFailured runs again so a header that
            // loaded can keep the list visible even when the topic request failed.
            msgHeaderLoadSuccess = success;
            if (success && msgHeader != null && !msgHeader.isVisible())
                msgHeader.setVisible(true);
            afterOnFailured();
        }
    };

    private OnLoadListener topHeaderListener = new OnLoadListener() {
        @Override
        public void isSuccess(boolean success, Object o) {
            // Same as for the message header, so either header succeeding counts toward
            // isHeaderHaveData.
            topHeaderLoadSuccess = success;
            afterOnFailured();
        }
    };

    @Override
    protected void init() {
        super.init();
        // The dialogs are built here with the activity as context; the parceled circle, when
        // present, overrides the bare id from the bundle.
        waitDialog = new CstWaitDialog(getActivity());
        joinCircleDialog = new JoinCircleDialog(getActivity());
        quitDialog = new CstDialog(getActivity());
        quitDialog.setCstDialogOnClickListener(cstDialogOnClickListener);
        if (listView != null)
            listView.setBackgroundColor(getResources().getColor(R.color.list_gray_bg));
        if (bundle != null) {
            circle = bundle.getParcelable("key-bean");
            circleId = bundle.getString("key-id");
            if (circle != null) {
                join = circle.isJoin();
                circleId = circle.getCircleId();
            }
        }
        // circleId must be resolved before this point, because the manager dialog and both headers
        // are built with it.
        managerDialog = new CircleManagerDialog(getActivity(), circleId, false, false, onManagerListener);
        // This does nothing when rootView is null, and postBtn then stays null for
        // setForbiddenPost.
        addBottomBtn();
        msgHeader = new SpecificCircleMsgHeader(getActivity(), circleId, onLoadCircleListener);
        topHeader = new SpecificCircleTopHeader(getActivity(), circleId);
        msgHeader.setOnLoadListener(msgHeaderListener);
        msgHeader.setOnClickJoinListener(onClickJoinListener);
        topHeader.setOnLoadListener(topHeaderListener);
        dividerHeader = new SpecificCircleDividerHeader(getActivity());
        // A join state change reported by the header updates the join flag and the activity's
        // right-side control.
        msgHeader.setOnJoinListener(new SpecificCircleMsgHeader.OnJoinListener() {
            @Override
            public void isJoin(boolean isJoin) {
                joinOrExit(isJoin);
            }
        });
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        // Headers are added in this order, so the message header sits above the pinned header,
        // which sits above the divider.
        addHeader(msgHeader);
        addHeader(topHeader);
        addHeader(dividerHeader);
    }

    private void addHeader(OnHeaderListener l) {
        if (l != null && listView != null) {
            View view = l.getHeaderView();
            if (view != null)
                listView.addHeaderView(view, l.hashCode(), false);
        }
    }

    @Override
    protected void onPullDown() {
        // A pull-down reloads both headers together with the topic list.
        super.onPullDown();
        onLoadHeader(msgHeader);
        onLoadHeader(topHeader);
    }

    private void onLoadHeader(OnHeaderListener sl) {
        if (sl != null)
            sl.onLoad();
    }

    @Override
    protected void afterOnFailured() {
        super.afterOnFailured();
        // If the list request failed but a header has data, the load/error view is hidden so the
        // headers still show; if no header has data, the whole list is hidden.
        if (isAnyException() && isHeaderHaveData())
            setCstLoadViewVisible(false, false, false);
        if (isAnyException() && !isHeaderHaveData())
            setVisible(listView, false);
        else setVisible(listView, true);
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        // onSuccessEmpty is called whenever at least one header has loaded.
        if (isHeaderHaveData())
            onSuccessEmpty();
    }

    @Override
    protected void afterOnSuccessedForEvent(List<TopicBean> list) {
        super.afterOnSuccessedForEvent(list);
        if (list != null) {
            int size = list.size();
            // Nothing is collected before getAdapter has created eventList.
            if (size > 0 && eventList != null) {
                for (int i = 0; i < size; i++) {
                    TopicBean topicBean = list.get(i);
                    if (topicBean != null) {
                        // Only type 1 topics carry an event; contains() uses equals, so an event
                        // seen on an earlier page is not added twice.
                        if (1 == topicBean.getType()) {
                            EventObject eventObject = topicBean.getEventObject();
                            if (eventObject != null && !eventList.contains(eventObject))
                                eventList.add(eventObject);
                        }
                    }
                }
            }
        }
    }

    private boolean isHeaderHaveData() {
        // True when either header's latest load succeeded.
        return msgHeaderLoadSuccess | topHeaderLoadSuccess;
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // The adapter gets isManager as it is right now; later grants reach it through setManager.
        SpecificCircleAdapter mAdapter = new SpecificCircleAdapter(getActivity(), list);
        mAdapter.setOnClickSupportListener(onClickSupportListener);
        mAdapter.setOnClickCommentListener(onClickCommentListener);
        mAdapter.setAuth(isManager);
        mAdapter.setCircleId(circleId);
        mAdapter.setOnClickManagerListener(onClickMangerListener);
        // A fresh list and timer handler are made each time an adapter is built, so the handler
        // always points at the current adapter.
        eventList = new ArrayList<>();
        eventTimerHandler = new EventTimerHandler(eventList, mAdapter);
        return mAdapter;
    }

    private BaseCmtSupportAdapter.OnClickManagerListener<TopicBean> onClickMangerListener = new BaseCmtSupportAdapter.OnClickManagerListener<TopicBean>() {
        @Override
        public void onClick(int position, TopicBean topicBean) {
            if (managerDialog != null) {
                // The row index is remembered so the manager callbacks below act on the row that
                // opened the dialog.
                clickPosition = position;
                managerDialog.setTopicBean(topicBean);
                managerDialog.show();
            }
        }
    };

    private CircleManagerDialog.OnManagerListener onManagerListener = new CircleManagerDialog.OnManagerListener() {
        @Override
        public void onTopSucess(boolean isTop, TopicBean topicBean) {
            // Pinning moves the row out of the list and into the top header; unpinning changes
            // nothing here.
            if (isTop) {
                if (list != null && list.size() > clickPosition && clickPosition > -1) {
                    list.remove(clickPosition);
                    if (topHeader != null)
                        topHeader.setAddTopicBean(topicBean);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onDigestSucess(boolean isDigest, TopicBean topicBean) {
            // Digest changes only redraw the row, and the remembered index is cleared afterwards.
            updateSingleRow(clickPosition);
            clickPosition = -1;
        }

        @Override
        public void onPromoteSucess(boolean isPromote, TopicBean topicBean) {
            if (isPromote) {
                // Promoting moves the row to the front; for example, promoting index 3 removes it
                // and inserts the returned bean at 0, so rows 0 to 2 shift down one place, while a
                // row already at 0 is only redrawn.
                if (clickPosition == 0)
                    updateSingleRow(clickPosition);
                else {
                    if (clickPosition > -1 && list != null && list.size() > clickPosition) {
                        list.remove(clickPosition);
                        list.add(0, topicBean);
                    }
                    notifyDataSetChanged();
                }
            } else updateSingleRow(clickPosition);
            clickPosition = -1;
        }

        @Override
        public void onForbiddenSucess(TopicBean topicBean) {
        }

        @Override
        public void onDeleteSucess(TopicBean topicBean) {
            // clickPosition is cleared only when the index is valid and the row is removed.
            if (list != null && clickPosition > -1 && list.size() > clickPosition) {
                list.remove(clickPosition);
                clickPosition = -1;
                notifyDataSetChanged();
            }
        }
    };
    private CstDialog.CstDialogOnClickListener cstDialogOnClickListener = new CstDialog.CstDialogOnClickListener() {
        @Override
        public void onClickSure() {
            // The wait dialog is shown only when JoinUtils reports that the exit request was
            // started.
            boolean isExiting = JoinUtils.onJoin(getActivity(), circleId, false, 8, exitListener);
            if (isExiting)
                setWaiDialogMsg("正在退出...", true, null, false);
        }

        @Override
        public void onClickCancel() {
        }
    };

    /**
     * 加入圈子及签到的监听
     */
    private SpecificCircleMsgHeader.OnClickJoinListener onClickJoinListener = new SpecificCircleMsgHeader.OnClickJoinListener() {
        @Override
        public void onClick(boolean isJoin) {
            // true means a join tap and goes to the join flow; false means a sign-in tap, and only
            // the spinner is shown here, with the result arriving through onSignSucess or
            // onSignFailure.
            if (isJoin)
                onCall(JOIN_CIRCLE);
            else setWaiDialogMsg("正在签到...", true, null, false);
        }

        @Override
        public void onSignSucess() {
            setWaiDialogMsg("签到成功", false, R.drawable.cst_wait_dialog_success, false);
            // The wait dialog cancels itself after 500 ms, so the sign calendar opens 510 ms
            // later, just after the success message closes.
            handler.postDelayed(signSucessR, 510);
        }

        @Override
        public void onSignFailure() {
            setWaiDialogMsg("签到失败", false, R.drawable.cst_wait_dialog_failure, false);
        }
    };
    private BaseCmtSupportAdapter.OnClickSupportListener<TopicBean> onClickSupportListener = new BaseCmtSupportAdapter.OnClickSupportListener<TopicBean>() {
        @Override
        public void onClick(ImageView img, final int position, final TopicBean topicBean) {
            // After the server confirms, the row's flag and count are updated locally and only
            // that row is redrawn, with no reload.
            SupportUtils.onTopicSupport(getActivity(), img, topicBean, 8, new SupportUtils.OnSupportListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (topicBean != null) {
                        topicBean.setUpFlag(1);
                        topicBean.setUpCt(topicBean.getUpCt() + 1);
                        updateSingleRow(position);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    };
    /**
     * Row of the last comment tap; used when request 21 returns with result 19, and never reset,
     * unlike clickPosition.
     */
    private int cmtPosition = -1;
    private BaseCmtSupportAdapter.OnClickCommentListener<TopicBean> onClickCommentListener =
            new BaseCmtSupportAdapter.OnClickCommentListener<TopicBean>() {
                @Override
                public void onClick(int position, TopicBean topicBean) {
                    if (topicBean != null) {
                        cmtPosition = position;
                        JumpUtils.toCmtActivity(getActivity(), topicBean, 21);
                    }
                }
            };
    private Runnable signSucessR = new Runnable() {
        @Override
        public void run() {
            // The calendar URL is built from the circle id, user id and token.
            JumpUtils.toWebViewActivity(getActivity(), String.format(UrlAddress.SIGN_CALENDER, circleId, Constant.userId, Constant.userTk), "签到详情");
        }
    };
    private JoinUtils.OnJoinListener joinListener = new JoinUtils.OnJoinListener() {
        @Override
        public void onSuccess(int num) {
            // The wait dialog is closed and the fan count updated first, then the header and host
            // activity are moved to the joined state.
            onJoinSucess(num);
            if (msgHeader != null)
                msgHeader.onJoinFromOut();
            joinOrExit(true);
        }

        @Override
        public void onFailure(Exception e) {
            setWaiDialogMsg("加入圈子失败", false, R.drawable.cst_wait_dialog_failure, false);
        }
    };

    @Override
    protected String getUrl() {
        // The list URL is built from the circle id and the user token.
        return String.format(UrlAddress.SPECIFIC_CIRCLE, circleId, Constant.userTk);
    }

    @Override
    protected boolean isSavePagerStatus() {
        return true;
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
        // No pull-down time tag is kept for this list.
        return null;
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<CircleTopicData> getBeanClass() {
        return CircleTopicData.class;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the ListView position, is used as the list index; any id outside
                // 0 to size-1 is dropped by the range check.
                clickPosition = (int) id;
                if (list != null && list.size() > clickPosition && clickPosition > -1) {
                    TopicBean topicBean = list.get(clickPosition);
                    if (topicBean != null) {
                        int type = topicBean.getType();
                        // Type 3 opens the crowdfund page, type 4 the interaction page, and any
                        // other type the topic page.
                        if (3 == type) {
                            JumpUtils.toSpecificTopicActivityByCrowdfund(getActivity(), topicBean, 8);
                        } else if (4 == type) {
                            JumpUtils.toSpecificInteractionActivity(getActivity(), topicBean.getTopicId(),
                                    topicBean.getTypeInStr(), 8, "circle");
                        } else {
                            Circle circle = topicBean.getCircle();
                            // Topics from another circle open the plain topic page; topics from
                            // this circle, or any topic when circleId is empty, open with the
                            // manager state so the result can come back under request 1.
                            if (circle != null && !TextUtils.isEmpty(circleId) && !circleId.equals(circle.getCircleId()))
                                JumpUtils.toSpecificTopicActivity(getActivity(), topicBean, 8, "circle_list");
                            else
                                JumpUtils.toSpecificTopicActivityFromCircle(getActivity(), new TopicManagerState(false, false,
                                        isManager, false, topicBean), 8, "circle_list");
                        }
                    }
                }
            }
        };
    }

    private void addBottomBtn() {
        if (rootView != null && getActivity() != null) {
            // Inflates the post and refresh buttons and pins them to the bottom-right corner with
            // 15dp margins.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.specific_circle_bottom_layout, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            int dp2Px = DisplayUtils.dip2px(15);
            lp.bottomMargin = dp2Px;
            lp.rightMargin = dp2Px;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            postBtn = (ImageView) view.findViewById(R.id.post);
            setOnClcikListener(postBtn, onClickListener);
            setOnClcikListener(view.findViewById(R.id.refresh), onClickListener);
            rootView.addView(view, lp);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The one listener routes by view id; ids other than post and refresh are ignored.
            if (R.id.post == id)
                onClickPost();
            else if (R.id.refresh == id)
                onClickRefresh();
        }
    };

    private void onClickRefresh() {
        onSmootTopAutoPullDownRefresh();
    }

    private void onClickPost() {
        // A read-only circle shows a warning instead of opening the post page.
        if (!forbiddenPost)
            JumpUtils.toPostActivity(getActivity(), circleId, 8);
        else ToastUtils.showWarningToast("对不起，暂时无法发表话题");
    }

    @Override
    public void onCall(Object o) {
        // Integer actions are handled here and anything else goes to the base class; integers
        // other than 1, 2 and 3 do nothing.
        if (o != null && o instanceof Integer) {
            int i = (int) o;
            if (SHAR_CIRCLE == i) {
                // Share is created lazily on the first share action and reused after that.
                if (share == null)
                    share = new Share(getActivity());
                share.shareCircle(circle);
            } else if (JOIN_CIRCLE == i) {
                // The spinner appears only if the join request was actually started.
                boolean isJoing = JoinUtils.onJoin(getActivity(), circleId, true, 8, joinListener);
                if (isJoing)
                    setWaiDialogMsg("正在加入...", true, null, false);
            } else if (EXIT_CIRCLE == i) {
                if (quitDialog != null) {
                    // Managers are also warned that leaving removes their management rights.
                    if (isManager)
                        quitDialog.setTitleImitateIos("确认退出吗？", "退出后会撤销圈内管理权限、中断连续签到记录");
                    else quitDialog.setTitleImitateIos("确认退出吗？", "退出后会中断连续签到记录");
                    quitDialog.show();
                }
            }
        } else super.onCall(o);
    }

    private void onJoinSucess(int num) {
        // An empty title with isJoinSuccess set only cancels the wait dialog.
        setWaiDialogMsg("", false, null, true);
        // The join dialog's content and the header's fan count are updated only when the circle
        // data is known.
        if (joinCircleDialog != null && circle != null) {
            joinCircleDialog.setContent(circle.getCircleName(), num);
            if (msgHeader != null)
                msgHeader.setFansNum(num);
        }
    }

    private JoinUtils.OnJoinListener exitListener = new JoinUtils.OnJoinListener() {
        @Override
        public void onSuccess(int num) {
            // The header is switched to the exited state before onQuit, and the activity's join
            // control is updated in between.
            setWaiDialogMsg("退出圈子成功", false, R.drawable.cst_wait_dialog_success, false);
            if (msgHeader != null)
                msgHeader.onExitFromOut();
            joinOrExit(false);
            if (msgHeader != null)
                msgHeader.onQuit();
            // A manager who leaves loses the activity's manager entry, adapter auth and top-header
            // management, which reverses setManager.
            if (isManager && getActivity() != null && getActivity() instanceof SpecificCircleActivity) {
                ((SpecificCircleActivity) getActivity()).setMangerVisible(false);
            }
            if (isManager) {
                isManager = false;
                if (adapter != null && adapter instanceof SpecificCircleAdapter) {
                    ((SpecificCircleAdapter) adapter).setAuth(false);
                    notifyDataSetChanged();
                }
                if (topHeader != null)
                    topHeader.setManager(false);
            }
        }

        @Override
        public void onFailure(Exception e) {
            setWaiDialogMsg("退出圈子失败", false, R.drawable.cst_wait_dialog_failure, false);
        }
    };

    private void joinOrExit(boolean isJoin) {
        // The host activity's right-side control is updated to match the new state.
        join = isJoin;
        if (getActivity() != null && getActivity() instanceof SpecificCircleActivity)
            ((SpecificCircleActivity) getActivity()).setRight(isJoin);
    }

    public boolean isException() {
        // True only when the list request failed and neither header has data.
        return isAnyException() && !isHeaderHaveData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The event timer is paused and resumed together with the fragment.
        onPauseEventTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeEventTime();
    }

    private void onResumeEventTime() {
        // After resuming, the handler is started once; the flag stops repeat sends until the next
        // pause.
        if (!mAlreadySendMsg && eventTimerHandler != null) {
            // Zero means there has been no pause yet, so no paused time is reported on the first
            // resume.
            if (0 != mDuration) {
                mDuration = System.currentTimeMillis() - mDuration;
                eventTimerHandler.setPauseTime(mDuration);
            }
            eventTimerHandler.sendEmptyMessage(0);
            mAlreadySendMsg = true;
        }
    }

    private void onPauseEventTime() {
        if (eventTimerHandler != null) {
            // The send guard is cleared and the pause moment stored for onResumeEventTime.
            mAlreadySendMsg = false;
            mDuration = System.currentTimeMillis();
            eventTimerHandler.onPause();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        onSmootTopAutoPullDownRefresh();
    }

    /**
     * 设置等待对话框的消息、图标
     *
     * @param title     消息
     * @param isProgess 是否选择进度ProgessBar框
     * @param imgRes    图片ID
     */
    private void setWaiDialogMsg(String title, boolean isProgess, Integer imgRes, boolean isJoinSuccess) {
        if (waitDialog != null) {
            // Any dialog already on screen is cancelled first, so each new message replaces the
            // last one.
            if (waitDialog.isShowing())
                waitDialog.cancel();
            if (isJoinSuccess)
                waitDialog.cancel();
            else {
                waitDialog.show(title, isProgess, imgRes);
                // Result messages close by themselves after 500 ms; progress messages stay until
                // the next call replaces them.
                if (!isProgess)
                    waitDialog.delayCancel(500);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 with a login/register result reloads everything, 21 with 19 adds one comment to the
        // tapped row, 1 carries topic detail results, 28 with OK refreshes the list, and 47
        // reloads the message header.
        if (8 == requestCode && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode) {
            onReload();
        } else if (21 == requestCode && 19 == resultCode) {
            updateSingleRowComment();
        } else if (1 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            if (data.getBooleanExtra("specific_topic_support_result_true", false)) {
                updateSingleRowSupport();
            }
            // The comment delta defaults to 0, which means no change.
            int cmtCussceeNum = data.getIntExtra("specific_topic_cmt_result_num", 0);
            if (0 != cmtCussceeNum)
                updateSingleRowComment(cmtCussceeNum);
            if (data.getBooleanExtra("specific_topic_delete", false)) {
                //刷新列表
                onSmootTopAutoPullDownRefresh();
            }

            TopicManagerState state = data.getParcelableExtra("specific_topic_manager_result");
            // The manager state is applied to the row that clickPosition still holds from the item
            // click.
            setBackByManager(state);
        } else if (28 == requestCode && Activity.RESULT_OK == resultCode) {
            onSmootTopAutoPullDownRefresh();
        } else if (47 == requestCode) {
            if (msgHeader != null)
                msgHeader.onLoad();
        }
    }

    protected void updateSingleRowComment() {
        // The count is increased by exactly one for the row stored when the comment button was
        // tapped.
        if (list != null && list.size() > cmtPosition && cmtPosition > -1) {
            TopicBean topicBean = list.get(cmtPosition);
            if (topicBean != null) {
                topicBean.setCommentCt(topicBean.getCommentCt() + 1);
                updateSingleRow(cmtPosition);
            }
        }
    }

    protected void updateSingleRowComment(int commentNum) {
        if (list != null && list.size() > clickPosition && clickPosition > -1) {
            TopicBean topicBean = list.get(clickPosition);
            if (topicBean != null) {
                // The returned delta is added to the current count; for example, 5 comments plus a
                // delta of 2 gives 7.
                topicBean.setCommentCt(topicBean.getCommentCt() + commentNum);
                updateSingleRow(clickPosition);
                clickPosition = -1;
            }
        }
    }

    protected void updateSingleRowSupport() {
        if (list != null && list.size() > clickPosition && clickPosition > -1) {
            TopicBean topicBean = list.get(clickPosition);
            if (topicBean != null) {
                // The server already accepted the like on the detail screen, so here the row is
                // only changed and redrawn locally.
                topicBean.setUpCt(topicBean.getUpCt() + 1);
                topicBean.setUpFlag(1);
                updateSingleRow(clickPosition);
                clickPosition = -1;
            }
        }
    }

    /**
     * 跟新置顶管理或者普通帖子的管理状态
     *
     * @param state TopicManagerState
     */
    private void setBackByManager(TopicManagerState state) {
        if (state != null) {
            TopicBean topicBean = state.getTopicBean();
            if (topicBean != null && clickPosition > -1 && list != null && list.size() > clickPosition) {
                // Rows opened from the top header are checked by that header, which also handles
                // rows pinned from the list; otherwise a deleted row is removed and any other row
                // is replaced with the returned bean.
                if (state.isFromeTop()) {
                    if (topHeader != null) {
                        if (topHeader.onCheck(state))
                            notifyDataSetChanged();
                    }
                } else {
                    if (state.isTop()) {
                        if (topHeader != null) {
                            if (topHeader.onCheck(state))
                                notifyDataSetChanged();
                        }
                    } else {
                        if (state.isDelete()) {
                            list.remove(clickPosition);
                            notifyDataSetChanged();
                        } else {
                            list.set(clickPosition, topicBean);
                            updateSingleRow(clickPosition);
                        }
                    }
                    // The index is cleared only for the list branch; a top-header return keeps it.
                    clickPosition = -1;
                }
            }
        }
    }

    public boolean isJoin() {
        return join;
    }

    /**
     * The flag is used by onClickPost, and the button is red when posting is allowed and grey when
     * it is not.
     */
    public void setForbiddenPost(boolean forbiddenPost) {
        this.forbiddenPost = forbiddenPost;
        if (!forbiddenPost)
            setBackground(postBtn, R.drawable.btn_8_red_dark_bg);
        else setBackground(postBtn, R.drawable.btn_8_gray_dark_bg);
    }

    /**
     * This only grants manager rights; revoking happens in exitListener after a successful exit.
     */
    public void setManager(boolean manager) {
        isManager = manager;
        if (manager) {
            if (adapter != null && adapter instanceof SpecificCircleAdapter) {
                ((SpecificCircleAdapter) adapter).setAuth(true);
                notifyDataSetChanged();
            }
            if (topHeader != null)
                topHeader.setManager(true);
        }
    }

    @Override
    protected void notifyDataSetChanged() {
        // The circle adapter runs initTopList before its usual notify; any other adapter falls
        // back to the base refresh.
        if (adapter != null && adapter instanceof SpecificCircleAdapter) {
            ((SpecificCircleAdapter) adapter).initTopList();
            adapter.notifyDataSetChanged();
        } else
            super.notifyDataSetChanged();
    }
}
