/*
 * Binds image paths to grid cells, each with an image and a checkbox. The selection is kept in the
 * list passed in by the caller, and adds and removes change that list itself. The checkbox
 * listener is the only place that adds or removes paths, and it enforces the limit of
 * SELECT_IMG_NUM. It reports the new selection size to OnAlbumItemSelectListener after each
 * change. A tap on the image toggles the checkbox and so goes through the same listener.
 */
package com.cyvalia.common.post.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择适配器
 */
public class SelectPhotosAdapter extends BaseListAdapter<String>{

    /**
     * Limit on selected paths, compared for equality with the list size.
     */
    private final int SELECT_IMG_NUM = 8;
    /**
     * Shared with the caller by reference. When it is null, checking a box records nothing and the
     * size reads as 0.
     */
    private List<String> selectList;
    private OnAlbumItemSelectListener onAlbumItemSelectListener;
    private int width,height;

    public SelectPhotosAdapter(Context context, List<String> list, List<String> selectList) {
        super(context, list);
        this.selectList = selectList;
        //设置宽和高
        int space = DisplayUtils.dip2px(10);
        // Three columns with four gaps of 10dp, at a 4:3 ratio. Example: a width of 1080 with
        // dip2px(10) giving 30 yields (1080-120)/3 = 320 wide and 240 high.
        width = (Constant.SCREEN_WIDTH-space*4)/3;
        height = width *3/4;
    }

    /**
     * set OnAlbumItemSelectListener
     * @param onAlbumItemSelectListener
     */
    public void setOnAlbumItemSelectListener(OnAlbumItemSelectListener onAlbumItemSelectListener) {
        this.onAlbumItemSelectListener = onAlbumItemSelectListener;
    }

    /**
     * set selectList
     * @param selectList
     */
    public void setSelectList(ArrayList<String> selectList){
        this.selectList = selectList;
        // Re-binds every visible cell so the checkboxes match the new list.
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        final String item = getItem(position);
        if(holder!=null&&holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            final CheckBox checkBox = viewHolder.getCheckBox();
            if(checkBox!=null){
                // The new listener must be set before the checked state is restored below.
                // setChecked fires the listener when the state changes, so a reused checkbox would
                // otherwise add or remove the path that was bound to it earlier.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // 已选中的项目不受数量上限影响
                            if (!contains(item)) {
                                // When the limit is reached, the box is unchecked again. That
                                // fires this listener with false, so removeItem runs on a path
                                // that is not in the list: nothing is removed, and onSelect still
                                // reports 8.
                                if (SELECT_IMG_NUM == getSelectSize()) {
                                    ToastUtils.showWarningToast(context.getResources().getString(R.string.psot_img_toast));
                                    checkBox.setChecked(false);
                                } else {
                                    addItem(item);
                                }
                            }
                        } else {
                            removeItem(item);
                        }
                    }
                });
                // Restores the state for this path. Any change fires the listener above, and there
                // the contains check prevents a second add.
                if (contains(item)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // A tap when the limit is reached and the box is unchecked only shows the toast,
                // and setChecked(false) changes nothing. Every other tap flips the box through the
                // checkbox listener.
                setOnClickListener(viewHolder.getImg(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            if (SELECT_IMG_NUM == getSelectSize()) {
                                ToastUtils.showWarningToast(context.getResources().getString(R.string.psot_img_toast));
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                    }
                });
            }
            LoadImgUtils.loadImage(viewHolder.getImg(), item, 0);
        }
    }

    /**
     * 获取当前选中的数目
     * @return
     */
    private int getSelectSize(){
        return selectList!=null?selectList.size():0;
    }

    /**
     * 是否包含
     * @param path
     * @return
     */
    private boolean contains(String path){
        if(path!=null&&selectList!=null){
            return selectList.contains(path);
        }
        return false;
    }

    /**
     * 添加
     * @param path
     */
    private void addItem(String path){
        // The contains check in the listener is what keeps duplicates out of the list.
        if(selectList!=null){
            selectList.add(path);
            if(onAlbumItemSelectListener!=null){
                onAlbumItemSelectListener.onSelect(selectList.size());
            }
        }
    }

    /**
     * 移除
     * @param path
     */
    private void removeItem(String path){
        if(selectList!=null&&path!=null){
            // Removes the first equal entry. The listener is told the size even when nothing was
            // removed.
            selectList.remove(path);
            if(onAlbumItemSelectListener!=null){
                onAlbumItemSelectListener.onSelect(selectList.size());
             }
        }
    }

    private class ViewHolder extends BaseViewHolder {
        private ImageView img;
        private CheckBox checkBox;

        @Override
        public View getView() {
            if (view == null&&context!=null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.album_list_item, null);
            }
            return view;
        }

        public ImageView getImg() {
            if (img == null&&view!=null) {
                img = (ImageView) view.findViewById(R.id.album_list_item_img);
                // The size from the constructor is applied once per holder, when the image view is
                // first looked up.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
                img.setLayoutParams(lp);
            }
            return img;
        }

        public CheckBox getCheckBox() {
            if (checkBox == null&&view!=null) {
                checkBox = (CheckBox) view.findViewById(R.id.album_list_item_checkBox);
            }
            return checkBox;
        }
    }

    /**
     * Called with the selection size after each add, and after each remove on a non-null path.
     */
    public interface OnAlbumItemSelectListener{
        void onSelect(int selectNum);
    }
}
