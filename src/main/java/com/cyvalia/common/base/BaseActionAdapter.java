/*
 * Adds four optional row-action callbacks (follow, comment, like, other) to a list adapter. Each
 * setter stores one listener in a protected field for subclasses to read. Each callback gets the
 * row position and the item, and the like callback also gets the tapped ImageView.
 */
package com.cyvalia.common.base;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class BaseActionAdapter<T> extends BaseListAdapter<T> {


    /**
     * All four listeners stay null until their setter is called, so any caller must null-check
     * before invoking one.
     */
    protected OnClickFocusListener<T> onClickFocusListener;
    protected OnClickCommentListener<T> onClickCommentListener;
    protected OnClickUpListener<T> onClickUpListener;
    protected OnClickOtherListener<T> onClickOtherListener;


    public BaseActionAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /**************-Listener-**************/
    //关注监听
    public void setOnClickFocusListener(OnClickFocusListener l) {
        this.onClickFocusListener = l;
    }

    //评论监听
    public void setOnClickCommentListener(OnClickCommentListener<T> l) {
        this.onClickCommentListener = l;
    }

    //点赞监听
    public void setOnClickUpListener(OnClickUpListener<T> l) {
        this.onClickUpListener = l;
    }

    //其他的监听
    public void setOnClickOtherListener(OnClickOtherListener<T> l) {
        this.onClickOtherListener = l;
    }

    /**************-Interface-**************/
    public interface OnClickFocusListener<T> {
        void onClick(int position, T t);
    }

    public interface OnClickCommentListener<T> {
        void onClick(int position, T t);
    }

    public interface OnClickUpListener<T> {
        /**
         * The tapped ImageView is passed along so the handler can act on it;
         * BaseActionPullFragment hands it to UpUtils.onSpecificUp.
         */
        void onClick(ImageView imageView, int position, T t);
    }

    public interface OnClickOtherListener<T> {
        void onClick(int position, T t);
    }
}
