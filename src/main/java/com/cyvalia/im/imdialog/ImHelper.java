package com.cyvalia.im.imdialog;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.im.ImData;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.orm.ImDialogListContentProvider;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.ImUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.NewIncUtils;
import com.cyvalia.common.widget.pulllistview.PullListView;
import com.cyvalia.im.heartbreakservice.NetReceiver;
import com.cyvalia.im.widget.ImDelView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImHelper {

    public static final int CLICK_OTHER = 1124;

    private Context context;
    private TextView systemCt, replayMeCt, supportCt;
    private ImDelView imDelView;
    private int longClickPosition = -1;
    private OnImListListener onImListListener;
    private PullListView listView;
    private BaseListAdapter adapter;
    private List<ChatNotifyBean> list;
    private String nt = "";
    private View loginView;
    private ViewGroup rootView;
    private boolean isLoading, isFinish;
    public interface OnImListListener {
        void onUpdate(ChatNotifyBean chatNotifyBean);
        void onDelItem(int position);
    }
    private ImDialogListObserver observer;
    private NetReceiver mReceiver;

    public ImHelper(Context context) {
        this.context = context;
    }

    public ImHelper(Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
        onAddLoginView();
    }

    private void onAddLoginView() {
        if(rootView != null){
            loginView = View.inflate(context, R.layout.circle_join_header_login, null);
            // -1 is MATCH_PARENT, so the login view covers rootView. It starts hidden.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1,-1);
            rootView.addView(loginView, lp);
            loginView.findViewById(R.id.circle_join_login).setOnClickListener(onClickListener);
            loginView.findViewById(R.id.circle_join_register).setOnClickListener(onClickListener);
            setCurrentVisible(false);
        }
    }

    /**
     * Must be called before any loading. It wires the list, the adapter and the listener, then
     * builds the delete popup, the view state and the counters.
     */
    public void setNeeds(PullListView listView, BaseListAdapter adapter, List<ChatNotifyBean> list, OnImListListener l) {
        this.listView = listView;
        this.adapter = adapter;
        this.list = list;
        onImListListener = l;
        if (context != null) {
            imDelView = new ImDelView(context);
            imDelView.setOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The bounds check rejects -1 and any index that is stale after the list has
                    // changed. longClickPosition is reset on every click, so a second click cannot
                    // delete again.
                    if (list != null && list.size() > longClickPosition && longClickPosition > -1) {
                        ChatNotifyBean  delItem = list.get(longClickPosition);
                        imDelView.dismiss();
                        // The row is removed locally first. The server request and the local
                        // delete by did follow, and neither waits for the other.
                        list.remove(longClickPosition);
                        notifyDataSetChanged();
                        if (delItem != null) {
                            onDelItem(delItem.getDid());
                            ImUtils.onDelImDialogById(delItem.getDid());
                        }
                    }
                    longClickPosition = -1;
                }
            });
        }
        setView();
        if (Constant.isLogin) {
            onPullDown();
        }
    }

    /**
     * Login-only setup: long-press delete, the observers and the cache load.
     */
    private void onLogin() {
        if (Constant.isLogin) {
            setOnLongClickListener();
            register();
            onLoadCacheInInit();
        }
    }

    /**
     * The cache is read on a worker thread. The Handler is bound to the Looper of the thread that
     * calls this method, so handleMessage runs there.
     */
    private void onLoadCacheInInit() {
        if (list != null) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        Object obj = msg.obj;
                        if(obj != null && obj instanceof List){
                            @SuppressWarnings("unchecked")
                            List<ChatNotifyBean> cacheList = (List<ChatNotifyBean>) obj;
                            // Cached dialogs are used only while list is still empty, so they
                            // never overwrite entries already loaded.
                            if (cacheList != null && list.isEmpty()) {
                                list.addAll(cacheList);
                                if(adapter != null){
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The network load starts from the beginning whether or not the cache could be
                    // applied.
                    nt = "";
                    onLoad();
                }
            };

            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<ChatNotifyBean> cacheList = ImUtils.getImDialogList();
                    Message msg = handler.obtainMessage();
                    msg.obj = cacheList;
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    public void onResume() {
        // A load starts only when none is running and paging has not reached its end.
        if(!isLoading && !isFinish) {
            onLoad();
        }
        if (Constant.isLogin) {
            onPullDown();
        }
    }


    /**
     * On login the list is cleared, the login view is hidden, and the cache and network loads run
     * again. When logged out, only the login view is shown.
     */
    public void setView() {
        if (Constant.isLogin) {
            if (list != null) {
                list.clear();
            }
            if (isVisible(loginView)) {
                setCurrentVisible(false);
            }
            onLogin();
            if (listView != null) {
                listView.onAutoPullDown();
            }
        } else {
            if (!isVisible(loginView)) {
                setCurrentVisible(true);
            }
        }
    }

    private void onLoad() {
        isLoading = true;
        // nt is appended to the URL as the paging cursor. Clearing it before a reload drops the
        // cursor from the request.
        HttpUtils_2.onGetJsonObject(String.format(UrlAddress.IM_GET_MSG_DIALOG, Constant.userId, Constant.userTk) + nt,
                ImData.class, new HttpListener<ImData>() {
                    @Override
                    public void onSuccess(ImData data) {
                        isLoading = false;
                        if(data != null) {
                            ImData.Datum datum = data.getDatum();
                            if(datum != null) {
                                nt = datum.getNt();
                                onLoadSucessed(datum.getList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Clearing the flags lets the next onResume retry. Clearing isNetStart
                        // stops the connectivity receiver from reloading until a load completes.
                        isFinish = false;
                        isLoading = false;
                        isNetStart = false;
                    }

                });
    }

    /**
     * Pages hold up to 20 dialogs. A shorter or empty page marks the end, and a full page
     * immediately requests the next one using the nt cursor saved in onLoad.
     */
    private void onLoadSucessed(List<ChatNotifyBean> loadList) {
        if(loadList != null) {
            if (loadList.isEmpty()) {
                isFinish = true;
                isLoading = false;
                // isNetStart becomes true only once paging has reached its end. The connectivity
                // receiver reloads only while it is true.
                isNetStart = true;
            } else {
                onMergeList(loadList);
                if (loadList.size() < 20) {
                    isFinish = true;
                    isNetStart = true;
                }
                if (!isFinish) {
                    onLoad();
                }
            }
        }

    }

    private void onMergeList(List<ChatNotifyBean> loadList) {
        if(list != null) {
            // The page is reversed before either branch, so the first fill and the per-item merge
            // both work on the same order.
            Collections.reverse(loadList);
            // On an empty list the whole page is taken as is and also written to both local
            // stores. Otherwise each item is merged and saved individually.
            if (list.isEmpty()) {
                list.addAll(loadList);
                ImUtils.onSaveImContentList(loadList);
                ImUtils.onSaveImDialogList(loadList);
            } else {
                int size = loadList.size();
                for (int i = 0; i < size; i++) {
                    onMerge(loadList.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps list ordered newest first by time. Any entry with the same did is removed first, so a
     * dialog appears at most once. Example with times [50, 30, 10]: a bean at 40 fails 40 > 50 at
     * i = 0, then is inserted at index 1 to give [50, 40, 30, 10]. A bean at 5 reaches the last
     * index and is appended.
     */
    private void onMerge(ChatNotifyBean chatNotifyBean) {
        if(chatNotifyBean != null) {
            long time = chatNotifyBean.getTime();
            initDisplayList(chatNotifyBean.getDid());
            if(list != null) {
                // size is read after initDisplayList has removed any older copy, so the loop
                // bounds match the shortened list.
                int size = list.size();
                if (size == 0) {
                    list.add(chatNotifyBean);
                    ImUtils.onSaveImDialogItem(chatNotifyBean);
                    return;
                }
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        ChatNotifyBean item = list.get(i);
                        if(item != null) {
                            long temp = item.getTime();
                            if (i == 0) {
                                if (time > temp) {
                                    list.add(0, chatNotifyBean);
                                    ImUtils.onSaveImDialogItem(chatNotifyBean);
                                    return;
                                } else if ((1 == size)) {
                                    list.add(chatNotifyBean);
                                    ImUtils.onSaveImDialogItem(chatNotifyBean);
                                    return;
                                }
                            } else {
                                // At the last index the bean goes after that item only if it is
                                // strictly older. An equal time places it before the last item.
                                if ((size - 1) == i) {
                                    if (time < temp) {
                                        list.add(chatNotifyBean);
                                    } else {
                                        list.add(i, chatNotifyBean);
                                    }
                                    ImUtils.onSaveImDialogItem(chatNotifyBean);
                                    return;
                                }
                                if (time > temp) {
                                    list.add(i, chatNotifyBean);
                                    ImUtils.onSaveImDialogItem(chatNotifyBean);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 当前列表中是否存在
     * 如果存在删除
     */
    private void initDisplayList(String did) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ChatNotifyBean item = list.get(i);
                    if (item != null && did.equals(item.getDid())) {
                        list.remove(i);
                        return;
                    }
                }
            }
        }
    }

    public void setOnLongClickListener(){
        if(listView != null) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row id, not the position, is stored. The delete click later uses it as
                    // an index into list.
                    longClickPosition = (int)id;
                    if (imDelView != null) {
                        imDelView.onShow((int) view.getY());
                    }
                    return true;
                }
            });
        }
    }


    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if(R.id.im_system_notice == vId){
                toMyNotice();
            } else if(R.id.im_replay_me == vId){
                toMsgReplyActivity();
            } else if(R.id.im_support == vId){
                toMsgUpActivity();
            } else if(R.id.circle_join_login == vId){
                toLoginActivity();
            } else if(R.id.circle_join_register == vId){
                toRegisterActivity();
            }
        }
    };

    public View getHeaderView () {
        View header = null;
        if(context != null) {
            header = View.inflate(context, R.layout.im_header_view, null);
            systemCt = (TextView) header.findViewById(R.id.im_system_notice_ct);
            replayMeCt = (TextView) header.findViewById(R.id.im_replay_me_ct);
            supportCt = (TextView) header.findViewById(R.id.im_support_ct);
            header.findViewById(R.id.im_system_notice).setOnClickListener(onClickListener);
            header.findViewById(R.id.im_replay_me).setOnClickListener(onClickListener);
            header.findViewById(R.id.im_support).setOnClickListener(onClickListener);
        }
        return header;
    }

    /**
     * The badge is cleared before navigating, whether or not the jump happens.
     */
    private void toMyNotice(){
        setNum(systemCt, 0);
        if(context != null){
            JumpUtils.toMyNotice(context);
        }
    }

    private void toMsgReplyActivity(){
        setNum(replayMeCt, 0);
        if(context != null && context instanceof Activity){
            JumpUtils.toMsgReplyActivity((Activity)context);
        }
    }

    private void toMsgUpActivity(){
        setNum(supportCt, 0);
        if(context != null && context instanceof Activity){
            JumpUtils.toMsgUpActivity((Activity) context);
        }
    }

    private void toLoginActivity(){
        if(context != null && context instanceof Activity){
            JumpUtils.toLoginActivity((Activity) context, 4);
        }
    }

    private void toRegisterActivity(){
        if(context != null && context instanceof Activity){
            JumpUtils.toRegisterActivity((Activity) context, 4);
        }
    }


    /**
     * Ignores positions outside the list and does nothing when the adapter or list is null.
     */
    public void onRemove(BaseListAdapter adapter, List<ChatNotifyBean> list, int position){

        if (adapter != null && list != null && list.size() > position && position > -1) {
            list.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The token is sent both as an Authorization header and as a signed parameter. The response is
     * ignored.
     */
    private void onDelItem(String did){
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        Map<String, Object> params = new HashMap<>();
        params.put("tk", Constant.userTk);
        HttpUtils_2.onDelete(UrlAddress.getAuthorizationUrl(String.format(UrlAddress.IM_DEL_DIALOG, Constant.userId, did), "DELETE", params), httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    //注册监听器
    private void register() {
        // A later call first releases the observer and receiver of the earlier one.
        if (context != null) {
            unregister();
            context.getContentResolver().registerContentObserver(ImDialogListContentProvider.CONTENT_URI, true,
                    observer = new ImDialogListObserver(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Catches a null listener or an obj that is not a ChatNotifyBean.
                            try {
                                //注意：handleMessage是运行在主线程，这里可以做一些更新UI的操作
                                onImListListener.onUpdate((ChatNotifyBean)msg.obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
            );

            mReceiver = new NetReceiver();
            IntentFilter mFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            mReceiver.setOnNetWorkAvailableListener(new NetReceiver.OnNetWorkAvailableListener() {
                @Override
                public void onNetWorkOk() {
                    // Reloads from the first page only after a previous load has finished.
                    // Failures leave isNetStart false.
                    if(isNetStart) {
                        isNetStart = true;
                        isFinish = false;
                        isLoading = true;
                        nt = "";
                        onLoad();
                    }
                }

                @Override
                public void onNetWorkFailed() {
                }
            });
            context.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * Releases what register() set up. The page calls it when it is destroyed.
     */
    public void unregister() {
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            context.unregisterReceiver(mReceiver);
            observer = null;
        }
    }

    /**
     * A known did moves to the top. An unknown did is inserted at the top and its user info is
     * fetched.
     */
    public void onUpdate(ChatNotifyBean chatNotifyBean, List<ChatNotifyBean> list, BaseListAdapter adapter) {
        if (chatNotifyBean != null) {
            String did = chatNotifyBean.getDid();
            if (!TextUtils.isEmpty(did) && list != null && adapter != null) {
                int position = getOldDialogPosition(did, list);
                if (-1 == position) {
                    onNewImDialog(list, chatNotifyBean, adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    onOldImDialog(list, chatNotifyBean, position);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * 当前列表中的位置
     * 不存在返回-1
     */
    private int getOldDialogPosition(String did, List<ChatNotifyBean> list) {
        int position = -1;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ChatNotifyBean item = list.get(i);
            if (item != null && did.equals(item.getDid())) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void onNewImDialog(List<ChatNotifyBean> list, ChatNotifyBean chatNotifyBean, BaseListAdapter adapter) {
        list.add(0, chatNotifyBean);
        final String uid;
        String toId = chatNotifyBean.getToId();
        // The peer is toId unless the current user is the recipient, in which case it is fromId.
        if(!Constant.userId.equals(toId)) {
            uid = toId;
        } else {
            uid = chatNotifyBean.getFromId();
        }
        onLoadUserMsg(uid, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                UserInfo userInfo = (UserInfo)msg.obj;
                // The fetched user info is attached to the item with this dialog's did when the
                // response arrives.
                int index = getOldDialogPosition(chatNotifyBean.getDid(), list);
                ChatNotifyBean item = index > -1 ? list.get(index) : null;
                if(item != null) {
                    item.setToUserInfo(userInfo);
                    adapter.notifyDataSetChanged();
                    ImUtils.onSaveImDialogItem(item);
                }
                if(item != null && !ImUtils.isImContentContain(item.getMsgId())) {
                    ImUtils.onSaveImContentItem(item,"onNewImDialog");
                }
            }
        });
    }

    /**
     * Opens the chat only from an Activity context and only when user info is present. When toId is
     * set, the uid is the peer: toId, or fromId if the current user is the recipient. The unread
     * count is cleared and saved in every case.
     */
    public void toImContentActivity(ChatNotifyBean chatNotifyBean){
        if(chatNotifyBean != null) {

            if(context != null && context instanceof Activity) {
                UserInfo toUserInfo = chatNotifyBean.getToUserInfo();
                if(toUserInfo != null) {
                    if(chatNotifyBean.getToId() != null){
                        toUserInfo.setUid(chatNotifyBean.getToId().equals(Constant.userId)
                                ? chatNotifyBean.getFromId() : chatNotifyBean.getToId());
                    }
                    JumpUtils.toImContentActivity((Activity) context, toUserInfo);
                }
            }
            chatNotifyBean.setNewCt(0);
            ImUtils.onSaveImDialogItem(chatNotifyBean);
        }
    }

    private void onOldImDialog(List<ChatNotifyBean> list, ChatNotifyBean chatNotifyBean, int position) {
        ChatNotifyBean current = list.get(position);
        if(current != null) {
            // The new bean takes over the user info already held by the old entry, so no fetch is
            // needed.
            chatNotifyBean.setToUserInfo(current.getToUserInfo());
            list.remove(position);
            list.add(0, chatNotifyBean);
            if (!ImUtils.isImContentContain(chatNotifyBean.getMsgId())) {
                ImUtils.onSaveImContentItem(chatNotifyBean,"onOldImDialog");
            }
        }
    }

    /**
     * On request failure the handler receives a message whose obj is null. On a JSON parse error
     * no message is sent at all.
     */
    public void onLoadUserMsg(final String uid, final Handler handler) {
        if(handler != null) {
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
            HttpUtils_2.onGetJsonObject(String.format(UrlAddress.GET_USER_MSG, uid), httpParam, JsonObject.class, new HttpListener<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    if (HttpUtils_2.isSuccess(data)) {
                        if (data.get("data") != null) {
                            try {
                                Gson gson = new Gson();
                                UserInfo userInfo = gson.fromJson(data.get("data"), UserInfo.class);
                                Message msg = handler.obtainMessage();
                                msg.obj = userInfo;
                                handler.sendMessage(msg);
                                LogUtils.i("im_test", "加载用户信息：" + userInfo.getNickname());
                            } catch (JsonSyntaxException e) {
                                LogUtils.e("im_test", "加载用户信息：" + e);
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    handler.sendMessage(handler.obtainMessage());
                }
            });
        }
    }

    private NewIncUtils.LoadNewsIncNumListener onLoadSystemCtListener = new NewIncUtils.LoadNewsIncNumListener() {
        @Override
        public void onSuccess(int num){
            setNum(systemCt, num);
        }
    };

    private void notifyDataSetChanged(){
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the three header badge counts.
     */
    public void onPullDown(){
        onLoadSystemCt();
        onLoadReplayMeCt();
        onLoadSupportCt();
    }

    private void onLoadSystemCt(){
        NewIncUtils.loadNewIncNoticeNum(onLoadSystemCtListener);
    }

    private NewIncUtils.LoadNewsIncNumListener onLoadReplayMeCtListener = new NewIncUtils.LoadNewsIncNumListener() {
        @Override
        public void onSuccess(int num){
            setNum(replayMeCt, num);
        }
    };

    private void onLoadReplayMeCt(){
        NewIncUtils.loadNewsIncRelyNum(onLoadReplayMeCtListener);
    }

    private NewIncUtils.LoadNewsIncNumListener onLoadSupportCtListener = new NewIncUtils.LoadNewsIncNumListener (){
        @Override
        public void onSuccess(int num){
            setNum(supportCt, num);
        }
    };

    private void onLoadSupportCt(){
        NewIncUtils.loadNewsIncUpNum(onLoadSupportCtListener);
    }


    /**
     * Zero or negative counts hide the badge instead of showing a number.
     */
    private void setNum(TextView  t, int num){
        if(t != null) {
            if (num > 0) {
                t.setVisibility(View.VISIBLE);
                t.setText("" + num);
            } else {
                t.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true shows the login view and hides the list. false does the reverse.
     */
    private void setCurrentVisible(boolean isLogin) {
        setVisible(loginView, isLogin);
        setVisible(listView, !isLogin);
    }

    private boolean isVisible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private void setVisible(View v, boolean visible) {
        if (v != null) {
            if (visible) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true once the dialog list has been paged to its end. It gates the reload on network
     * recovery.
     */
    private boolean isNetStart;
}
