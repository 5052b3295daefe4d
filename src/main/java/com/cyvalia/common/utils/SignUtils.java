/*
 * Re-checks today's sign-up status once at least a full day has passed since the time stored in
 * Constant.calendar. It also sends a circle sign-in request and turns the JSON reply into either a
 * consecutive-sign count or an exception on OnSignListener. Both paths read shared state from
 * Constant: the stored calendar, the user token and the user id.
 */
package com.cyvalia.common.utils;

import android.content.Context;

import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.google.gson.JsonObject;

import java.util.Calendar;

public class SignUtils {

    public static void onTodaySignUp(Context context) {

    }

    private static void onSignUp() {

    }

    private static void onCanSign(int signupScore, int count) {

    }

    /**
     * 距上次记录的时间超过一天时，重新查询今日的签到状态。
     * 
     * @param context
     */
    public static void onResumeInMainActivity(Context context) {
        Calendar currentDate = Calendar.getInstance();
        long currentDateTimeMillis = Constant.calendar.getTimeInMillis();
        long cDateTimeMillis = currentDate.getTimeInMillis();
        // Elapsed milliseconds are divided by ONE_DAY with truncation, so 23 hours gives 0 and 25
        // hours gives 1; a stored time in the future gives a negative value and is ignored.
        long days = (cDateTimeMillis - currentDateTimeMillis) / TimeUtils.ONE_DAY;

        if (days > 0) {
            // The stored calendar is moved to now before the check runs, so the next resume
            // measures from this moment.
            Constant.calendar = currentDate;
            onTodaySignUp(context);
        }
    }
    /**
     * 圈子签到
     * @param circleId
     * @param l（用于对签到结果接口回调）
     */
    public static void onCircleSign(String circleId,final OnSignListener l) {
        // Without a listener no request is sent, since the callback is the only way the result
        // leaves this method.
        if(l != null) {
            HttpParam httpParam = new HttpParam();
            httpParam.getHeader().putParams("Authorization","tk="+ Constant.userTk);
            // The URL is formatted with the circle id first and the user id second.
            HttpUtils_2.onPost(String.format(UrlAddress.SGIN_IN_CIRCLE,circleId, Constant.userId), httpParam, new HttpListener<JsonObject>(){
                @Override
                public void onSuccess(JsonObject data) {
                    if(data != null && data.get("err") != null && data.get("err").getAsInt() == 0 && data.get("data")!= null){
                        JsonObject jsonObject = data.get("data").getAsJsonObject();
                        if(jsonObject != null){
                            // Defaults of 0 and -1 make a reply that lacks either field fail the
                            // check below.
                            int isSigned = 0;
                            int signSeqCount = -1;
                            if(jsonObject.get("isSigned") != null){
                                isSigned = jsonObject.get("isSigned").getAsInt();
                            }
                            if(jsonObject.get("signSeqCount") != null){
                                signSeqCount = jsonObject.get("signSeqCount").getAsInt();
                            }
                            // For example, isSigned 1 with signSeqCount 3 reports 3; isSigned 1
                            // with no count keeps -1 and fails.
                            if(1 == isSigned && signSeqCount >= 0){
                                l.onSucess(signSeqCount);
                            }else{
                                l.onFailure(new RuntimeException("Result is err"));
                            }
                        }else{
                            l.onFailure(new RuntimeException("Result is null"));
                        }
                    }else{
                        l.onFailure(new RuntimeException("Result is null"));
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    l.onFailure(e);
                }
            });
        }
    }
    /**
     * 圈子签到回调
     */
    public interface OnSignListener{
        void onSucess(int signSeqCount);
        void onFailure(Exception e);
    }
}
