/*
 * Binds the four message rows (notice, question, comment and atme), each with a content text and a
 * count badge, and fills them from a list of UserMsgBean. The constructor looks up the views and
 * registers this object as the click listener for all four rows. It starts with every row visible
 * and every badge hidden. updateData routes each bean by its type, 1 to 4, to one row. onClick
 * hides the tapped row's badge and opens the matching screen through JumpUtils.
 */
package com.cyvalia.msg;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.msg.UserMsgBean;
import com.cyvalia.common.utils.JumpUtils;

import java.util.ArrayList;

public class MsgHelper implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private RelativeLayout mNoticeLayout;
    private TextView mContent;
    private TextView mNoticceNum;

    private TextView mQuestionContent;
    private TextView mQuestionNum;
    private RelativeLayout mQuestionLayout;

    private RelativeLayout mCommentLayout;
    private TextView mCommentContent;
    private TextView mCommentNum;

    private RelativeLayout mAtmeLayout;
    private TextView mAtmeContent;
    private TextView mAtmeNum;

    private void bindViews(View view) {
        mNoticeLayout = (RelativeLayout) view.findViewById(R.id.notice_layout);
        mContent = (TextView) view.findViewById(R.id.content);
        mNoticceNum = (TextView) view.findViewById(R.id.noticce_num);

        mQuestionLayout = (RelativeLayout) view.findViewById(R.id.question_layout);
        mQuestionContent = (TextView) view.findViewById(R.id.question_content);
        mQuestionNum = (TextView) view.findViewById(R.id.question_num);

        mCommentLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        mCommentContent = (TextView) view.findViewById(R.id.comment_content);
        mCommentNum = (TextView) view.findViewById(R.id.comment_num);

        mAtmeLayout = (RelativeLayout) view.findViewById(R.id.atme_layout);
        mAtmeContent = (TextView) view.findViewById(R.id.atme_content);
        mAtmeNum = (TextView) view.findViewById(R.id.atme_num);

        // registerListener dereferences the four layouts directly, so the lookups above must come
        // first.
        registerListener();

        // Default state before any data arrives: all rows are shown, and badges stay hidden until
        // updateData reports a positive count.
        setVisible(mAtmeLayout, true);
        setVisible(mCommentLayout, true);
        setVisible(mQuestionLayout, true);
        setVisible(mNoticeLayout, true);

        setVisible(mAtmeNum, false);
        setVisible(mCommentNum, false);
        setVisible(mQuestionNum, false);
        setVisible(mNoticceNum, false);
    }

    private void registerListener() {
        mNoticeLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mAtmeLayout.setOnClickListener(this);
        mQuestionLayout.setOnClickListener(this);
    }

    public MsgHelper(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // Every other method reads the fields that bindViews fills, so the binding happens here in
        // the constructor.
        bindViews(rootView);
    }

    public void showNoLogin() {

    }


    /**
     * 更新获取到的数据
     */

    public void updateData(ArrayList<UserMsgBean> list) {
        // Null beans and types other than 1 to 4 are skipped. If two beans share a type, the later
        // one wins because each write overwrites the row. Rows whose type is absent from the list
        // keep their current state.
        for (UserMsgBean bean : list) {
            if (bean != null) {
                // Type 1 is the notice row. A null content hides the whole row, and its text is
                // cleared with an empty string because setTextView ignores null.
                if (bean.getType() == 1) {
                    if (bean.getContent() != null) {
                        setVisible(mNoticeLayout, true);
                        setTextView(mContent, bean.getContent());
                    } else {
                        setTextView(mContent, "");
                        setVisible(mNoticeLayout, false);
                    }
                    // The badge shows the count as decimal text only when it is positive. For
                    // example, nct 5 gives "5" and a visible badge, while 0 or a negative value
                    // hides the badge.
                    if (bean.getNct() > 0) {
                        setTextView(mNoticceNum, bean.getNct() + "");
                        setVisible(mNoticceNum, true);
                    } else
                        setVisible(mNoticceNum, false);
                } else if (bean.getType() == 2) {
                    // Types 2, 3 and 4 repeat the notice rules for the question, comment and atme
                    // rows.
                    if (bean.getContent() != null) {
                        setTextView(mQuestionContent, bean.getContent());
                        setVisible(mQuestionLayout, true);
                    } else {
                        setVisible(mQuestionLayout, false);
                        setTextView(mQuestionContent, "");
                    }
                    if (bean.getNct() > 0) {
                        setTextView(mQuestionNum, bean.getNct() + "");
                        setVisible(mQuestionNum, true);
                    } else
                        setVisible(mQuestionNum, false);
                } else if (bean.getType() == 3) {
                    if (bean.getContent() != null) {
                        setTextView(mCommentContent, bean.getContent());
                        setVisible(mCommentLayout, true);
                    } else {
                        setTextView(mCommentContent, "");
                        setVisible(mCommentLayout, false);
                    }
                    if (bean.getNct() > 0) {
                        setVisible(mCommentNum, true);
                        setTextView(mCommentNum, bean.getNct() + "");
                    } else
                        setVisible(mCommentNum, false);
                } else if (bean.getType() == 4) {
                    if (bean.getContent() != null) {
                        setTextView(mAtmeContent, bean.getContent());
                        setVisible(mAtmeLayout, true);
                    } else {
                        setTextView(mAtmeContent, "");
                        setVisible(mAtmeLayout, false);
                    }
                    if (bean.getNct() > 0) {
                        setVisible(mAtmeNum, true);
                        setTextView(mAtmeNum, bean.getNct() + "");
                    } else
                        setVisible(mAtmeNum, false);
                }
            }
        }

    }


    /**
     * 事件点击
     */
    @Override

    public void onClick(View v) {
        // Matches the clicked view's id against the four row layouts registered in
        // registerListener. The badge is hidden before navigating, so it stays hidden on return
        // until updateData sets a positive count again.
        switch (v.getId()) {
            case R.id.comment_layout:
                setVisible(mCommentNum, false);
                JumpUtils.toCommentMsgActivity(activity);
                break;
            case R.id.question_layout:
                setVisible(mQuestionNum, false);
                JumpUtils.toQuestionMsgctivity(activity);
                break;
            case R.id.notice_layout:
                setVisible(mNoticceNum, false);
                JumpUtils.toNoticeActivity(activity);
                break;
            case R.id.atme_layout:
                setVisible(mAtmeNum, false);
                JumpUtils.toUpmeActivity(activity);
                break;
        }
    }

    /**
     * Null views are left alone. False maps to GONE rather than INVISIBLE, so a hidden row also
     * gives up its space in the layout.
     */
    private void setVisible(View view, boolean isVisiable) {
        if (view != null && isVisiable) {
            view.setVisibility(View.VISIBLE);
        } else if (view != null && !isVisiable) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置textview文案
     */

    private void setTextView(TextView view, String str) {
        // A null string is ignored rather than clearing the view, which is why callers pass an
        // empty string to clear a row.
        if (view != null && str != null) {
            view.setText(str);
        }
    }


}
