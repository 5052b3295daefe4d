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
    public static final int CERTIFICATE_FILE_RES_ONLINE = R.raw.fcprod_certificate;
    public static final int CERTIFICATE_FILE_RES_TEST = R.raw.fctest_certificate;
    public static final int PAGE_ACTION0 = 0;
    public static final int PAGE_ACTION1 = 1;
    public static final int PAGE_SIZE = 20;
    public static final String WEIXIN_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=%s" + "&secret=%s&code=%s&grant_type=authorization_code";
    public static int PAGE_ACTION = PAGE_ACTION0;
    public static final boolean isWaterfallPage = PAGE_ACTION == PAGE_ACTION0;
    private static final Domain mDomain = Domain.ONLINE;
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
    public static boolean isDebug = mDomain == Domain.TEST;
    private static final String CERTIFICATE_CLIENT_KEY_TEST = "CLIENT_KEY_TEST_PLACEHOLDER";
    private static final String CERTIFICATE_CLIENT_KEY_ONLIE = "CLIENT_KEY_ONLINE_PLACEHOLDER";
    private static final int CERTIFICATE_PORT_TEST = 9443;
    private static final int CERTIFICATE_PORT_ONLINE = 443;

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
        return circleDomain;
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
        return commentDomain;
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
        return imgDomain;
    }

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
        return partportDomain;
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
        return partportDomain;
    }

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
        return paymentDomain;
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
        return mmsDomain;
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
        return pushDomain;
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
        return snsDomain;
    }

    /**
     * 初道h5界面address
     */
    public static String getH5DebutDomain() {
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
        return h5Domain;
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
        return vipDomain;
    }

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

    public static String getAuthorizationUrl(String baseUrl, String method, Map<String, Object> params) {
        String urlNoSign = baseUrl + getAuthorizationCommenParams(params);
        String urlMd5 = baseUrl + getMd5DealUrl(params);
        String result = urlNoSign + "&sign=" + getAuthorizationBaseString(method, urlMd5, null);
        return result;
    }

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
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("appplt", "aph");
        params.put("appver", AppUtils.getVersionName());
        String sdsds = "";
        Collection<String> set = params.keySet();
        List<String> memberKeys = new ArrayList<String>(set);
        Collections.sort(memberKeys);
        for (int i = 0; i < memberKeys.size(); i++) {
            String key = memberKeys.get(i);
            if (key != null) {
                sdsds += key + params.get(key);
            }
        }
        return sdsds;
    }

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
                commenParams += key + "=" + params.get(key) + "&";
            }
        }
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
        if (bodyString == null) {
            bodyString = "{}";
        }
        String md5String = ((method == null ? method : method.toUpperCase()) + urlWithoutSign + bodyString + Constant.userTk + getCertificateClientKey()
                + Constant.apiKey);
        return Md5.md5(md5String);
    }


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
    public static String BUY_VIP = "http://m.appserver.example/vip.html?uid=%s&tk=%s&cid=%s";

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

    public static String LOGIN_URL = getHttpsPassportDomain() + "/passport/v1/user/login?" + getCommonParams(false);

    /**
     * 第三方登录地址
     */
    public static final String THIRD_LOGIN = getPaymentDomain() + "/passport/v1/user/third_login?appid=cyvalia&" + getCommonParams(false);

    public static String CHECK_CODE_URL = getPassportDomain() + "/passport/v1/sms/%d?" + getCommonParams(false);

    public static String PASSWORD_SETTING = getPassportDomain() + "/passport/v1/pw?" + getCommonParams(false);

    public static final String CHECK_UPDATE_URL = getPassportDomain() + "/passport/v1/app/ver/android/latest?" + getCommonParams(false);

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
    public static final String SET_DEFAULT_ADDR_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr/default?" + getCommonParams(false);
    public static final String GET_DEFAULT_ADDR_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr/default?" + getCommonParams(false);
    public static final String DELET_ADDR_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr/%s?" + getCommonParams(false);
    public static final String ADD_ADDR_URL = getPassportDomain() + "/passport/v1/user/%s/delAddr?" + getCommonParams(false);


    /**
     * 获取新token
     */
    public static final String FRESH_TOKEN_URL = getPassportDomain() + "/passport/v1/user/%s/tk?" + "tk=%s&" + getCommonParams(false);

    private enum Domain {
        TEST, ONLINE
    }
}
