/*
 * Drives a once-per-second countdown for a list of ticketed events. Each message makes
 * handleMessage compare every ticket's start and end with a clock, write a display text and an
 * EventState into the event, and redraw the adapter. While any event is still waiting or running,
 * it adds one second to the clock and posts itself again one second later. The clock is the static
 * sServerTime, seeded from the first ticket with a nonzero server time and shared by every
 * instance, so a handler built for a rebuilt list keeps counting from where the clock was. onPause
 * drops the pending tick, and setPauseTime moves the clock forward by the paused span.
 */
package com.cyvalia.circle.specificircle;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.cyvalia.common.model.event.object.EventObject;
import com.cyvalia.common.model.event.object.EventTimeStrategy;
import com.cyvalia.common.model.event.object.Ticket;

import java.util.List;

public class EventTimerHandler extends Handler {

	// 触发消息
	public static final int EMPTY_MSG_TAG = 0;
	private static final long DELAY = 1000;
	private final BaseAdapter mAdapter;

	private List<EventObject> mlist;

	// 是否需要刷新
	private boolean mNeedFresh = false;

	public boolean needFresh() {
		return mNeedFresh;
	}

	// 活动开始前时间更新策略
	private EventTimeStrategy mBeforeTimeStragegy;
	// 活动进行中时间更新策略
	private EventTimeStrategy mStartTimeStrategy;

	public EventTimerHandler(List<EventObject> list, BaseAdapter adapter) {
		mAdapter = adapter;

		mBeforeTimeStragegy = new EventTimeStrategy();
		mStartTimeStrategy = new EventTimeStrategy();
		mlist = list;
		// Seeds only when the shared clock is unset; a handler created for a refreshed list keeps
		// the running value.
		if(sServerTime == 0){
			sServerTime = getServerTime(list);
		}
	}
	
	public void onPause() {
		removeMessages(EMPTY_MSG_TAG);
	}
	
	/**
	 * Added straight to the clock, so pauseTime is in the same milliseconds that each tick adds as
	 * DELAY.
	 */
	public void setPauseTime(long pauseTime){
		sServerTime += pauseTime;
	}

	// 静态保存，listview刷新后仍沿用之前的服务器时间
	private static long sServerTime = 0;

	private long getServerTime(List<EventObject> list) {
		if(list ==null || (list!=null && list.isEmpty())){
			return 0;
		}
		for (EventObject eventObject : list) {
			if(eventObject == null){
				continue;
			}
			Ticket ticket = eventObject.getTicket();
			if (ticket != null) {
				long time = ticket.getServerTime();
				if (time != 0) {
					return time;
				}
			}
		}

		return 0;
	}

	@Override
	public void handleMessage(Message msg) {
		
		List<EventObject> list = mlist;
		int len = list.size();
		// Cleared on each pass; if no event ends the pass waiting or running, no next tick is
		// posted and the loop stops.
		mNeedFresh = false;
		long serverTime = sServerTime;
		for (int i = 0; i < len; i++) {
			EventObject eventObject = list.get(i);
			if (eventObject == null) {
				continue;
			}
			Ticket ticket = eventObject.getTicket();
			if (ticket == null) {
				mNeedFresh |= false;
			} else {
				long startTime = ticket.getTicketSt();
				long endTime = ticket.getTicketEt();

				// 当前列表没有服务器时间，取第一条活动的服务器时间替代
				if (serverTime == 0) {
					sServerTime = ticket.getServerTime();
					serverTime = sServerTime;
				}

				// 无效票
				if (startTime >= endTime) {
					eventObject.setShowTimeStrategy("秒杀已结束");
					eventObject.setActionState(EventObject.EventState.END);
					continue;
				}

				// 任务已经结束，或者已经过了抢票规定时间
				if (serverTime > endTime) {
					mNeedFresh |= false;
					eventObject.setShowTimeStrategy("秒杀已结束");
					eventObject.setActionState(EventObject.EventState.END);
					continue;
				}

				// 活动未开始，需要刷新
				if (serverTime < startTime) {
					mNeedFresh |= true;
					// Milliseconds left before the start: a start of 10000 with the clock at 4000
					// gives 6000.
					long showTime = startTime - serverTime;
					eventObject.setShowTimeStrategy(mBeforeTimeStragegy.getStrategy(showTime, startTime));
					eventObject.setActionState(EventObject.EventState.NOT_START);
					continue;
				}

				// 活动进行中，需要刷新
				if (serverTime >= startTime && startTime <= endTime) {
					mNeedFresh |= true;
					long showTime = endTime - serverTime;
					eventObject.setShowTimeStrategy(mStartTimeStrategy.getStrategy(showTime, endTime));
					eventObject.setActionState(EventObject.EventState.ACTIONING);
					continue;
				}
				continue;
			}
		}

		mAdapter.notifyDataSetChanged();

		if (mNeedFresh) {
		    // The clock moves forward before the next post, so the following pass sees a time one
		    // second later.
		    sServerTime += DELAY;
			sendEmptyMessageDelayed(EMPTY_MSG_TAG, DELAY);
		}

	}
}
