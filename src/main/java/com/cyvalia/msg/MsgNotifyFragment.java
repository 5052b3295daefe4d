/*
 * Lists notices for the current user from the MSG_NOTIFY URL built with the token, in a
 * pull-to-refresh list with a thin gray divider. After each successful load, the first notice's
 * creation time is saved through SettingsProvider. That saved value is copied into
 * Constant.NOTICE_TIME at init and on each tap, and MsgNoticeAdapter compares each row against it
 * to show its label. A tap routes by refCategory and the prefix in refIdentifier to a topic,
 * circle, comment, interaction or web screen, or else shows system content.
 */
package com.cyvalia.msg;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.msg.Notice;
import com.cyvalia.common.model.msg.NoticeData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.umeng.analytics.MobclickAgent;

public class MsgNotifyFragment extends PullListSaveFragment<NoticeData, Notice> {

    @Override
    protected void init() {
        super.init();
        Constant.NOTICE_TIME = SettingsProvider.getNoticeTime();
        // The divider is half a density-independent pixel, converted to pixels.
        setDivider(R.color.gray1, DisplayUtils.dip2px(0.5f));
        if (listView != null) {
            listView.setBackgroundColor(getResources().getColor(R.color.app_listview_item_press));
        }
    }

    private MsgNoticeAdapter msgNoAdapter;

    @Override
    protected BaseListAdapter getAdapter() {
        msgNoAdapter = new MsgNoticeAdapter(getActivity(), list);
        return msgNoAdapter;
    }

    public void notifydataChanged() {
        if (msgNoAdapter != null) {
            msgNoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id serves as the list index and is checked against both ends of the
                // list.
                int pos = (int) id;
                if (list != null && list.size() > pos && pos > -1) {
                    Notice notice = list.get(pos);
                    if (notice != null) {
                        Constant.NOTICE_TIME = SettingsProvider.getNoticeTime();
                        String noticeType = notice.getNoticeType();
                        String refCategory = notice.getRefCategory();
                        String refIdetifier = notice.getRefIdentifier();
                        String mId;
                        // Internal resources are routed by the prefix inside refIdentifier. The
                        // checks run in order, so an identifier containing both "post_" and
                        // "circle_" goes to the topic screen.
                        if ("int_resrc".equals(refCategory)) {
                            if (!TextUtils.isEmpty(refIdetifier)) {
                                if (refIdetifier.contains("activity_")
                                        || refIdetifier.contains("post_")
                                        || refIdetifier.contains("crowdfund_")) {
                                    // Strips every topic prefix to get the bare id while still
                                    // passing the full identifier: "post_42" gives mId "42", with
                                    // "post_42" as the second argument.
                                    mId = refIdetifier.replace("activity_", "")
                                            .replace("post_", "")
                                            .replace("crowdfund_", "");
                                    JumpUtils.toSpecificTopicActivity(getActivity(),
                                            mId, refIdetifier,
                                            4, "notice");

                                } else if (refIdetifier.contains("circle_")) {
                                    mId = refIdetifier.replace("circle_", "");
                                    JumpUtils.toSpecificCircleActivity(getActivity(), mId);
                                } else if (refIdetifier.contains("comment_")) {
                                    mId = refIdetifier.replace("comment_", "");
                                    JumpUtils.toSpecificCmtActivity(getActivity(), mId);
                                } else if (refIdetifier.contains("interaction_")) {
                                    mId = refIdetifier.replace("interaction_", "");
                                    JumpUtils.toSpecificInteractionActivity(getActivity(),
                                            mId, refIdetifier,
                                            6, "not_need");
                                }
                                // Returns for any non-empty identifier, even one matching no
                                // prefix. Only an internal notice with an empty identifier falls
                                // through to the system check below.
                                return;
                            }
                        } else if ("url".equals(refCategory)) {
                            // URL notices open the identifier as a web address under the title
                            // "通知" and never reach the system check.
                            JumpUtils.toWebViewActivity(getActivity(), refIdetifier, "通知");
                            return;
                        }
                        // Reached only for other categories or for empty internal identifiers.
                        // System notices show their raw content; anything else does nothing.
                        if ("system".equals(noticeType)) {
                            JumpUtils.toMsgContentActivity(getActivity(), notice.getContent());
                        }
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        return String.format(UrlAddress.MSG_NOTIFY, Constant.userTk);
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
        // Unlike MsgMeUpFragment, which returns null here, the pull-down time is tagged with this
        // class's name.
        return MsgNotifyFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class getBeanClass() {
        return NoticeData.class;
    }

    @Override
    public void onCall(Object o) {
        super.onCall(o);
        if ("reload_single_data".equals(o)) {
            // Follows the same one-shot pattern as MsgMeUpFragment, using Constant.isMsgNoticLoad:
            // one refresh is forced, then later events reload only after an error.
            if (Constant.isMsgNoticLoad) {
                onLoad(true);
                Constant.isMsgNoticLoad = false;
            } else {
                onLoad(false);
            }
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        onLoad(true);
    }

    /**
     * A plain reload runs after an error; otherwise an animated pull-down runs only when isAuto is
     * set.
     */
    private void onLoad(boolean isAuto) {
        if (isAnyException()) {
            load();
        } else if (isAuto) {
            onSmootTopAutoPullDownRefresh();
        }
    }

    @Override
    protected void afterOnSuccessed() {
        super.afterOnSuccessed();
        Notice notice = null;
        // Only row 0's creation time is saved, and empty results keep the stored time.
        // Constant.NOTICE_TIME is not changed here, so labels keep the old value until the next
        // init or tap.
        if (list != null && list.size() > 0) {
            notice = list.get(0);
        }

        if (notice != null) {
            SettingsProvider.setNoticeTime(notice.getCreateTime());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing, paired with onPause under the same label.
        MobclickAgent.onPageStart("通知"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通知");

    }
}
