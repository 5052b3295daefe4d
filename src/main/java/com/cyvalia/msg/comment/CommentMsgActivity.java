/*
 * Hosts the comment-message list fragment under a top banner that has a back arrow and a centred
 * title, and owns a three-choice dialog that the fragment opens through show(). The first two
 * choices call the fragment's onReply and onTopicDetails, which act on the comment the fragment
 * recorded just before calling show(). The third choice only hides the dialog. onCreate builds the
 * dialog before it creates the fragment, so show() has a dialog to open once onCreate has run.
 */
package com.cyvalia.msg.comment;

import android.os.Bundle;
import android.view.View;

import com.cyvalia.FansApplication;
import com.cyvalia.R;
import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;
import com.cyvalia.mine.CommonChooseDialog;

public class CommentMsgActivity extends BaseActivity {

    CommentMsgFragment fragment;
    CommonChooseDialog chooseDialog;

    @Override
    protected void setTopBanner(CstTopBanner topBanner) {
        if (topBanner != null) {
            topBanner.setLeft(R.drawable.arrow_white_left, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            topBanner.setCentre(null, "评论", null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras can be null when the intent carries none; the fresh Bundle keeps the putBoolean
        // below from failing.
        Bundle data = getIntent().getExtras();
        if (data == null) {
            data = new Bundle();
        }
        onInitDilag();
        data.putBoolean("transfter_first_load", true);
        // The fragment gets the launch extras plus the flag set above as its arguments, then
        // replaces the activity's content.
        fragment = (CommentMsgFragment) CommentMsgFragment.instantiate(FansApplication.getInstance(), CommentMsgFragment.class.getName(), data);
        replace(fragment);
    }

    private void onInitDilag() {
        if (chooseDialog == null) {
            chooseDialog = new CommonChooseDialog(this);
            chooseDialog.setContent("回复", "查看详情", "取消", new CommonChooseDialog.OnDialogclickListener() {
                @Override
                public void chooseTop() {
                    if (fragment != null) {
                        fragment.onReply();
                        chooseDialog.hide();
                    }
                }

                @Override
                public void chooseMiddle() {
                    if (fragment != null) {
                        fragment.onTopicDetails();
                        chooseDialog.hide();
                    }
                }

                @Override
                public void chooseBottom() {
                    chooseDialog.hide();
                }
            });
        }
    }

    /**
     * The fragment calls this when a comment's text is tapped; it does nothing if the dialog was
     * never built.
     */
    public void show(){
        if (chooseDialog!=null){
            chooseDialog.show();
        }
    }
}
