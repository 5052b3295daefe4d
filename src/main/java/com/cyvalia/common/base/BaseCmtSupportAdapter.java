/*
 * Adds three optional click callbacks to the list adapter, for comment, support and manager taps.
 * Each callback gets the row position and an item of type K, which can differ from the row type T.
 * The fields are protected so subclasses can fire them, and each stays null until its setter runs.
 */
package com.cyvalia.common.base;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * 集合添加点赞和评论的Adapter
 */

public abstract class BaseCmtSupportAdapter<T, K> extends BaseListAdapter<T> {
    protected OnClickCommentListener<K> onClickCommentListener;
    protected OnClickSupportListener<K> onClickSupportListener;
    protected OnClickManagerListener<K> onClickManagerListener;

    /**
     * Hands a raw List to the base adapter, so its element type is not checked against T.
     */
    public BaseCmtSupportAdapter(Context context, List list) {
        super(context, list);
    }

    public interface OnClickCommentListener<K> {
        void onClick(int position, K k);
    }

    public void setOnClickCommentListener(OnClickCommentListener<K> onClickCommentListener) {
        this.onClickCommentListener = onClickCommentListener;
    }

    public interface OnClickSupportListener<K> {
        void onClick(ImageView view, int position,  K k);
    }

    public void setOnClickSupportListener(OnClickSupportListener<K> onClickSupportListener) {
        this.onClickSupportListener = onClickSupportListener;
    }

    public interface OnClickManagerListener<K> {
        void onClick(int position, K k);
    }

    public void setOnClickManagerListener(OnClickManagerListener<K> onClickManagerListener) {
        this.onClickManagerListener = onClickManagerListener;
    }
}
