/*
 * Shows a centered success dialog with the points spent, read from the "key-string" argument. It
 * also offers three buttons: view orders, share the topic, or close. The topic is supplied through
 * setTopicBean, and it sets the title text only after the views exist. Every button dismisses the
 * dialog after its action.
 */
package com.cyvalia.circle.specifictopic;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;

public class EventSuccessDialog extends DialogFragment {

	private Dialog dialog;
	private Share share;
	private String scoreNum;
	private TextView score;
	private TopicBean topicBean;
	private TextView title;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		share = new Share(getActivity());
		Bundle bundle = getArguments();
		if(bundle != null){
			// This overwrites any value from setScore; if the key is absent, it becomes null.
			scoreNum = bundle.getString("key-string");
		}
		initDialog();
		return dialog;
	}

	private void initDialog() {
		if( getActivity() == null){
			return;
		}
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.event_success_dialog_layout, null);
		dialog = new Dialog(getActivity());
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setWindowAnimations(R.style.centerAnimation);

		// 各个按钮
		TextView look = (TextView) view.findViewById(R.id.event_success_order);
		TextView show = (TextView) view.findViewById(R.id.event_success_show);
		TextView cancel = (TextView) view.findViewById(R.id.event_success_cancel);
		score = (TextView) view.findViewById(R.id.event_success_score);
		title = (TextView) view.findViewById(R.id.event_success_title);
		// A score of "20" shows "-20积分", and a missing score shows "-0积分".
		score.setText("-"+ (scoreNum != null ? scoreNum : 0) + "积分");
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) title.getLayoutParams();
		if(lp != null){
			// The title is sized to the screen width minus 60 dp, converted to pixels by
			// DisplayUtils.
			lp.width = Constant.SCREEN_WIDTH - DisplayUtils.dip2px(60);
		}
		setOnClickListener(look);
		setOnClickListener(show);
		setOnClickListener(cancel);

	}

	private void setOnClickListener(View v) {
		if (v != null) {
			v.setOnClickListener(onClickListener);
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (R.id.event_success_order == id) {
				//查看订单
				JumpUtils.toMyorderActivity(getActivity());
				dismiss();
			} else if (R.id.event_success_show == id) {
				//分享
				if(share != null){
					// Passes topicBean as it stands, which is null if setTopicBean was never
					// called.
					share.shareSeckill(topicBean);
				}
				dismiss();
			} else if(R.id.event_success_cancel == id){
				//取消
				dismiss();
			}
		}
	};

	/**
	 * The bean is always stored for sharing, but the title text only changes if the dialog views
	 * are already built; an earlier call leaves the layout's default title.
	 */
	public void setTopicBean(TopicBean topicBean) {
		this.topicBean = topicBean;
		if(title != null && topicBean != null && topicBean.getEventObject() != null){
			String s = topicBean.getEventObject().getTitle();
			if(s != null){
				title.setText(s);
			}
		}
	}

	public String getScore() {
		return scoreNum;
	}

	/**
	 * This only affects the shown text if called before the dialog is created without arguments.
	 */
	public void setScore(String score) {
		this.scoreNum = score;
	}
	
}
