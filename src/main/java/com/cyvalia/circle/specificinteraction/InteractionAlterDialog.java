/*
 * Bottom dialog that offers a reminder 5, 10 or 15 minutes before an event starts. Choosing one
 * schedules a local notification that opens SpecificInteractionActivity with the event id.
 * diffTime is the milliseconds left until start, and together with title and eventId it comes from
 * the setters or the arguments "key-long", "key-string" and "key-id". When arguments exist they
 * overwrite setter values as the dialog is created, and missing keys become -1 or "".
 */
package com.cyvalia.circle.specificinteraction;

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
import android.widget.TextView;

import com.cyvalia.FansApplication;
import com.cyvalia.R;

/**
 * 事件的提醒框
 */
public class InteractionAlterDialog extends DialogFragment{

	private Dialog dialog;
	private String title;//标题
	private String eventId;//事件的唯一标识
	/**
	 * -1 means unknown; every choice then yields a negative delay and nothing is scheduled.
	 */
	private long diffTime=-1;//时间差
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		if(bundle!=null){
			diffTime=bundle.getLong("key-long", -1);
			title=bundle.getString("key-string","");
			eventId=bundle.getString("key-id","");
		}
		initDialog();
		return dialog;
	}
	public InteractionAlterDialog(){
		
	}
	public void setEventId(String eventId){
		this.eventId=eventId;
	}
	
	public void setDiffTime(long diffTime){
		this.diffTime=diffTime;
	}
	
	//初始化dialog
	private void initDialog(){
		// Without an activity, dialog stays null and onCreateDialog returns null.
		if(getActivity()!=null){
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.event_alert_layout, null);
			dialog=new Dialog(getActivity());
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			// A zero ColorDrawable is fully transparent, so only the inflated layout's own
			// background shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setWindowAnimations(R.style.bottomAnimation);
			TextView time5=(TextView) view.findViewById(R.id.event_alert_5);
			TextView time10=(TextView) view.findViewById(R.id.event_alert_10);
			TextView time15=(TextView) view.findViewById(R.id.event_alert_15);
			TextView cancel=(TextView) view.findViewById(R.id.event_alert_cancel);
			setOnClickListener(time5);
			setOnClickListener(time10);
			setOnClickListener(time15);
			setOnClickListener(cancel);
		}
	}
	
	private void setOnClickListener(View v){
		if(v!=null){
			v.setOnClickListener(onClickListener);
		}
	}
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id=v.getId();
			// A click from any other view does nothing.
			if(R.id.event_alert_5 == id){
				setTime(5);
			}else if(R.id.event_alert_10 == id){
				setTime(10);
			}else if(R.id.event_alert_15 == id){
				setTime(15);
			}else if(R.id.event_alert_cancel == id){
				dismiss();
			}
		}
	};
	/**
	 * 倒计时间
	 * @param minute
	 */
	private void setTime(final int minute){
		// The dialog closes first, whether or not a reminder is scheduled.
		dismiss();
		// Example: diffTime 1,200,000 ms (20 min) with minute 10 gives 600,000 ms, firing 10
		// minutes before start; with diffTime 240,000 every option is 0 or less and is ignored.
		long coutdownTime=diffTime-(minute*60*1000);
		if(coutdownTime>0){
			// The delay lives only in this Handler's message queue, so it is lost if the process
			// dies.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// The fixed notification id means a later reminder replaces one still showing.
					final int NOTIT=1;
					Intent intent = new Intent(FansApplication.getInstance(),
							SpecificInteractionActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("key-id", eventId);
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					// Request code 0 with FLAG_UPDATE_CURRENT makes all reminders share one
					// PendingIntent, whose extras are updated to the latest event id.
					PendingIntent pendingIntent = PendingIntent.getActivity(
							FansApplication.getInstance(),
							0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					// title and eventId are read when the reminder fires, not when it is
					// scheduled.
					Notification notification = buildNotification(FansApplication.getInstance(), FansApplication.getInstance().getString(R.string.app_name),
							"抽奖活动: " + title + "即将开始", pendingIntent);
					NotificationManager manager = (NotificationManager) FansApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(NOTIT, notification);
				}
			},coutdownTime);
		}
	}
	private Notification buildNotification(Context context, String title, String content, PendingIntent pendingIntent) {
		// Returns null when any input is missing or empty.
		if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || pendingIntent == null) {
			return null;
		}
		// DEFAULT_ALL enables the default sound, vibration and lights, and auto-cancel removes the
		// notification once tapped.
		Notification notification = new NotificationCompat.Builder(context).setContentText(content).setContentTitle(title)
                .setSmallIcon(R.drawable.app_icon).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                .setTicker(content).setContentIntent(pendingIntent).build();
		return notification;

	}
	public void setTitle(String title){
		this.title=title;
	} 
	public void setId(String id){
		this.eventId=id;
	}
}
