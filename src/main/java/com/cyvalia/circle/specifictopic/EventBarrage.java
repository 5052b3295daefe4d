/*
 * Drives a four-row scrolling feed of comments loaded from a URL, handed to the host through
 * getBarrageView. The constructor prepares the animations, inflates the rows and starts the load;
 * the HTTP callback stores the comments and starts a step loop that calls onStartAinm again every
 * 1500 ms through a Handler. Each step writes the next comment into a row round-robin, then plays
 * on every row the animation matching how many steps ago that row was filled. The host's
 * onStart/onStop and onResume/onPause toggle visibility and isWorking, while isLoading and isWait
 * handle a start that arrives during loading.
 */
package com.cyvalia.circle.specifictopic;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.comment.CommentData;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LoadImgUtils;

import java.util.ArrayList;
import java.util.List;

public class EventBarrage {
	/**
	 * Current step, running from 0 to totalStep - 1 and reset to 0 after the last step.
	 */
	private int animIndex;
	/**
	 * Each animation lasts 500 ms, well inside the 1500 ms step gap, so it ends before the next
	 * step.
	 */
	private final int ANIM_TIME = 500;
	private List<AnimView> animViewList = new ArrayList<AnimView>();
	/**
	 * Indexed by a row's age in steps: 0 slides from three to two row heights down, 1 from two to
	 * one, 2 from one to zero, and 3 fades out.
	 */
	private List<Animation> animList = new ArrayList<Animation>();
	private View addLayout;
	private List<Comment> dataList;
	private Context context;
	private String url;
	private Handler handler = new Handler();
	/**
	 * Set to dataSize + 3 so the last comment gets three more steps to rise and fade.
	 */
	private int totalStep;
	private boolean isLoadSucess;
	private int dataSize;
	private int animViewSize;
	private Animation outAnim;
	/**
	 * Starts true so a load that finishes before any lifecycle call starts the loop right away.
	 */
	private boolean isWorking = true;
	private boolean isLoading;
	/**
	 * Records that a start was asked for before data was ready, so the load callback can resume.
	 */
	private boolean isWait;
	
	public EventBarrage(Context context, String url) {
		this.context = context;
		this.url = url;
		// With a null context or url nothing is built, and getBarrageView returns null.
		if(context == null || url == null){
			return;
		}
		initInAnim();
		initView();
		load();
	}
	
	public View getBarrageView() {
		return addLayout;
	}

	public void onResume() {
		isWorking = true;
		onStartAinm();
	}

	public void onPause() {
		isWorking = false;
		// Drops the pending step without changing animIndex.
		handler.removeCallbacksAndMessages(null);
	}

	public void onStart() {
		// The request in flight will resume the loop through isWait.
		if(isLoading){
			isWait = true;
			return;
		}
		if(isLoadSucess){
			isWait = false;
			// With an empty list, the layout visibility is left as it is and no loop starts.
			if(dataList != null && !dataList.isEmpty()){
				if(addLayout != null){
					addLayout.setVisibility(View.VISIBLE);
				}
				onResume();
			}
			return;
		}
		// Reached when no load has succeeded yet, so it loads again.
		isWait = true;
		load();
	}

	
	public void onStop() {
		if(addLayout != null){
			addLayout.setVisibility(View.GONE);
		}
		onPause();
	}

	private void load() {
		if(url == null){
			return;
		}
		isLoading = true;
		HttpUtils_2.onGetJsonObject(url, CommentData.class,
				new HttpListener<CommentData>() {
					@Override
					public void onSuccess(CommentData data) {
						// Marked as loaded even when the response holds no list, so onStart will
						// not reload it.
						isLoadSucess = true;
						isLoading = false;
						if (data != null) {
							CommentData.Datum datum = data.getDatum();
							if (datum != null) {
								dataList = datum.getList();
							}
						}
						onSucess();
						// onSucess already started the loop if isWorking was true; this covers a
						// waiting start while paused.
						if (isWait && !isWorking) {
							onResume();
						}
					}

					@Override
					public void onFailure(Exception e) {
						isLoading = false;
						// isWait is left as it was, so the next onStart retries the load.
						isLoadSucess = false;
					}
				});
	}

	private void onSucess() {
		if(dataList == null || dataList.isEmpty()){
			return;
		}
		dataSize = dataList.size();
		// For example, 5 comments give totalStep 8, which is steps 0 to 7.
		totalStep = dataSize + 3;
		if(!isWorking){
			return;
		}
		onStartAinm();
	}

	private void initInAnim() {
		animList.add(getInAnim(3f, 2f));
		animList.add(getInAnim(2f, 1f));
		animList.add(getInAnim(1f, 0f));
		// The fade goes from 0.7 alpha to 0 and stays hidden afterward because of setFillAfter.
		outAnim = new AlphaAnimation(0.7f, 0f);//淡出
		outAnim.setDuration(ANIM_TIME);
		outAnim.setFillAfter(true);
		animList.add(outAnim);
	}

	private Animation getInAnim(float fromY, float toY) {
		// Y values are multiples of the row's own height; fill-after keeps each row at its end
		// position until its next animation.
		Animation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF,
				toY);
		anim.setFillAfter(true);
		anim.setDuration(ANIM_TIME);
		anim.setInterpolator(new LinearInterpolator());
		return anim;
	}

	private void initView() {
		addLayout = LayoutInflater.from(context).inflate(R.layout.event_barrage_layout, null);
		// Makes the container background fully transparent.
		addLayout.getBackground().setAlpha(0);
		AnimView animView1 = new AnimView(addLayout.findViewById(R.id.event_barrage_item1),addLayout.findViewById(R.id.event_barrage_item1_conetnt_layout),(ImageView) addLayout.findViewById(R.id.event_barrage_item1_img),(TextView) addLayout.findViewById(R.id.event_barrage_item1_t));
		AnimView animView2 = new AnimView(addLayout.findViewById(R.id.event_barrage_item2),addLayout.findViewById(R.id.event_barrage_item2_conetnt_layout),(ImageView) addLayout.findViewById(R.id.event_barrage_item2_img),(TextView) addLayout.findViewById(R.id.event_barrage_item2_t));
		AnimView animView3 = new AnimView(addLayout.findViewById(R.id.event_barrage_item3),addLayout.findViewById(R.id.event_barrage_item3_conetnt_layout),(ImageView) addLayout.findViewById(R.id.event_barrage_item3_img),(TextView) addLayout.findViewById(R.id.event_barrage_item3_t));
		AnimView animView4 = new AnimView(addLayout.findViewById(R.id.event_barrage_item4),addLayout.findViewById(R.id.event_barrage_item4_conetnt_layout),(ImageView) addLayout.findViewById(R.id.event_barrage_item4_img),(TextView) addLayout.findViewById(R.id.event_barrage_item4_t));

		animViewList.add(animView1);
		animViewList.add(animView2);
		animViewList.add(animView3);
		animViewList.add(animView4);
		animViewSize = animViewList.size();
	}

	/**
	 * Runs one step. Pausing drops the pending step without advancing, so onResume
	 * continues from the same animIndex.
	 */
	private void onStartAinm() {
		if(!isWorking){
			return;
		}
		if(animViewSize <= 0){
			return;
		}
		// Picks the row that receives this step's comment; step 5 goes to row 1.
		int setContentViewSize = animIndex%animViewSize;
		// Steps past the last comment only move the rows that are already filled.
		if(animIndex<dataSize){
			onSetViewContent(getAnimViewByIndex(setContentViewSize),getContentByIndex(animIndex));
		}
		for (int i = 0; i < animViewSize; i++){
			AnimView animView = animViewList.get(i);
			if(animView != null){
				// Java's remainder keeps the sign, so a row not yet reached gets a negative age
				// and stays hidden; at step 1, row 3 gives (1 - 3) % 4 = -2.
				int currentAnimIndex = (animIndex-i)%animViewSize;
				if(currentAnimIndex > -1 && isItemVisible(i)){//判断N项哪一项执行
					animView.getLayout().setVisibility(View.VISIBLE);
					animView.getContentLayout().setVisibility(View.VISIBLE);
					onItemStartAnim(animView.getLayout(), animList.get(currentAnimIndex));
				} else {
					animView.getLayout().setVisibility(View.INVISIBLE);
					animView.getContentLayout().setVisibility(View.INVISIBLE);
				}
			}
		}
		animIndex++;
		// After the last step nothing is posted, so one pass ends and a later onResume restarts
		// from the first comment.
		if(animIndex>totalStep-1){
			animIndex = 0;
		} else {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onStartAinm();
				}
			}, 1500);
		}
	}
	
	private void onFinish() {
		onClearAnim();
	}
	
	/**
	 * Clearing the animation drops the fill-after transform, so each row returns to its layout
	 * position.
	 */
	private void onClearAnim() {
		for(int i=0;i<animViewSize;i++){
			clearAnim(animViewList.get(i));
		}
	}

	private void clearAnim(AnimView animView) {
		if(animView == null){
			return;
		}
		View v = animView.getLayout();
		if(v == null){
			return;
		}
		v.clearAnimation();
	}

	private AnimView getAnimViewByIndex(int index){
		if(index<0 || animViewList == null || animViewList.size() <= index){
			return null;
		}
		return animViewList.get(index);
	}
	
	private Comment getContentByIndex(int index){
		if(index<0 || dataList == null || dataList.size() <= index){
			return null;
		}
		return dataList.get(index);
	}

	private void onSetViewContent(AnimView animView, Comment comment) {
		if(animView == null || comment == null){
			return;
		}
		setText(animView.getText(),comment.getContent());
		// Without a user, the text changes but the row keeps the previous avatar.
		if(comment.getUser() == null){
			return;
		}
		loadImg(animView.getImg(),comment.getUser().getAvatar());
	}
	
	/**
	 * In the last three steps, this hides the rows that would receive a comment past the end of
	 * the list, starting at row dataSize % 4. With 5 comments, row 1 is hidden at step 5, rows 1
	 * and 2 at step 6, and rows 1 to 3 at step 7, so only row 0 fades out with the last comment.
	 */
	private boolean isItemVisible(int viewIndex){
		boolean isVisible = true;
		int i = dataSize%animViewSize;
		if(i == 0){
			if(totalStep - 3 == animIndex){
				if(viewIndex == 0){
					isVisible = false;
				}
			} else if(totalStep - 2 == animIndex){
				if(viewIndex == 0 || 1 == viewIndex){
					isVisible = false;
				}
			} else if(totalStep - 1 == animIndex){
				if(viewIndex == 0 || 1 == viewIndex || 2 == viewIndex){
					isVisible = false;
				}
			} else {
				isVisible = true;
			}
		} else if(1 == i){
			if(totalStep - 3 == animIndex){
				if(1 == viewIndex){
					isVisible = false;
				}
			} else if(totalStep - 2 == animIndex){
				if(1 == viewIndex || 2 == viewIndex){
					isVisible = false;
				}
			} else if(totalStep - 1 == animIndex){
				if(1 == viewIndex || 2 == viewIndex || 3 == viewIndex){
					isVisible = false;
				}
			} else {
				isVisible = true;
			}
		} else if(2 == i){
			if(totalStep - 3 == animIndex){
				if(2 == viewIndex){
					isVisible = false;
				}
			} else if(totalStep - 2 == animIndex){
				if(2 == viewIndex || 3 == viewIndex){
					isVisible = false;
				}
			} else if(totalStep - 1 == animIndex){
				if(viewIndex == 0 || 2 == viewIndex || 3 == viewIndex){
					isVisible = false;
				}
			} else {
				isVisible = true;
			}
		} else if(3 == i){
			if(totalStep - 3 == animIndex){
				if(3 == viewIndex){
					isVisible = false;
				}
			} else if(totalStep - 2 == animIndex){
				if(viewIndex == 0 || 3 == viewIndex){
					isVisible = false;
				}
			} else if(totalStep - 1 == animIndex){
				if(viewIndex == 0 || 1 == viewIndex || 3 == viewIndex){
					isVisible = false;
				}
			} else {
				isVisible = true;
			}
		}
		return isVisible;
	}
	
	private void onItemStartAnim(View v, Animation anim) {
		if(v == null || anim == null){
			return;
		}
		v.startAnimation(anim);
	}
	
	/**
	 * Holds one row's container, content area, avatar and text views.
	 */
	private class AnimView {
		
		private View layout;
		private View contentLayout;
		private ImageView img;
		private TextView text;
		
		public AnimView(View layout,View contentLayout,ImageView img, TextView text) {
			this.layout = layout;
			this.contentLayout = contentLayout;
			this.img = img;
			this.text = text;
		}
		
		public View getLayout() {
			return layout;
		}
		public void setLayout(View layout) {
			this.layout = layout;
		}
		
		public View getContentLayout() {
			return contentLayout;
		}
		public void setContentLayout(View contentLayout) {
			this.contentLayout = contentLayout;
		}
		
		public ImageView getImg() {
			return img;
		}
		public void setImg(ImageView img) {
			this.img = img;
		}
		public TextView getText() {
			return text;
		}
		public void setText(TextView text) {
			this.text = text;
		}
	}
	
	private void loadImg(ImageView img, String url) {
		LoadImgUtils.loadImage(img, url, 2);
	}
	
	/**
	 * A null string clears the text so a reused row does not keep the old comment.
	 */
	private void setText(TextView t, String s) {
		if (t == null) {
			return;
		}
		if (s != null) {
			t.setText(s);
		} else {
			t.setText("");
		}
	}
	
}
