/*
 * Builds and opens one-key share dialogs for the app itself, topics, circles, comments, seckill
 * events, crowdfunds and lotteries. Public entry points take model objects and pick an image URL
 * and a link made from a share-domain template. They then either call a per-kind private method
 * that configures OnekeyShare directly, or fill a Params through getParam and hand it to
 * share(Params). Every dialog registers a ShareContentCustomizeCallback that rewrites text or
 * title for WeChat, WeChat Moments or Sina Weibo once the user picks one. Some paths first fetch
 * topic data over HTTP and open the dialog from the response callback, all using the mContext that
 * getInstance keeps current.
 */
package com.cyvalia.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyvalia.R;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.event.object.EventObject;
import com.cyvalia.common.model.interaction.InteractionBean;
import com.cyvalia.common.model.my.myorder.CrowdfundDetailBean;
import com.cyvalia.common.model.my.myorder.CrowdfundObject;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicData;
import com.cyvalia.common.model.topic.TopicObject;
import com.cyvalia.common.onekeyshare.OnekeyShare;
import com.cyvalia.common.onekeyshare.OnekeyShareTheme;
import com.cyvalia.common.onekeyshare.ShareContentCustomizeCallback;
import com.cyvalia.common.utils.BitmapUtils;
import com.cyvalia.common.utils.HttpListener;
import com.cyvalia.common.utils.HttpParam;
import com.cyvalia.common.utils.HttpUtils_2;
import com.cyvalia.common.utils.LogUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.dialog.CstWaitDialog;
import com.google.gson.JsonObject;

public class Share {

    /**
     * Type codes with two separate consumers: getParam's switch handles SHARE_ACT,
     * SHARE_CROWDFUND, SHARE_LOTTERY, SHARE_LOTTERY_SHOW, SHARE_CROWDFUND_SHOW and SHARE_ACT_SHOW,
     * while share(String, ...) handles SHARE_APP, SHARE_TOPIC and SHARE_CIRELE. A code passed to
     * the consumer that does not list it falls through with no template applied.
     */
    public static final int SHARE_APP = 0;
    public static final int SHARE_TOPIC = 1;
    public static final int SHARE_ACT = 2;
    public static final int SHARE_CIRELE = 3;
    public static final int SHARE_COMMENT = 4;
    public static final int SHARE_CROWDFUND = 5;
    public static final int SHARE_LOTTERY = 6;
    public static final int SHARE_LOTTERY_SHOW = 7;
    public static final int SHARE_CROWDFUND_SHOW = 8;
    public static final int SHARE_ACT_SHOW = 9;

    /**
     * Logo image and landing page used by shareApp; the per-content methods repeat the same logo
     * URL as a literal fallback image.
     */
    private final String URL_LOGO = "http://img.media.example/images/logo_w108__h108.jpg";
    private final String URL_CYVALIA = "http://m.app.example";

    private static Share instance;
    private Context mContext;

    /**
     * Each template takes one %s id. Field initializers run at construction, so the share domain
     * is read once per Share instance, e.g. topicId 12 gives the domain followed by
     * /topic.php?topicId=12.
     */
    private String mUrlSecKill = UrlAddress.getShareDomain() + "/seckill.php?activityId=%s";
    private String mUrlCirle = UrlAddress.getShareDomain() + "/circle.php?circleId=%s";
    private String mUrlTopic = UrlAddress.getShareDomain() + "/topic.php?topicId=%s";
    private String mUrlComment = UrlAddress.getShareDomain() + "/comment.php?commentId=%s";
    private String mUrlCrowdFund = UrlAddress.getShareDomain() + "/crowdfund.php?topicId=%s";
    private String mUrlLottery = UrlAddress.getShareDomain() + "/interaction.php?topicId=%s";

    /**
     * SINA is WECHAT with the download link appended; shareApp passes WECHAT for both the WeChat
     * and the Moments text.
     */
    final String SINA = "我在粉圈App看到偶像的独家视频和照片了，还能参与免费抢票。小伙伴们快来一起玩耍吧！下载地址猛戳：http://m.app.example";
    final String WECHAT = "我在粉圈App看到偶像的独家视频和照片了，还能参与免费抢票。小伙伴们快来一起玩耍吧！";

    private String secKillShareText = "%s  来自粉圈[@demo_official]~ ";
    /**
     * Used by shareTopic and shareComment as the Weibo prefix, with the target URL appended
     * directly after the filled template.
     */
    private String topicShareText = "%s  来自粉圈[@demo_official]~ ";
    private String circleShareText = "我加入了【%s】的粉圈，粉亲们，快点来眼熟我~";

    private String commetShareTitle = "分享一篇%s回复";

    /**
     * Slot order matters for String.format: crowdFundWeiboCommon takes title, content, link;
     * crowdFundWeiboShow takes title, link; lotteryWeiboShow takes title, content, extro, link;
     * seckillWeiboShow takes title, link.
     */
    private String crowdFundWeiboCommon = "【#粉圈APP#福利】%s，%s，活动地址请猛戳 %s ,更多精彩活动尽在#粉圈APP#";
    private String crowdFundWeiboShow = "我参加了#粉圈App#上的【%s】，很棒的项目！推荐给你们，粉丝福利尽在#粉圈APP# %s ";
    private String CrowdFundWeixinFriendTitle = "我在粉圈参加了【%s】活动";
    private String lotteryText = "我在粉圈参加 %s 抽奖，抽中了%s上！获得<%s>，不要太羡慕我哦~";
    private String seckillShareComm = "【#粉圈APP#福利】%s, %s ，活动地址请猛戳→_→ %s 。更多精彩活动尽在#粉圈APP#";
    private String lotteryShareComm = "【#粉圈APP#福利】%s, %s ，活动地址请猛戳→_→ %s 。更多精彩活动尽在#粉圈APP#";
    private String seckillWeiboShow = "我在#粉圈APP”<%s>活动中，秒杀成功！不要太羡慕我哦~ 更多神秘福利尽在#粉圈APP# %s";
    private String lotteryWeiboShow = "我在粉圈参加“<%s>“抽奖，抽中了<%s>！获得<%s>，不要太羡慕我哦~ 活动地址：%s ";

    /**
     * Static and replaced by getInstance whenever the stored Context changes; it stays null while
     * the Context is not an Activity.
     */
    private static CstWaitDialog mCstDialog = null;

    /**
     * Turns one set of inputs into per-platform texts: title for the dialog, friendContent for
     * WeChat and default text, circleContent for the Moments title, weiboShow for Weibo.
     * String.format renders a null argument as the text null, so null inputs appear literally in
     * the formatted strings.
     */
    public Params getParam(String title, String content, String imgUrl, String shortlink, String extro,
            int type) {
        // Shared content is capped at 30 characters
        if (content != null && content.length() > 30) {
            content = content.substring(0, 30);
        }
        LogUtils.i("ShareLog", "content :" + content);
        Params params = new Params();
        // Set before the switch so every type, including ones without a case, carries the link
        // into share(Params).
        params.shortLink = shortlink;
        switch (type) {
            case SHARE_ACT: {
                params.title = title;
                params.content = content;
                params.friendContent = content;
                // Moments shows title and content on two lines, e.g. title "A" and content "B"
                // give "A\nB".
                params.circleContent = title + "\n" + content;
                params.imgUrl = imgUrl;
                params.weiboShow = String.format(
                        seckillShareComm,
                        title, content, shortlink);
                break;
            }
            case SHARE_CROWDFUND: {
                params.title = title;
                params.weiboShow = String.format(crowdFundWeiboCommon, title, content, shortlink);
                params.imgUrl = imgUrl;
                params.content = content;
                params.circleContent = title + "\n" + content;
                params.friendContent = content;
                break;
            }
            case SHARE_LOTTERY_SHOW: {
                // For this type content holds the prize, so the title reads as title plus prize;
                // extro reaches only the Weibo text, as its third slot.
                params.title = String.format("我在粉圈<%s>中抽中了<%s>！", title, content);
                params.content = content;
                params.circleContent = String.format("我在粉圈参加“<%s>“抽奖，抽中了<%s>！更多福利尽在粉圈APP！",title,content);
                params.friendContent = "RP大爆发，奖品抱回家~ 更多神秘福利尽在粉圈APP";
                params.weiboShow = String.format(
                        lotteryWeiboShow, title, content, extro, shortlink);
                params.imgUrl = imgUrl;

                break;
            }
            case SHARE_CROWDFUND_SHOW: {
                // content is not read in this branch, so params.content stays null; only the title
                // and link go into the Weibo text.
                params.title = String.format(CrowdFundWeixinFriendTitle, title);
                params.weiboShow = String.format(crowdFundWeiboShow, title,
                        shortlink);
                params.shortLink = shortlink;
                params.imgUrl = imgUrl;
                params.friendContent = "很棒的项目，粉丝的专属福利，推荐给你，希望你也喜欢";
                params.circleContent = String.format("我参加了#粉圈App#上的【%s】，很棒的项目！",title);
                break;
            }
            case SHARE_ACT_SHOW: {
                // Title and Moments text are the same one-slot sentence; content is kept in
                // params.content but not placed in any shared text.
                params.title = String.format("我在粉圈<%s>活动中秒杀成功！", title);
                params.content = content;
                params.circleContent = String.format("我在粉圈<%s>活动中秒杀成功！",title);
                params.friendContent = "RP大爆发，秒杀抱回家~ 更多神秘福利尽在粉圈APP";
                params.weiboShow = String.format(seckillWeiboShow, title,
                        shortlink);
                params.imgUrl = imgUrl;
                break;
            }
            // Mirrors SHARE_ACT field for field, differing only in the Weibo template.
            case SHARE_LOTTERY: {

                params.title = title;
                params.content = content;
                params.friendContent = content;
                params.circleContent = title + "\n" + content;
                params.weiboShow = String.format(
                        lotteryShareComm,
                        title, content, shortlink);
                params.imgUrl = imgUrl;
                break;
            }
        }
        // A type with no case returns Params holding only shortLink, so the dialog opens with null
        // title, text and image.
        return params;
    }

    /**
     * The public constructor creates no wait dialog; only getInstance sets mCstDialog.
     */
    public Share(Context context) {
        mContext = context;
    }

    /**
     * Lazy singleton. A later call with a different non-null Context replaces the stored Context.
     * The wait dialog is created whenever the Context is set, and only when that Context is an
     * Activity.
     */
    public static Share getInstance(Context context) {
        // A null Context on the first call still creates the instance with null mContext; a later
        // non-null Context is then stored by the else branch.
        if (instance == null) {
            instance = new Share(context);
            if (context != null && context instanceof Activity) {
                mCstDialog = new CstWaitDialog((Activity) context);
            }
        } else if (context != null && context != instance.mContext) {
            instance.mContext = context;
            mCstDialog = context instanceof Activity ? new CstWaitDialog((Activity) context) : null;
        }
        return instance;
    }

    /**
     * Adds a custom "request support" button to the dialog only when the user is logged in and
     * both arguments are non-null. feedId arrives already prefixed by the caller, such as post_12
     * or comment_7. An exception while loading the bitmap or adding the logo is caught, so the
     * dialog still opens, just without the button.
     */
    public void addRequstSupport(OnekeyShare onekeyShare, String feedId) {
        if (Constant.isLogin && feedId != null && onekeyShare != null) {
            try {
                Bitmap bitmap = BitmapUtils.convertResToBm(R.drawable.logo_support);
                if (bitmap != null) {
                    onekeyShare.setCustomerLogo(bitmap, bitmap, "求赞",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Built on click rather than up front, so the user id and
                                    // token in Constant are read when the button is pressed.
                                    HttpParam httpParam = new HttpParam();
                                    httpParam.getBody().putJsonParams("feed_id", feedId);
                                    String url = String.format(UrlAddress.REQUSET_SUPPORT_URL,
                                            Constant.userId, Constant.userTk);

                                    HttpUtils_2.onPsot(url, httpParam, new HttpListener<JsonObject>() {

                                        @Override
                                        public void onSuccess(JsonObject data) {
                                            // Success requires a body whose err field exists and
                                            // equals 0; a missing body or missing err is treated
                                            // the same as a non-zero code.
                                            if (data == null || data.get("err") == null
                                                    || data.get("err").getAsInt() != 0) {
                                                ToastUtils.show("求赞失败");
                                            } else {
                                                ToastUtils.show("你求赞的内容将会出现在关注者的动态中");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Exception e) {
                                            ToastUtils.show("求赞失败");
                                        }
                                    });
                                }
                            });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Default text is the Weibo string; the callback swaps in per-platform text, and any other
     * platform keeps the defaults set on oks.
     */
    public void shareApp() {
        ShareApp shareApp = new ShareApp(SINA, WECHAT, WECHAT);
        if (shareApp != null) {
            ShareSDK.initSDK(mContext);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(mContext.getString(R.string.app_name));
            oks.setText(shareApp.getSina());
            oks.setImageUrl(URL_LOGO);
            oks.setUrl(URL_CYVALIA);
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.setDialogMode();
            oks.setSilent(false);

            // Runs after the user picks a platform and edits paramsToShare just before sending, so
            // values set here override the dialog-wide ones.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (Wechat.NAME.equals(platform.getName())) {
                        paramsToShare.setText(shareApp.getWechat());
                        paramsToShare.setShareType(4);
                    } else if (WechatMoments.NAME.equals(platform.getName())) {
                        paramsToShare.setText(shareApp.getWechatMoments());
                        // Moments gets the same string as both text and title, so the title line
                        // carries the whole message.
                        paramsToShare.setTitle(shareApp.getWechatMoments());
                        paramsToShare.setShareType(4);
                    } else if (SinaWeibo.NAME.equals(platform.getName())) {
                        paramsToShare.setText(shareApp.getSina());
                    }
                }
            });
            oks.show(mContext);
        }
    }

    /**
     * Inner (non-static) holder for the three platform texts; shareApp creates one per call and
     * the share callback reads from it.
     */
    public class ShareApp {
        private String sina;
        private String wechat;
        private String wechatMoments;

        public ShareApp(String sina, String wechat, String wechatMoments) {
            this.sina = sina;
            this.wechat = wechat;
            this.wechatMoments = wechatMoments;
        }

        public String getSina() {
            return sina;
        }

        public void setSina(String sina) {
            this.sina = sina;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWechatMoments() {
            return wechatMoments;
        }

        public void setWechatMoments(String wechatMoments) {
            this.wechatMoments = wechatMoments;
        }
    }

    /**
     * Weibo text is the topic name, three spaces and the crowdfund URL; WeChat and Moments keep
     * the topic name as text, Moments also as title.
     */
    private void shareCrowfund(final String topicId, final String topicName,
            String activiImgeUrl) {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mContext.getString(R.string.app_name));
        String.format(secKillShareText, topicName);
        final String stmpUrl = String.format(mUrlCrowdFund, topicId);
        oks.setUrl(stmpUrl);
        oks.setText(topicName);
        oks.setImageUrl(activiImgeUrl);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (Wechat.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                } else if (WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setTitle(topicName);
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(topicName + "   " + stmpUrl);
                }
            }
        });
        oks.show(mContext);

    }

    /**
     * The support button, if requested, is added before the callback is registered, using the feed
     * id post_ plus topicId. Weibo gets the filled template with the topic URL appended, e.g.
     * topicId 12 yields the formatted text ending in topic.php?topicId=12.
     */
    private void shareTopic(final String topicId, final String topicName, String circleImgeUrl,
            Boolean isRequstSupport) {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mContext.getString(R.string.app_name));
        final String topicUrl = String.format(mUrlTopic, topicId);
        final String tmpShareText = String.format(topicShareText, topicName);
        oks.setUrl(topicUrl);
        oks.setText(topicName);
        oks.setImageUrl(circleImgeUrl);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        if (isRequstSupport) {
            addRequstSupport(oks, "post_" + topicId);
        }
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                if (Wechat.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                } else if (WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setTitle(topicName);
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(tmpShareText + topicUrl);
                }
            }
        });
        oks.show(mContext);

    }

    /**
     * Title is the comment template filled with the circle name plus a suffix; with an empty
     * circle name only the suffix fills the slot. The image is set only for a non-empty URL, and
     * the support button uses the feed id comment_ plus commentId.
     */
    private void shareComment(final String commentId, String cicleName,
            final String content, String floor, String imageUrl, boolean isRequstSupport) {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mContext.getString(R.string.app_name));
        final String commentUrl = String.format(mUrlComment, commentId);
        final String titleName = String.format(commetShareTitle, cicleName + "圈的");
        final String tmpShareText = String.format(topicShareText, content);
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        }
        oks.setTitle(titleName);
        oks.setUrl(commentUrl);
        oks.setText(content);
        if (isRequstSupport) {
            addRequstSupport(oks, "comment_" + commentId);
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                if (Wechat.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                } else if (WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    // Moments uses the comment text itself as the title, while Weibo gets the
                    // template prefix plus the comment URL.
                    paramsToShare.setTitle(content);
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(tmpShareText + commentUrl);
                }
            }
        });
        oks.show(mContext);
    }

    /**
     * One sentence built from the circle name serves as default text, Moments title and, with the
     * circle URL appended, Weibo text.
     */
    private void shareCircle(final String circleId, final String circleName, String circleImgeUrl) {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mContext.getString(R.string.app_name));
        final String sTmpShareText = String.format(circleShareText,
                circleName);
        final String sUrl = String.format(mUrlCirle, circleId);
        oks.setUrl(sUrl);
        oks.setText(sTmpShareText);
        oks.setImageUrl(circleImgeUrl);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                if (Wechat.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                } else if (WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(4);
                    paramsToShare.setTitle(sTmpShareText);
                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText(sTmpShareText + sUrl);
                }
            }
        });
        oks.show(mContext);
    }

    /**
     * Dispatcher for the direct-configuration paths; codes other than SHARE_APP, SHARE_TOPIC and
     * SHARE_CIRELE do nothing, and isRequstSupport matters only for topics.
     */
    private void share(String id, String name, String url, boolean isRequstSupport, int type) {
        switch (type) {
            case SHARE_APP:
                shareApp();
                break;
            case SHARE_TOPIC:
                shareTopic(id, name, url, isRequstSupport);
                break;
            case SHARE_CIRELE:
                shareCircle(id, name, url);
                break;
            default:
                break;
        }
    }

    /**
     * Image priority is the first crowdfund image, else the logo URL; crowdfoundID goes into the
     * crowdfund link. A null crowdfundObject opens nothing.
     */
    private void shareCrowdfundCom(CrowdfundObject crowdfundObject, String crowdfoundID) {
        if (crowdfundObject != null) {
            String title = crowdfundObject.getTitle();
            String text = crowdfundObject.getContent();
            String imageUrl;
            if (crowdfundObject.getImages() != null && crowdfundObject.getImages().size() > 0) {
                imageUrl = crowdfundObject.getImages().get(0);
            } else {
                imageUrl = "http://img.media.example/images/logo_w108__h108.jpg";
            }
            String shortLink = String.format(mUrlCrowdFund, crowdfoundID);
            Params params = getParam(title, text, imageUrl, shortLink, null, SHARE_CROWDFUND);
            share(params);
        }
    }


    /**
     * Without an event object the title and content stay empty and the logo URL is kept; with one,
     * the cover replaces the logo even when the cover is null.
     */
    public void shareSeckill(TopicBean topicBean) {
        if (topicBean != null) {
            String imgUrl = "http://img.media.example/images/logo_w108__h108.jpg";
            String title = "";
            String content = "";
            if (topicBean.getEventObject() != null) {
                imgUrl = topicBean.getEventObject().getCover();
                title = topicBean.getEventObject().getTitle();
                content = topicBean.getEventObject().getContent();
            }
            String shortlink = String.format(mUrlSecKill, topicBean.getTopicId());
            Params params = getParam(title, content, imgUrl, shortlink, null, SHARE_ACT_SHOW);
            share(params);
        }
    }

    /**
     * Branches on topicBean.getType(): 0 shares a topic, 1 an event through SHARE_ACT, 3 a
     * crowdfund, 4 an interaction through the lottery template; any other value opens nothing.
     */
    public void shareTopicOrSeckill(TopicBean topicBean) {
        if (topicBean != null) {
            String imageUrl = "http://img.media.example/images/logo_w108__h108.jpg";
            if (topicBean.getType() == 0) {
                // Type 0 dereferences the topic object without a check, so this path requires
                // getTopicObject() to be non-null.
                TopicObject postBean = topicBean.getTopicObject();
                String title = postBean.getTitle();
                // Image priority: first topic image, else the circle avatar when present, else the
                // logo URL set above.
                if (postBean.getImages() != null && !postBean.getImages().isEmpty()) {
                    imageUrl = postBean.getImages().get(0);
                } else if (topicBean.getCircle() != null) {
                    if (topicBean.getCircle().getAvatar() != null) {
                        imageUrl = topicBean.getCircle().getAvatar();
                    }
                }
                // The support button is offered only to the logged-in author; Constant.userId must
                // be non-null whenever isLogin is true.
                if (Constant.isLogin && topicBean.getUser() != null && Constant.userId.equals(topicBean.getUser().getUserId())) {
                    share("" + topicBean.getTopicId(), title, imageUrl, true,
                            SHARE_TOPIC);
                } else {
                    share("" + topicBean.getTopicId(), title, imageUrl, false,
                            SHARE_TOPIC);
                }

            } else if (1 == topicBean.getType()) {
                EventObject seKillActivityBean = topicBean.getEventObject();
                if (seKillActivityBean != null) {
                    String title = seKillActivityBean.getTitle();
                    String text = seKillActivityBean.getContent();
                    String url = null;
                    if (seKillActivityBean.getCover() != null) {
                        imageUrl = seKillActivityBean.getCover();
                    } else {
                        imageUrl = "http://img.media.example/images/logo_w108__h108.jpg";
                    }
                    url = String.format(mUrlSecKill, topicBean.getTopicId());
                    Params params = getParam(title, text, imageUrl, url, null, SHARE_ACT);
                    share(params);
                }

            } else if (3 == topicBean.getType()) {
                CrowdfundObject crowdfundObject = topicBean.getCrowdfundObject();
                // When the bean lacks its crowdfund object, the topic is fetched with type
                // crowdfund and shared from the response; a failed request or non-zero err opens
                // no dialog.
                if (crowdfundObject == null) {
                    String topicUrl = String.format(UrlAddress.SPECIFIC_TOPIC, "crowdfund", topicBean.getTopicId(), Constant.userTk);
                    HttpUtils_2.onGetJsonObject(topicUrl, TopicData.class,
                            new HttpListener<TopicData>() {

                                @Override
                                public void onSuccess(TopicData data) {
                                    if (data != null && data.getErr() == 0) {

                                        if (data.getTopicBean() != null && data.getTopicBean() != null && data.getTopicBean().getCrowdfundObject() != null) {
                                            shareCrowdfundCom(data.getTopicBean().getCrowdfundObject(), topicBean.getTopicId());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {

                                }
                            });
                } else {
                    shareCrowdfundCom(crowdfundObject, topicBean.getTopicId());
                }


            } else if (4 == topicBean.getType()) {
                InteractionBean interactionBean = topicBean.getInteractionObject();
                if (interactionBean != null) {
                    String title = interactionBean.getTitle();
                    String text = interactionBean.getSummary();
                    // The cover overrides the logo only when non-null; the interaction summary
                    // becomes the lottery content.
                    if (interactionBean.getCover() != null) {
                        imageUrl = interactionBean.getCover();
                    }
                    shareLotterryCom(title, text, imageUrl, topicBean.getTopicId());
                }
            }
        }

    }

    /**
     * Lottery link from lotteryId; no extra text, since only SHARE_LOTTERY_SHOW reads extro.
     */
    public void shareLotterryCom(String tilte, String content, String imgUrl, String lotteryId) {
        String url = String.format(mUrlLottery, lotteryId);
        Params params = getParam(tilte, content, imgUrl, url, null, SHARE_LOTTERY);
        share(params);
    }

    /**
     * prizeContent travels as extro into the third Weibo slot, while content, cut to 30 chars by
     * getParam, is the prize named in the title.
     */
    public void shareLotteryShow(String tilte, String content, String prizeContent, String imgUrl, String lotteryId) {
        String url = String.format(mUrlLottery, lotteryId);
        Params params = getParam(tilte, content, imgUrl, url, prizeContent, SHARE_LOTTERY_SHOW);
        share(params);
    }

    /**
     * Appends a circle suffix to the name before sharing; circles never get the support button.
     */
    public void shareCircle(Circle circleBean) {
        if (circleBean != null) {
            share("" + circleBean.getCircleId(),
                    circleBean.getCircleName() + "圈",
                    circleBean.getAvatar(), false, SHARE_CIRELE);
        }
    }

    public void shareComment(final Comment comment) {
        if (comment != null) {
            boolean flag = false;
            // Same author check as topics: the support button appears only when the logged-in user
            // wrote the comment.
            if (Constant.isLogin && comment.getUser() != null && Constant.userId.equals(comment.getUser().getUserId())) {
                flag = true;
            } else {
                flag = false;
            }
            String refId = comment.getRefId();
            LogUtils.i("ShareLog", "refid" + refId);
            String imgUrl;
            if (comment.getImages() != null && comment.getImages().size() > 0) {
                imgUrl = comment.getImages().get(0);
            } else {
                imgUrl = "http://img.media.example/images/logo_w108__h108.jpg";
            }
            // The anonymous listener can capture only final or effectively final locals, so the
            // chosen image and flag are copied here.
            final String finalImgUrl = imgUrl;
            final boolean finalFlag = flag;
            // refId is expected as type_id. Only a non-empty value that splits on underscore into
            // exactly two parts with a non-empty id leads to the fetch, e.g. post_15 gives type
            // post, id 15; a value with more parts opens no dialog, and an empty one shares at
            // once without a circle name.
            if (!TextUtils.isEmpty(refId)) {
                String[] tmp = refId.split("_");
                if (tmp.length == 2 && (!TextUtils.isEmpty(tmp[1]))) {

                    String id = "";
                    String typestr = "";
                    // A prefix outside the four listed leaves typestr and id empty, and the
                    // request is still sent with them.
                    if (refId.startsWith("activity")) {
                        id = refId.replace("activity_", "");
                        typestr = "activity";
                    } else if (refId.startsWith("post")) {
                        id = refId.replace("post_", "");
                        typestr = "post";
                    } else if (refId.startsWith("interaction")) {
                        id = refId.replace("interaction_", "");
                        typestr = "interaction";
                    } else if (refId.startsWith("crowdfund")) {
                        id = refId.replace("crowdfund_", "");
                        typestr = "crowdfund";
                    }

                    String topicUrl = String.format(UrlAddress.SPECIFIC_TOPIC, typestr, id, Constant.userTk);
                    Class c = TopicData.class;
                    HttpUtils_2.onGetJsonObject(topicUrl, c,
                            new HttpListener<TopicData>() {

                                @Override
                                public void onSuccess(TopicData data) {
                                    // The circle name is used only when the fetch returns err 0
                                    // with a topic and circle; every other outcome, including a
                                    // failed request, still opens the dialog with an empty circle
                                    // name.
                                    if (data != null && data.getErr() == 0 && data.getTopicBean() != null
                                            && data.getTopicBean().getCircle() != null) {
                                        String circleName = data.getTopicBean().getCircle().getCircleName();

                                        shareComment(comment.getId(), circleName,
                                                comment.getContent(), comment.getFloorNo(), finalImgUrl, finalFlag);
                                    } else {
                                        shareComment(comment.getId(), "",
                                                comment.getContent(), comment.getFloorNo(), finalImgUrl, finalFlag);
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    shareComment(comment.getId(), "",
                                            comment.getContent(), comment.getFloorNo(), finalImgUrl, finalFlag);
                                }
                            });
                }
            } else {
                shareComment(comment.getId(), "",
                        comment.getContent(), comment.getFloorNo(), imgUrl, flag);
            }

        }


    }

    /**
     * Requires both the detail bean and its info; the caller supplies topicId for the link, and
     * SHARE_CROWDFUND_SHOW gives the participation texts.
     */
    public void shareCrowdFund(CrowdfundDetailBean crowdfundDetailBean, String topicId) {
        if (crowdfundDetailBean != null && crowdfundDetailBean.getInfo() != null) {
            String crowdfundImgeUrl = "";
            CrowdfundObject crowdfundObject = crowdfundDetailBean.getInfo();
            if (crowdfundObject.getImages() != null && crowdfundObject.getImages().size() > 0) {
                crowdfundImgeUrl = crowdfundObject.getImages().get(0);
            } else {
                crowdfundImgeUrl = "http://img.media.example/images/logo_w108__h108.jpg";
            }

            String title = crowdfundObject.getTitle();
            String stmpUrl = String.format(mUrlCrowdFund, topicId);
            Params params = getParam(title, crowdfundObject.getContent(), crowdfundImgeUrl, stmpUrl, null, SHARE_CROWDFUND_SHOW);
            share(params);
        }

    }

    /**
     * Common dialog for Params-based shares: friendContent is the default text seen by WeChat and
     * unmatched platforms, circleContent becomes the Moments title and weiboShow the Weibo text.
     * params.content is not read here.
     */
    private void share(Params params) {
        if (params != null) {
            ShareSDK.initSDK(mContext);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(params.title);
            oks.setUrl(params.shortLink);
            oks.setText(params.friendContent);
            oks.setImageUrl(params.imgUrl);
            oks.setTheme(OnekeyShareTheme.CLASSIC);
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (Wechat.NAME.equals(platform.getName())) {
                        paramsToShare.setShareType(4);
                    } else if (WechatMoments.NAME.equals(platform.getName())) {
                        paramsToShare.setShareType(4);
                        paramsToShare.setTitle(params.circleContent);
                    } else if (SinaWeibo.NAME.equals(platform.getName())) {
                        paramsToShare.setText(params.weiboShow);
                    }
                }
            });
            oks.show(mContext);
        }

    }

    /**
     * Filled only by getParam and read by share(Params); fields left unset by a branch stay null.
     */
    public class Params {
        public String friendContent;
        public String circleContent;
        public String weiboShow;
        public String title;
        public String content;
        public String shortLink;
        public String imgUrl;
    }
}
