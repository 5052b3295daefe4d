/*
 * Builds a centered dialog with a transparent window background and three text buttons, wrapped in
 * a DialogFragment. onCreateDialog reads an int from the arguments under "key-int" and then calls
 * initDialog, which inflates the layout and stores the finished Dialog in a field that
 * onCreateDialog returns. One shared click listener branches on the clicked view's id: the order
 * button opens the order list through JumpUtils, and all three buttons dismiss the dialog.
 */
package com.cyvalia.my.payment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.share.Share;
import com.cyvalia.common.utils.JumpUtils;

public class ActSuccessDialog extends DialogFragment {
	private Dialog dialog;
	private TextView title, reward, paymoney;
	private Share share;
	private int scoreNum;
	private TopicBean  topicBean;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		share = new Share(getActivity());
		Bundle bundle = getArguments();
		if(bundle != null){
			scoreNum = bundle.getInt("key-int");
		}
		// dialog is assigned only inside initDialog, so this call must come before the return;
		// with no activity attached the field is left unset.
		initDialog();
		return dialog;
	}

	private void initDialog() {
		if (getActivity() != null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.act_success_dialog_layout, null);
			dialog = new Dialog(getActivity());
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			// ColorDrawable(0) is fully transparent, so only the inflated layout's own background
			// shows around the content.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setWindowAnimations(
					R.style.centerAnimation);
			TextView look = (TextView) view.findViewById(R.id.act_success_order);
			TextView show = (TextView) view.findViewById(R.id.act_success_show);
			TextView cancel = (TextView) view.findViewById(R.id.act_success_cancel);
			paymoney =  (TextView) view.findViewById(R.id.act_pay_money);
			title = (TextView) view.findViewById(R.id.act_success_title);
			reward = (TextView) view.findViewById(R.id.act_success_reward);
			paymoney.setText("支付 ¥");
			setOnClickListener(look);
			setOnClickListener(show);
			setOnClickListener(cancel);
		}
	}

	/**
	 * The null check lets the other buttons still get the listener if the layout lacks one of the
	 * ids.
	 */
	private void setOnClickListener(View v) {
		if (v != null) {
			v.setOnClickListener(onClickListener);
		}
	}

	/**
	 * One listener instance serves all three buttons and tells them apart by view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (R.id.act_success_order == id) {
				JumpUtils.toMyorderActivity(getActivity());
				dismiss();
			} else if (R.id.act_success_show == id) {
				if(share!=null){
				}
				dismiss();
			} else if (R.id.act_success_cancel == id) {
				dismiss();
			}
		}
	};
}
