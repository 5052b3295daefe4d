/*
 * Shows a pull-to-refresh list of questions for the user id given in the arguments, and lets the
 * logged-in user delete their own questions. init reads the id, marks the list as the viewer's own
 * when it matches Constant.userId, and builds the delete dialog. It also adds a tip header that is
 * removed when tapped, and wires the long-click listener. A long press on the own list stores the
 * row id in clk and opens the confirm dialog. Confirming asks QuestionUtils to delete that
 * question, and on success it is removed from the list.
 */
package com.cyvalia.mine.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionPullFragment;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.model.question.QuestionInfoBeanData;
import com.cyvalia.common.utils.AuthorizationUtils;
import com.cyvalia.common.utils.QuestionUtils;
import com.cyvalia.common.widget.dialog.CstDialog;

public class QuestionFragment extends BaseActionPullFragment<QuestionInfoBeanData, QuestionInfoBean> {
    private CstDialog dialog; // 同问界面的dialog;
    private View headerTips;
    private CstDialog cstDialog ;  // 删除消息的dialog
    /**
     * Owner of the listed questions, read from the "key-id" argument; stays null when no arguments
     * are given.
     */
    private String uid;
    /**
     * True only when uid equals the logged-in user's id; it decides whether long presses offer
     * deletion.
     */
    private boolean isSelf = false;
    /**
     * Row id of the last long-pressed row, used as the list index when deletion is confirmed; -1
     * until a long press.
     */
    private int clk = -1;

    @Override
    protected BaseListAdapter getAdapter() {
        // Hands the own-list flag and this fragment's other-click listener to the adapter, whose
        // same-question button reports to that listener.
        QuestionItemAdapter adapter=new QuestionItemAdapter(getActivity(),list);
        adapter.setIsSeldf(isSelf);
        adapter.setOnClickOtherListener(this.onClickOtherListener);
        return adapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return null;
    }

    @Override
    protected String getUrl() {
        // Lists the questions of uid, authenticated with the current user's token.
        return String.format(UrlAddress.MY_QUESTION_LSIT, uid, Constant.userTk);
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
        return QuestionFragment.class.getName();
    }

    @Override
    protected boolean isSaveTabStatus() {
        return false;
    }

    @Override
    protected Class<QuestionInfoBeanData> getBeanClass() {
        return QuestionInfoBeanData.class;
    }

    @Override
    protected void init() {
        super.init();

        Bundle arg = getArguments();
        if (arg != null) {
            uid = arg.getString("key-id");
            // Constant.userId must be non-null here; a missing uid just leaves isSelf false.
            if (Constant.userId.equals(uid)) {
                isSelf = true;
            }

        }
        // Builds the delete dialog once; the long-click listener shows it only if it was created.
        initDialog();

        headerTips= LayoutInflater.from(getActivity()).inflate(R.layout.question_header_tips,null);
        addHeaderView(headerTips);
        // Tapping the tip header removes it from the list for the life of this view.
        headerTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               listView.removeHeaderView(headerTips);
            }
        });

        dialog = new CstDialog(getActivity(), null, "知道了");
        dialog.setCancelGone();

        // The long-click handler returns false, so the press is not consumed and normal item
        // handling can still follow.
        listView.setOnItemLongClickListener(onItemLongClickListener);



    }




    /* 同问点击按钮监听*/
    @Override
    protected void onClickOther(int position, final QuestionInfoBean bean) {
        super.onClickOther(position, bean);


        // Only questions with a circle trigger an authorization request, keyed by that circle's
        // id. askSame runs only for a non-null result, and nothing happens on failure.
        if (bean != null) {
            if (bean.getCircle() != null) {
                AuthorizationUtils.loadAuthorization(bean.getCircle().getCircleId(), new AuthorizationUtils.OnAuthorizationListener() {
                    @Override
                    public void onSuccess(AuthorizationInfoBean infoBean) {
                        if (infoBean != null) {
                            askSame(bean, infoBean);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {

                    }
                });
            }
        }

    }

    private void askSame(QuestionInfoBean infoBean, AuthorizationInfoBean info) {
    }

    // 初始删除消息的dialog
    private void initDialog(){
        // Creates the dialog only once and only while attached to an activity, so repeated calls
        // reuse it.
        if(cstDialog==null){
            if (getActivity() != null) {
                cstDialog = new CstDialog(getActivity());
                cstDialog.setSure("确认");
                cstDialog.setTitleImitateIos("确认删除提问","");
                cstDialog.setCstDialogOnClickListener(new CstDialog.CstDialogOnClickListener() {
                    @Override
                    public void onClickSure() {
                        waitDialog.show("正在删除...", true, null);
                        cstDialog.dismiss();


                        if (list != null) {
                            // clk is checked against the current list size before use, so a
                            // negative or stale index sends no delete request.
                            if (clk >= 0 && clk < list.size()) {

                                QuestionInfoBean questionInfoBean = list.get(clk);
                                if (questionInfoBean != null) {

                                    QuestionUtils.onDelteQuestion(questionInfoBean.getQuestionId(), new QuestionUtils.OnDeleteListener() {
                                        @Override
                                        public void onSucess(int reuslt) {
                                            // On success the row at clk is removed and the adapter
                                            // refreshed. clk is read when the callback runs, so it
                                            // must still name the same row then.
                                            waitDialog.show("删除成功", false, R.drawable.cst_wait_dialog_success);
                                            waitDialog.delayCancel(500);

                                            list.remove(clk);
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }


                                        }

                                        @Override
                                        public void onFailure(Exception e) {
                                            // A failure only shows a brief message; the list is
                                            // left unchanged.
                                            waitDialog.show("删除失败", false, R.drawable.cst_wait_dialog_failure);
                                            waitDialog.delayCancel(500);

                                        }
                                    });

                                }
                            }
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        if (cstDialog != null && getActivity() != null && cstDialog.isShowing() && !getActivity().isFinishing()) {
                            cstDialog.dismiss();
                        }

                    }
                });

            }

        }


    }



    private AdapterView.OnItemLongClickListener onItemLongClickListener=new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

            // Only the owner's list reacts to long presses. The row id l, not the position i,
            // becomes the index used on confirm.
            if(isSelf){
                if(cstDialog!=null){
                    cstDialog.show();
                }
                clk= (int) l;

            }

            return false;
        }
    };
}
