/*
 * Shows a bottom dialog for picking a reminder 5, 10 or 15 minutes ahead, or for cancelling.
 * Choosing a time dismisses the dialog and posts a delayed task on a Handler. When that task
 * fires, it builds a notification whose tap opens SpecificTopicActivity for the event. The task
 * reads title and eventId only when it runs, so setTitle and setId must be called before then.
 */
package com.cyvalia.circle.specifictopic;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;

public class EventAlterDialog extends DialogFragment {

	/**
	 * Built by initDialog and returned by onCreateDialog; it stays null if no activity was
	 * attached on first creation.
	 */
	private Dialog dialog;
	private String title;
	/**
	 * Sent as the "key-id" extra and also used to build the "key-string" extra of the reminder
	 * intent.
	 */
	private String eventId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		initDialog();
		return dialog;
	}

	private void initDialog() {
		// Inflating needs an activity context, so without one no views or listeners are set up.
		if(getActivity() == null){
			return;
		}
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.event_alert_layout, null);
		dialog = new Dialog(getActivity());
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimation);

		// 各个按钮
		TextView event5 = (TextView) view.findViewById(R.id.event_alert_5);
		TextView event10 = (TextView) view.findViewById(R.id.event_alert_10);
		TextView event15 = (TextView) view.findViewById(R.id.event_alert_15);
		TextView eventCancel = (TextView) view
				.findViewById(R.id.event_alert_cancel);

		// The three time buttons and cancel share one listener that tells them apart by view id;
		// views missing from the layout are skipped.
		setOnClickListener(event5);
		setOnClickListener(event10);
		setOnClickListener(event15);
		setOnClickListener(eventCancel);
		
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
			if (R.id.event_alert_5 == id) {
				setTime(5);
			} else if (R.id.event_alert_10 == id) {
				setTime(10);
			} else if (R.id.event_alert_15 == id) {
				setTime(15);
			} else if (R.id.event_alert_cancel == id) {
				dismiss();
			}

		}
	};

	/**
	 * The delay is given in minutes and turned into milliseconds, so 5 gives 5 * 60 * 1000 =
	 * 300000 ms. The Handler is created on the clicking thread, and the task still runs after the
	 * dialog is gone.
	 */
	private void setTime(int time) {
		dismiss();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With a fixed notification id, a later reminder replaces one still showing.
				int id = 1;
				Intent intent = new Intent(FansApplication.getInstance(), SpecificTopicActivity.class);
				intent.putExtra("key-id", eventId);
				// An event id of "42" gives the extra "activity_42".
				intent.putExtra("key-string", "activity_" + eventId);
				// NEW_TASK is needed because the intent is started from the application context
				// rather than an activity, and SINGLE_TOP reuses the activity if it is already on
				// top.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 with FLAG_UPDATE_CURRENT means each reminder reuses one pending
				// intent record, and the newest extras overwrite earlier ones.
				PendingIntent pIntent = PendingIntent.getActivity(FansApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = buildNotification(FansApplication.getInstance(), FansApplication.getInstance().getString(R.string.app_name), "活动即将开始：" + title, pIntent);
				NotificationManager nm = (NotificationManager) FansApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE); 
				nm.notify(id, notification);
			}
		}, time * 60 * 1000);
	}
	
	/** 
	 * 构建 Notification 
	 */ 
	private Notification buildNotification(Context context, String title, String message, PendingIntent pIntent) {
		// Returns null if any input is missing or empty; the message always holds its fixed
		// prefix, so only the title can make it empty.
		if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(message) || pIntent == null){
			return null;	
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setContentText(message)
				.setContentTitle(title)
				.setSmallIcon(R.drawable.app_icon)
				.setDefaults(0xffffffff)
				.setAutoCancel(true)
				.setTicker(message)
				.setContentIntent(pIntent);
		return builder.build();
	}
	
	/**
	 * Supplies the event name shown after the fixed prefix in the reminder text.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setId(String eventId) {
		this.eventId = eventId;
	}

}
