/*
 * Binds the rows of a user list: avatar, intro, a name with a gender icon, and a follow button
 * whose image reflects the relation type. The button is hidden on the logged-in user's own row. On
 * other rows a tap reports the position, the user and whether a follow is needed to the listener
 * given through setOnClickFollowListener, which decides what happens next.
 */
package com.cyvalia.circle.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.FlagUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.util.List;

public class EventSuccessUserAdapter extends BaseListAdapter<User> {

    /**
     * Optional; while it is null, follow-button taps are dropped.
     */
    private OnClickFollowListener onClickFollowListener;

    public EventSuccessUserAdapter(Context context, List<User> data) {
        super(context, data);
    }

    @Override
    protected BaseViewHolder getViewHolder()
    {
        return new EventSuccessUserAdapter.ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder baseViewHolder, int position)
    {
        // position and relationType are captured when the row is bound, so a tap reports the
        // values from that binding.
        final User user = getItem(position);

        if (user != null && baseViewHolder != null) {
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;

            loadImage(viewHolder.getImg(), user.getAvatar(), 2);

            setTextView(viewHolder.getIntro(), user.getIntro());

            String strName = user.getNickName();

            // Names longer than 11 characters are cut to 8 plus an ellipsis, so a 12-character
            // name shows as 11 characters. Names of 11 or fewer characters stay whole.
            if (strName != null && strName.length() > 11)
            {
                strName = strName.substring(0,8) + "...";
            }

            // Gender 0 appends the male drawable and 1 the female one, sized to 12sp. Any other
            // value sets no name text in this call.
            if (user.getGender() == 0)
            {
                FlagUtils.setEndMultipleFlag(viewHolder.getName(), "" + strName, DisplayUtils.sp2px(12), R.drawable.male);
            }else if (user.getGender() == 1){

                FlagUtils.setEndMultipleFlag(viewHolder.getName(), ""  + strName, DisplayUtils.sp2px(12), R.drawable.female);
            }

            // The id comparison is made only when logged in, so a guest sees the follow button on
            // every row.
            if(Constant.isLogin && user.getUserId() != null && user.getUserId().equals(Constant.userId) )
            {
                setVisible(viewHolder.getFocus(), false);
            }else{
                setVisible(viewHolder.getFocus(), true);

                // Relation 0, 1 and 2 select the default, focus and each drawables. Other values
                // leave the image untouched.
                final int relationType = user.getmRelation();

                if (relationType == 0)
                {
                    setImageResource(viewHolder.getFocus(), R.drawable.focus_default);
                }else if (1 == relationType)
                {
                    setImageResource(viewHolder.getFocus(), R.drawable.focus_focus);
                }else if (2 == relationType)
                {
                    setImageResource(viewHolder.getFocus(), R.drawable.focus_each);
                }

                setOnClickListener(viewHolder.getFocus(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (onClickFollowListener != null) {
                            onClickFollowListener.onClick(position, user, isNeedFollow(relationType));

                        }

                    }
                });
            }
        }
    }

    public void setOnClickFollowListener(OnClickFollowListener onClickFollowListener)
    {
        this.onClickFollowListener = onClickFollowListener;
    }

    /**
     * Returns true only for relation type 0, so types 1, 2 and any unknown value are all reported
     * as not needing a follow.
     */
    private boolean isNeedFollow(int type){

        boolean flag = false;

        if (type == 0)
        {
            flag = true;
        }else if (1 == type){
            flag = false;

        }else if (2 == type)
        {
            flag = false;
        }

        return flag;
    }

    public interface OnClickFollowListener{

        void onClick(int position, User user, boolean isNeedFollow);
    }

    /**
     * Inflates the row layout lazily and looks up each child view on first access, then caches it.
     * The child getters return null until getView has inflated the view.
     */
    private class ViewHolder extends BaseViewHolder {

        private CstRoundedImageView img;
        private EmojiconTextView name;
        private EmojiconTextView intro;
        private ImageView focus;

        @Override
        public View getView()
        {
            if (view == null && context != null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.search_user_item_layout, null);
            }

            return view;
        }

        public CstRoundedImageView getImg()
        {
            if (img == null && view != null)
            {
                img = (CstRoundedImageView) view.findViewById(R.id.search_user_item_img);
            }

            return img;
        }

        public EmojiconTextView getName()
        {
            if (name == null && view != null)
            {
                name = (EmojiconTextView) view.findViewById(R.id.search_user_item_name);
            }

            return name;
        }

        public EmojiconTextView getIntro()
        {
            if (intro == null && view != null)
            {
                intro = (EmojiconTextView) view.findViewById(R.id.search_user_item_intro);
            }
            return intro;
        }

        public ImageView getFocus()
        {
            if (focus == null && view != null)
            {
                focus = (ImageView) view.findViewById(R.id.search_user_item_focus);
            }

            return focus;
        }
    }

}
