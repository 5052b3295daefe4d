/*
 * List adapter for user search results. BaseListAdapter asks it for a ViewHolder and calls setItem
 * for each row. Each row shows the avatar, nickname, intro and a follow icon chosen from the
 * user's relation code. Tapping the icon reports the position, the item and whether a follow
 * (rather than an unfollow) is needed to OnClickFollowListener, which
 * SearchHelper.getOnClickFollowListener supplies.
 */
package com.cyvalia.circle.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.UserSearch;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

public class SearchUserAdapter extends BaseListAdapter<UserSearch> {
    /**
     * isFollow is true to request a follow and false to request an unfollow.
     */
    public interface OnClickFollowListener{
        void onClick(int position, UserSearch userSearch, boolean isFollow);
    }
    private OnClickFollowListener onClickFollowListener;

    public void setOnClickFollowListener(OnClickFollowListener onClickFollowListener) {
        this.onClickFollowListener = onClickFollowListener;
    }

    public SearchUserAdapter(Context context, List<UserSearch> dataList) {
        super(context, dataList);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseholder, final int position) {
        final UserSearch userSearch = getItem(position);
        if(userSearch != null){
            if(baseholder != null){
                User user = userSearch.getUser();
                if(user != null){
                    ViewHolder viewHolder = (ViewHolder)baseholder;
                    loadImage(viewHolder.getImg(),user.getAvatar(),2);
                    setTextView(viewHolder.getName(),user.getNickName());
                    setTextView(viewHolder.getIntro(),user.getIntro());
                    // The relation picks the icon: 0 default, 1 followed, 2 mutual. Any other
                    // value leaves the icon as it was from the view's earlier binding.
                    final int type = userSearch.getRelation();
                    if(type == 0){
                        setImageResource(viewHolder.getFocus(), R.drawable.focus_default);
                    }else if(1 == type){
                        setImageResource(viewHolder.getFocus(), R.drawable.focus_focus);
                    }else if(2 == type){
                        setImageResource(viewHolder.getFocus(), R.drawable.focus_each);
                    }
                    // The listener is replaced on every bind so it captures this row's position
                    // and current relation; after SearchHelper.updateSingleRow rebinds the row,
                    // the next tap uses the new relation.
                    setOnClickListener(viewHolder.getFocus(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onClickFollowListener != null){
                                onClickFollowListener.onClick(position,userSearch,isNeedFollow(type));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Lazily inflates a row layout and caches its child views. getView must run before the
     * getters, which return null until the row has been inflated.
     */
    private class ViewHolder extends BaseViewHolder {

        private CstRoundedImageView img;
        private EmojiconTextView name;
        private EmojiconTextView intro;
        private ImageView focus;

        @Override
        public View getView() {
            if(view == null && context != null){
                view = LayoutInflater.from(context).inflate(R.layout.search_user_item_layout,null);
            }
            return view;
        }

        public CstRoundedImageView getImg() {
            if(img == null && view != null){
                img = (CstRoundedImageView)view.findViewById(R.id.search_user_item_img);
            }
            return img;
        }

        public EmojiconTextView getName() {
            if(name == null && view != null){
                name = (EmojiconTextView)view.findViewById(R.id.search_user_item_name);
            }
            return name;
        }

        public EmojiconTextView getIntro() {
            if(intro == null && view != null){
                intro = (EmojiconTextView)view.findViewById(R.id.search_user_item_intro);
            }
            return intro;
        }

        public ImageView getFocus() {
            if(focus == null && view != null){
                focus = (ImageView) view.findViewById(R.id.search_user_item_focus);
            }
            return focus;
        }
    }

    /**
     * 根据type值判断是否需要进行关注操作
     */
    private boolean isNeedFollow(int type) {
        boolean isFollow = false;
        if (type == 0) {
            isFollow = true;
        } else if (type == 1) {
            isFollow = false;
        } else if (type == 2) {
            isFollow = false;
        }
        return isFollow;
    }
}
