package com.cyvalia.mine.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvalia.R;
import com.cyvalia.common.utils.ToastUtils;
import com.umeng.fb.model.Conversation;

/**
 * 意见反馈. Opened with the Umeng feedback conversation id under "conversation_id"; the reply is
 * handed to that conversation (the feedback SDK is a stand-in here, see stubs/umeng).
 */
public class Feedback extends Activity {
    private EditText content;
    private String conversationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_feedback);
        conversationId = getIntent().getStringExtra("conversation_id");
        content = (EditText) findViewById(R.id.screens_feedback_content);
        findViewById(R.id.screens_feedback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.screens_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSend();
            }
        });
    }

    private void onSend() {
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showWarningToast("请输入反馈内容");
            return;
        }
        if (TextUtils.isEmpty(conversationId)) {
            ToastUtils.showWarningToast("发送失败");
            return;
        }
        new Conversation(conversationId).addUserReply(text);
        ToastUtils.show(R.drawable.cst_wait_dialog_success, "感谢您的反馈");
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
