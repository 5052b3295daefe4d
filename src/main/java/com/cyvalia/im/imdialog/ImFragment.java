/*
 * Shows the message tab as a pull-down-only list of ChatNotifyBean rows rendered by ImAdapter. An
 * ImHelper is created in init and then given the list view, adapter, data list and a listener in
 * afterInitView. It supplies the header view and handles refresh, item deletion and updates,
 * opening a conversation, and resume and teardown. Reloads come from pull-down, onCall messages,
 * onReload and a login result in onActivityResult, and each one is delegated to the helper's
 * setView or onPullDown.
 */
package com.cyvalia.im.imdialog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.im.ImData;

public class ImFragment extends PullListSaveFragment<ImData, ChatNotifyBean> {

    private ImHelper helper;
    /**
     * Forwards removals and updates to the helper together with this fragment's list and adapter,
     * so the helper changes the shared data and refreshes the shown rows.
     */
    private ImHelper.OnImListListener onImListListener = new ImHelper.OnImListListener() {
        @Override
        public void onDelItem(int position) {
            helper.onRemove(adapter, list, position);
        }

        @Override
        public void onUpdate(ChatNotifyBean chatNotifyBean) {
            helper.onUpdate(chatNotifyBean, list, adapter);
        }
    };

    @Override
    protected void init() {
        super.init();
        // The helper is built from the root view here, and afterInitView and addHeaderView rely on
        // it being non-null afterwards.
        helper = new ImHelper(getActivity(), rootView);
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        helper.setNeeds(listView, adapter, list, onImListListener);
    }

    @Override
    protected void onPullDown() {
        super.onPullDown();
        helper.onPullDown();
    }

    @Override
    protected BaseListAdapter getAdapter() {
        return new ImAdapter(getActivity(), list);
    }

    @Override
    protected void addHeaderView() {
        super.addHeaderView();
        addHeaderView(helper.getHeaderView());
        // The built-in load indicator is turned off, and it is turned off again on failure, so the
        // fragment never shows the base class's loading or error state.
        setCstLoadViewVisible(false, false, false);
    }

    @Override
    protected void onSuccessed(ImData data) {
        super.onSuccessed(data);
    }

    @Override
    protected void onFailured() {
        super.onFailured();
        setCstLoadViewVisible(false, false, false);
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return  new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used instead of the raw position. Any id outside the list,
                // including a negative one, is ignored.
                int pos = (int) id;

                if (null != list && list.size() > pos && pos > -1) {
                    ChatNotifyBean chatNotifyBean = list.get(pos);
                    if (null != chatNotifyBean) {
                        helper.toImContentActivity(chatNotifyBean);
                        // After opening the conversation, only the tapped row is redrawn, so a
                        // change to that bean, such as a cleared badge, shows without rebinding
                        // the whole list.
                        updateSingleRow(pos);
                    }
                }
            }
        };

    }

    @Override
    protected String getUrl() {
        return null;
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
        return false;
    }

    @Override
    protected String getPullDownTimeTag() {
        return ImFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<ImData> getBeanClass() {
        return ImData.class;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != helper)
            helper.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The helper is created only in init, so the null checks cover lifecycle calls that arrive
        // before it exists.
        if (null != helper)
            helper.unregister();
    }

    @Override
    public void onCall(Object obj) {
        super.onCall(obj);

        if ("smooth_list_top".equals(obj))
            smoothScrollToPositionTop();
        else if ("reload_single_data".equals(obj) && Constant.isIm && null != helper) {
            Constant.isIm = false;
            helper.setView();
        }
    }

    @Override
    public void onReload(){
        super.onReload();

        if (null != helper)
            helper.setView();
    }

    @Override
    protected String getTitle() {
        return null != getActivity()? getActivity().getResources().getString(R.string.tab_main_msg): "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the login/register screen with request code 4 reloads the list and clears
        // Constant.isIm, so a pending single-data reload is not run a second time.
        if (requestCode == 4 && resultCode == JumpUtils.RESULT_FROM_LOGIN_REGISTER_ACTIVITY) {
            onReload();
            Constant.isIm = false;
        }
    }

}
