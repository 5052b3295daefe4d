/*
 * Exercises the address list and its form, handing results between them by hand. Each test logs in
 * afresh, starts the form from a click and fills or taps it. It then waits for the form to finish
 * with an expected result code, passes that result back to the list and finds rows by address
 * text. Streets carry System.nanoTime so a lookup cannot hit an address left on the same account
 * by an earlier run.
 */
package com.cyvalia.mine.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.StandInTest;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.login.LoginBean;
import com.cyvalia.common.model.mine.AddressBean;
import com.cyvalia.common.utils.LoginUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The delivery address list, and adding, editing, setting default and deleting. */
public class AddrActivityTest extends StandInTest {

    private static AddrActivity openList() {
        return Robolectric.buildActivity(AddrActivity.class).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.app_pull_listview_fragment_listview);
    }

    /** The row holding this address text, or -1. */
    private static int row(Activity a, String addr) {
        ListView l = list(a);
        if (l.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof AddressBean && addr.equals(((AddressBean) o).getAddr())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Call this only after row has found the address, because a -1 would go straight into getItem.
     */
    private static AddressBean bean(Activity a, String addr) {
        return (AddressBean) list(a).getAdapter().getItem(row(a, addr));
    }

    /** Opens the form that the list started, lets it act, and hands its result back to the list. */
    private static ModifyAddressActivity form(AddrActivity list) {
        // Uses the intent the list started last, so this must follow the click that opened the
        // form.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ModifyAddressActivity.class, next).setup().get();
    }

    private static void finishAndReturn(AddrActivity list, ModifyAddressActivity form, int code) {
        // Each poll advances the main looper by 600 ms, which lets delayed work posted by the form
        // run until the form finishes.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return form.isFinishing();
        });
        assertEquals(code, shadowOf(form).getResultCode());
        // The list sees the form's result only through this hand-off, with the form's own intent
        // standing in as the request.
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private static void fill(ModifyAddressActivity f, String phone, String name, String addr) {
        ((EditText) f.findViewById(R.id.tv_phone_num)).setText(phone);
        ((EditText) f.findViewById(R.id.tv_real_name)).setText(name);
        ((EditText) f.findViewById(R.id.tv_addr)).setText(addr);
        // The banner's right layout submits the form.
        f.findViewById(R.id.views1_top_banner_right_layout).performClick();
    }

    /** An address without its street is refused on the form; with it, it is added and listed. */
    @Test
    public void addAddressAfterMissingField() {
        LoginUtils.logout();
        loginAs("13800000002", "123456");
        String street = "Add Road " + System.nanoTime();
        AddrActivity a = openList();
        a.findViewById(R.id.add_addr).performClick();
        ModifyAddressActivity f = form(a);
        fill(f, "13911112222", "Da Wei", "");
        // The toast uses a custom view, so its text is read from that view's text field.
        assertEquals("地址不能为空", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.views1_cst_toast_text)).getText().toString());
        assertFalse(f.isFinishing());
        fill(f, "13911112222", "Da Wei", street);
        // After a valid submit, the add path closes the form with code 33.
        finishAndReturn(a, f, 33);
        waitUntil(() -> row(a, street) >= 0);
    }

    /** Of two addresses, the second is edited, then made the default, then deleted. */
    @Test
    public void editSetDefaultAndDelete() {
        LoginUtils.logout();
        LoginBean me = loginAs("13800000001", "123456");
        String path = "/passport/v1/user/" + Constant.userId + "/delAddr?tk=" + me.getToken();
        String one = "First St " + System.nanoTime();
        String two = "Second St " + System.nanoTime();
        // Both addresses are posted to the server directly before the list opens. The JSON is
        // built by concatenation and stays valid because the streets contain no quotes.
        call("POST", path, "{\"name\":\"Mei\",\"mobile\":\"13911110000\",\"addr\":\"" + one + "\"}");
        call("POST", path, "{\"name\":\"Mei\",\"mobile\":\"13911110000\",\"addr\":\"" + two + "\"}");
        AddrActivity a = openList();
        waitUntil(() -> row(a, one) >= 0 && row(a, two) >= 0);

        String edited = two + " Apt 5";
        shadowOf(list(a)).performItemClick(row(a, two));
        ModifyAddressActivity f = form(a);
        // The form opens already filled with the clicked address.
        assertEquals(two, ((EditText) f.findViewById(R.id.tv_addr)).getText().toString());
        fill(f, "13911110000", "Mei", edited);
        finishAndReturn(a, f, 30);
        // This is checked without waiting, so the edited text must be in the list as soon as the
        // result is delivered.
        assertTrue(row(a, edited) >= 0);

        // The row is looked up again by text, since positions may change after each result.
        shadowOf(list(a)).performItemClick(row(a, edited));
        f = form(a);
        f.findViewById(R.id.ll_set_choosed_addr).performClick();
        finishAndReturn(a, f, 32);
        assertEquals(1, bean(a, edited).getDefaulted());
        assertEquals(0, bean(a, one).getDefaulted());
        // The new default is also confirmed on the server, not only in the list's beans.
        JsonObject def = call("GET", "/passport/v1/user/" + Constant.userId + "/delAddr/default?tk=" + me.getToken(), null);
        assertEquals(edited, def.getAsJsonObject("data").get("addr").getAsString());

        shadowOf(list(a)).performItemClick(row(a, edited));
        f = form(a);
        f.findViewById(R.id.ll_delete_addr).performClick();
        finishAndReturn(a, f, 31);
        assertEquals(-1, row(a, edited));
        assertTrue(row(a, one) >= 0);
    }
}
