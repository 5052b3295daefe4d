/*
 * Runs a one-to-one chat screen on top of a caller-supplied list view, adapter and message list.
 * It derives a dialog id from the two numeric user ids, fills the shared list from the local cache
 * and then from paged server history, and appends rows announced by a content observer. Sending
 * adds a pending row first, posts (after uploading, for images) and then finds that row again by
 * its send time to set the final status. The input area switches between a collapsed placeholder
 * bar and the real bar with emoji and image panels, driven by a global-layout keyboard detector
 * and delayed runnables on one handler. The constructor runs init, setNeeds must then be called to
 * register the observer and start loading, and onBackPressed unregisters the observer and saves
 * the list.
 */
package com.cyvalia.im.imcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.im.ChatNotifyBean;
import com.cyvalia.common.model.im.ImData;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.orm.ImContentContentProvider;
import com.cyvalia.common.utils.BitmapUtils;
import com.cyvalia.common.utils.CropPhotoUtils;
import com.cyvalia.common.utils.GetViewParamsUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.ImUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.NetworkUtils;
import com.cyvalia.common.utils.NumberUtils;
import com.cyvalia.common.utils.PostUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.SoftInputUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.ClipboardUtils;
import com.cyvalia.common.widget.CstWrapContentViewPager;
import com.cyvalia.common.widget.emoji.Emoji;
import com.cyvalia.common.widget.emoji.Emojicon;
import com.cyvalia.common.widget.emoji.EmojiconEditText;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.indicator.CirclePageIndicator;
import com.cyvalia.im.widget.ImContentOperationView;
import com.cyvalia.im.widget.ImListView;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImContenthelper {
	private UserInfo selfInfo;
	private Context context;
	private View rootView;
	/**
	 * Dialog id from generateDid; it keys the cache lookup, the history URL and the filter on
	 * observed rows, and is null when either user id is not numeric.
	 */
	private String did;
	private String toId;
	private UserInfo toUserInfo;
	/**
	 * Owned by the caller and shared with the adapter; this class mutates it in place with index 0
	 * the oldest row and the last index the newest.
	 */
	private List<ChatNotifyBean> list;
	private ImContentAdapter adapter;
	private ImListView listView;

	private View layout;
	private RelativeLayout postLayot;
	private ImageView emoji;
	private ImageView addImg;
	private EmojiconEditText input;

	private View emojiLayout;
	private CstWrapContentViewPager emojiPager;
	private ImEmojiPagerAdapter emojiPagerAdapter;
	private CirclePageIndicator emojiIndicator;

	private View imgLayout;
	private TextView takePhoto;
	private TextView album;

	private View shamInputLayout;
	private EmojiconTextView shamInput;
	private TextView send;

	private TextView noData;
	
	private Animation sendInAnim;
	private Animation sendOutAnim;
	private Animation topInAnim;
	private Animation topOutAnim;
	/**
	 * Each edit re-arms keyboard-close detection after 300 ms and cross-fades the send button with
	 * the add-image button.
	 */
	private TextWatcher textChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			handler.postDelayed(onCanCheckRunnable, TIME_300);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = getInputText();
			// Whitespace-only text counts as empty, so the add-image button returns instead of the
			// send button.
			if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())) {
				// The visibility check keeps the fade from replaying on every keystroke once the
				// send button is already showing.
				if (send != null && send.getVisibility() != VISIBLE) {
					onSendBtnOut();
					isCanCheckSoftboardClose = false;
					isCanSend = true;
				}
			} else if (send != null && send.getVisibility() == VISIBLE) {
				onSendBtnIn();
			}
			// Re-measures the input bar's window position after layout settles, because typing can
			// change the bar's height.
			handler.postDelayed(onCheckMyRunnable, TIME_300);
		}
	};
	private View inputLayout;
	/**
	 * Touches with a y below this value (higher on screen) dismiss the keyboard in
	 * dispatchTouchEvent; first estimated in initBottomLayoutParams, then refined by
	 * onCheckMyRunnable.
	 */
	private int mY;
	private TextView topWarning;
	
	/**
	 * 为true时，检测到软键盘关闭也不隐藏输入区域
	 */
	private boolean isNeedShow;
	private boolean isCanSend;
	/**
	 * Gate for the global layout listener; it is turned off during programmatic panel switches so
	 * the keyboard hiding does not collapse the bar.
	 */
	private boolean isCanCheckSoftboardClose;
	
	/**
	 * Paging cursor returned by the server and appended to the history URL; empty means the next
	 * load is the first page.
	 */
	private String nt = "";
	private boolean isHasMore = true;
	/**
	 * Only a failure of the very first history load shows the load-failed warning.
	 */
	private boolean isFirstLoad = true;
	
	
	/**
	 * setUserInfo must run before init so toId and did exist; the caller still has to call
	 * setNeeds afterwards.
	 */
	public ImContenthelper(Context context, View rootView, UserInfo toUserInfo) {
		this.rootView = rootView;
		this.context = context;
		setUserInfo(toUserInfo);
		init();
	}

	/**
	 * 命名规则：数值较小的ID在前。比如A的id是10000，B的ID是20000，
	 * 那么did则为0_10000_20000。ID不是数字时返回null
	 */
	private String generateDid() {
		// For ids 20000 and 10000 the smaller one goes first, giving "0_10000_20000"; equal ids
		// take the else branch.
		String did = null;
		if (NumberUtils.isNumber(Constant.userId) && NumberUtils.isNumber(toId)) {
			long meId = Long.valueOf(Constant.userId);
			long toUserId = Long.valueOf(toId);
			if (meId < toUserId) {
				did = "0_" + Constant.userId + "_" + toId;
			} else {
				did = "0_" + toId + "_" + Constant.userId;
			}
		}
		return did;
	}

	public void setUserInfo(UserInfo toUserInfo) {
		// A null argument keeps the previous toId, but did is recomputed either way.
		this.toUserInfo = toUserInfo;
		if (toUserInfo != null) {
			toId = toUserInfo.getUid();
		}
		did = generateDid();
	}

	/**
	 * Besides wiring listeners this registers the observer, shows cached rows and starts the first
	 * network load, so it is meant to run once per screen.
	 */
	public void setNeeds(ImListView imListView, ImContentAdapter adapter,
			List<ChatNotifyBean> lists) {
		this.listView = imListView;
		this.adapter = adapter;
		this.list = lists;
		if (listView != null) {
			listView.setPullDownEnable(true);
			listView.setPullUpEnable(false);
			listView.setImListViewListener(imListViewListener);
		}
		if (adapter != null) {
			adapter.setUserInfo(toUserInfo);
			adapter.setOnImItemLongClickListener(onImItemLongClickListener);
		}
		register();
		onReadCache();

		if (adapter != null) {
			adapter.setOnResendListener(new ImContentAdapter.OnResendListener() {
				@Override
				public void onSend(final ChatNotifyBean bean) {
					if (bean != null) {
						// Setting sendTime to the failed row's time is what lets
						// notifyOnSendResult find and update that same row.
						sendTime = bean.getTime();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// tempSendContent holds the body last passed to onSendMsg; a
								// text resend rebuilds its body from the failed row.
								sendContent = tempSendContent;
								// An image resend uploads the stored local path again and does not
								// add a new row.
								if (1 == bean
										.getMsgType()) {
									onSendImg(bean.getImg(), true);
								} else {
									sendContent = new MsgAddBean(MsgAddBean.MSG_TYPE_TEXT,
											Constant.userId, toId, did, bean.getMsg()).getJsonString();
									onSendMsg();
								}
							}
						}, 500);
					}
				}
			});
		}

	}

	/**
	 * Everything here requires rootView; without it no views, listeners or animations exist and
	 * later calls only hit the null checks.
	 */
	public void init() {
		if (rootView != null) {
			if (context != null) {
				imDelView = new ImContentOperationView(context);
				imDelView.setOnClickItemListener(imDelOnClickListener);
			}
			
			layout = rootView.findViewById(R.id.im_content_layout);
			
			postLayot = (RelativeLayout) rootView.findViewById(R.id.im_post_layout);
			emoji = (ImageView) rootView.findViewById(R.id.im_post_emoji);
			addImg = (ImageView) rootView.findViewById(R.id.im_post_add_img);
			input = (EmojiconEditText) rootView.findViewById(R.id.im_post_edittext);
			emojiLayout = rootView.findViewById(R.id.im_emoji_layout);
			emojiPager = (CstWrapContentViewPager) rootView.findViewById(R.id.im_emonji_viewpager);
			emojiIndicator = (CirclePageIndicator) rootView.findViewById(R.id.im_emoji_indicator);
			imgLayout = rootView.findViewById(R.id.im_post_img_layout);
			takePhoto = (TextView) rootView.findViewById(R.id.im_post_takephoto);
			album = (TextView) rootView.findViewById(R.id.im_post_album);
			shamInputLayout = rootView.findViewById(R.id.im_post_top_layout_1);
			shamInput = (EmojiconTextView) rootView.findViewById(R.id.im_post_edittext_1);
			send = (TextView) rootView.findViewById(R.id.im_post_send);
			topWarning = (TextView) rootView.findViewById(R.id.im_content_fragment_warning);
			inputLayout = rootView.findViewById(R.id.im_post_top_layout);
			noData = (TextView) rootView.findViewById(R.id.im_content_fragment_no_data);
			
			emojiPagerAdapter = new ImEmojiPagerAdapter(context, onClickEmojiItemListener);
			// Emoji sizes are set on the pager adapter before it is attached to the pager.
			initEmojiSize();
			emojiPager.setAdapter(emojiPagerAdapter);
			emojiIndicator.setViewPager(emojiPager);
			initBottomLayoutParams();

			rootView.findViewById(R.id.im_post_emoji_1).setOnClickListener(onClickListener);
			rootView.findViewById(R.id.im_post_add_img_1).setOnClickListener(onClickListener);
			emoji.setOnClickListener(onClickListener);
			addImg.setOnClickListener(onClickListener);
			input.addTextChangedListener(textChangeListener);
			takePhoto.setOnClickListener(onClickListener);
			album.setOnClickListener(onClickListener);
			shamInput.setOnClickListener(onClickListener);
			// Long press is disabled so the placeholder only reacts to a tap, which opens the real
			// input.
			shamInput.setLongClickable(false);
			send.setOnClickListener(onClickListener);
			input.setOnTouchListener(onTouchListener);
			
			onListenerSoftboard();
			initAnimation();
			selfInfo  = SettingsProvider.getUserInfo();
		}
	}
	
	/**
	 * Button fades last 300 ms to match the TIME_300 delayed hides; warning fades last 1200 ms to
	 * match goneTopWarninig's delay.
	 */
	private void initAnimation(){
		sendInAnim = new AlphaAnimation(0f, 1f);
		sendOutAnim = new AlphaAnimation(1f, 0f);
		sendOutAnim.setDuration(TIME_300);
		sendInAnim.setDuration(TIME_300);
		
		topInAnim = new AlphaAnimation(0f, 1f);
		topOutAnim = new AlphaAnimation(1f, 0f);
		topInAnim.setDuration(1200);
		topOutAnim.setDuration(1200);
	}

	/**
	 * padding = screen width × 3 / 29 and item size = (keyboard height − 3 × padding) / 8; padding
	 * shrinks by 5 until the size exceeds 5 or padding is no longer positive. Example: width 1080
	 * gives padding 111; with keyboard height 300 the size goes -4, -2, 0, 1, 3, 5, then 7 at
	 * padding 81.
	 */
	private void initEmojiSize() {
		int padding = Constant.SCREEN_WIDTH * 3 / 29;
		int temp = (Constant.SOFTBOARD_HEIGHT - padding * 3) / 8;
		while (temp <= 5) {
			if (padding > 0) {
				padding = padding - 5;
			} else {
				break;
			}
			temp = (Constant.SOFTBOARD_HEIGHT - padding * 3) / 8;
		}
		emojiPagerAdapter.setParams(padding, temp);
	}

	/**
	 * Both panels take the keyboard height so the bar stays in the same place when a panel
	 * replaces the keyboard.
	 */
	private void initBottomLayoutParams() {
		resetLayoutParams(emojiLayout);
		resetLayoutParams(imgLayout);
		// Screen height minus keyboard height minus bar height approximates where the bar's top
		// sits while the keyboard is open.
		mY = Constant.SCREEN_HEIGHT - (Constant.SOFTBOARD_HEIGHT + GetViewParamsUtils.getViewWidthOrHeight(inputLayout, false));
	}

	private void resetLayoutParams(View view) {
		if (view != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			if (lp != null) {
				lp.height = Constant.SOFTBOARD_HEIGHT;
				view.setLayoutParams(lp);
			}
		}
	}

	/**
	 * The send button fades in while add-image fades out and is set INVISIBLE once the 300 ms fade
	 * ends.
	 */
	private void onSendBtnOut() {
		if (send != null) {
			setVisible(send, VISIBLE);
			send.startAnimation(sendInAnim);
		}
		if (addImg != null) {
			addImg.startAnimation(sendOutAnim);
			handler.postDelayed(addImgInVisibleRunnable, TIME_300);
		}
	}

	private void onSendBtnIn() {
		if (send != null) {
			send.startAnimation(sendOutAnim);
			handler.postDelayed(sendBtnInVisibleRunnable, TIME_300);
		}
		if (addImg != null) {
			setVisible(addImg, VISIBLE);
			addImg.startAnimation(sendInAnim);
		} 
	}

	/**
	 * Cached rows are reversed into oldest-first order and prepended; with no cache or no list the
	 * etiquette warning shows instead. onLoad always follows, and its first page replaces these
	 * rows.
	 */
	private void onReadCache() {
		List<ChatNotifyBean> readCacheList = ImUtils.getImContentListByDId(did);
		if (readCacheList == null || list == null || readCacheList.isEmpty()) {
			onDisplayTopWarning("向他人打招呼时，请保持社交礼仪，不要发送不良、骚扰、谩骂信。", false);
		} else {
			Collections.reverse(readCacheList);
			list.addAll(0, readCacheList);
			notifyDataSetChanged();
			if (listView != null) {
				listView.setSelection(list.size() - 1);
			} 
		}
		onLoad();
	}
	
	/**
	 * If the warning is already showing, only its text changes and the pending hide is restarted;
	 * either way it starts fading after 1.8 s and is GONE 1.2 s later. isCentrol picks centered
	 * versus left gravity.
	 */
	private void onDisplayTopWarning(String warningText, boolean isCentrol){
		if (topWarning != null) {
			if (warningText != null) {
				if (isCentrol) {
					topWarning.setGravity(Gravity.CENTER);
				} else {
					topWarning.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
				}
				if (topWarning.getVisibility() != VISIBLE) {
					if (topInAnim != null) {
						topWarning.setText(warningText);
						topWarning.setVisibility(VISIBLE);
						topWarning.startAnimation(topInAnim);
					} 
				} else {
					topWarning.setText(warningText);
					handler.removeCallbacks(topWarninigOut);
				}
				handler.postDelayed(topWarninigOut, 1800);
			} 
		}
	}
	
	/**
	 * The URL is the history template filled with did and the user id, with nt appended as the
	 * page cursor; pages of 20 rows are assumed here and in onLoadSucessed.
	 */
	private void onLoad(){
		HttpParam httpParam = new HttpParam();
		httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
		String url = String.format(UrlAddress.IM_MSG_HISTORY, did, Constant.userId) + nt;
		
		HttpUtils_2.onGetJsonObject(url, httpParam, ImData.class, new HttpListener<ImData>() {

			@Override
			public void onSuccess(ImData t) {
				if (t != null) {
					ImData.Datum datum = t.getDatum();
					if (datum != null) {
						// onLoadSucessed runs before nt is updated, so it still sees the cursor
						// used for this request and can tell a first page from a later one.
						onLoadSucessed(datum.getList());
						nt = datum.getNt();
						if (listView != null) {
							listView.onSuccessed();
							listView.onCalculatePageCount(datum.getPageTotal(), 20);
						}
					}
				}
				isFirstLoad = false;
			}

			@Override
			public void onFailure(Exception e) {
				if (listView != null) {
					listView.onFaliured();
				}
				if(isFirstLoad){
					// The warning waits 700 ms; later pull-down failures are reported only to the
					// list view.
					handler.postDelayed(loadFailuredRunnable, 700);
				}
				isFirstLoad = false;
			}
		});
	} 
	
	/**
	 * A page with fewer than 20 rows, or none, ends paging. Rows are reversed to oldest-first; a
	 * first page (nt still empty) replaces the whole list, and later pages are prepended as older
	 * history.
	 */
	private void onLoadSucessed(List<ChatNotifyBean> loadList){
		if (loadList != null) {
			if (loadList.isEmpty()) {
				isHasMore = false;
			} else {
				if (loadList.size() < 20) {
					isHasMore = false;
				}
				Collections.reverse(loadList);
				if ("".equals(nt)) {
					if (list != null) {
						list.clear();
						list.addAll(loadList);
						notifyDataSetChanged();
					}
				} else {
					list.addAll(0, loadList);
					notifyDataSetChanged();
				}
			}
		}
	}

	private void register() {
		if (context != null) {
			// Passing true also delivers changes for URIs below CONTENT_URI.
			context.getContentResolver().registerContentObserver(ImContentContentProvider.CONTENT_URI, true, imContentObserver);
		}
	}
	
	/**
	 * msg.obj is expected to be a ChatNotifyBean; a wrong type throws inside the try and is only
	 * logged.
	 */
	private ImContentObserver imContentObserver = new ImContentObserver(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				ChatNotifyBean bean = (ChatNotifyBean) msg.obj;
				onInsertNewData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	
	/**
	 * Rows for other dialogs are ignored; matching rows are appended as newest and their unread
	 * count is reset to 0 before the dialog entry is saved.
	 */
	private void onInsertNewData(ChatNotifyBean bean){
		if (bean != null) {
			if (list != null) {
				if (did != null && did.equals(bean.getDid())) {
					list.add(bean);
					notifyDataSetChanged();
					bean.setNewCt(0);
					ImUtils.onSaveImDialogItemNotifyChange(bean);
				}
			}
		}
	}

	/**
	 * Also shows the empty-state text when the adapter has no rows and hides it otherwise.
	 */
	private void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			if (adapter.getCount() > 0) {
				setVisible(noData, GONE);
			} else {
				setVisible(noData, VISIBLE);
			}
		}
	}
	
	/**
	 * sendTime is the key that links a pending row to its result; msgShamId is the temporary local
	 * message id deleted from storage once the server accepts the message.
	 */
	private ChatNotifyBean sendMsg;
	private String sendContent;
	private long sendTime;
	private String msgShamId;

	/**
	 * Consumes sendContent: it is copied to tempSendContent for resends, msgType is reset and the
	 * input cleared immediately, not after success. Without a network the row is marked failed at
	 * once.
	 */
	private void onSendMsg() {
		isCanCheckSoftboardClose = false;
		if (sendContent != null) {
			if (NetworkUtils.isNetwork(context)) {
				HttpParam httpParam = new HttpParam();
				httpParam.getHeader().putParams("Authorization", "tk=" + Constant.userTk);
				httpParam.getBody().putStringParams(sendContent);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("tk", Constant.userTk);
				HttpUtils_2.onPsot(UrlAddress.getAuthorizationUrl(UrlAddress.IM_POST_MSG, "POST", params), httpParam, new HttpListener<JsonObject>() {

					@Override
					public void onSuccess(JsonObject data) {
						onSendResult(HttpUtils_2.getErrorCode(data), data);
					}

					@Override
					public void onFailure(Exception e) {
						// HTTP status exceptions pass their code on as the row status; any other
						// exception becomes status 1.
						if (e != null && e instanceof HttpUtils_2.HttpCodeException) {
							int errCode = ((HttpUtils_2.HttpCodeException) e).getErrCode();
							onSendResult(errCode, null);

						} else {
							sendFailured();
						}
					}
				});
			} else {
				sendFailured();
			}
			tempSendContent = sendContent;
			msgType = -1;
			sendContent = null;
			if (input != null) {
				input.setText("");
			}
		}
	}

	/**
	 * Result 0 removes the placeholder row stored under msgShamId, and a non-null response
	 * supplies the server's message id and time for the in-memory row.
	 */
	private void onSendResult(int result, JsonObject object) {
		if (result == 0) {
			ImUtils.onDelImContentItemByMsgId(msgShamId);
		}
		if (object != null) {
			notifyOnSendResult(result, ImSendResult.onParse(object.toString()));
		} else {
			notifyOnSendResult(result, null);
		}
	}
	
	private void sendFailured(){
		notifyOnSendResult(1, null);
	}

	/**
	 * Scans from the newest row back and updates only the first row whose time equals sendTime.
	 * Status is 0 from a successful response, 1 for local failures, and 2 while pending as set in
	 * addItemMsg; the row and the dialog summary are then saved.
	 */
	private void notifyOnSendResult(int result, ImSendResult sendResult) {
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				for (int i = size - 1; i > -1; i--) {
					ChatNotifyBean bean = list.get(i);
					if (bean != null) {
						if (sendTime == bean.getTime()) {
							if (sendResult != null) {
								bean.setMsgId(sendResult.getMsgId());
								bean.setTime(sendResult.getTime());
							}
							bean.setMsgStatus(result);
							notifyDataSetChanged();
							ImUtils.onSaveImContentItem(bean, "sendSucessed");
							ImUtils.onSaveImDialogItemNotifyChange(bean.getDialogItem(toUserInfo));
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * msgType must already be set: 0 stores the text, 1 stores the image path. The id and time
	 * come from two separate clock reads, and the time is kept in sendTime for matching the
	 * result.
	 */
	private void addItemMsg(String msg) {
		sendMsg = new ChatNotifyBean();
		sendMsg.setChatType(0);
		sendMsg.setMsgId(msgShamId = ("" + System.currentTimeMillis()));
		sendMsg.setMsgType(msgType);
		sendMsg.setFromId(Constant.userId);
		sendMsg.setToId(toId);
		sendMsg.setDid(did);
		sendMsg.setToUserInfo(toUserInfo);
		sendMsg.setMsgStatus(2);
		sendMsg.setTime(sendTime = System.currentTimeMillis());
		if (msgType == 0) {
			sendMsg.setMsg(msg);
		} else if (1 == msgType) {
			sendMsg.setImg(msg);
		}
		addItem(sendMsg);
		ImUtils.onSaveImDialogItem(sendMsg);
		ImUtils.onSaveImDialogItemNotifyChange(sendMsg);
	}

	private void onSendText() {
		String text = getInputText();
		if (!TextUtils.isEmpty(text)) {
			// The limit counts UTF-16 characters, so each surrogate-pair emoji counts as two.
			if (text.length() > 500) {
				ToastUtils.showWarningToast("消息内容不能超过500字");
			} else {
				msgType = 0;
				MsgAddBean msgAddBean = new MsgAddBean(
						MsgAddBean.MSG_TYPE_TEXT, Constant.userId, toId, did,
						text);
				// sendContent must be set and addItemMsg must set sendTime before onSendMsg
				// consumes both.
				sendContent = msgAddBean.getJsonString();
				addItemMsg(text);
				onSendMsg();
			}
		}
	}

	/**
	 * The image path arrives in the "key-url" extra; a missing extra gives null, which onSendImg
	 * ignores.
	 */
	public void onNewIntent(Intent intent) {
		if (intent != null) {
			String img = intent.getStringExtra("key-url");
			onSendImg(img, false);
		}
	}
	
	private Uri takePhotoUri;

	/**
	 * Collapses the bar, makes sure the camera directory exists and asks the camera to write to a
	 * file named by the current milliseconds; the URI is kept for onResultFromTakephoto.
	 */
	private void onClickTakePhoto() {
		onShowPostLayout(false, "onClickTakePhoto");
		if (context != null && context instanceof Activity) {
			Activity activity = (Activity) context;

			String fileName = "" + (new Date().getTime());
			Intent i_getCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			i_getCamera.putExtra("autofocus", true);
			i_getCamera.putExtra("fullScreen", false);

			File file = new File(CropPhotoUtils.CAMERA_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			takePhotoUri = CropPhotoUtils.getOutputMediaFileUri(file, fileName);
			i_getCamera.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
			activity.startActivityForResult(i_getCamera, 100);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

	/**
	 * Meant to run after the camera activity returns; the file is first scanned into the media
	 * store and then sent as an image.
	 */
	public void onResultFromTakephoto() {
		if (takePhotoUri != null) {
			String path = takePhotoUri.getPath();
			if (!TextUtils.isEmpty(path)) {
				MediaScannerConnection.scanFile(context,
						new String[] { path },
						new String[] { "image/*" }, null);
				onSendImg(path, false);
			}
		}
	}

	/**
	 * sendContent first holds the local path; the upload listener later rebuilds it with the
	 * uploaded URL before posting.
	 */
	private void onSendImg(String path, boolean isResend) {
		if (path != null) {
			msgType = 1;
			MsgAddBean msgAddBean = new MsgAddBean(MsgAddBean.MSG_TYPE_IMG,
					Constant.userId, toId, did, path);
			sendContent = msgAddBean.getJsonString();
			if (!isResend) {
				addItemMsg(path);
			}
			onUploadImg(path);
		}
	}

	private void onUploadImg(String path) {
		if (path != null) {
			PostUtils.onUploadSingleImg(new File(path), onUploadSingleListener);
		}
	}

	/**
	 * A null URL is treated the same as an upload failure and marks the pending row failed.
	 */
	private PostUtils.OnUploadSingleListener onUploadSingleListener = new PostUtils.OnUploadSingleListener() {

		@Override
		public void onSuccess(String url) {
			if (url != null) {
				msgType = 1;
				MsgAddBean msgAddBean = new MsgAddBean(
						MsgAddBean.MSG_TYPE_IMG, Constant.userId, toId, did,
						url);
				sendContent = msgAddBean.getJsonString();
				onSendMsg();
			} else {
				sendFailured();
			}
		}

		@Override
		public void onFailure(Exception e) {
			sendFailured();
		}
	};

	/**
	 * If the emoji panel is open, the keyboard opens and the panel is hidden 300 ms later with
	 * close detection back on. Otherwise detection is turned off so the keyboard closing does not
	 * collapse the bar, the image panel is hidden and the emoji panel takes the keyboard's place.
	 */
	private void onClickEmoji() {
		if (isVisible(emojiLayout)) {
			isCanCheckSoftboardClose = true;
			setImageResource(emoji, R.drawable.emoji_btn_bg);
			// 延迟隐藏表情面板，再弹出软键盘
			handler.postDelayed(onEmojiLayoutGoneRunnable, TIME_300);
			openSoftboard();
		} else {
			isCanCheckSoftboardClose = false;
			if (isVisible(imgLayout)) {
				setImageResource(addImg, R.drawable.select_btn_bg);
				setVisible(imgLayout, INVISIBLE);
			}
			setImageResource(emoji, R.drawable.keybord_btn_bg);
			setVisible(emojiLayout, VISIBLE);
			closedSoftboard();
		}
	}

	/**
	 * Mirror of onClickEmoji for the image panel, hiding the emoji panel when it is open.
	 */
	private void onClickAddImg() {
		if (isVisible(imgLayout)) {
			isCanCheckSoftboardClose = true;
			setImageResource(addImg, R.drawable.select_btn_bg);
			handler.postDelayed(onImgLayoutGoneRunnable, TIME_300);
			openSoftboard();
		} else {
			isCanCheckSoftboardClose = false;
			if (isVisible(emojiLayout)) {
				setImageResource(emoji, R.drawable.emoji_btn_bg);
				setVisible(emojiLayout, INVISIBLE);
			}
			setImageResource(addImg, R.drawable.keybord_btn_bg);
			setVisible(imgLayout, VISIBLE);
			closedSoftboard();
		}
	}

	private void onClickAlbum() {
		onShowPostLayout(false, "onClickAlbum");
		if (context != null && context instanceof Activity) {
			JumpUtils.toImSelectPhotosActivity((Activity) context,
					ImContentActivity.class);
		}
	}

	/**
	 * Opens the real bar from the placeholder with the emoji panel shown instead of the keyboard.
	 */
	private void onClickShamEmoji() {
		onShowPostLayout(true, "onClickShamEmoji");
		setVisible(imgLayout, INVISIBLE);
		setVisible(emojiLayout, VISIBLE);
		setSelectInput();
		setImageResource(emoji, R.drawable.keybord_btn_bg);
	}

	private void onClickShamAddImg() {
		onShowPostLayout(true, "onClickShamAddImg");
		setVisible(imgLayout, VISIBLE);
		setVisible(emojiLayout, INVISIBLE);
		setSelectInput();
		setImageResource(addImg, R.drawable.keybord_btn_bg);
	}

	private void onClickShamText() {
		// Close detection is re-enabled 500 ms later, after the keyboard has started opening.
		handler.postDelayed(onCanCheckRunnable, 500);
		onShowPostLayout(true, "onClickShamText");
		setSelectInput();
		openSoftboard();
	}

	/**
	 * true shows the real bar and carries the placeholder text into it; false collapses to the
	 * placeholder, copying the input text and resetting both panels and icons. isNeedShow takes
	 * the new value now and is inverted one second later by onChangeNeedShowRunnable.
	 */
	private void onShowPostLayout(boolean type, String log) {
		isNeedShow = type;
		setVisible(postLayot, type ? VISIBLE : GONE);
		setVisible(shamInputLayout, type ? GONE : VISIBLE);
		if (!type) {
			isCanCheckSoftboardClose = false;
			onCopyContent();
			setVisible(emojiLayout, INVISIBLE);
			setVisible(imgLayout, INVISIBLE);
			setImageResource(emoji, R.drawable.emoji_btn_bg);
			setImageResource(addImg, R.drawable.select_btn_bg);
		} else {
			if (shamInput != null) {
				CharSequence shamText = shamInput.getText();
				if (shamText != null
						&& !TextUtils.isEmpty(shamText.toString())
						&& input != null) {
					// The caret is placed at the end, and the send button replaces add-image
					// because the carried text is not empty.
					input.setText(shamText);
					input.setSelection(shamText.length());
					setVisible(send, VISIBLE);
					setVisible(addImg, INVISIBLE);
				} else {
					setVisible(addImg, VISIBLE);
				}
			} else {
				setVisible(addImg, VISIBLE);
			}
		}
		handler.postDelayed(onChangeNeedShowRunnable, 1000);
	}

	/**
	 * 延迟让输入框获取焦点
	 */
	private void setSelectInput() {
		handler.postDelayed(onFocusRunnable, 200);
	}

	private void onClickSend() {
		onSendText();
	}

	/**
	 * Estimates the keyboard height as root view height minus visible frame height minus the
	 * status bar. Example: root 1920, frame top 60 and bottom 1100, status bar 60 gives 1920 −
	 * 1040 − 60 = 820, which counts as open. Only exactly 0 counts as closed, and both results act
	 * 200 ms later.
	 */
	private void onListenerSoftboard() {
		if (rootView != null) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							if (isCanCheckSoftboardClose) {
								Rect r = new Rect();
								rootView.getWindowVisibleDisplayFrame(r);
								int screenHeight = rootView.getRootView()
										.getHeight();

								// r.bottom is the position above soft keypad or
								// device button.
								// if keypad is shown, the r.bottom is smaller
								// than that before.
								int keypadHeight = screenHeight
										- (r.bottom - r.top)
										- Constant.STATUSBAR_HEIGHT;

								if (keypadHeight == 0) {
									handler.postDelayed(softboardClosedRunnable,
											TIME_200);
								} else {
									handler.postDelayed(softboardOpenedRunnable,
											TIME_200);
									// A new height is persisted; the panels and emoji sizes use it
									// only when they are next computed.
									if (Constant.SOFTBOARD_HEIGHT != keypadHeight) {
										Constant.SOFTBOARD_HEIGHT = keypadHeight;
										SoftInputUtils.saveSoftboardHeight(keypadHeight);
									}
								}

							}
						}
					});
		}
	}

	/**
	 * 软键盘显示出来。
	 */
	private void onSoftboardOpened() {
		if (!isVisible(postLayot)) {
			onShowPostLayout(true, "onSoftboardOpened");
		}
	}

	/**
	 * 软键盘关闭。
	 */
	private void onSoftboardClosed() {
		// The bar collapses only when neither panel is standing in for the keyboard.
		if (isVisible(postLayot)) {
			if (!isVisible(imgLayout) && !isVisible(emojiLayout)) {
				onShowPostLayout(false, "onSoftboardClosed");
			}
		}
	}

	// 延迟隐藏imgLayout、emojiLayout并恢复按钮图标
	private void reSetPostLayout() {
		if (isVisible(imgLayout)) {
			setImageResource(addImg, R.drawable.select_btn_bg);
			handler.postDelayed(onImgLayoutGoneRunnable, TIME_300);
		}
		if (isVisible(emojiLayout)) {
			setImageResource(emoji, R.drawable.emoji_btn_bg);
			handler.postDelayed(onEmojiLayoutGoneRunnable, TIME_300);
		}
	}

	private void onCopyContent() {
		String content = getInputText();
		if (shamInput != null) {
			shamInput.setText(content == null ? "" : content);
		}
	}

	/**
	 * Inserts the emoji at the caret, or deletes before the caret: the text is split there,
	 * Emoji.isEmojiLength on the part before the caret decides how many characters to remove, and
	 * one character is removed otherwise. Insertion example: "hi" with the caret at 1 and a
	 * 2-character emoji gives "h" + emoji + "i" with the caret at 3.
	 */
	private void setInputEmoji(String emoji, boolean isDel) {
		String oldText = getInputText();
		if (emoji != null) {
			int oldTextLength;
			String newText = "";
			int newIndex;
			if (oldText == null) {
				oldTextLength = 0;
			} else {
				oldTextLength = oldText.length();
			}
			int currentIndex = getCurrentIndex();
			if (isDel) {
				if (!TextUtils.isEmpty(oldText)) {
					String behindStr = "";
					if (oldText.length() > currentIndex) {
						behindStr = oldText.substring(currentIndex,
								oldTextLength);
						oldText = oldText.substring(0, currentIndex);
						oldTextLength = oldText.length();
					}
					int len = Emoji.isEmojiLength(oldText);
					if (len > 0 && oldTextLength >= len) {
						String temp = oldText.substring(0, oldTextLength - len);
						newText = temp + behindStr;
						newIndex = temp.length();
					} else if (oldTextLength > 0) {
						String temp = oldText.substring(0, oldTextLength - 1);
						newText = temp + behindStr;
						newIndex = temp.length();
					} else {
						newText = behindStr;
						if (currentIndex == 0) {
							newIndex = 0;
						} else {
							newIndex = newText.length();
						}
					}
				} else {
					// Deleting from an empty input changes nothing and leaves the caret where it
					// was.
					newIndex = currentIndex;
				}
			} else {
				if (!TextUtils.isEmpty(oldText)) {
					StringBuilder sBuilder = new StringBuilder(oldText);
					sBuilder.insert(currentIndex, emoji);
					newText = sBuilder.toString();
				} else {
					newText = emoji;
				}
				newIndex = currentIndex + emoji.length();
			}
			setNewText(newText, newIndex);
		}
	}

	private String getInputText() {
		// The concatenation converts the Editable to a String.
		return input == null ? null : ("" + input.getText());
	}

	private int getCurrentIndex() {
		int index = 0;
		if (input != null) {
			index = input.getSelectionStart();
		}
		return index;
	}

	/**
	 * setText fires textChangeListener, so the send and add-image buttons follow the new text.
	 */
	private void setNewText(String newText, int index) {
		if (input != null && newText != null && index > -1) {
			input.setText(newText);
			input.setSelection(index);
		}
	}

	private void setVisible(View layout, int type) {
		if (layout != null) {
			layout.setVisibility(type);
		}
	}

	private boolean isVisible(View view) {
		return view != null && view.getVisibility() == VISIBLE;
	}

	private void setImageResource(ImageView imgView, int resId) {
		if (imgView != null) {
			imgView.setImageResource(resId);
		}
	}

	private void closedSoftboard() {
		if (context != null && context instanceof Activity) {
			SoftInputUtils.closedSoftInput((Activity) context);
		}
	}

	private void openSoftboard() {
		if (context != null && context instanceof Activity) {
			SoftInputUtils.openSoftInput((Activity) context);
		}
	}

	/**
	 * Appends as the newest row and scrolls to it.
	 */
	private void addItem(ChatNotifyBean item) {
		if (item != null) {
			if (list != null) {
				list.add(item);
				notifyDataSetChanged();
				if (listView != null) {
					listView.setSelection(list.size() - 1);
				}
			}
		}
	}

	/**
	 * @return 是否保存并更新列表
	 */
	public boolean onBackPressed() {
		if (isVisible(postLayot)) {
			if (isVisible(imgLayout) || isVisible(emojiLayout)) {
				onShowPostLayout(false, "onBackPressed");
			} else {
				closedSoftboard();
			}
		} else {
			context.getContentResolver().unregisterContentObserver(imContentObserver);
			onSaveBack();
			return true;
		}
		return false;
	}

	/**
	 * 为前20条设置did和对方信息，然后保存整个列表
	 */
	private void onSaveBack() {
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				// Index 0 is the oldest row, so these are the 20 oldest entries in the list.
				if (size > 20) {
					size = 20;
				}
				for (int i = 0; i < size; i++) {
					ChatNotifyBean bean = list.get(i);
					if (bean != null) {
						bean.setDid(did);
						bean.setToUserInfo(toUserInfo);
					}
				}
				
				onDealDb();
			}
		}
	}
	
	/**
	 * Runs on a new thread: every stored row for did is deleted and the whole list is then written
	 * back.
	 */
	private void onDealDb(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ImUtils.onDelImContentByDId(did);
				ImUtils.onSaveImContentList(list);
			}
		}).start();
	}

	/**
	 * -1 means no row is selected for the long-press menu.
	 */
	private int longClickPosition = -1;
	private ImContentAdapter.OnImItemLongClickListener onImItemLongClickListener = new ImContentAdapter.OnImItemLongClickListener() {

		@Override
		public void onLongClick(int position, int[] location, ImageView img, String url) {
			clickImg = img;
			clickImgUrl = url;
			longClickPosition = position;
			if (imDelView != null) {
				imDelView.setType(getMsgType());
				if (location != null && location.length == 2) {
					imDelView.onShow(location[0]
							- GetViewParamsUtils.getViewWidthOrHeight(imDelView.getView(),
									true) / 2, location[1]);
				}
			}
		}
	};

	/**
	 * Returns -1 when no valid row is selected.
	 */
	private int getMsgType() {
		int msgType = -1;
		if (list != null) {
			if (list.size() > longClickPosition && longClickPosition > -1) {
				ChatNotifyBean bean = list.get(longClickPosition);
				if (bean != null) {
					msgType = bean.getMsgType();
				}
			}
		}
		return msgType;
	}

	/**
	 * The left action copies text or saves the image, depending on which mode the menu was set to.
	 */
	private void onClickLeft() {
		if (imDelView != null) {
			if (imDelView.isCopy()) {
				onCopy();
			} else {
				onSave();
			}
		}
	}

	private void onCopy() {
		if (list != null && list.size() > longClickPosition) {
			ChatNotifyBean item = list.get(longClickPosition);
			if (item != null) {
				ClipboardUtils.onClipboard(item.getMsg());
			}
		}
	}

	/**
	 * The row is deleted from storage by its message id and then removed from the list.
	 */
	private void onClickRight() {
		if (list != null && list.size() > longClickPosition) {
			ChatNotifyBean item = list.get(longClickPosition);
			if (item != null) {
				ImUtils.onDelImContentItemByMsgId(item.getMsgId());
			}
		}

		list.remove(longClickPosition);
		notifyDataSetChanged();
	}

	private ImageView clickImg;
	private String clickImgUrl;
	private ImContentOperationView imDelView;

	private void onSave() {
		if (clickImg != null) {
			if (clickImgUrl != null) {
				Drawable drawable = clickImg.getDrawable();
				if (drawable == null) {
					ToastUtils.showWarningToast("图片未加载完成，请稍后再试");
				} else {
					if (BitmapUtils.onSave(drawable, getImageName(clickImgUrl))) {
						ToastUtils.show("图片保存在" + Constant.IMAGE_PATH);
					} else {
						ToastUtils.showWarningToast("图片保存失败");
					}
				}
			}
		}
	}

	private String getImageName(String url) {
		String imgName;
		if (!TextUtils.isEmpty(url)) {
			url = url.replace("http://", "");
			imgName = url.replace("https://", "");
			String[] urls = imgName.split("/");
			if (urls != null && urls.length > 0) {
				imgName = urls[urls.length - 1];
			}
		} else {
			imgName = System.currentTimeMillis() + ".jpg";
		}
		return imgName;
	}

	private ImContentOperationView.OnClickItemListener imDelOnClickListener = new ImContentOperationView.OnClickItemListener() {

		@Override
		public void onClick(boolean isLeft) {
			// Either action dismisses the menu and clears the selection afterwards.
			if (isLeft) {
				onClickLeft();
			} else {
				onClickRight();
			}
			if (imDelView != null) {
				imDelView.dismiss();
			}
			longClickPosition = -1;
		}
	};

	/**
	 * Scrolls smoothly to the newest row; an empty adapter gives -1 and nothing scrolls.
	 */
	public void onDoubleClick() {
		if (listView != null && adapter != null) {
			int count = adapter.getCount() - 1;
			if (count > -1) {
				listView.smoothScrollToPosition(count);
			}
		}
	}

	private void setTextView(TextView textView, String text) {
		if (textView != null) {
			if (text != null) {
				textView.setText(text);
			}
		}
	}

	/**
	 * Touches above mY close the keyboard and collapse the bar after 300 ms.
	 */
	public void dispatchTouchEvent(MotionEvent event) {
		if (event != null) {
			if (event.getY() < mY) {
				closedSoftboard();
				handler.postDelayed(onGoneRunnable, TIME_300);
			}
		}
	}

	public void onPressHome() {
		closedSoftboard();
		handler.postDelayed(onGoneRunnable, TIME_300);
	}
	
	
	/**
	 * These hold the same values as View.VISIBLE, View.INVISIBLE and View.GONE.
	 */
	private static final int VISIBLE = 0x00000000;
    private static final int INVISIBLE = 0x00000004;
    private static final int GONE = 0x00000008;
	
	/**
	 * 0 for text, 1 for image, -1 between sends; it selects which field addItemMsg fills.
	 */
	private int msgType = -1;
	/**
	 * Body of the last send, restored by the resend path before it rebuilds or re-uploads.
	 */
	private String tempSendContent;
	
	/**
	 * Every delayed UI step is posted here, on the looper of the thread that built this object.
	 */
	private Handler handler = new Handler();
	private final int TIME_300 = 300;
	private final int TIME_200 = 200;
	
	private Runnable onCheckMyRunnable = new Runnable() {

		@Override
		public void run() {
			// A y of 0 means the bar is not laid out yet, so the previous mY is kept.
			int location[] = new int[] { 0, 0 };
			if (inputLayout != null) {
				inputLayout.getLocationInWindow(location);
				if (location[1] != 0) {
					mY = location[1];
				}
			}
		}
	};
	private Runnable sendBtnInVisibleRunnable = new Runnable(){

		@Override
		public void run() {
			setVisible(send, INVISIBLE);
		}};
		private Runnable addImgInVisibleRunnable = new Runnable(){

			@Override
			public void run() {
				setVisible(addImg, INVISIBLE);
			}};
			
			
	/**
	 * Starts the 1.2 s fade-out and sets the warning GONE once it ends.
	 */
	private Runnable topWarninigOut = new Runnable() {
		
		@Override
		public void run() {
			if (topWarning != null && topOutAnim != null) {
				topWarning.startAnimation(topOutAnim);
				handler.postDelayed(goneTopWarninig, 1200);
			}
		}
	};
	
	private Runnable loadFailuredRunnable = new Runnable() {
		
		@Override
		public void run() {
			onDisplayTopWarning("加载失败", true);
		}
	};
	private Runnable goneTopWarninig  = new Runnable() {
		
		@Override
		public void run() {
			setVisible(topWarning, GONE);
		}
	};
	
	private Runnable onChangeNeedShowRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Inverts rather than clears, undoing whatever onShowPostLayout set one second
			// earlier.
			isNeedShow = !isNeedShow;
		}
	};
	private Runnable onCanCheckRunnable = new Runnable() {
		
		@Override
		public void run() {
			isCanCheckSoftboardClose = true;
		}
	};
	private Runnable onFocusRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (input != null) {
				input.setFocusable(true);
				input.setFocusableInTouchMode(true);
				input.requestFocus();
				input.findFocus();
			}
		}
	};
	/**
	 * Returning false lets the edit text still handle the touch; the open panel is hidden and
	 * close detection resumes after 300 ms.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			handler.postDelayed(onCanCheckRunnable, TIME_300);
			reSetPostLayout();
			return false;
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (R.id.im_post_emoji == id) {
				onClickEmoji();
			} else if (R.id.im_post_add_img == id) {
				onClickAddImg();
			} else if (R.id.im_post_takephoto == id) {
				onClickTakePhoto();
			} else if (R.id.im_post_album == id) {
				onClickAlbum();
			} else if (R.id.im_post_emoji_1 == id) {
				onClickShamEmoji();
			} else if (R.id.im_post_add_img_1 == id) {
				onClickShamAddImg();
			} else if (R.id.im_post_edittext_1 == id) {
				onClickShamText();
			} else if (R.id.im_post_send == id) {
				onClickSend();
			}
		}
	};
	
	private Runnable softboardOpenedRunnable = new Runnable() {

		@Override
		public void run() {
			onSoftboardOpened();
		}
	};
	
	private Runnable softboardClosedRunnable = new Runnable() {
		
		@Override
		public void run() {
			// While isNeedShow is true, a detected keyboard close leaves the bar open.
			if (!isNeedShow) {
				onSoftboardClosed();
			}
		}
	};
	
	
	private Runnable onImgLayoutGoneRunnable = new Runnable() {
		
		@Override
		public void run() {
			setVisible(imgLayout, INVISIBLE);
		}
	};
	private Runnable onEmojiLayoutGoneRunnable = new Runnable() {
		
		@Override
		public void run() {
			setVisible(emojiLayout, INVISIBLE);
		}
	};
	
	/**
	 * Hides any open panel and collapses to the placeholder bar.
	 */
	private Runnable onGoneRunnable = new Runnable() {

		@Override
		public void run() {
			reSetPostLayout();
			onShowPostLayout(false, "onGoneRunnable");
		}
	};

	private ImEmojiPagerAdapter.OnClickItemListener onClickEmojiItemListener = new ImEmojiPagerAdapter.OnClickItemListener() {
		
		@Override
		public void onClick(int position, Emojicon emojicon, boolean isDel) {
			if (emojicon != null) {
				String emoji = emojicon.getEmoji();
				setInputEmoji(emoji, isDel);
			} 
		}
	};
	
	private ImListView.ImListViewListener imListViewListener = new ImListView.ImListViewListener() {
		
		@Override
		public void onPullUp() {
		}
		
		@Override
		public void onPullDown() {
			if (isHasMore) {
				onLoad();
			} else {
				if (listView != null) {
					listView.onSuccessed();
				}
				handler.postDelayed(displayNoMoreRunnable, 700);
			}
		}
	};
	
	private Runnable displayNoMoreRunnable = new Runnable() {
		
		@Override
		public void run() {
			onDisplayTopWarning("没有更多消息了", true);
		}
	};
}
