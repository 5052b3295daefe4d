/*
 * Validates phone numbers and passwords and returns ERR_NULL for empty input, ERR_INVALID when a
 * rule fails and ERR_NO when the value passes.
 */
package com.cyvalia.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class AccoutCheckUtils {
    public static final int ERR_NULL = 1;
    public static final int ERR_INVALID = 2;
    /**
     * ERR_NO is the pass result, so callers compare against it rather than against zero.
     */
    public static final int ERR_NO = 3;


    /**
     * 判断手机号是否合法
     *
     * @return err
     */
    public static int checkValidPhoneNum(String phoneNum) {

        if (TextUtils.isEmpty(phoneNum))
            return ERR_NULL;

        // Digits only, six to eleven of them: "123456" passes, and "+86123" fails on the plus
        // sign.
        String match = "^[0-9]{6,11}$";

        // 获得正则表达式的匹配
        boolean matchResult = Pattern.matches(match, phoneNum);

        return matchResult ? ERR_NO : ERR_INVALID;
    }

    /**
     * 判断是否是中国大陆地区的手机号,11位数字
     *
     * @return err
     */
    public static int cheValdidChinaPhoneNum(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum))
            return ERR_NULL;
        // Exactly eleven digits; only length and digits are checked, with no prefix rule.
        String match = "^[0-9]{11}$";
        boolean matchResult = Pattern.matches(match, phoneNum);
        return matchResult ? ERR_NO : ERR_INVALID;
    }

    /**
     * 判断密码
     *
     * @return err
     */
    public static int checkValidPassword(String pasword) {
        // 判断密码是否为空
        if (TextUtils.isEmpty(pasword))
            return ERR_NULL;
        // 判断密码长度是否超出可接受范围
        if (pasword.length() < 6 || pasword.length() > 18)
            return ERR_INVALID;
        // Reached for any 6 to 18 characters, spaces included, since the content itself isn't
        // checked.
        return ERR_NO;
    }
}
