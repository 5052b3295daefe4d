/*
 * Collects the status codes and dialog texts used around paying for and refunding a crowdfund
 * order. These cover order states, result codes from two payment channels, and the titles and
 * messages shown when payment expires, fails or is cancelled. Every member is public static and
 * not final, so any code can read it or reassign it at run time.
 */
package com.cyvalia.common.model.my;

public class CrowdFundResultCode {
    //帖支付结果码
    public static int  CODE_UNPAY = 0;//待付款
    public static int  CODE_PAY_EXPIRED = 10;//待付款 支付超过15分钟 后 已过期
    public static int  CODE_PAY_SUCCESSED = 100;//支付成功

    /**
     * The refund codes do not rise with progress: requested is 300, in progress is 400 and done is
     * 301. Compare them by equality, not by range.
     */
    public static int  CODE_APPLY_REFUND = 300;//申请退款
    public static int  CODE_REFUNDING = 400;//退款中
    public static int  CODE_REFUNDED = 301;//已退款

    /**
     * For the CODE_ALI_ channel codes, only 9000 means success. The WX_ERR_ codes below use 0 for
     * success and negative numbers for failures.
     */
    public static int  CODE_ALI_OK = 9000;//支付成功码
    public static int  CODE_ALI_DATA_ERR = 4000;//支付失败-数据问题
    public static int  CODE_ALI_ACCOUNT_CODE = 4003;//支付失败-该用户绑定的支付宝账户被冻结或不允许支付
    public static int  CODE_ALI_UNBIND = 4004;//支付失败-该用户已解除绑定
    public static int  CODE_ALI_BIND_ERR = 4005;//支付失败-绑定失败或没有绑定
    public static int  CODE_ALI_PAY_ERR = 4006;//支付失败-订单支付失败
    public static int  CODE_ALI_REBUND = 4010;//支付失败-重新绑定账户

    public static int  CODE_ALI_SERVICE_UPGRADE = 6000;//支付服务正在进行升级操作
    public static int  CODE_ALI_CANCLE = 6001;//用户中途取消支付
    public static int  CODE_ALI_PY_FAILED = 7001;//网页支付失败

    public static int WX_ERR_OK = 0;//成功
    public static int WX_ERR_COMM = -1;//一般错误
    public static int WX_ERR_USER_CANCEL = -2;//用户取消
    public static int  WX_ERR_SENT_FAILED = -3;//发送失败
    public static int  WX_ERR_AUTH_DENIED = -4;//未授权
    public static int  WX_ERR_UNSUPPORT = -5;//不支持


    /**
     * The 15-minute window is written into this text as well as into the meaning of
     * CODE_PAY_EXPIRED, so changing the limit needs both.
     */
    public static String EXPIRE_TITLE = "支付超时，交易关闭";
    public static String EXPIRE_CONENT = "支付时间超出15分钟，交易已自动关闭已支付金额将在2个工作日内自动退款，如未及时退款请联系客服";

    public static String FAILED_TITLE = "支持失败";
    public static String FIALED_CONTENT = "订单已取消，请尝试重新购买";
    public static String FIALED_TIPS = "请注意：                           \n支付渠道若保留支付订单，请勿支付。粉圈订单已取消，无法出票";

    public static String CANCLE_TITLE = "您已取消支付";
    public static String CANCLE_CONTENT = "订单已取消，您可以尝试重新购买";
}
