/*
 * Checks the reward address screen for a logged-in user. Two addresses are created over the API
 * and the second is made default, so the screen must list that default first. The real-name dialog
 * is then submitted empty and filled, and its label must change. A second test only opens the
 * event screen with no extras and checks it does not finish.
 */
package com.cyvalia.circle.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cyvalia.OldScreenTest;
import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.mine.AddressBean;
import com.cyvalia.common.widget.dialog.CstDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** O30–O31: the delivery addresses and real name for a reward, and the empty event screen. */
public class EventAddrTest extends OldScreenTest {

    @Test
    public void listsAddressesDefaultFirstAndSetsTheRealNameOnce() {
        loginAs("13800000000", "123456");
        // The token query string is shared by the three API calls below.
        String tk = "?tk=" + Constant.userTk;
        call("POST", "/passport/v1/user/1001/delAddr" + tk, "{\"name\":\"Lin\",\"mobile\":\"13800000000\",\"addr\":\"1 Studio Rd\"}");
        // The second POST's data is kept as the new address id, so it can be made default and
        // found in the list.
        String second = call("POST", "/passport/v1/user/1001/delAddr" + tk,
                "{\"name\":\"Lin\",\"mobile\":\"13800000000\",\"addr\":\"2 Stage Ave\"}").get("data").getAsString();
        // Making the newer, second address the default means a list showing it at index 0 has
        // moved it above the first.
        call("PUT", "/passport/v1/user/1001/delAddr/default" + tk, "{\"addrId\":\"" + second + "\"}");

        AddrActivity a = Robolectric.buildActivity(AddrActivity.class).setup().get();
        AddrFragment f = field(a, "mAddrFragment");
        List<AddressBean> list = field(f, "mBeanList");
        // Waits for both addresses and for the default at the head, since the list fills
        // asynchronously.
        waitUntil(() -> list.size() >= 2 && second.equals(list.get(0).getAddrId()));
        assertEquals(1, list.get(0).getDefaulted());

        TextView tips = (TextView) a.findViewById(R.id.addr_fragment_apply);
        // Before any real name is set, the apply label shows this first text.
        assertEquals("填写", tips.getText().toString());
        a.findViewById(R.id.addr_fragment_name_layout).performClick();
        CstDialog d = field(f, "dialog");
        d.findViewById(R.id.views1_cst_dialog_sure).performClick(); // empty: nothing is sent
        OldScreenTest.<EditText>field(f, "nameEt").setText("Lin Xiao");
        d.findViewById(R.id.views1_cst_dialog_sure).performClick();
        // Only the filled submit is expected to change the label, so the wait confirms the name
        // was saved.
        waitUntil(() -> "申请修改".contentEquals(tips.getText()));
        assertEquals("Lin Xiao", ((TextView) a.findViewById(R.id.addr_fragment_name)).getText().toString());
    }

    @Test
    public void emptyEventScreenOpens() {
        EventActivity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        assertTrue(!a.isFinishing());
    }
}
