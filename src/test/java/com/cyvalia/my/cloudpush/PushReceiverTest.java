/*
 * Sends push-message broadcasts to the app and reads the notification it posts, checking the text
 * and which activity the notification opens; it also checks that MainActivity registers the device
 * on the server and saves push tags. push(mt, rid, text) wraps the values in the JSON the receiver
 * reads, with the type and ref under custom_content, and push(String) broadcasts any raw string.
 * shown() always reads notification id 100, so a push that posts nothing leaves the previous
 * notification in place, and the later assertions rely on that.
 */
package com.cyvalia.my.cloudpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvalia.AppTestBase;
import com.cyvalia.common.utils.SettingsProvider;
import com.cyvalia.main.LauncherActivity;
import com.cyvalia.main.MainActivity;
import com.cyvalia.msg.MsgReplyActivity;
import com.cyvalia.my.fanslist.FanslistActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushReceiverTest extends AppTestBase {

    /**
     * For example, push(3, "comment_5", "...") sends
     * {"description":"...","custom_content":{"mt":3,"rid":"comment_5"}}.
     */
    private static void push(int mt, String rid, String text) {
        push("{\"description\":\"" + text + "\",\"custom_content\":{\"mt\":" + mt + ",\"rid\":\"" + rid + "\"}}");
    }

    private static void push(String message) {
        Intent intent = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        // Setting the package limits the broadcast to the app's own receivers.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("message_string", message);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idles before returning, so the receiver has run by the time callers read the
        // notification.
        idle(100);
    }

    private static Notification shown() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
    }

    /**
     * Reads the component of the intent saved in the notification's content PendingIntent.
     */
    private static String target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void theDeviceIsRegisteredOnTheServerWhenMainStarts() {
        loginAs("13800000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // The device id appears locally only after registration, and the server record appears
        // after the upload, so the test waits for both.
        waitUntil(() -> SettingsProvider.getDeviceID() != null
                && store().find("devices", "deviceToken", SettingsProvider.getDeviceID()).findFirst().isPresent());
        JsonObject device = store().find("devices", "deviceToken", SettingsProvider.getDeviceID()).findFirst().get();
        // The device record carries the uid of the account logged in above.
        assertEquals("1002", device.get("uid").getAsString());
        // Push tags are saved in the "push_service" preferences once they have been set.
        waitUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("push_service", 0)
                .getStringSet("tags", null) != null);
    }

    @Test
    public void messagesBecomeNotificationsThatOpenTheirScreenUnlessSwitchedOff() {
        loginAs("13800000001", "123456");
        push(3, "comment_5", "Lin Star replied to you");
        Notification n = shown();
        assertEquals("Lin Star replied to you", shadowOf(n).getContentText().toString());
        // Type 3 opens the reply list.
        assertEquals(MsgReplyActivity.class.getName(), target(n));

        push(9, "user_1001", "Lin Star follows you");
        // Type 9 opens the fans list.
        assertEquals(FanslistActivity.class.getName(), target(shown()));

        // a type that maps to no screen, received while the app isn't running, opens its launcher
        push(4, "user_1001", "Lin Star is live");
        assertEquals(LauncherActivity.class.getName(), target(shown()));

        // With the reply switch off, a type 3 push posts nothing, so the earlier notification is
        // still shown.
        SettingsProvider.setRelpySwitcher(false);
        push(3, "comment_6", "Da Wei replied to you");
        assertEquals("Lin Star is live", shadowOf(shown()).getContentText().toString());
        // Switched back on so the pushes below are judged on their type alone.
        SettingsProvider.setRelpySwitcher(true);

        // Neither a type 2 push nor a plain string that is not JSON replaces the shown
        // notification.
        push(2, "post_1", "not shown");
        push("Lin Star posted");
        assertEquals("Lin Star is live", shadowOf(shown()).getContentText().toString());
    }
}
