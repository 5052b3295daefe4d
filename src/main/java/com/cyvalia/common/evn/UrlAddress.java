/*
 * Builds the server addresses the app calls and signs requests made to them. Each domain getter
 * picks a test or online base from the fixed mDomain setting and passes it to standIn, which
 * replaces it with the host from the cyvalia.server system property when that property is set. The
 * many URL fields are concatenated from those getters and getCommonParams during class
 * initialization, in textual order, so their text is fixed once the class has loaded.
 * getAuthorizationUrl appends sorted parameters and an MD5 sign computed from the method, a
 * key-value string, the body and several keys.
 */
package com.cyvalia.common.evn;

import com.cyvalia.R;
import com.cyvalia.common.utils.AppUtils;
import com.cyvalia.common.utils.Md5;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UrlAddress {
    /**
     * Raw resource ids of the two certificate files; getCertificateFileRes hands out the test one
     * only when mDomain is TEST.
     */
    public static final int CERTIFICATE_FILE_RES_ONLINE = R.raw.fcprod_certificate;
    public static final int CERTIFICATE_FILE_RES_TEST = R.raw.fctest_certificate;
    /**
     * The two values PAGE_ACTION can hold; it is written into the query as the action parameter of
     * paged requests.
     */
    public static final int PAGE_ACTION0 = 0;
    public static final int PAGE_ACTION1 = 1;
    /**
     * Sent as ps by getCommonParams(true); FOCUS_LIST writes 5 instead on its waterfall path, so
     * it is not the page size everywhere.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Format string with three %s slots, filled in order with appid, secret and code; it is a
     * fixed public host and does not pass through standIn.
     */
    public static final String WEIXIN_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=%s" + "&secret=%s&code=%s&grant_type=authorization_code";
    /**
     * Non-final, but isWaterfallPage and every URL field read it once at class load, so assigning
     * it later only affects later getCommonParams calls, which still branch on the old
     * isWaterfallPage.
     */
    public static int PAGE_ACTION = PAGE_ACTION0;
    /**
     * Evaluated once when the class loads: true while PAGE_ACTION is 0. It selects the nt= cursor
     * form over the pn= page-number form in getCommonParams and FOCUS_LIST.
     */
    public static final boolean isWaterfallPage = PAGE_ACTION == PAGE_ACTION0;
    /**
     * The selector every getter switches on. Static fields initialize in textual order, so it must
     * stay above the first URL field; below them, those fields would switch on null and class
     * initialization would fail with a NullPointerException.
     */
    private static final Domain mDomain = Domain.ONLINE;
    /**
     * host:port of this machine's server stand-in (stubs/server), from the system property cyvalia.server;
     * when set, every domain points at it (https at the next port). Unset, the domains stay as written.
     */
    private static final String STAND_IN = System.getProperty("cyvalia.server");
    /**
     * Bases for each service in the test and online environments; none ends with a slash, so every
     * path appended to a getter's result starts with '/'. Several online bases share one host.
     */
    private static final String CIRCLE_DOMAIN_TEST = "http://203.0.113.10:8082";
    private static final String CIRCLE_DOMAIN_ONLINE = "http://sns.appserver.example";
    private static final String MMS_TEST = "http://203.0.113.10:8888";
    private static final String MMS_ONLINE = "http://nmms.appserver.example";
    private static final String IMG_TEST = "http://203.0.113.20:8081";
    private static final String IMG_ONLINE = "http://image.appserver.example";
    private static final String COMMENT_DOMAIN_TEST = "http://203.0.113.10:8082";
    private static final String COMMENT_DOMAIN_ONLINE = "http://sns.appserver.example";
    private static final String HTTPS_PASSPORT_DOMAIN_TEST = "https://203.0.113.20:9443";
    private static final String HTTPS_PASSPORT_DOMAIN_ONLINE = "https://passport.appserver.example";
    private static final String PASSPORT_DOMAIN_TEST = "http://203.0.113.20:8888";
    private static final String PASSPORT_DOMAIN_ONLINE = "http://passport.appserver.example";
    private static final String PAYMENT_TEST = "http://203.0.113.20:8888";
    private static final String PAYMENT_ONLINE = "http://payment.appserver.example";
    private static final String PUSH_DOMAIN_TEST = "http://203.0.113.20:8888";
    private static final String PUSH_DOMAIN_ONLINE = "http://push.appserver.example";
    private static final String SNS_DOMAIN_TEST = "http://203.0.113.10:8082";
    private static final String SNS_DOMAIN_ONLINE = "http://sns.appserver.example";
    private static final String H5_DOMAIN_TEST = "http://203.0.113.20:9798";
    private static final String H5_DOMAIN_ONLINE = "http://h5.appserver.example";
    private static final String VIP_DOMAIN_TEST = "http://203.0.113.20:8011";
    private static final String VIP_DOMAIN_ONLINE = "http://sns.appserver.example";
    /**
     * Derived once from mDomain, so it is false with the ONLINE setting; reassigning it later
     * changes no getter, since those switch on mDomain directly.
     */
    public static boolean isDebug = mDomain == Domain.TEST;
    /**
     * Client keys mixed into every request sign through getCertificateClientKey and
     * getAuthorizationBaseString; a change here changes every sign the app sends.
     */
    private static final String CERTIFICATE_CLIENT_KEY_TEST = "CLIENT_KEY_TEST_PLACEHOLDER";
    private static final String CERTIFICATE_CLIENT_KEY_ONLIE = "CLIENT_KEY_ONLINE_PLACEHOLDER";
    /**
     * Returned by getCertificatePort; the test value equals the port of the test HTTPS passport
     * base.
     */
    private static final int CERTIFICATE_PORT_TEST = 9443;
    private static final int CERTIFICATE_PORT_ONLINE = 443;

    /**
     * Returns the key matching mDomain; the default branch gives the online key. Unlike the domain
     * getters, the result does not pass through standIn, so setting cyvalia.server leaves the
     * signing key unchanged.
     */
    public static String getCertificateClientKey() {
        String certificateClientKey;
        switch (mDomain) {
            case TEST:
                certificateClientKey = CERTIFICATE_CLIENT_KEY_TEST;
                break;
            case ONLINE:
                certificateClientKey = CERTIFICATE_CLIENT_KEY_ONLIE;
                break;
            default:
                certificateClientKey = CERTIFICATE_CLIENT_KEY_ONLIE;
                break;
        }
        return certificateClientKey;
    }

    /**
     * Only TEST yields the test port; ONLINE and any other value take the default branch. The port
     * is not adjusted by standIn, so when cyvalia.server is set it does not match the HTTPS port
     * standIn produces, which is the property's port plus one.
     */
    public static int getCertificatePort() {
        int certificatePort;
        switch (mDomain) {
            case TEST:
                certificatePort = CERTIFICATE_PORT_TEST;
                break;

            default:
                certificatePort = CERTIFICATE_PORT_ONLINE;
                break;
        }
        return certificatePort;
    }

    /**
     * Same TEST-or-default shape as getCertificatePort; returns the raw resource id from R, not
     * the file contents, so the caller must open the resource itself.
     */
    public static int getCertificateFileRes() {
        int certificateFileRes;
        switch (mDomain) {
            case TEST:
                certificateFileRes = CERTIFICATE_FILE_RES_TEST;
                break;

            default:
                certificateFileRes = CERTIFICATE_FILE_RES_ONLINE;
                break;
        }
        return certificateFileRes;
    }

    /**
     * The domain getters from here on share one shape: choose the TEST or ONLINE constant, fall
     * back to online in default, then pass the result through standIn. STAND_IN was read at class
     * load, so changing the system property afterwards does not affect what they return.
     */
    public static String getCircleDomain() {
        String circleDomain;
        switch (mDomain) {
            case TEST:
                circleDomain = CIRCLE_DOMAIN_TEST;
                break;
            case ONLINE:
                circleDomain = CIRCLE_DOMAIN_ONLINE;
                break;
            default:
                circleDomain = CIRCLE_DOMAIN_ONLINE;
                break;
        }
        return standIn(circleDomain);
    }

    public static String getCommentDomain() {
        String commentDomain;
        switch (mDomain) {
            case TEST:
                commentDomain = COMMENT_DOMAIN_TEST;
                break;
            case ONLINE:
                commentDomain = COMMENT_DOMAIN_ONLINE;
                break;
            default:
                commentDomain = COMMENT_DOMAIN_ONLINE;
                break;
        }
        return standIn(commentDomain);
    }

    public static String getImgDomain() {
        String imgDomain;
        switch (mDomain) {
            case TEST:
                imgDomain = IMG_TEST;
                break;
            case ONLINE:
                imgDomain = IMG_ONLINE;
                break;
            default:
                imgDomain = IMG_ONLINE;
                break;
        }
        return standIn(imgDomain);
    }

    /**
     * The only getter whose bases start with https, so when cyvalia.server is set it is the only
     * one redirected to the property's port plus one rather than the port itself.
     */
    public static String getHttpsPassportDomain() {
        String partportDomain;
        switch (mDomain) {
            case TEST:
                partportDomain = HTTPS_PASSPORT_DOMAIN_TEST;
                break;
            case ONLINE:
                partportDomain = HTTPS_PASSPORT_DOMAIN_ONLINE;
                break;
            default:
                partportDomain = HTTPS_PASSPORT_DOMAIN_ONLINE;
                break;
        }
        return standIn(partportDomain);
    }

    public static String getPassportDomain() {
        String partportDomain;
        switch (mDomain) {
            case TEST:
                partportDomain = PASSPORT_DOMAIN_TEST;
                break;
            case ONLINE:
                partportDomain = PASSPORT_DOMAIN_ONLINE;
                break;
            default:
                partportDomain = PASSPORT_DOMAIN_ONLINE;
                break;
        }
        return standIn(partportDomain);
    }

    /**
     * Besides payment URLs this base also prefixes THIRD_LOGIN, so switching it moves that login
     * path too.
     */
    public static String getPaymentDomain() {
        String paymentDomain;
        switch (mDomain) {
            case TEST:
                paymentDomain = PAYMENT_TEST;
                break;
            case ONLINE:
                paymentDomain = PAYMENT_ONLINE;
                break;
            default:
                paymentDomain = PAYMENT_ONLINE;
                break;
        }
        return standIn(paymentDomain);
    }

    public static String getMmsDomain() {
        String mmsDomain;
        switch (mDomain) {
            case TEST:
                mmsDomain = MMS_TEST;
                break;
            case ONLINE:
                mmsDomain = MMS_ONLINE;
                break;
            default:
                mmsDomain = MMS_ONLINE;
                break;
        }
        return standIn(mmsDomain);
    }

    public static String getPushDomain() {
        String pushDomain;
        switch (mDomain) {
            case TEST:
                pushDomain = PUSH_DOMAIN_TEST;
                break;
            case ONLINE:
                pushDomain = PUSH_DOMAIN_ONLINE;
                break;
            default:
                pushDomain = PUSH_DOMAIN_ONLINE;
                break;
        }
        return standIn(pushDomain);
    }

    public static String getSNSDomain() {
        String snsDomain;
        switch (mDomain) {
            case TEST:
                snsDomain = SNS_DOMAIN_TEST;
                break;
            case ONLINE:
                snsDomain = SNS_DOMAIN_ONLINE;
                break;
            default:
                snsDomain = SNS_DOMAIN_ONLINE;
                break;
        }
        return standIn(snsDomain);
    }

    /**
     * 初道h5界面address
     */
    public static String getH5DebutDomain() {
        // Base for the H5 pages below and, through getShareDomain, for share links.
        String h5Domain;
        switch (mDomain) {
            case TEST:
                h5Domain = H5_DOMAIN_TEST;
                break;
            case ONLINE:
                h5Domain = H5_DOMAIN_ONLINE;
                break;
            default:
                h5Domain = H5_DOMAIN_ONLINE;
                break;
        }
        return standIn(h5Domain);
    }

    public static String getVipDomain() {
        String vipDomain;
        switch (mDomain) {
            case TEST:
                vipDomain = VIP_DOMAIN_TEST;
                break;
            case ONLINE:
                vipDomain = VIP_DOMAIN_ONLINE;
                break;
            default:
                vipDomain = VIP_DOMAIN_ONLINE;
                break;
        }
        return standIn(vipDomain);
    }

    /**
     * Delegates to getH5DebutDomain, so share links follow the same test/online choice and the
     * same standIn redirection as the H5 pages.
     */
    public static String getShareDomain() {
        return getH5DebutDomain();
    }

    private static String standIn(String domain) {
        if (STAND_IN == null) {
            return domain;
        }
        String[] hostPort = STAND_IN.split(":");
        return domain.startsWith("https") ? "https://" + hostPort[0] + ":" + (Integer.parseInt(hostPort[1]) + 1) : "http://" + STAND_IN;
    }

    /**
     * Builds the shared query part with no leading '?' or '&'. With isPage false, version 1.2
     * gives "appplt=aph&appver=1.2". With isPage true it adds action and ps and ends with an empty
     * parameter, e.g. "appplt=aph&action=0&appver=1.2&ps=20&nt=", so the cursor (nt) or page
     * number (pn) must be appended directly after it. The version is read on each call.
     */
    public static String getCommonParams(boolean isPage) {
        String commonParams;
        if (isPage) {
            if (UrlAddress.isWaterfallPage) {
                commonParams = "appplt=aph&" + "action=" + PAGE_ACTION + "&appver="
                        + AppUtils.getVersionName() + "&ps=" + PAGE_SIZE + "&nt=";
            } else {
                commonParams = "appplt=aph&" + "action=" + PAGE_ACTION + "&appver=" + AppUtils.getVersionName()
                        + "&ps=" + PAGE_SIZE + "&pn=";
            }
        } else {
            commonParams = "appplt=aph&" + "appver=" + AppUtils.getVersionName();
        }
        return commonParams;
    }

    /**
     * Builds a signed URL for a request without a body; the sign treats the body as "{}". baseUrl
     * is joined directly to the parameters, so it must already end with '?' or '&'. Both helpers
     * put appplt and appver into params, so a non-null map passed here is modified and must accept
     * put.
     */
    public static String getAuthorizationUrl(String baseUrl, String method, Map<String, Object> params) {
        // The query that is actually sent: sorted key=value pairs joined by '&'.
        String urlNoSign = baseUrl + getAuthorizationCommenParams(params);
        // The signed text uses the same sorted pairs but as bare key+value with no separators, so
        // it differs from the sent URL: {uid=7} with version 1.2 gives "apppltaphappver1.2uid7"
        // here against "appplt=aph&appver=1.2&uid=7" above.
        String urlMd5 = baseUrl + getMd5DealUrl(params);
        // The sign parameter is appended last, so it never becomes part of the text it signs.
        String result = urlNoSign + "&sign=" + getAuthorizationBaseString(method, urlMd5, null);
        return result;
    }

    /**
     * Same steps as the bodyless overload but with bodyString included in the sign; a null
     * bodyString becomes "{}" in getAuthorizationBaseString, so it then signs exactly as the other
     * overload does.
     */
    public static String getAuthorizationUrl(String baseUrl, String method, String bodyString, Map<String, Object> params) {
        String urlNoSign = baseUrl + getAuthorizationCommenParams(params);
        String urlMd5 = baseUrl + getMd5DealUrl(params);
        String result = urlNoSign + "&sign=" + getAuthorizationBaseString(method, urlMd5, bodyString);
        return result;
    }

    /**
     * 按key排序后拼接成 key1value1key2value2...，用于签名
     */
    private static String getMd5DealUrl(Map<String, Object> params) {
        // A null map is replaced by a fresh one; otherwise the caller's own map gains the two
        // entries below.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // put overwrites any caller-supplied appplt or appver, so both always hold the fixed
        // platform and the current version name.
        params.put("appplt", "aph");
        params.put("appver", AppUtils.getVersionName());
        String sdsds = "";
        Collection<String> set = params.keySet();
        List<String> memberKeys = new ArrayList<String>(set);
        // Natural String order is case-sensitive, so upper-case keys sort before lower-case ones,
        // e.g. "Z" before "a"; getAuthorizationCommenParams uses the same order so both strings
        // list keys alike.
        Collections.sort(memberKeys);
        for (int i = 0; i < memberKeys.size(); i++) {
            String key = memberKeys.get(i);
            if (key != null) {
                // Key and value are joined with nothing between them, and a null value is appended
                // as the text "null".
                sdsds += key + params.get(key);
            }
        }
        return sdsds;
    }

    /**
     * Produces the sent query from params in the same sorted order as getMd5DealUrl, and adds the
     * same two entries to the map, so calling both on one map is harmless.
     */
    private static String getAuthorizationCommenParams(Map<String, Object> params) {
        String commenParams = "";
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("appplt", "aph");
        params.put("appver", AppUtils.getVersionName());
        Collection<String> set = params.keySet();
        List<String> memberKeys = new ArrayList<String>(set);
        Collections.sort(memberKeys);
        for (int i = 0; i < memberKeys.size(); i++) {
            String key = memberKeys.get(i);
            if (key != null) {
                // Values are inserted as their string form without URL encoding.
                commenParams += key + "=" + params.get(key) + "&";
            }
        }
        // Each pair ends with '&', so the last one is cut. Because appplt and appver are always
        // added, the result is never empty and this branch always runs.
        if (commenParams.endsWith("&")) {
            commenParams = commenParams.substring(0, commenParams
                    .length() - 1);
        }
        return commenParams;
    }

    /**
     * 签名：MD5(METHOD + url + body + userTk + clientKey + apiKey)
     */
    private static String getAuthorizationBaseString(String method, String urlWithoutSign, String bodyString) {
        // A null body signs as "{}". A null method is concatenated as the text "null", since the
        // ternary yields null; any other method is upper-cased, so "get" and "GET" give the same
        // sign.
        if (bodyString == null) {
            bodyString = "{}";
        }
        // Constant.userTk and Constant.apiKey are read at each call, so the sign reflects their
        // values at signing time, while the client key follows mDomain.
        String md5String = ((method == null ? method : method.toUpperCase()) + urlWithoutSign + bodyString + Constant.userTk + getCertificateClientKey()
                + Constant.apiKey);
        return Md5.md5(md5String);
    }


    /**
     * Builds the page parameters inline instead of calling getCommonParams: the waterfall path
     * asks for 5 items with an nt= cursor, the other path asks for PAGE_SIZE with pn=. The two %s
     * slots are user_id then tk, and the cursor or page number is appended after the trailing '='.
     */
    public static String FOCUS_LIST = getCircleDomain()
            + "/post/v1/fans/videofeed/list?user_id=%s&tk=%s&" + (isWaterfallPage ? "appplt=aph&" + "action=" + PAGE_ACTION
            + "&appver=" + AppUtils.getVersionName() + "&ps=" + "5" + "&nt=" : "appplt=aph&" + "action=" + PAGE_ACTION
            + "&appver=" + AppUtils.getVersionName()  + "&ps=" + PAGE_SIZE + "&pn=");
// 视频详情
    public static String VIDEO_DETAIL = getMmsDomain() + "/nmms/v1/video/info/%s/play_info?" + getCommonParams(false);

    /**
     * 首次加入圈子
     */
    public static String CIRCLE_JOIN = getCircleDomain() + "/circle/v1/user/%s/follow/list?" + getCommonParams(true);

    /**
     * 圈子讨论内容
     */
    public static String CIRCLE_DISCUSSION = getCircleDomain() + "/post/v1/fans/circle/%s/post/list?" + getCommonParams(true);

    /**
     * 图片上传接口
     */
    public static String UPLOAD_IMG = getImgDomain() + "/image/v1/image/user/%s/singleupload?" + getCommonParams(false);

    /**
     * 讨论区发表一级评论
     */
    public static String POST_TOPIC = getCircleDomain() + "/post/v1/fans/post/info?" + getCommonParams(false);

    /**
     * 讨论区发表二级评论
     */
    public static String POST_TOPIC_CMT = getCommentDomain() + "/comment/v1/comment/info?" + getCommonParams(false);

    /**
     * 发现页-精入排行榜-精入
     */
    public static String FIND_EXCLUSIVE = getCircleDomain() + "/post/v1/fans/rmd/videofeed/list?" + "&" + "tk=%s" + "&" + getCommonParams(true);

    /**
     * 发现页-精入排行榜-广场
     */
    public static String FIND_SQUARE = getCircleDomain() + "/circle/v1/rank/fans_by_pop/list?" + "with_info=1&tk=%s&" + getCommonParams(true);

    /**
     * 关注偶像圈子
     */
    public static String FOCUS_CIRCLE = getCircleDomain() + "/circle/v1/user/%s/follow?" + getCommonParams(false);

    /**
     * 具体讨论项的详情
     */
    public static String SPECIFIC_ITEM = getCircleDomain() + "/post/v1/fans/post/info/%s?" + "tk=%s&" + getCommonParams(false);

    /**
     * 讨论项评论列表
     */
    public static String COMMENT_LIST = getCircleDomain() + "/comment/v1/ref/%s/comment/list?asc=%s" + "&style=stacked&" + getCommonParams(true);

    /**
     * 赞列表
     */
    public static String UP_LIST = getCircleDomain() + "/up/v1/fans/ref/%s/up/list?" + "asc=%s&" + getCommonParams(true);
    /**
     * 具体赞的详情
     */
    public static String SPECIFIC_UP = getCircleDomain() + "/up/v1/fans/ref/%s/info?" + getCommonParams(false);
    /**
     * 讨论项的二级评论
     */
    public static String CMT = getCommentDomain() + "/comment/v1/comment/info?" + getCommonParams(false);
    /**
     * 删除二级评论
     */
    public static String DEL_CMT = getCommentDomain() + "/comment/v1/comment/info/%s?" + getCommonParams(false);

    /**
     * 具体活动的详情
     */
    public static String SPECIFIC_CIRCLE = getCircleDomain() + "/circle/v1/circle/info/%s?" + "tk=%s&" + getCommonParams(false);

    /**
     * 查询当日签到信息
     */
    public static String SIGN_DAY = getCircleDomain() + "/circle/v1/circle/%s/user/%s/sign?&" + "tk=%s&" + getCommonParams(false);
    /**
     * 点击签到按钮
     */
    public static String SGIN_IN_CIRCLE = getCircleDomain() + "/circle/v1/circle/%s/user/%s/sign?" + getCommonParams(false);

    /**
     * 查询我的权限
     */
    public static String CIRCLE_MANAGER_AUTHORIZATION = getCircleDomain() + "/circle/v1/circle/authorization/info?";

    /**
     * 初道签到表格
     */
    public static String SIGN_CALENDER = getH5DebutDomain() + "/chudao/v1/sign.html?cid=%s&uid=%s&tk=%s&" + getCommonParams(false);

    /**
     * 偶像活动列表
     */
    public static String IDOL_LIST = getCircleDomain() + "/post/v1/fans/circle/%s/starpost/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 问答列表
     */
    public static String QUESTION_LIST = getCircleDomain() + "/question/v1/circle/%s/question/list?%s" + "&tk=%s&" + getCommonParams(true);

    /**
     * 讨论列表
     */
    public static String DISCUSS_LIST = getCircleDomain() + "/post/v1/fans/circle/%s/post/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 同问
     */
    public static String SAME_QUESTION = getCircleDomain() + "/question/v1/question/%s/raisesame?" + getCommonParams(false);

    /**
     * 提问问题
     */
    public static String ASK_QUESTION = getCircleDomain() + "/question/v1/question/info?" + getCommonParams(false);

    /**
     * 同问问题详情
     */
    public static String SAME_ASK_LIST = getCircleDomain() + "/question/v1/question/%s/raisesame/user/list?" + getCommonParams(true);

    /**
     * 查询关注的活动是否有更新
     */
    public static String FOCUS_CIRCE_NEW_MSG = getCircleDomain() + "/circle/v1/user/%s/follow/newmsg/check?" + "tk=%s&" + getCommonParams(false);

    /**
     * 初道结算页面
     */
    public static String BUY_VIP = standIn("http://m.appserver.example") + "/vip.html?uid=%s&tk=%s&cid=%s";

    /**
     * 生成订单
     */
    public static String GENERATE_ORDER = getCircleDomain() + "/clubber/v1/order?" + getCommonParams(false);

    /**
     * 定制免费订单
     */
    public static String FREE_BUY_VIP = getCircleDomain() + "/clubber/v1/clubber/%s/free_order?user_id=%s&" + getCommonParams(false);

    /**
     * 偶像活动粉丝列表
     */
    public static String FANS_LIST = getCircleDomain() + "/circle/v1/circle/%s/followby/list?" + getCommonParams(true);
    /**
     * 微信支付生成订单接口
     */
    public static String WEICHAT_ORDER = getPaymentDomain() + "/payment/v1/user/%s/wx/trans?" + getCommonParams(false);

    /**
     * 支付宝支付订单生成
     */
    public static String ALI_ORDER = getPaymentDomain() + "/payment/v1/user/%s/alipay/trans?" + getCommonParams(false);
    /**
     * 用户动态消息是否有新的未读消息
     */
    public static String NEW_MSG = getCircleDomain() + "/aggre/v1/fans/user/%s/msg/newcount?" + "tk=%s&" + getCommonParams(false);

    /**
     * The only field built on the HTTPS passport base, so when cyvalia.server is set login goes to
     * the property's port plus one.
     */
    public static String LOGIN_URL = getHttpsPassportDomain() + "/passport/v1/user/login?" + getCommonParams(false);

    /**
     * 第三方登录地址
     */
    public static final String THIRD_LOGIN = getPaymentDomain() + "/passport/v1/user/third_login?appid=cyvalia&" + getCommonParams(false);

    /**
     * The %d slot needs an integer argument when formatted; a String there throws
     * IllegalFormatConversionException. The text is identical to SMS_CHECK_CODE.
     */
    public static String CHECK_CODE_URL = getPassportDomain() + "/passport/v1/sms/%d?" + getCommonParams(false);

    /**
     * Identical text to GET_PASSWORD_URL; both read the same passport base.
     */
    public static String PASSWORD_SETTING = getPassportDomain() + "/passport/v1/pw?" + getCommonParams(false);

    /**
     * Final, unlike most URL fields, but still computed at class load from mDomain and standIn
     * like the rest.
     */
    public static final String CHECK_UPDATE_URL = getPassportDomain() + "/passport/v1/app/ver/android/latest?" + getCommonParams(false);

    /**
     * Carries a fixed appid=1 ahead of the common parameters.
     */
    public static final String RIGSTER_PUSH_URL = getPushDomain() + "/push/v1/device?appid=1&" + getCommonParams(false);
// 检查用户是否为圈主
    public static final String CHECK_FANS_STAR = getSNSDomain() + "/role/v1/fans/user/role/circle_owner/check?tk=%s&" + getCommonParams(false);

    /**
     * 我作为粉丝对应的详情
     */
    public static final String MINE_AS_FANS_INFO = getSNSDomain() + "/aggre/v1/fans/user/%s/profile?tk=%s&" + getCommonParams(false);

    /**
     * 我作为明星对应的详情
     */
    public static final String MINE_AS_STAR_INFO = getSNSDomain() + "/aggre/v1/fans/star/%s/profile?tk=%s&" + getCommonParams(false);

    /**
     * 余额流水
     */
    public static final String SCORE_FLOWS_URL = getPaymentDomain() + "/payment/v1/user/%s/trans/%d/list?&" + "tk=%s&" + getCommonParams(true);

    /**
     * 修改个人信息
     */
    public static final String CHANGE_MY_INFO_URL = getPassportDomain() + "/passport/v1/user/%s?" + "tk=%s&" + getCommonParams(false);
    /**
     * 检测昵称是否占用
     */
    public static final String CHECK_NICK_NAME = getPassportDomain() + "/passport/v1/nickname/%s?" + getCommonParams(false);

    /**
     * 注册接口
     */
    public static String REGISTER_URL = getPassportDomain() + "/passport/v1/user";

    /**
     * 个人中心我的提问列表
     */
    public static String MY_QUESTION_LSIT = getSNSDomain() + "/question/v1/user/%s/question/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 用户动态列表
     */
    public static String DYNAMIC_LIST = getSNSDomain() + "/post/v1/fans/user/%s/post/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 查看个人主页
     */
    public static String USER_SPACE = getSNSDomain() + "/aggre/v1/fans/user/%s/space?" + "tk=%s&" + getCommonParams(false);

    /**
     * 查看明星主页
     */
    public static String STAR_SPACE = getSNSDomain() + "/aggre/v1/fans/star/%s/space?" + "tk=%s&" + getCommonParams(false);

    /**
     * 用户的会员角色列表
     */
    public static String USER_CLUBBER = getSNSDomain() + "/role/v1/fans/user/%s/role/circle_clubber/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 用户动态消息
     */
    public static String USER_AGGRE_MSG = getSNSDomain() + "/aggre/v1/fans/user/%s/msg/list?" + "tk=%s&" + getCommonParams(false);

    /**
     * 用户通知列表
     */
    public static String USER_NOTICE_LIST = getSNSDomain() + "/notice/v1/user/%s/notice/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 用户赞过的消息
     */
    public static String MSG_UP_LIST = getSNSDomain() + "/up/v1/fans/user/%s/uped/ref/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 用户回答问题消息列表
     */
    public static String MSG_QUESTION_LIST = getSNSDomain() + "/question/v1/user/%s/question/msg/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 评论消息列表
     */
    public static String MSG_LIST_CMT = getSNSDomain() + "/comment/v1/user/%s/msg/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 删除提问
     */
    public static String DELETE_QUESTION = getSNSDomain() + "/question/v1/question/%s?" + "tk=%s&" + getCommonParams(false);

    /**
     * 删除说说信息
     */
    public static String DELETE_POST = getSNSDomain() + "/post/v1/fans/post/info/%s?" + "tk=%s&" + getCommonParams(false);
    /**
     * 关注的活动列表
     */
    public static String USER_FOLLOW_CIRCLE = getSNSDomain() + "/circle/v1/user/%s/follow/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 支付异步通知
     */
    public static final String NOTIFY_URL = getPaymentDomain() + "/payment/alipay/mobile_quick_notify.jsp";

    /**
     * 订单列表
     */
    public static final String ORDER_LIST = getSNSDomain() + "/clubber/v1/user/%s/order/list?" + "tk=%s&" + getCommonParams(true);

    /**
     * 收货地址的操作
     */
    public static final String DELIVERY_ADDRS_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr/list?" + "tk=%s&" + getCommonParams(false);
    /**
     * One %s slot, in the user path segment; the text is identical to GET_DEFAULT_ADDR_URL.
     */
    public static final String SET_DEFAULT_ADDR_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr/default?" + getCommonParams(false);
    public static final String GET_DEFAULT_ADDR_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr/default?" + getCommonParams(false);
    /**
     * Two slots: the user segment first, then the address segment.
     */
    public static final String DELET_ADDR_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr/%s?" + getCommonParams(false);
    /**
     * No tk slot, unlike DELIVERY_ADDRS_URL, so it takes only the user segment.
     */
    public static final String ADD_ADDR_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr?" + getCommonParams(false);


    /**
     * 获取新token
     */
    public static final String FRESH_TOKEN_URL = getPassportDomain() + "/passport/v1/user/%s/tk?" + "tk=%s&" + getCommonParams(false);

    // The paths of the calls below follow the server stand-in in stubs/server (see README).
    public static String REGISTER_MODE_URL = getPassportDomain() + "/passport/v1/register/mode?" + getCommonParams(false);
    /**
     * The %s sits in the path and is not encoded here, so the name is placed into the route
     * exactly as given.
     */
    public static String REGISTER_CHECK_NAME_EXSIT_URL = getPassportDomain() + "/passport/v1/username/%s?" + getCommonParams(false);
    public static String SMS_CHECK_CODE = getPassportDomain() + "/passport/v1/sms/%d?" + getCommonParams(false);
    public static String GET_PASSWORD_URL = getPassportDomain() + "/passport/v1/pw?" + getCommonParams(false);
    /**
     * Same path as CHANGE_MY_INFO_URL but without the tk slot, so it takes one argument instead of
     * two.
     */
    public static String GET_USER_MSG = getPassportDomain() + "/passport/v1/user/%s?" + getCommonParams(false);
    /**
     * Two slots: the user path segment, then tk.
     */
    public static String CHANGE_REALNAME_URL = getPassportDomain() + "/passport/v1/user/%s/realname?tk=%s&" + getCommonParams(false);
    /**
     * No slots; usable as it stands.
     */
    public static String START_IMAGES = getPassportDomain() + "/passport/v1/app/config/startup?" + getCommonParams(false);
    /**
     * One slot, in the user path segment; no tk parameter.
     */
    public static String FOLLOW_FRIEND = getSNSDomain() + "/relation/v1/user/%s/follow?" + getCommonParams(false);
    /**
     * Paged like the following list: after the user and tk slots it ends with an empty nt= or pn=
     * parameter awaiting the cursor or page number.
     */
    public static String MY_FOLLOWS_LIST_URL = getSNSDomain() + "/relation/v1/user/%s/follow/list?tk=%s&" + getCommonParams(true);
    public static String MY_FANS_LIST_URL = getSNSDomain() + "/relation/v1/user/%s/followby/list?tk=%s&" + getCommonParams(true);
    public static String MY_FOLLOW_NUM_GET_URL = getSNSDomain() + "/relation/v1/user/%s/follow/count?tk=%s&" + getCommonParams(false);
    /**
     * Ends with a bare '?' and carries no common parameters, so whatever is appended must add
     * appplt and appver itself, as getAuthorizationUrl does when given this as baseUrl.
     */
    public static String INC_NEWFANS_NUM = getSNSDomain() + "/relation/v1/user/%s/followby/newcount?";
    public static String SEARCH_USER = getSNSDomain() + "/relation/v1/search/user?key=%s&tk=%s&" + getCommonParams(false);
    /**
     * Bare '?' like INC_NEWFANS_NUM; one slot in the user segment.
     */
    public static String BLACK_NAME_LIST = getSNSDomain() + "/relation/v1/user/%s/black/list?";
    public static String MODIFY_BLACKNAME = getSNSDomain() + "/relation/v1/user/%s/black?";
    /**
     * Two path slots: the user first, then the other user.
     */
    public static String IM_IS_BLACK_OTHER = getSNSDomain() + "/relation/v1/user/%s/black/%s?";
    /**
     * Two slots: user segment then tk; not paged.
     */
    public static String USER_PROFILE_COM_URL = getSNSDomain() + "/aggre/v1/fans/user/%s/profile/com?tk=%s&" + getCommonParams(false);
    public static String CIRCLE_MANAGER_URL = getSNSDomain() + "/role/v1/fans/user/%s/role/circle_manager/list?tk=%s&" + getCommonParams(false);
    /**
     * Paged; the user and tk slots come before the page parameters.
     */
    public static String AGRRE_USER_MSG = getSNSDomain() + "/aggre/v1/fans/user/%s/msg/all/list?tk=%s&" + getCommonParams(true);
    /**
     * Three slots: user segment, message-kind segment, then tk, followed by the page parameters.
     */
    public static String AGRRE_MSG_CLACIFY = getSNSDomain() + "/aggre/v1/fans/user/%s/msg/%s/list?tk=%s&" + getCommonParams(true);
    /**
     * Same three slots as AGRRE_MSG_CLACIFY but not paged.
     */
    public static String AGRRE_MSG_NEW_INC = getSNSDomain() + "/aggre/v1/fans/user/%s/msg/%s/newcount?tk=%s&" + getCommonParams(false);
    public static String REQUSET_SUPPORT_URL = getSNSDomain() + "/aggre/v1/fans/user/%s/uprequest?tk=%s&" + getCommonParams(false);
    /**
     * The home lists here have no slots and are not paged, so they can be requested as they stand.
     */
    public static String HOME_BANNER = getCircleDomain() + "/aggre/v1/fans/home/banner/list?" + getCommonParams(false);
    public static String HOME_NEW_EVENT = getCircleDomain() + "/aggre/v1/fans/home/event/list?" + getCommonParams(false);
    public static String HOME_HOT_INFO = getCircleDomain() + "/aggre/v1/fans/home/info/list?" + getCommonParams(false);
    public static String HOME_HOT_CIRCLE = getCircleDomain() + "/aggre/v1/fans/home/circle/list?" + getCommonParams(false);
    /**
     * Unlike the other home lists, this one is paged and has a tk slot.
     */
    public static String HOME_HOT_TOPIC = getCircleDomain() + "/aggre/v1/fans/home/topic/list?tk=%s&" + getCommonParams(true);
    public static String JOIN_CIRCLE = getCircleDomain() + "/circle/v1/user/%s/follow?" + getCommonParams(false);
    /**
     * Three slots: user segment, type, then tk, followed by the page parameters.
     */
    public static String FANS_JOINT_CIRCL_URL = getSNSDomain() + "/circle/v1/user/%s/follow/list?type=%s&tk=%s&" + getCommonParams(true);
    public static String CIRCLE_RMD_JOIN = getCircleDomain() + "/circle/v1/rmd/circle/list?tk=%s&" + getCommonParams(true);
    /**
     * Identical text to CIRCLE_POPULAR_SORT_HEADER; both take the tk slot and page parameters.
     */
    public static String CIRCLE_POPULAR_SORT = getCircleDomain() + "/circle/v1/rank/fans_by_pop/list?with_info=1&tk=%s&" + getCommonParams(true);
    public static String CIRCLE_POPULAR_SORT_HEADER = getCircleDomain() + "/circle/v1/rank/fans_by_pop/list?with_info=1&tk=%s&" + getCommonParams(true);
    /**
     * Same shape as CIRCLE_POPULAR_SORT but ranked by the sign path segment.
     */
    public static String CIRCLE_ACTIVE_SORT = getCircleDomain() + "/circle/v1/rank/fans_by_sign/list?with_info=1&tk=%s&" + getCommonParams(true);
    /**
     * Two slots: circle segment then tk.
     */
    public static String CIRCLE_BASE = getCircleDomain() + "/circle/v1/circle/%s/base?tk=%s&" + getCommonParams(false);
    /**
     * Three slots: user segment, circle_id, then tk.
     */
    public static String USER_IS_JOIN_CIRCLE = getCircleDomain() + "/circle/v1/user/%s/follow/check?circle_id=%s&tk=%s&" + getCommonParams(false);
    public static String SPECIFIC_CIRCLR_RMD = getCircleDomain() + "/circle/v1/circle/%s/top/list?" + getCommonParams(false);
    /**
     * Two slots: circle segment then tk, followed by the page parameters.
     */
    public static String CIRCLE_SIGN_SORT = getCircleDomain() + "/circle/v1/circle/%s/sign/rank/list?tk=%s&" + getCommonParams(true);
    /**
     * Two slots: key then tk; the key is inserted without encoding.
     */
    public static String SERACH_CIRCLE = getCircleDomain() + "/circle/v1/search/circle?key=%s&tk=%s&" + getCommonParams(false);
    /**
     * The login variant has user and tk slots; the no-login variant has only the user slot, so the
     * two take different argument counts.
     */
    public static String CIRCLE_DYNAMIC_LOGIN = getCircleDomain() + "/aggre/v1/fans/user/%s/circle/feed/list?tk=%s&" + getCommonParams(true);
    public static String CIRCLE_DYNAMIC_NO_LOGIN = getCircleDomain() + "/aggre/v1/fans/user/%s/circle/feed/list?" + getCommonParams(true);
    /**
     * Same login/no-login split as the circle feed, with the same argument counts.
     */
    public static String DEBUT_DYNAMIC_LOGIN = getCircleDomain() + "/aggre/v1/fans/user/%s/debut/feed/list?tk=%s&" + getCommonParams(true);
    public static String DEBUT_DYNAMIC_NO_LOGIN = getCircleDomain() + "/aggre/v1/fans/user/%s/debut/feed/list?" + getCommonParams(true);
    /**
     * Two path slots and a bare '?', with no common parameters.
     */
    public static String CIRCLE_MANAGER_TOP_TOPIC = getCircleDomain() + "/circle/v1/circle/%s/top/%s?";
    /**
     * The manager URLs from here to CIRCLE_MANAGER_MODIFY end in a bare '?' without common
     * parameters.
     */
    public static String CIRCLE_MANAGER_DIGEST_TOPIC = getCircleDomain() + "/post/v1/manager/digest?";
    public static String CIRCLE_MANAGER_PROMOTE_TOPIC = getCircleDomain() + "/post/v1/manager/promote?";
    /**
     * One slot in the post segment; bare '?'.
     */
    public static String CIRCLR_MANAGER_DEL_TOPIC = getCircleDomain() + "/post/v1/manager/post/%s?";
    public static String CIRCLE_MANAGER_RECOVER_TOPIC = getCircleDomain() + "/post/v1/manager/post/%s/recover?";
    public static String CIRCLR_MANAGER_RECOVER_COMMENT = getCommentDomain() + "/comment/v1/manager/comment/recover?";
    /**
     * One slot in the circle segment; bare '?'.
     */
    public static String CIRCLR_MANAGER_ACTION = getCircleDomain() + "/role/v1/circle/%s/manager?";
    public static String CIRCLE_MANAGER_DISSMISS_USER = getCircleDomain() + "/circle/v1/circle/forbidden/del?";
    public static String CIRCLE_MANAGER_ACTION_REPORT = getCircleDomain() + "/circle/v1/manager/ref/%s/action/report?";
    public static String CIRCLE_MANAGER_MODIFY = getCircleDomain() + "/circle/v1/manager/circle/%s/info?";
    /**
     * Three slots: two path segments, then tk.
     */
    public static String SPECIFIC_TOPIC = getCircleDomain() + "/topic/v1/%s/%s/info?tk=%s&" + getCommonParams(false);
    /**
     * Two slots: activity segment then tk.
     */
    public static String EVENT_DETAIL = getCircleDomain() + "/topic/v1/activity/%s/info?tk=%s&" + getCommonParams(false);
    /**
     * Two path slots and a bare '?'.
     */
    public static String DEL_TOPIC = getCircleDomain() + "/topic/v1/%s/%s?";
    /**
     * Two slots, user then tk, followed by the page parameters.
     */
    public static String MY_TOPIC_URL = getCircleDomain() + "/topic/v1/user/%s/topic/list?tk=%s&" + getCommonParams(true);
    public static String EVENT_SEC_SKILL_SUCCESS_USER_LIST = getCircleDomain() + "/topic/v1/activity/%s/seckill/user/list?tk=%s&" + getCommonParams(true);
    /**
     * Four slots in order: ref segment, asc, owner_only, tk, followed by the page parameters.
     */
    public static String TOPIC_COMMENT = getCommentDomain() + "/comment/v1/ref/%s/comment/list?asc=%s&owner_only=%s&tk=%s&" + getCommonParams(true);
    /**
     * Two slots: comment segment then asc; no tk.
     */
    public static String CMT_2_CMT = getCommentDomain() + "/comment/v1/comment/%s/reply/list?asc=%s&" + getCommonParams(true);
    /**
     * Three slots: comment segment, user_id, then tk.
     */
    public static String SINGLE_CMT = getCommentDomain() + "/comment/v1/comment/info/%s?user_id=%s&tk=%s&" + getCommonParams(false);
    /**
     * One slot and a bare '?', with no common parameters.
     */
    public static String DEL_SELF_CMT = getCommentDomain() + "/comment/v1/comment/info/%s?";
    /**
     * Three slots: user segment, type, then tk.
     */
    public static String MY_REPLY_COMMENT_URL = getCommentDomain() + "/comment/v1/user/%s/comment/list?type=%s&tk=%s&" + getCommonParams(true);
    /**
     * Three slots: the first two are joined by '_' into one ref segment, then user_id.
     */
    public static String TOPIC_SUPPORT = getCircleDomain() + "/up/v1/fans/ref/%s_%s/info?user_id=%s&" + getCommonParams(false);
    /**
     * One slot prefixed with comment_ in the ref segment, then user_id.
     */
    public static String CMT_SUPPORT = getCircleDomain() + "/up/v1/fans/ref/comment_%s/info?user_id=%s&" + getCommonParams(false);
    /**
     * Two slots: topic segment then tk, followed by the page parameters.
     */
    public static String TOPIC_SUPPORT_LIST = getCircleDomain() + "/up/v1/fans/topic/%s/up/list?tk=%s&" + getCommonParams(true);
    public static String COMMENT_SUPPORT_LIST = getCircleDomain() + "/up/v1/fans/ref/comment_%s/up/list?tk=%s&" + getCommonParams(true);
    /**
     * Only a tk slot before the page parameters.
     */
    public static String MSG_NOTIFY = getSNSDomain() + "/notice/v1/notice/list?tk=%s&" + getCommonParams(true);
    public static String MY_NEW_NOTICE_NUM = getSNSDomain() + "/notice/v1/notice/newcount?tk=%s&" + getCommonParams(false);
    /**
     * Identical text to CANCL_MYFAVORS_URL: three slots, two joined by '_' into the ref segment,
     * then the user segment.
     */
    public static String COLLECT_MYFAVORS_URL = getSNSDomain() + "/favor/v1/ref/%s_%s/user/%s?" + getCommonParams(false);
    public static String CANCL_MYFAVORS_URL = getSNSDomain() + "/favor/v1/ref/%s_%s/user/%s?" + getCommonParams(false);
    /**
     * Same three slots as COLLECT_MYFAVORS_URL with a check suffix.
     */
    public static String CHECK_COLLECTED = getSNSDomain() + "/favor/v1/ref/%s_%s/user/%s/check?" + getCommonParams(false);
    /**
     * One slot, ref_ids, in the query and not encoded here.
     */
    public static String DELETE_COLLECTIONS = getSNSDomain() + "/favor/v1/user/favor?ref_ids=%s&" + getCommonParams(false);
    public static String COLLECT_ONES = getSNSDomain() + "/favor/v1/user/%s/favor/batch?" + getCommonParams(false);
    /**
     * Three slots in order: user segment, tk, then type, followed by the page parameters.
     */
    public static String GET_MYFAVORS_URL = getSNSDomain() + "/favor/v1/user/%s/favor/list?tk=%s&type=%s&" + getCommonParams(true);
    /**
     * Differs from CIRCLE_VIDEO only in media_type.
     */
    public static String CIRCLE_IMG = getMmsDomain() + "/nmms/v1/circle/%s/album/list?media_type=image&" + getCommonParams(true);
    /**
     * Identical text to CIRCLE_VIDEO_LIST.
     */
    public static String CIRCILR_IMG_LIST = getMmsDomain() + "/nmms/v1/album/%s/media/list?" + getCommonParams(true);
    public static String CIRCLE_VIDEO = getMmsDomain() + "/nmms/v1/circle/%s/album/list?media_type=video&" + getCommonParams(true);
    public static String CIRCLE_VIDEO_LIST = getMmsDomain() + "/nmms/v1/album/%s/media/list?" + getCommonParams(true);
    /**
     * Two slots: the user segment takes %s, the account segment %d and so needs an integer.
     */
    public static String MYSCORE_URL = getPaymentDomain() + "/payment/v1/user/%s/account/%d?" + getCommonParams(false);
    public static String CORWDFUND_DETAILS = getCircleDomain() + "/crowdfund/v1/crowdfund/%s/detail?" + getCommonParams(false);
    public static String CROWDFUND_SUPPORTER_LIST_URL = getCircleDomain() + "/crowdfund/v1/crowdfund/%s/supporter/list?" + getCommonParams(true);
    /**
     * Bare '?' with no common parameters; one slot in the crowdfund segment.
     */
    public static String CROWDFUND_BY_PREORDER_URL = getCircleDomain() + "/crowdfund/v1/crowdfund/%s/order?";
    /**
     * Two path slots, user then order, and a bare '?'.
     */
    public static String CROWDFUNS_POST_RESULT = getCircleDomain() + "/crowdfund/v1/user/%s/order/%s/result?";
    public static String CROWDFUND_ORDER_LIST_URL = getCircleDomain() + "/order/v1/user/%s/order/list?tk=%s&" + getCommonParams(true);
    /**
     * Three slots: user segment, order segment, then tk.
     */
    public static String CROWDFUND_ORDER_URL = getCircleDomain() + "/crowdfund/v1/user/%s/order/%s?tk=%s&" + getCommonParams(false);
    /**
     * Only a tk slot; not paged.
     */
    public static String LOTTERY_URL = getCircleDomain() + "/interaction/v1/lottery/draw?tk=%s&" + getCommonParams(false);
    public static String LOTTERY_LOCKY_USRELIST_URL = getCircleDomain() + "/interaction/v1/widget/%s/winner/list?tk=%s&" + getCommonParams(true);
    /**
     * Two slots, user then tk, followed by the page parameters.
     */
    public static String IM_GET_MSG_DIALOG = getSNSDomain() + "/im/v1/user/%s/dialog/list?tk=%s&" + getCommonParams(true);
    /**
     * Two slots: dialog segment then user_id.
     */
    public static String IM_MSG_HISTORY = getSNSDomain() + "/im/v1/dialog/%s/msg/list?user_id=%s&" + getCommonParams(true);
    /**
     * No slots; ends with a bare '?'.
     */
    public static String IM_POST_MSG = getSNSDomain() + "/im/v1/msg?";
    /**
     * Two path slots, user then dialog, and a bare '?'.
     */
    public static String IM_DEL_DIALOG = getSNSDomain() + "/im/v1/user/%s/dialog/%s?";
    public static String GET_ALLOWED_STRANGER_MSG = getSNSDomain() + "/im/v1/user/%s/config?tk=%s&" + getCommonParams(false);
    /**
     * Identical text to GET_ALLOWED_STRANGER_MSG.
     */
    public static String UPDATE_ALLOWED_STRANGER_MSG = getSNSDomain() + "/im/v1/user/%s/config?tk=%s&" + getCommonParams(false);
    /**
     * The H5 pages carry no common parameters, and their slot order varies: here uid, tk, cid,
     * while CIRCLE_MANGER_MAIN takes cid, uid, tk.
     */
    public static String CIRCLE_MSG = getH5DebutDomain() + "/h5/v1/circle/info.html?uid=%s&tk=%s&cid=%s";
    public static String CIRCLE_MANGER_MAIN = getH5DebutDomain() + "/h5/v1/circle/manage.html?cid=%s&uid=%s&tk=%s";
    /**
     * Four slots: uid, tk, cid, then target_uid.
     */
    public static String CIRCLE_MANAGER_FORIBDDEN_USER = getH5DebutDomain() + "/h5/v1/circle/forbid.html?uid=%s&tk=%s&cid=%s&target_uid=%s";
    /**
     * Two slots: uid then tk.
     */
    public static String CIRCLE_MANAGER_REPORT = getH5DebutDomain() + "/h5/v1/report.html?uid=%s&tk=%s";
    /**
     * Three slots: uid, tk, then id; CROWDFUND_H5 uses the same order.
     */
    public static String EVENT_WEB = getH5DebutDomain() + "/h5/v1/activity.html?uid=%s&tk=%s&id=%s";
    public static String CROWDFUND_H5 = getH5DebutDomain() + "/h5/v1/crowdfund.html?uid=%s&tk=%s&id=%s";
    /**
     * One slot, id; no user or token parameters.
     */
    public static String CROWDFUND_PROGRESS = getH5DebutDomain() + "/h5/v1/crowdfund/progress.html?id=%s";
    public static String CROWDFUND_REWARD = getH5DebutDomain() + "/h5/v1/crowdfund/reward.html?reward_id=%s";
    /**
     * Three slots: ref_id first, then uid and tk.
     */
    public static String LOTTERY_H5_URL = getH5DebutDomain() + "/h5/v1/interaction.html?ref_id=%s&uid=%s&tk=%s";
    /**
     * Not paged and no slots, but unlike the other H5 pages it carries the common parameters.
     */
    public static String DEBUT_BRIEF = getH5DebutDomain() + "/chudao/v1/brief.html?" + getCommonParams(false);
    public static String DEBUT_SORT = getH5DebutDomain() + "/chudao/v1/rank.html?" + getCommonParams(false);

    /**
     * The two environments mDomain chooses between; the getters map TEST to the test base and send
     * every other value to the online base.
     */
    private enum Domain {
        TEST, ONLINE
    }
}
