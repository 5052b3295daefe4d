/*
 * Runs the search screen, which has an input box with a clear button, a recommendations panel, and
 * a results panel with a circle list and a user list. A search starts from the enter key or from
 * tapping a recommendation. onSearch rejects empty text, shows the loading view, sets the titles
 * and asks SearchHelper for both result sets. Four callbacks each fill or clear one list and call
 * onLoadOver, which counts completions and reveals the results once two have arrived during an
 * active search. Tapping a row stores its index and opens the circle page (code 41) or the profile
 * page (code 35). onActivityResult then uses the stored index to update that item's relation and
 * redraw its row.
 */
package com.cyvalia.circle.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.circle.UserSearch;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.SoftInputKeyListener;
import com.cyvalia.common.utils.SoftInputUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.CstListView;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
    private EditText editText;//输入框
    private ImageView cancel;//取消
    private View rmdLayout,resultLayout;//推荐布局,搜索结果布局
    private TextView circleTitle,userTitle;//圈子标题，潮人标题

    private CstListView circleListView,userListView;//圈子列表，潮人列表
    private TextView circleNoData,userNoData;//圈子提示，潮人提示
    private List<UserSearch> userList;//搜索的人
    private List<Circle> circleList;//搜索的圈子
    private SearchHelper helper;
    private SearchCircleAdapter circleAdapter;
    private SearchUserAdapter userAdapter;
    /**
     * Counts the finished circle and user requests of the current search; it goes back to 0 when
     * it reaches 2 or when the input is cleared.
     */
    private int successNum;//成功次数
    /**
     * True from the moment a request is sent until both parts finish; while it is false,
     * onLoadOver ignores callbacks.
     */
    private boolean isSearching;//搜索是否进行中
    private CstWaitDialog waitDialog;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            //清空输入框
            if(R.id.app_search_edit_cancel == id){
                // Clearing stops counting for any request still in flight, resets the counter,
                // returns to the recommendations panel (which also empties both lists), hides the
                // clear icon and empties the box.
                isSearching = false;
                successNum = 0;
                setViewSelect(true);
                setCancelVisible(false);
                setEditText("");
                setCstLoadViewVisible(false,false,false);
            }
        }
    };

    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while the box holds at least one character.
            if (s != null && !"".equals(s.toString())) {
                setVisible(cancel,true);
            } else {
                setVisible(cancel,false);
            }

        }
    };

    private SoftInputKeyListener enterKeyListener = new SoftInputKeyListener() {
        @Override
        public void excute() {
            onSearch();
        }
    };

    private SearchHelper.OnSearchDataListener<Circle,UserSearch> onSearchDataListener = new SearchHelper.OnSearchDataListener<Circle, UserSearch>() {
        @Override
        public void onCircleSuccess(List<Circle> list) {
            // A null list from the helper leaves the previous rows in place, but it still counts
            // as one finished part.
            if(circleList != null && list != null){
                circleList.clear();
                circleList.addAll(list);
                notifyDataSetChanged(circleAdapter);
            }
            onLoadOver();
        }

        @Override
        public void onCircleFailure(Exception e) {
            // A failure empties the list, so onVisible will show the "未找到" text for this section.
            if(circleList != null){
                circleList.clear();
                notifyDataSetChanged(circleAdapter);
            }
            onLoadOver();
        }

        @Override
        public void onUserSuccess(List<UserSearch> list) {
            if(userList != null && list != null){
                userList.clear();
                userList.addAll(list);
                notifyDataSetChanged(userAdapter);
            }
            onLoadOver();
        }

        @Override
        public void onUserFailure(Exception e) {
            if(userList != null){
                userList.clear();
                notifyDataSetChanged(userAdapter);
            }
            onLoadOver();
        }
    };

    private SearchHelper.OnClickRmdItemListener onClickRmdItemListener = new SearchHelper.OnClickRmdItemListener() {
        @Override
        public void onClick(String key) {
            // A tapped recommendation fills the box and runs the same search as typing it and
            // pressing enter.
            setEditText(key);
            onSearch();
        }
    };

    //点击了圈子
    private AdapterView.OnItemClickListener circleOnItemClikListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id, not the position, is used as the list index; it is kept so onUpdateJoin
            // can find the same circle when the circle page returns with code 41.
            clickCirclePosition = (int)id;
            if(circleList != null && circleList.size() > clickCirclePosition && clickCirclePosition > -1){
                JumpUtils.toSpecificCircleActivity(getActivity(),circleList.get(clickCirclePosition),41);
            }
        }
    };

    //点击了人
    private AdapterView.OnItemClickListener userOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Kept so that onUpdataFollow can find this user when the profile page returns with
            // code 35.
            clickUserPosition = (int)id;
            if(userList != null && userList.size() > clickUserPosition && clickUserPosition > -1){
                UserSearch userSearch = userList.get(clickUserPosition);
                if(userSearch != null){
                    JumpUtils.toPersonalActivity(getActivity(),userSearch.getUser(),35);
                }
            }
        }
    };

    /**
     * The value -1 means no row is waiting for a result; the update methods reset to it after use.
     */
    private int clickCirclePosition = -1,clickUserPosition = -1;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.search_fragment,null);
    }

    @Override
    protected void initView(View view) {
        // The wait dialog is created before the null check because it is handed to the helper's
        // follow and join handlers below.
        waitDialog = new CstWaitDialog(getActivity());
        if(view != null){
            // The callbacks clear and refill these same list objects and then notify the adapters.
            circleList = new ArrayList<>();
            userList = new ArrayList<>();
            helper = new SearchHelper(getActivity());
            editText = (EditText) view.findViewById(R.id.app_search_edit);
            cancel = (ImageView) view.findViewById(R.id.app_search_edit_cancel);

            circleTitle = (TextView) view.findViewById(R.id.search_circle_title);
            userTitle = (TextView) view.findViewById(R.id.search_user_title);

            circleListView = (CstListView) view.findViewById(R.id.search_circle_listview);
            userListView = (CstListView) view.findViewById(R.id.search_user_listview);

            rmdLayout = view.findViewById(R.id.search_add_rmd_layout);
            resultLayout = view.findViewById(R.id.search_result_layout);

            circleNoData = (TextView) view.findViewById(R.id.search_circle_no_data);
            userNoData = (TextView) view.findViewById(R.id.search_user_no_data);

            setOnClickListener(cancel,onClickListener);
            editText.addTextChangedListener(textChangeListener);
            editText.setOnKeyListener(enterKeyListener);

            //初始化加载数据
            setCstLoadViewVisible(false,false,false);

            //设置圈子item的适配器
            circleAdapter = new SearchCircleAdapter(getActivity(),circleList);
            circleListView.setAdapter(circleAdapter);

            //设置用户item的适配器
            userAdapter = new SearchUserAdapter(getActivity(),userList);
            userListView.setAdapter(userAdapter);

            helper.setOnClickRmdItemListener(onClickRmdItemListener);
            circleListView.setOnItemClickListener(circleOnItemClikListener);
            userListView.setOnItemClickListener(userOnItemClickListener);
            // The helper builds the follow and join click handlers, giving them the wait dialog
            // plus the list view and adapter whose row they refresh.
            userAdapter.setOnClickFollowListener(helper.getOnClickFollowListener(waitDialog,userListView,userAdapter));
            circleAdapter.setOnClickJoinListener(helper.getOnClickJoinListener(waitDialog,circleListView,circleAdapter));
            helper.initRmd(view);
            SoftInputUtils.onSaveSoftboardHeight(view.findViewById(R.id.search_layout));
        }
    }

    /**
     * 设置输入框的值
     * @param str
     */
    private void setEditText(String str){
        if(editText != null && str != null){
            editText.setText(str);
            // The cursor is moved to the end of the new text; for example, "abc" puts the
            // selection at 3.
            int pos = str.length();
            editText.setSelection(pos);
            if(pos > 0){
                setCancelVisible(true);
            }
        }
    }


    private void setCancelVisible(boolean flag){
        setVisible(cancel,flag);
    }

    /**
     * 切换界面
     * @param flag true选择推荐界面，false选择结果界面
     */
    private void setViewSelect(boolean flag){
        // Showing recommendations also empties both result lists and refreshes their adapters.
        if(flag){
            setVisible(rmdLayout,true);
            setVisible(resultLayout,false);
            clear();
        }else{
            setVisible(rmdLayout,false);
            setVisible(resultLayout,true);
        }
    }

    private void clear(){
        if(circleList != null){
            circleList.clear();
        }
        if(userList != null){
            userList.clear();
        }
        notifyDataSetChanged(circleAdapter);
        notifyDataSetChanged(userAdapter);
    }

    private void onSearch(){
        String key = null;
        if(editText != null){
            // Appending "" turns the Editable into a String; if editText is null, key stays null
            // and the search still proceeds.
            key = editText.getText() + "";
            if(TextUtils.isEmpty(key)){
                ToastUtils.showWarningToast("请输入关键字");
                return ;
            }
        }
        // setViewSelect(false) shows the results panel and the next lines hide it again, so while
        // waiting only the loading view is visible; onLoadOver reveals the panel afterwards.
        setViewSelect(false);
        setCstLoadViewVisible(true,false,false);
        setVisible(resultLayout,false);
        // The titles and no-data messages are set before the results arrive, so they already match
        // the key when the panel appears.
        setTitle(key);
        if(helper != null){
            // The flag must be set before the request goes out, or onLoadOver would drop the
            // callbacks.
            isSearching = true;
            helper.onSearch(key,onSearchDataListener);
            SoftInputUtils.closedSoftInput(getActivity());//关闭软键盘
        }
    }

    private void setTitle(String key){
        // For the key abc this shows "abc" in quotes followed by 相关圈子, and the no-data text reads
        // 抱歉，未找到"abc"相关圈子.
        setTextView(circleTitle,"\""+key+"\"相关圈子");
        setTextView(userTitle,"\""+key+"\"相关用户");
        setTextView(circleNoData,"抱歉，未找到\""+key+"\"相关圈子");
        setTextView(userNoData,"抱歉，未找到\""+key+"\"相关用户");
    }

    /**
     * Each circle or user callback calls this once. The first callback raises the count to 1. The
     * second raises it to 2, resets the state and shows each section either as a list or as its
     * no-data text.
     */
    private void onLoadOver(){
        if(!isSearching){
            return;
        }
        successNum ++;
        if(2 == successNum){
            successNum = 0;//重置为0
            isSearching = false;
            setVisible(resultLayout,true);
            setViewSelect(false);
            onVisible(circleList,circleListView,circleNoData);
            onVisible(userList,userListView,userNoData);
            setCstLoadViewVisible(false,false,false);
        }
    }

    /**
     * An empty list hides the list view and shows the message; a non-empty list does the reverse.
     * If any argument is null, nothing changes.
     */
    private void onVisible(List list,ListView listView,TextView t){
        if(list == null || listView == null || t == null){
            return;
        }
        if(list.isEmpty()){
            setVisible(listView,false);
            setVisible(t,true);
        }else{
            setVisible(listView,true);
            setVisible(t,false);
        }
    }

    //刷新数据
    private void notifyDataSetChanged(BaseAdapter adapter){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the login/register page returns, the search is run again with the text still in the
        // box.
        if(16 == requestCode && JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY == resultCode){
            if(helper != null){//重新刷新界面
                onSearch();
            }
        }else if(35 == requestCode && Activity.RESULT_OK == resultCode && data != null){//从个人页回调回来
            // The follow type defaults to -1 when the extra is missing, and it is stored as the
            // user's relation as is.
            onUpdataFollow(data.getIntExtra("follow_type",-1));
        }else if(41 == requestCode && Activity.RESULT_OK == resultCode && data != null){//从圈子页回调回来
            // A missing extra counts as not joined.
            onUpdateJoin(data.getBooleanExtra("join_circle",false));
        }
    }

    /**
     * 跟新数据
     * @param isJoin
     */
    private void onUpdateJoin(boolean isJoin){
        // A joined circle gets relation 1 and any other result gets 0. Only the clicked row is
        // redrawn. The index is then cleared, so a later result with no new tap changes nothing.
        if(circleList != null && circleList.size() > clickCirclePosition && clickCirclePosition > -1){
            Circle circle = circleList.get(clickCirclePosition);
            if(circle != null){
                if(isJoin){
                    circle.setRelation(1);
                }else{
                    circle.setRelation(0);
                }
                if(helper != null) {
                    helper.updateSingleRow(circleListView, circleAdapter, clickCirclePosition);
                }
                clickCirclePosition = -1;
            }
        }
    }

    private void onUpdataFollow(int type){
        // The bounds check against clickUserPosition skips the update when no row was tapped or
        // the list has since shrunk.
        if(userList != null && userList.size() > clickUserPosition && clickUserPosition > -1){
            UserSearch userSearch = userList.get(clickUserPosition);
            if(userSearch != null){
                userSearch.setRelation(type);
                if(helper != null) {
                    helper.updateSingleRow(userListView, userAdapter, clickUserPosition);
                }
                clickUserPosition = -1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the "搜索" page timing, which onPause ends with the same name.
        MobclickAgent.onPageStart("搜索");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索");
    }
}
