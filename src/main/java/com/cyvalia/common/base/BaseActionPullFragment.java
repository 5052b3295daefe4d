/*
 * Gives a pull-to-refresh list fragment ready-made row action handlers, typed to
 * BaseActionAdapter's listener interfaces. The like handler acts only on PostBean items: when
 * UpUtils reports success, it adds one to the up count, sets the up flag to 1 and redraws that row
 * through updateSingleRow. The follow handler gets the item's CircleInfoBean from getCircle, shows
 * a wait dialog and calls ActionUtils.onFocus. On success it flips the circle's relation and
 * redraws the row; on failure it only shows a message. The other handler forwards to onClickOther,
 * and each scroll state change posts a drag-attach value on the default EventBus.
 */
package com.cyvalia.common.base;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.savfragment.PullListSaveFragment;
import com.cyvalia.common.model.DataListener;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.utils.ActionUtils;
import com.cyvalia.common.utils.UpUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.cyvalia.common.widget.draglayout.DragUtils;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

public abstract class BaseActionPullFragment<T extends DataListener, K> extends PullListSaveFragment<T, K> {

    /**
     * Shared by every follow click. It is created in init and created again lazily if it is still
     * null when a click arrives.
     */
    protected CstWaitDialog waitDialog;

    //当前点击项position
    protected int currentClickItem = -1;

    protected BaseActionAdapter.OnClickOtherListener<K> onClickOtherListener = new BaseActionAdapter.OnClickOtherListener<K>() {
        @Override
        public void onClick(int position, K k) {
            onClickOther(position, k);
        }
    };

    //赞监听
    protected BaseActionAdapter.OnClickUpListener<K> onClickUpListener = new BaseActionAdapter.OnClickUpListener<K>() {
        @Override
        public void onClick(ImageView imageView, final int position, K k) {
            if (k instanceof PostBean) {
                //点赞数增加、标记已赞、重新绘制
                final K data = k;
                // The final copy in data lets the anonymous callback reach the item, because the
                // parameter k is not final.
                UpUtils.onSpecificUp(getActivity(), imageView, (PostBean) k, new UpUtils.OnUpListener() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        // The count and flag change only on success, so a failed like leaves the
                        // item and the row as they were.
                        if (data != null) {
                            ((PostBean) data).setUpCt(((PostBean) data).getUpCt() + 1);
                            ((PostBean) data).setUpFlag(1);

                            //刷新
                            updateSingleRow(position);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });

            }

        }
    };

    //关注圈子监听
    protected BaseActionAdapter.OnClickFocusListener<K> onClickFocusListener = new BaseActionAdapter.OnClickFocusListener<K>() {
        @Override
        public void onClick(final int position, K k) {
            final CircleInfoBean circle = getCircle(k);
            if (circle != null) {
                // The state is captured before the request, so both callbacks choose their text
                // and the new relation from the state at click time. For example, a circle that
                // was followed becomes FOCUS_CANCEL on success.
                final boolean focused = circle.isFocus();
                //取消关注或关注、等待提示、结果提示、重新绘制
                if (waitDialog == null) {
                    waitDialog = new CstWaitDialog(getActivity());
                }

                // Closes a dialog still showing from an earlier click before the new progress text
                // is shown.
                if (waitDialog.isShowing()) {
                    waitDialog.cancel();
                }

                if (focused) {
                    waitDialog.show("正在取消关注...", true, null);
                } else {
                    waitDialog.show("正在关注...", true, null);
                }

                ActionUtils.onFocus(getActivity(), circle, new ActionUtils.onFocusListener() {
                    @Override
                    public void onSuccess(int code) {

                        String toast;
                        if (focused) {
                            toast = "取消关注成功";
                            circle.setRelation(CircleInfoBean.FOCUS_CANCEL);
                        } else {
                            toast = "关注成功";
                            circle.setRelation(CircleInfoBean.FOCUS_CIRCLE);
                        }

                        // The progress dialog is reused to show the result with a success icon,
                        // and it closes itself after 500 ms.
                        waitDialog.show(toast, false, R.drawable.cst_wait_dialog_success);
                        waitDialog.delayCancel(500);
                        //刷新
                        updateSingleRow(position);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        String toast;
                        if (focused) {
                            toast = "取消关注失败";
                        } else {
                            toast = "关注失败";
                        }

                        // On failure the relation is not changed and the row is not redrawn.
                        waitDialog.show(toast, false, R.drawable.cst_wait_dialog_failure);
                        waitDialog.delayCancel(500);
                    }
                });

            }
        }
    };


    protected void onClickOther(int position, K k) {
    }

    /**
     * ******************初始化方法**************************
     */
    @Override
    protected void init() {
        super.init();
        waitDialog = new CstWaitDialog(getActivity());
    }


    /**
     * Returns null by default, so follow clicks do nothing until a subclass maps its items to
     * circles.
     */
    protected CircleInfoBean getCircle(K k) {
        return null;
    }

    @Override
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Posts whatever DragUtils.isAdapterViewAttach reports for listView after each scroll
        // state change, so EventBus subscribers can track it.
        EventBus.getDefault().post(DragUtils.isAdapterViewAttach(listView));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
