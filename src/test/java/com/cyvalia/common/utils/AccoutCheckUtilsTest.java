/*
 * Checks the password length bounds and the China phone number format.
 */
package com.cyvalia.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccoutCheckUtilsTest {

    @Test
    public void passwordLengthIsSixToEighteen() {
        // Empty input gives ERR_NULL, 5 and 19 characters give ERR_INVALID, and 6 gives ERR_NO.
        assertEquals(AccoutCheckUtils.ERR_NULL, AccoutCheckUtils.checkValidPassword(""));
        assertEquals(AccoutCheckUtils.ERR_INVALID, AccoutCheckUtils.checkValidPassword("12345"));
        assertEquals(AccoutCheckUtils.ERR_NO, AccoutCheckUtils.checkValidPassword("123456"));
        assertEquals(AccoutCheckUtils.ERR_INVALID, AccoutCheckUtils.checkValidPassword("1234567890123456789"));
    }

    @Test
    public void chinaPhoneNumberIsElevenDigits() {
        assertEquals(AccoutCheckUtils.ERR_NO, AccoutCheckUtils.cheValdidChinaPhoneNum("13800000000"));
        // This string also has 11 characters, but it starts with a plus and holds only 10 digits,
        // so it is invalid.
        assertEquals(AccoutCheckUtils.ERR_INVALID, AccoutCheckUtils.cheValdidChinaPhoneNum("+8613800000"));
    }
}
