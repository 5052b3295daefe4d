/*
 * Lists the replies under one comment, one row per reply, as "nickname：content" with the nickname
 * and content in different colours. Each row's button is a delete button for the current user's
 * own reply, a manager button for others' replies when isManager is set and the author has an id,
 * and hidden otherwise. Row clicks go to OnClickTextListener. Deletions, started directly or from
 * the manager dialog, run through DeleteUtils, and on success the bound position goes to
 * OnDeleteCmtItemListener. setManager and setCircleId should be called before rows are bound,
 * since binding and the dialog read them.
 */
package com.cyvalia.circle.specifictopic;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.manger.CircleManagerCmtDialog;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.utils.DeleteUtils;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 功能: 查看某一条评论的ListAdapter
 */

public class SpecificCmtAdapter extends BaseListAdapter<Comment> {

    /**
     * Chooses whether non-own replies get the manager button, and is passed to DeleteUtils on
     * delete.
     */
    private boolean isManager;
    private String circleId;
    /**
     * Created on first use and reused; setDefault rebinds it to the tapped reply each time.
     */
    private CircleManagerCmtDialog managerDialog;
    public SpecificCmtAdapter(Context context, List<Comment> list) {
        super(context, list);
    }

    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new Viewholder();
    }

    private OnDeleteCmtItemListener onDeleteCmtItemListener;

    public void setOnDeleteListener(OnDeleteCmtItemListener onDeleteCmtItemListener){
        this.onDeleteCmtItemListener = onDeleteCmtItemListener;
    }

    private OnClickTextListener onClickTextListener;
    public void setOnClickTextListener(OnClickTextListener l){
        this.onClickTextListener = l;
    }

    @Override
    protected void setItem(BaseViewHolder viewholder, final int position) {
        final Comment comment = getItem(position);
        if (comment == null || viewholder == null) {
            return;
        }
        Viewholder holder = (Viewholder) viewholder;
        // The whole row reports the bound position and comment to the click listener, if one is
        // set.
        setOnClickListener(holder.getView(), new View.OnClickListener() { //整个item的监听
            @Override
            public void onClick(View v) {
                if(onClickTextListener != null){
                    onClickTextListener.onClick(position,comment);
                }
            }
        });
        // Stays empty when the reply has no user, so setText colours the whole line with the
        // content colour.
        String nickName = "";
        if(comment.getUser() != null){
            nickName = comment.getUser().getNickName() + "：";
        }

        // Prefixing nickName keeps setText's span offsets valid; e.g. "Ann" and "hi" give "Ann：hi
        // ", with three trailing spaces.
        String content = nickName + comment.getContent() + "   ";
        User u = comment.getUser();
        boolean isOwn = false;
        boolean hasUserId = false; //用户id是否存在
        if(u != null){
            if(!TextUtils.isEmpty(u.getUserId())){
                hasUserId = true;
                // Own replies are those whose user id equals the logged-in Constant.userId;
                // hasUserId is also needed for the manager button.
                if(u.getUserId().equals(Constant.userId)){ //说明是自己的
                    isOwn = true;
                }
            }

        }

        // Own replies use gray3 for content, others gray5; the nickname colour is the same for
        // both.
        if(isOwn){ //要显示删除按钮并且赋予监听
            setText(holder.getText(),nickName,content,R.color.comment_blue,R.color.gray3);
            setImageResource(holder.getBtn(),R.drawable.delete);
            setVisible(holder.getBtn(),true);
            setOnClickListener(holder.getBtn(),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onDelete(comment,position);
                }
            });
        }else{
            setText(holder.getText(),nickName,content,R.color.comment_blue,R.color.gray5);
            // Each branch sets the button's visibility explicitly, so a row never keeps the
            // previous state.
            if(isManager && hasUserId){ //如果是管理员要显示权限按钮
                setVisible(holder.getBtn(),true);
                setImageResource(holder.getBtn(),R.drawable.auth);
                setOnClickListener(holder.getBtn(),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickManager(comment,position);
                    }
                });
            }else{
                setVisible(holder.getBtn(),false);
            }

        }

    }

    /**
     * 点击圈子管理员的权限处理
     * @param comment
     * @param i
     */
    private void onClickManager(final Comment comment, final int i) {
        if(managerDialog == null){
            managerDialog = new CircleManagerCmtDialog(context);
        }
        managerDialog.setDefault(circleId, comment, new CircleManagerCmtDialog.OnCircleManagerDeleteCmtListener() {
            @Override
            public void onClick() { //点击删除后删除该回复
                // Deleting from the manager dialog takes the same path as deleting one's own
                // reply.
                onDelete(comment, i);
            }
        });
        managerDialog.show();
    }

    /**
     * The nickname colour covers [0, nickName.length) and the content colour covers the rest,
     * which assumes content starts with nickName. For example, "Ann：" (4 chars) in "Ann：hi   " (9
     * chars) gives spans 0–4 and 4–9.
     */
    private void setText(TextView text, String nickName, String content, int nickId, int contentId) {
        if(text != null){
            nickName = nickName == null?"":nickName;
            content = content == null?"":content;
            SpannableString spanStr = new SpannableString(content);
            ForegroundColorSpan blue = new ForegroundColorSpan(context.getResources().getColor(nickId));
            spanStr.setSpan(blue, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan black = new ForegroundColorSpan(context.getResources().getColor(contentId));
            spanStr.setSpan(black, nickName.length(), content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.setText(spanStr);
        }
    }

    /**
     * 点击删除按钮处理
     * @param comment
     * @param position
     */
    private void onDelete(final Comment comment, final int position) {
        // Without an Activity context the delete request is never started.
        if(context != null && context instanceof Activity){
            DeleteUtils.onDeleteCmt((Activity) context, comment,isManager, new DeleteUtils.OnDeleteListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if(onDeleteCmtItemListener != null){
                        // Reports the position captured when the row was bound, not a fresh
                        // lookup.
                        onDeleteCmtItemListener.onSucess(position);
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    public interface OnDeleteCmtItemListener{
        /**
         * 删除成功以后的监听
         * @param position
         */
        void onSucess(int position);
    }

    public interface OnClickTextListener{
        void onClick(int position,Comment comment);
    }



    /**
     * Inflates the row on the first getView call and caches each child on first lookup; getText
     * and getBtn return null until getView has inflated the row.
     */
    private class Viewholder extends BaseViewHolder{

        private TextView text;
        private ImageView btn;

        @Override
        public View getView() {
            if(view == null && context != null){
                view = LayoutInflater.from(context).inflate(R.layout.specific_cmt_item_layout,null);
            }
            return view;
        }

        public TextView getText() {
            if(text == null && view != null){
                text = (TextView) view.findViewById(R.id.specific_cmt_item_text);
            }
            return text;
        }

        public ImageView getBtn() {
            if(btn == null && view != null){
                btn = (ImageView) view.findViewById(R.id.specific_cmt_item_btn);
            }
            return btn;
        }
    }

}
