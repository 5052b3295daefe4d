/*
 * Checks how login state drives the HeartBeatService connection: MyHelper.onLogin starts the
 * service and onLogout stops it. The second test connects the service and then opens a separate
 * raw socket on PORT + 2 that presents a fresh token for the same user. It expects the app to mark
 * itself offline, clear its login and add a notice window, whose button opens the login screen.
 */
package com.cyvalia.im.heartbreakservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.im.imcontent.ImChatTest;
import com.cyvalia.my.MyHelper;
import com.cyvalia.my.login.LoginAndRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ImOfflineTest extends StandInTest {

    @Test
    public void loginStartsTheConnectionAndLogoutStopsIt() {
        loginAs("13800000001", "123456");
        MyHelper.onLogin();
        assertEquals(HeartBeatService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        MyHelper.onLogout();
        assertEquals(HeartBeatService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aLoginElsewhereSendsThisDeviceOffline() throws Exception {
        loginAs("13800000001", "123456");
        ServiceController<HeartBeatService> service = ImChatTest.connect("1002");
        // A second login issues a new token for the same account, and this is the token the other
        // connection presents.
        String tk = call("POST", "/passport/v1/user/login", "{\"username\":\"13800000001\",\"password\":\"123456\"}")
                .getAsJsonObject("data").get("token").getAsString();

        // the same user logs in on another device
        try (Socket other = new Socket("127.0.0.1", PORT + 2)) {
            String json = "{\"is_token\":1,\"user_token\":\"" + tk + "\",\"userid\":\"1002\"}";
            OutputStream out = other.getOutputStream();
            // Frames are "$", the JSON length, CRLF, the JSON, and CRLF; json.length() counts
            // characters, so it equals the UTF-8 byte count only while the JSON is ASCII.
            out.write(("$" + json.length() + "\r\n" + json + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The wait stays inside the try so the other socket is open until the app has reacted.
            waitUntil(() -> Constant.isOffLine);
        }
        assertFalse(Constant.isLogin);
        assertEquals("", Constant.userTk);
        // The notice is added straight to the WindowManager rather than to an activity, so it is
        // read from the shadow's list of added views and the last one is taken.
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        View notice = shown.get(shown.size() - 1);
        assertTrue(((TextView) notice.findViewById(R.id.notice_content)).getText().toString().contains("其他设备"));

        notice.findViewById(R.id.sure_btn).performClick();
        // Confirming the notice clears the offline flag and opens the login screen.
        assertFalse(Constant.isOffLine);
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Destroying the service keeps its connection from outliving this test.
        service.destroy();
    }
}
