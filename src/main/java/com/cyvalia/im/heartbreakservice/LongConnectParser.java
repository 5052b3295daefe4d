/*
 * Splits text read from the push socket into frames of three kinds, chosen by their first
 * characters: "+h" heartbeats, "-" error lines and "$" length-prefixed notify payloads.
 * parserFromString loops over the text, classifies its head with getType and builds a
 * TcpProtoclData through one of the two helpers. It then cuts that frame's byte length off the
 * front before the next round. A notify frame whose body has not fully arrived is kept in
 * unfinished and put in front of the next input, so one parser instance must serve exactly one
 * socket stream.
 */
package com.cyvalia.im.heartbreakservice;

import android.text.TextUtils;

import com.cyvalia.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * ===============================
 * 描    述：对socket返回数据的处理
 * ===============================
 */

public class LongConnectParser {
    public static final int TYPE_HEART_BEAT = 1;
    public static final int TYPE_UNKONE = 0;
    public static final int TYPE_HEART_ERR = 2;
    public static final int TYPE_HEART_NOTIFYBEAN = 3;

    public static String PREFIX_HEART_BEAT = "+h";// 收发保持心跳的数据

    public static String PREFIX_NORMAL = "$";// 在心跳包的数据正常返回是 前缀
    public static String PREFIX_ERR = "-";// 错误数据的前缀

    public static String DIVIDER = "\r\n";// 分隔符 为2位

    // The start of a frame that has not fully arrived; the next read is appended to it.
    private String unfinished = "";

    /**
     * Cuts are made on the UTF-8 bytes, so bytLen must be a byte count. Example:
     * "+h\r\n$3\r\nabc\r\n" yields a heartbeat of 4 bytes, then a notify frame with body abc and
     * length 3 + 2 + 2*2 = 9, which leaves nothing.
     */
    public List<TcpProtoclData> parserFromString(String recvStr) {
        List<TcpProtoclData> TcpProtoclDatas = new ArrayList<>();
        if (TextUtils.isEmpty(recvStr)) {
            return TcpProtoclDatas;
        }

        String strLeft = unfinished + recvStr;
        unfinished = "";
        try {
            while (!TextUtils.isEmpty(strLeft)) {
                int type = getType(strLeft);
                byte[] srtbyte = strLeft.getBytes("UTF-8");
                switch (type) {
                    // Unknown leading text discards the rest of this read, including any frames
                    // that come after it.
                    case TYPE_UNKONE:
                        strLeft = null;
                        break;
                    case TYPE_HEART_BEAT:
                        // A heartbeat is taken as the 2-char prefix plus the divider, 4 bytes in
                        // all.
                        TcpProtoclDatas.add(new TcpProtoclData(TYPE_HEART_BEAT, strLeft.substring(0, 2), 4));
                        if (srtbyte.length >= 4) {
                            strLeft = (new String(srtbyte, 4, srtbyte.length - 4, "UTF-8"));
                        } else {
                            strLeft = null;
                        }
                        break;
                    case TYPE_HEART_ERR:
                        TcpProtoclData tcpProtoclData = getTcpProtoclDataByErrBean(strLeft);
                        // An error line whose divider has not arrived yet is dropped rather than
                        // kept for the next read.
                        if (tcpProtoclData == null) {
                            strLeft = null;
                            break;
                        }
                        TcpProtoclDatas.add(tcpProtoclData);
                        if (srtbyte.length >= tcpProtoclData.bytLen)
                            strLeft = (new String(srtbyte, tcpProtoclData.bytLen, srtbyte.length - tcpProtoclData.bytLen, "UTF-8"));
                        else {
                            strLeft = null;
                        }
                        break;
                    case TYPE_HEART_NOTIFYBEAN:
                        tcpProtoclData = getTcpProtoclDataByNotifiyBean(strLeft);
                        if (tcpProtoclData == null) {
                            // Only this branch keeps leftovers: an incomplete notify frame waits
                            // in unfinished for the next call.
                            unfinished = strLeft;
                            strLeft = null;
                            break;
                        }
                        TcpProtoclDatas.add(tcpProtoclData);
                        if (srtbyte.length >= tcpProtoclData.bytLen) {
                            strLeft = (new String(srtbyte, tcpProtoclData.bytLen, srtbyte.length - tcpProtoclData.bytLen, "UTF-8"));
                        } else {
                            strLeft = null;
                        }
                        break;
                }

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return TcpProtoclDatas;
    }

    /**
     * The error text is what lies between "-" and the first divider, and the frame length counts
     * that divider. Example: "-bad\r\n" gives "bad" with length 4 + 2 = 6.
     */
    private TcpProtoclData getTcpProtoclDataByErrBean(String errStr) {
        TcpProtoclData tcpProtoclData = null;
        if (TextUtils.isEmpty(errStr)) {
            return tcpProtoclData;
        }

        int index = errStr.indexOf(DIVIDER);

        if (index < 0 || index < 1) {
            return tcpProtoclData;
        }
        tcpProtoclData = new TcpProtoclData(TYPE_HEART_ERR, errStr.substring(1, index), index + DIVIDER.length());
        return tcpProtoclData;
    }

    /**
     * The header is "$", the decimal body length in UTF-8 bytes, then the divider. The body is
     * followed by a second divider that counts in bytLen but is not checked. Returns null while
     * the body is incomplete.
     */
    private TcpProtoclData getTcpProtoclDataByNotifiyBean(String beanStr) {
        TcpProtoclData tcpProtoclData = null;
        if (TextUtils.isEmpty(beanStr)) {
            return tcpProtoclData;
        }

        int index = beanStr.indexOf(DIVIDER);

        if (index < 0 || index < 1) {
            return tcpProtoclData;
        }

        int beanLen = Integer.valueOf(beanStr.substring(1, index));
        try {
            byte[] srtbyte = beanStr.getBytes("UTF-8");
            // Example: "$5\r\nab" has 6 bytes against the 5 + 2 + 2 = 9 needed, so null is
            // returned and the text waits for more input.
            if (beanLen + index + DIVIDER.length() > srtbyte.length) {
                // 没有读完
                return tcpProtoclData;
            }
            String realData = new String(srtbyte, index + DIVIDER.length(), beanLen, "UTF-8");
            tcpProtoclData = new TcpProtoclData(TYPE_HEART_NOTIFYBEAN, realData, beanLen + index + (DIVIDER.length() * 2));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.i("imlog","e"+ e);
        }

        return tcpProtoclData;
    }

    /**
     * Checks "+h" before "$" and "-". Any other start, or empty text, gives TYPE_UNKONE.
     */
    public int getType(String str) {
        int type = TYPE_UNKONE;
        if (TextUtils.isEmpty(str)) {
            return type;
        } else {
            if (str.startsWith(PREFIX_HEART_BEAT)) {
                type = TYPE_HEART_BEAT;
            } else if (str.startsWith(PREFIX_NORMAL)) {
                type = TYPE_HEART_NOTIFYBEAN;
            } else if (str.startsWith(PREFIX_ERR)) {
                type = TYPE_HEART_ERR;
            }
        }
        return type;
    }
}
