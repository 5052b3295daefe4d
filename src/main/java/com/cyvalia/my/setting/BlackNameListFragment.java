/*
 * Paged pull-to-refresh list of the users the current user has blacklisted, with UserData
 * responses parsed into User rows. The first request (getUrl) and later pages (getLoadUrl) both
 * come from getAuthorizeSign. Tapping a row opens that user's profile. A release tap shows a wait
 * dialog, asks ImMsgRecvConfigUtils to unblock the user, and on success drops the user from the
 * shared list. init must run before any release tap, because it creates the dialog.
 */
package com.cyvalia.my.setting;

import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.event.UserData;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.ImMsgRecvConfigUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 黑名单列表
 */
public class BlackNameListFragment extends PullListSaveFragment<UserData, User> {

    BlackNameItemAdapter adapter;
    private CstWaitDialog cstWaitDialog;
    /**
     * The user whose release is pending, kept so the asynchronous success callback knows which
     * entry to remove. A second tap before the reply replaces it.
     */
    private User clickUser;

    @Override
    protected BaseListAdapter getAdapter() {
        adapter = new BlackNameItemAdapter(getActivity(), list);
        // The adapter is kept in a field so the success callback can refresh the rows after
        // removing a user.
        adapter.setOnReleaseListner(onReleaseListner);
        return adapter;
    }

    private BlackNameItemAdapter.OnReleaseListner onReleaseListner = new BlackNameItemAdapter.OnReleaseListner() {
        @Override
        public void onClick(User user) {
            if (user != null) {
                clickUser = user;
                cstWaitDialog.show("请稍后...", false, null);
                ImMsgRecvConfigUtils.ModifyBlackName(user.getUserId(), false, onModifyBlackListener);
            }
        }
    };

    @Override
    protected void init() {
        super.init();
        if (listView != null) {
            listView.setDivider(getResources().getDrawable(R.color.list_gray_bg));
            listView.setDividerHeight(DisplayUtils.dip2px(0.5f));
        }
        cstWaitDialog = new CstWaitDialog(getActivity());
    }

    private ImMsgRecvConfigUtils.OnModifyBlackListener onModifyBlackListener
            = new ImMsgRecvConfigUtils.OnModifyBlackListener() {
        @Override
        public void onSuccess() {
            cstWaitDialog.show("解除成功", false, R.drawable.cst_wait_dialog_success);
            // The contains check skips removal if a reload has already dropped the user. Removal
            // depends on how User defines equality.
            if (clickUser != null && list != null && list.contains(clickUser)) {
                list.remove(clickUser);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // The success and failure messages both close themselves after 800 ms.
            cstWaitDialog.delayCancel(800);
        }

        @Override
        public void onFailure(Exception e) {
            cstWaitDialog.show("解除失败", false, R.drawable.cst_wait_dialog_failure);
            cstWaitDialog.delayCancel(800);
        }
    };

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return  new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, indexes list. Ids below 0 or at or past
                // list.size() are ignored; for example, id 5 with 5 users does nothing.
                int clickPos = (int) id;
                if (list != null && list.size() > clickPos && clickPos >= 0) {
                    User user = list.get(clickPos);
                    if (user != null) {
                        JumpUtils.toPersonalActivity(getActivity(), user, 0);
                    }
                }
            }
        };
    }

    @Override
    protected String getUrl() {
        // The initial request uses an empty cursor, the same value getLoadUrl uses on refresh in
        // waterfall mode.
        return getAuthorizeSign("");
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
        return null;
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<UserData> getBeanClass() {
        return UserData.class;
    }

    @Override
    protected String getLoadUrl() {
        String cursor = "";

        // In waterfall mode the cursor is nt, which is cleared on refresh so the list starts over.
        // Otherwise the cursor is the list view's page number as text, so page 3 gives "3".
        if (UrlAddress.isWaterfallPage) {
            if (isRefresh) {
                nt = "";
            }
            cursor = nt;
        } else {
            cursor += listView.getPageNo();
        }

        return getAuthorizeSign(cursor);
    }

    /**
     * 获取带校验字段的url
     */
    private String getAuthorizeSign(String cursor) {
        Map<String, Object> params = new HashMap<>();
        params.put("tk", Constant.userTk);
        params.put("action", UrlAddress.PAGE_ACTION);
        params.put("ps", 20);
        params.put("nt", cursor);
        // The user id goes into the BLACK_NAME_LIST path, not into params. getAuthorizationUrl
        // combines that URL, the method "GET" and the params into the returned URL.
        String url = String.format(UrlAddress.BLACK_NAME_LIST, Constant.userId);
        return UrlAddress.getAuthorizationUrl(url, "GET", params);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("黑名单");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("黑名单");
    }
}
