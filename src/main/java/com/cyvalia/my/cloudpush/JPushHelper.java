/*
 * Turns a JSON push payload into a system notification whose tap opens a screen chosen from the
 * payload's message type (mt) and resource id (rid). onReceivePushMsgs parses the payload into the
 * static push field and keeps only notifiable types. onNotifications then checks the user's
 * switches and builds the tap Intent through getIntent, which takes its extras from setIntentData
 * and its target from getToActivityClass. It wraps that Intent in a PendingIntent and posts the
 * notification. All working state lives in static fields that each call overwrites, so the helpers
 * read whatever payload was parsed last and must run after it is assigned.
 */
package com.cyvalia.my.cloudpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.cyvalia.R;
import com.cyvalia.circle.specificinteraction.SpecificInteractionActivity;
import com.cyvalia.circle.specificircle.SpecificCircleActivity;
import com.cyvalia.circle.specifictopic.SpecificCmtActivity;
import com.cyvalia.circle.specifictopic.SpecificTopicActivity;
import com.cyvalia.common.base.WebViewActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.utils.AppUtils;
import com.cyvalia.common.utils.InitUtils;
import com.cyvalia.common.utils.JsonTypeUtils;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.common.utils.UrlUtils;
import com.cyvalia.main.LauncherActivity;
import com.cyvalia.msg.MsgReplyActivity;
import com.cyvalia.my.MyNoticeActivity;
import com.cyvalia.my.fanslist.FanslistActivity;
import com.google.gson.Gson;

import java.util.Map;

public class JPushHelper {

    /**
     * Expanded style that holds the whole description, so long text can be read when the
     * notification is expanded.
     */
    private static NotificationCompat.BigTextStyle bitTextStyle;

    /**
     * Last parsed payload; getPushFlag, getIntent and setIntentData read this field rather than a
     * parameter, so it must be assigned before onNotifications runs.
     */
    private static Push push;//config src

    private static Intent messageIntent;//intent

    private static Map<Integer, Class> activityMap;//key-class

    private static NotificationCompat.Builder messageNotification;//baidu notification

    private static NotificationManager messageNotificationManager;//baidu NotificationManager

    /**
     * Fixed id, so each new notification from this class replaces the one shown before and only
     * the latest push stays visible.
     */
    private static final int NOTIFICATION_ID = 100;

    /**
     * Filled by onPushOthersTerminals and read by onNotifications as the action run when the
     * notification is tapped.
     */
    private static PendingIntent messagePendingIntent;

    private static Gson gson = new Gson();

    /**
     * Entry point for a raw payload string. A null context or input that is not a JSON object is
     * dropped silently. Any exception thrown while parsing or posting is swallowed, so a malformed
     * payload yields no notification and no error.
     */
    public static void onReceivePushMsgs(Context context, String str) {
        if (context == null || !JsonTypeUtils.isJsonObject(str)) {
            return;
        }
        try {
            InitUtils.initUserInfo();
            // Overwrites the shared payload that every later step reads.
            push = gson.fromJson(str, Push.class);
            if (push != null && push.getCustom_content() != null) {
                // Payloads without custom content, or whose type is not notifiable, end here with
                // nothing shown.
                if (isNotification(push)) {
                    onNotifications(context);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Decides whether the user's settings allow this push. The master push switch gates every
     * type, and types 3, 7/8 and 9 each have their own switch. All other types pass whenever the
     * master switch is on. Example: mt 8 with the master switch on and getUpSwither off returns
     * false, while mt 5 in the same state returns true.
     */
    private static boolean getPushFlag() {
        boolean bool = true;
        if (!SettingsProvider.getPushSwither()) {
            bool = false;
        } else {
            if (push != null && push.getCustom_content() != null) {
                switch (push.getCustom_content().getMt()) {
                    case 3:
                        if (!SettingsProvider.getRelpySwither()) {//回复
                            bool = false;
                        }
                        break;
                    case 7:
                    case 8: {
                        if (!SettingsProvider.getUpSwither()) {//赞
                            bool = false;
                        }
                    }
                    break;

                    case 9: {
                        if (!SettingsProvider.getNewFansSwither()) {//粉丝
                            bool = false;
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        }
        return bool;
    }

    /**
     * 通知通知
     */
    private static void onNotifications(Context context) {
        // Returns before touching any system service when the settings block this type.
        boolean flag = getPushFlag();
        if (!flag) {
            return;
        }
        messageNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        messageNotification = new NotificationCompat.Builder(context);
        // The intent must exist before onPushOthersTerminals runs, because that method wraps it in
        // the PendingIntent used by the builder below.
        messageIntent = getIntent(context);
        onPushOthersTerminals(context);
        String title = context.getString(R.string.app_name);
        bitTextStyle = new NotificationCompat.BigTextStyle();
        // Concatenating with an empty string turns a null description into the text "null" instead
        // of passing null to the builder.
        String contentText = "" + push.getDescription();
        bitTextStyle.bigText(contentText);

        // The title is always the app name, and both the ticker and the collapsed text show the
        // description. Auto-cancel removes the notification once it is tapped, and the defaults
        // add sound and vibration.
        messageNotification.setContentTitle(title)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.app_icon)
                .setContentIntent(messagePendingIntent)
                .setAutoCancel(true)
                .setTicker(contentText)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setStyle(bitTextStyle)
                .build();

        // Posting under the fixed id replaces whatever notification this class showed before.
        messageNotificationManager.notify(NOTIFICATION_ID, messageNotification.build());
    }

    /**
     * Records in Constant.appRunning whether the app is running, then wraps messageIntent. When
     * the app is running it also adds FLAG_ACTIVITY_BROUGHT_TO_FRONT. Both branches use request
     * code 0 and FLAG_UPDATE_CURRENT.
     */
    private static void onPushTextMsgs(Context context) {
        Constant.appRunning = AppUtils.isRunning();
        if (messageIntent != null) {
            if (!Constant.appRunning) {
                messagePendingIntent = PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                messagePendingIntent = PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
    }

    private static void onPushUrls(Context context) {
        if (messageIntent != null) {
            messageIntent.putExtra("key-url", "");
            messagePendingIntent = PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means that a later push aimed at the same activity
     * updates the extras of the existing PendingIntent rather than creating a second one.
     */
    private static void onPushOthersTerminals(Context context) {
        if (messageIntent != null) {
            messagePendingIntent = PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Only types 1, 3 through 9 and 11 return true. Type 2, type 10 and every other value return
     * false, so onReceivePushMsgs drops them.
     */
    private static boolean isNotification(Push push) {
        if (push == null || push.getCustom_content() == null) {
            return false;
        }

        //default 通知
        return (push.getCustom_content().getMt() == 3
                || push.getCustom_content().getMt() == 4
                || push.getCustom_content().getMt() == 5
                || push.getCustom_content().getMt() == 6
                || push.getCustom_content().getMt() == 7
                || push.getCustom_content().getMt() == 8
                || push.getCustom_content().getMt() == 9
                || push.getCustom_content().getMt() == 1
                || push.getCustom_content().getMt() == 11);
    }

    /**
     * Maps type and rid prefix to the activity to open. Null means there is no dedicated screen,
     * and getIntent then falls back to the launcher or the current top activity.
     */
    private static Class getToActivityClass(Push push) {
        Class toActivityClass = null;
        if (push != null && push.getCustom_content() != null) {
            switch (push.getCustom_content().getMt()) {
                case 1: {
                    String str = push.getCustom_content().getRid();
                    if (str != null) {
                        // Type 1 routes by prefix alone: activity_, crowdfund_ and post_ go to the
                        // topic screen. A null rid or an unmatched prefix yields null.
                        if (str.startsWith("activity_") || str.startsWith("crowdfund_") || str.startsWith("post_")) {//话题
                            toActivityClass = SpecificTopicActivity.class;
                        } else if (str.startsWith("circle_")) {//圈子
                            toActivityClass = SpecificCircleActivity.class;
                        } else if (str.startsWith("comment_")) {//评论
                            toActivityClass = SpecificCmtActivity.class;
                        } else if (str.startsWith("interaction_")) {
                            toActivityClass = SpecificInteractionActivity.class;
                        }
                    }
                }
                break;
                case 3:
                    toActivityClass = MsgReplyActivity.class;//回复
                    break;

                // Type 4 accepts only activity_ and crowdfund_ (topic) or interaction_; a post_
                // rid here maps to null.
                case 4:
                {
                    if (push.getCustom_content().getRid() != null && (push.getCustom_content().getRid().startsWith("activity_") || push.getCustom_content().getRid().startsWith("crowdfund_"))) {
                        toActivityClass = SpecificTopicActivity.class;//话题
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("interaction_")) {
                        toActivityClass = SpecificInteractionActivity.class;
                    } else {
                        toActivityClass = null;
                    }
                }
                break;

                // For types 5 and 11, the known prefixes are checked first. Any other rid is
                // treated as a link: the web view opens if UrlUtils accepts it, otherwise the
                // notice list. Example: a notice_12 rid reaches MyNoticeActivity before the URL
                // check is ever made.
                case 5:
                case 11: {
                    if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("post_")) {
                        toActivityClass = SpecificTopicActivity.class;//话题
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("comment_")) {
                        toActivityClass = SpecificCmtActivity.class;//评论
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("circle_")) {
                        toActivityClass = SpecificCircleActivity.class;//圈子
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("notice_")) {
                        toActivityClass = MyNoticeActivity.class;//通知
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("activity_")) {
                        toActivityClass = SpecificTopicActivity.class;//话题
                    } else {
                        String url = push.getCustom_content().getRid();
                        if (UrlUtils.isUrl(url)) {
                            toActivityClass = WebViewActivity.class;//url
                        } else {
                            toActivityClass = MyNoticeActivity.class;//通知
                        }
                    }
                }
                break;

                // Type 6 opens the web view whatever the rid, even when setIntentData found no
                // valid URL to pass.
                case 6: {
                    toActivityClass = WebViewActivity.class;//url
                }
                break;

                case 7: {
                    toActivityClass = MyNoticeActivity.class;//话题点赞
                }
                break;

                // Types 8 and 10 route only post_ and comment_ rids; anything else maps to null.
                case 8: {
                    if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("post_")) {
                        toActivityClass = SpecificTopicActivity.class;//话题
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("comment_")) {
                        toActivityClass = SpecificCmtActivity.class;//评论
                    } else {
                        toActivityClass = null;
                    }
                }
                break;

                case 9:
                    toActivityClass = FanslistActivity.class;//粉丝
                    break;

                case 10: {
                    if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("post_")) {
                        toActivityClass = SpecificTopicActivity.class;//话题
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("comment_")) {
                        toActivityClass = SpecificCmtActivity.class;//评论
                    } else {
                        toActivityClass = null;
                    }
                }
                break;

                default:
                    break;
            }
        }
        return toActivityClass;
    }

    /**
     * Every intent built for a push carries key-push-boolean and key-source "push". Types that add
     * no further extras here, such as 3 and 9, carry only these two.
     */
    private static Intent setIntentData(Intent intent) {
        // Without a payload or custom content, the intent comes back with no extras at all.
        if (push != null && intent != null && push.getCustom_content() != null) {
            intent.putExtra("key-push-boolean", true);
            intent.putExtra("key-source", "push");
            String str = push.getCustom_content().getRid();
            int type = push.getCustom_content().getMt();
            switch (type) {
                case 1: {
                    if (str != null) {
                        if (str.startsWith("activity_") || (str.startsWith("post_"))) {//话题 回复
                            intent.putExtra("key-string", push.getCustom_content().getRid());
                        } else if (str.startsWith("crowdfund_")) {//众筹
                            Bundle bundle = new Bundle();
                            // The id is the rid with the known prefixes removed, while key-string
                            // keeps the full rid. Example: crowdfund_42 gives key-id 42 and
                            // key-string crowdfund_42. replace removes every occurrence, not only
                            // a leading one.
                            String tmp = str.replace("activity_", "").replace("post_", "").replace("crowdfund_", "");
                            bundle.putString("key-id", tmp);
                            bundle.putString("key-string", str);
                            intent.putExtras(bundle);
                        } else if (str.startsWith("interaction_")) {
                            Bundle bundle = new Bundle();
                            // The same stripping as for crowdfund, plus interaction_. Example:
                            // interaction_7 gives key-id 7.
                            String tmp = str.replace("activity_", "").replace("post_", "").replace("crowdfund_", "").replace("interaction_", "");
                            bundle.putString("key-id", tmp);
                            bundle.putString("key-string", str);
                            intent.putExtras(bundle);
                        } else if (str.startsWith("circle_")) {//圈子
                            Bundle bundle = new Bundle();
                            // Circle and comment screens receive only key-id, with the prefix
                            // removed, and no key-string.
                            bundle.putString("key-id", str.replace("circle_", ""));
                            intent.putExtras(bundle);
                        } else if (str.startsWith("comment_")) {//评论
                            //评论被回复
                            Bundle bundle = new Bundle();
                            bundle.putString("key-id", str.replace("comment_", ""));
                            intent.putExtras(bundle);
                        }
                    }
                }
                break;
                case 4: {
                    // Type 4 mirrors the topic, crowdfund and interaction branches of type 1; a
                    // post_ rid gets no extras here.
                    if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("activity_")) {
                        intent.putExtra("key-string", push.getCustom_content().getRid());//话题
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("crowdfund_")) {//众筹
                        Bundle bundle = new Bundle();
                        String tmp = str.replace("activity_", "").replace("post_", "").replace("crowdfund_", "");
                        bundle.putString("key-id", tmp);
                        bundle.putString("key-string", str);
                        intent.putExtras(bundle);
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("interaction_")) {
                        Bundle bundle = new Bundle();
                        String tmp = str.replace("activity_", "").replace("post_", "").replace("crowdfund_", "").replace("interaction_", "");
                        bundle.putString("key-id", tmp);
                        bundle.putString("key-string", str);
                        intent.putExtras(bundle);
                    }
                }
                break;
                case 5:
                case 11: {
                    // The keys match what getToActivityClass targets for the same prefixes. Topic
                    // screens receive key-string with the full rid, and comment and circle screens
                    // receive key-id with the prefix removed.
                    if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("post_")) {
                        intent.putExtra("key-string", push.getCustom_content().getRid());//话题
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("comment_")) {
                        if (str != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key-id", str.replace("comment_", ""));
                            intent.putExtras(bundle);//评论
                        }
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("circle_")) {//圈子
                        if (str != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key-id", str.replace("circle_", ""));
                            intent.putExtras(bundle);
                        }
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("notice_")) {
                        //通知页无需额外数据
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("activity_")) {
                        intent.putExtra("key-string", push.getCustom_content().getRid());//话题
                    } else {
                        String url = push.getCustom_content().getRid();//url
                        // A rid that is a URL is passed with a fixed title. Otherwise no extras
                        // are added, and MyNoticeActivity opens with only the two push markers.
                        if (UrlUtils.isUrl(url)) {
                            intent.putExtra("key-url", url);
                            intent.putExtra("key-title", "通知");
                        }
                    }
                }
                break;

                case 6: {
                    // Type 6 passes the rid as key-url only if UrlUtils accepts it.
                    String url = push.getCustom_content().getRid();//url
                    if (UrlUtils.isUrl(url)) {
                        intent.putExtra("key-url", url);
                        intent.putExtra("key-title", "通知");
                    }
                }
                break;

                case 7: {
                    // Type 7 passes the raw rid, which may be null, under key-string.
                    intent.putExtra("key-string", push.getCustom_content().getRid());
                }
                break;

                case 8: {
                    // Type 8 mirrors the post_ and comment_ routing in getToActivityClass. Any
                    // other rid adds nothing beyond the push markers.
                    if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("post_")) {
                        intent.putExtra("key-string", push.getCustom_content().getRid());
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("comment_")) {
                        if (str != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("key-id", str.replace("comment_", ""));
                            intent.putExtras(bundle);
                        }
                    }
                }
                break;

                case 10: {
                    if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("post_")) {
                        intent.putExtra("key-string", push.getCustom_content().getRid());
                    } else if (push.getCustom_content().getRid() != null && push.getCustom_content().getRid().startsWith("comment_")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key-id", str.replace("comment_", ""));
                        intent.putExtras(bundle);
                    }
                }
                break;

                default:
                    break;
            }
        }
        return intent;
    }

    /**
     * Builds the tap intent in three steps: the extras, then SINGLE_TOP, then the target class.
     * SINGLE_TOP lets an instance already at the top receive the intent instead of starting a new
     * copy. Without a context or payload it returns an empty intent rather than null.
     */
    private static Intent getIntent(Context context) {
        Intent intent = null;
        if (context != null && push != null && push.getCustom_content() != null) {
            intent = new Intent();
            intent = setIntentData(intent);//设置数据
            // setFlags replaces any existing flags; setIntentData sets none, so nothing is lost
            // here.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Class cls = getToActivityClass(push);//跳转类
            if (cls != null) {
                intent.setClass(context, cls);
            } else {
                // When no screen is mapped, an app that is not running starts at LauncherActivity.
                // A running app reopens whichever activity AppUtils reports at the top.
                if (!AppUtils.isRunning()) {//app not running
                    intent.setClass(context, LauncherActivity.class);
                } else {//app running
                    intent.setClassName(context, AppUtils.getTopActivity());
                }
            }
        } else {
            intent = new Intent();
        }
        return intent;
    }
}
