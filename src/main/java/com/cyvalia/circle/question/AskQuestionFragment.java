package com.cyvalia.circle.question;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseFragment;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.question.QuestionAddBean;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;

/**
 * The question form: posts {refer_id: "circle_<id>", content} to ASK_QUESTION.
 */
public class AskQuestionFragment extends BaseFragment {
    private EditText content;
    private CstWaitDialog waitDialog;
    private String circleId;
    private boolean isPosting;

    @Override
    protected View getLayout(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screens_ask_question, null);
    }

    @Override
    protected void initView(View v) {
        if (getArguments() != null) {
            circleId = getArguments().getString("key-id");
        }
        content = (EditText) v.findViewById(R.id.screens_ask_question_content);
        waitDialog = new CstWaitDialog(getActivity());
        setCstLoadViewVisible(false, false, false);
    }

    public void onAsk() {
        String text = content != null ? content.getText().toString().trim() : "";
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showWarningToast("问题不能为空");
            return;
        }
        if (isPosting) {
            return;
        }
        isPosting = true;
        waitDialog.show("正在提交...", true, null);
        HttpParam httpParam = new HttpParam();
        httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
        httpParam.getBody().putStringParams(Constant.gson.toJson(new QuestionAddBean("circle_" + circleId, text)));
        HttpUtils_2.onPost(UrlAddress.ASK_QUESTION, httpParam, new HttpListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                isPosting = false;
                waitDialog.show("提问成功", false, R.drawable.cst_wait_dialog_success);
                waitDialog.delayCancel(500, new CstWaitDialog.DelayCancelListener() {
                    @Override
                    public void onDeal() {
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                isPosting = false;
                waitDialog.show("提问失败", false, R.drawable.cst_wait_dialog_failure);
                waitDialog.delayCancel(1000);
            }
        });
    }
}
