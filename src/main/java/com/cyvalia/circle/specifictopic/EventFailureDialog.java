/*
 * Shows a centered dialog whose title comes from the "key-title" argument and whose only button
 * closes it. The arguments are read in onCreateDialog before the views are built, so the title can
 * be filled in when they are inflated.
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
import android.widget.TextView;

import com.cyvalia.R;

public class EventFailureDialog extends DialogFragment {
	private Dialog dialog;
	private String name;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// A missing key gives null here, which leaves the layout's default title text in
			// place.
			name = bundle.getString("key-title");
		}
		initDialog();
		return dialog;
	}

	private void initDialog() {
		if(getActivity() == null){
			return;
		}
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.event_failure_dialog, null);
		dialog = new Dialog(getActivity());
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setGravity(Gravity.CENTER);
		// Unlike the bottom-anchored reminder dialog, this one uses a centered window and center
		// animation.
		dialog.getWindow().setWindowAnimations(R.style.centerAnimation);
		title = (TextView) view.findViewById(R.id.event_failure_title);
		if (title != null && name != null) {
			title.setText(name);
		}
		// 确定按钮
		TextView sure = (TextView) view.findViewById(R.id.event_failure_sure);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});

	}

}
