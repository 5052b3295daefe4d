/*
 * Binds Focus entries to the shared FocusImage banner through an adapter that maps each pager
 * position to an entry's image URL and title.
 */
package com.cyvalia.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvalia.common.model.focus.Focus;
import com.cyvalia.common.widget.focusimg.FocusImage;

public class HomeFocusImg extends FocusImage<Focus>{
	public HomeFocusImg(Context context) {
		super(context);
	}

	public HomeFocusImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HomeFocusImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public FocusImageAdapter getAdapter() {		
		return new HomeFocusAdapter();
	}
	
	private class HomeFocusAdapter extends FocusImageAdapter{
		@Override
		protected String getImgUrl(int position) {
			if(size != 0){
				position = position % size;
				if(position > -1){
					if(list != null && list.size() > position){
						Focus f = list.get(position);
						if(f != null){
							return f.getImage();
						}						
					}
				}				
			}
			return null;
		}

		@Override
		protected String getDescribe(int position) {
			if(size > 0){
				position = position % size;
				if(position > -1){
					if(list != null && list.size() > position){
						Focus f = list.get(position);
						if(f != null){
							return f.getTitle();
						}												
					}
				}				
			}
			return null;
		}
	}
}
