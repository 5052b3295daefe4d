/*
 * Binds circle search results into list rows, each showing an avatar, a name, a count line and a
 * join button. The count line is built from the follow count and the new-topic count, each
 * formatted by NumberUtils. The join button's look and click handler depend on circle.isJoin().
 * Joined rows get a transparent, grey "已加入" label with no handler. Other rows get a yellow "加入"
 * button that reports the position and circle to an OnClickJoinListener supplied by the owner.
 * ViewHolder inflates the row layout and looks up each child view lazily on first access, then
 * caches it.
 */
package com.cyvalia.circle.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.utils.NumberUtils;
import com.cyvalia.common.widget.CstCircleImageView;

import java.util.List;

/**
 * 搜索的圈子的适配器
 */
public class SearchCircleAdapter extends BaseListAdapter<Circle> {

    /**
     * Supplied by the owner through the setter; while it is null, taps on the join button do
     * nothing.
     */
    private OnClickJoinListener onClickJoinListener;

    public SearchCircleAdapter(Context context, List<Circle> list) {
        super(context, list);
    }

    public void setOnClickJoinListener(OnClickJoinListener onClickJoinListener){
        this.onClickJoinListener = onClickJoinListener;
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder,final int position) {
        final Circle circle = getItem(position);
        if(circle == null || holder == null){
            return;
        }
        ViewHolder viewHolder = (ViewHolder)holder;
        loadImage(viewHolder.getImg(),circle.getAvatar(),2);//圈子头像
        setTextView(viewHolder.getName(),circle.getCircleName());//圈子名
        // The text reads "<follows>粉 | <new topics>新话题", with each count passed through
        // NumberUtils.getFormatNumber first.
        setTextView(viewHolder.getNum(),NumberUtils.getFormatNumber(circle.getFollowCt())+"粉"
                +" | "+NumberUtils.getFormatNumber(circle.getTopicNct())+"新话题");

        //圈子是否加入， 如果加入，就不能再绑定任何点击事件了
        if(context != null){
            // Both branches set the background, text, colour and click handler, so whatever join
            // state the row showed before is fully overwritten.
            if(circle.isJoin()){//加入了
                setBackground(viewHolder.getJoin(),context.getResources().getColor(R.color.full_transparent));
                setTextView(viewHolder.getJoin(),"已加入");
                setTextColor(viewHolder.getJoin(),context.getResources().getColor(R.color.gray4));

                //清除其他事件
                setOnClickListener(viewHolder.getJoin(),null);
            }else{//没加入
                setBackground(viewHolder.getJoin(),R.drawable.btn_yellow_dark);
                setTextView(viewHolder.getJoin(),"加入");
                setTextColor(viewHolder.getJoin(),context.getResources().getColor(R.color.white));

                //设置事件
                setOnClickListener(viewHolder.getJoin(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at tap time, not at bind time, so a listener
                        // set after the row was bound still receives the tap; position and circle
                        // are the values captured when this row was bound.
                        if(onClickJoinListener != null){
                            onClickJoinListener.onClick(position,circle);
                        }
                    }
                });
            }
        }

    }

    /**
     * Each getter returns null until getView has inflated the row, and getView itself inflates
     * nothing while context is null; after the first successful lookup, the cached view is
     * returned.
     */
    private class ViewHolder extends BaseViewHolder{

        private CstCircleImageView img;//圈子头像
        private TextView name,num,join;//名字,人数/新话题数，加入

        @Override
        public View getView() {
            if(view == null && context != null){
                view = LayoutInflater.from(context).inflate(R.layout.search_circle_item_layout,null);
            }
            return view;
        }

        public CstCircleImageView getImg() {
            if(img == null && view != null){
                img = (CstCircleImageView) view.findViewById(R.id.search_circle_img);
            }
            return img;
        }

        public TextView getName() {
            if(name == null && view != null){
                name = (TextView) view.findViewById(R.id.search_circle_name);
            }
            return name;
        }

        public TextView getNum() {
            if(num == null && view != null){
                num = (TextView) view.findViewById(R.id.search_circle_num);
            }
            return num;
        }

        public TextView getJoin() {
            if(join == null && view != null){
                join = (TextView) view.findViewById(R.id.search_circle_join);
            }
            return join;
        }
    }

    /**
     * Callback for taps on the button of a circle the user has not joined yet; it receives the
     * adapter position and the bound circle.
     */
    public interface OnClickJoinListener{
        void onClick(int position,Circle circle);
    }
}
