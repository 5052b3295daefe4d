/*
 * Static navigation helpers that open the app's screens. Most methods pack their arguments into an
 * Intent or Bundle under shared keys such as "key-id", "key-bean", "key-int", "key-boolean" and
 * "key-source". They then start the screen through toActivity or toActivityForResult, and both
 * play the right_in/left_out transition. The int constants are request codes that let a caller's
 * onActivityResult tell returning screens apart, and the String constants name result extras and
 * the FROM_ source tags. The posting methods read the static Constant.isLogin flag first and send
 * a logged-out user to a login screen instead, while dispatchByUrl decides how a WebView URL is
 * opened.
 */
package com.cyvalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvalia.R;
import com.cyvalia.circle.question.AskQuestionActivity;
import com.cyvalia.circle.event.EventSuccessUserLstActivity;
import com.cyvalia.circle.image.CircleImgActivity;
import com.cyvalia.circle.image.CircleImgListActivity;
import com.cyvalia.circle.image.CircleImgTerminalActivity;
import com.cyvalia.circle.manger.TopicManagerState;
import com.cyvalia.circle.search.SearchActivity;
import com.cyvalia.circle.specificinteraction.InteractionLuckyUserActivity;
import com.cyvalia.circle.specificinteraction.SpecificInteractionActivity;
import com.cyvalia.circle.specificircle.SpecificCircleActivity;
import com.cyvalia.circle.specifictopic.SpecificCmtActivity;
import com.cyvalia.circle.specifictopic.SpecificTopicActivity;
import com.cyvalia.circle.video.CircleVideoActivity;
import com.cyvalia.circle.specific.SpecificActivity;
import com.cyvalia.circle.star.BuyVipActivity;
import com.cyvalia.circle.star.CircleActivity;
import com.cyvalia.circle.star.FansListActivity;
import com.cyvalia.circle.star.RaiseSameUserActivity;
import com.cyvalia.common.base.WebViewActivity;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.CircleInfoBean;
import com.cyvalia.common.model.comment.CommentBean;
import com.cyvalia.common.model.focus.PostBean;
import com.cyvalia.common.model.login.ThirdUserLoginBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.mine.AddressBean;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.comment.Comment;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.login.UserInfo;
import com.cyvalia.common.model.media.AlbumMedia;
import com.cyvalia.common.model.my.UserCircleManager;
import com.cyvalia.common.model.my.myorder.CommonOrder;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.post.Cmt;
import com.cyvalia.common.post.CmtActivity;
import com.cyvalia.common.post.PostActivity;
import com.cyvalia.common.post.album.SelectPhotosActivity;
import com.cyvalia.common.video.VideoActivity;
import com.cyvalia.common.widget.photos.SimplePhotosActivity;
import com.cyvalia.im.imalbum.ImSelectPhotosActivity;
import com.cyvalia.im.imcontent.ImContentActivity;
import com.cyvalia.main.GuidActivity;
import com.cyvalia.main.MainActivity;
import com.cyvalia.mine.address.AddrActivity;
import com.cyvalia.mine.address.ModifyAddressActivity;
import com.cyvalia.mine.clubber.ClubberActivity;
import com.cyvalia.mine.dynamic.DynamicActivity;
import com.cyvalia.mine.editinfo.EditInfoActivity;
import com.cyvalia.mine.follow.FollowAcitivity;
import com.cyvalia.mine.login.LoginActivity;
import com.cyvalia.mine.order.OrderActivity;
import com.cyvalia.mine.question.QuestionActivity;
import com.cyvalia.mine.register.BindExistAccountActivity;
import com.cyvalia.mine.register.FillUserInfoActivity;
import com.cyvalia.mine.register.PasswordActivity;
import com.cyvalia.mine.register.RegisterActivity;
import com.cyvalia.mine.register.RegisterBindActivity;
import com.cyvalia.mine.register.RegisterBindNextActivity;
import com.cyvalia.mine.register.RegisterProtocolActivity;
import com.cyvalia.mine.score.MyScoreActivity;
import com.cyvalia.mine.score.MyScoreDetailsActivity;
import com.cyvalia.mine.setting.AboutusActivity;
import com.cyvalia.mine.setting.AccountSaftyActivity;
import com.cyvalia.mine.setting.NoticeSettingActivity;
import com.cyvalia.mine.setting.SettingActivity;
import com.cyvalia.mine.userspace.FansSpaceActivity;
import com.cyvalia.mine.userspace.StarSpaceActivity;
import com.cyvalia.msg.MsgContentActivity;
import com.cyvalia.msg.MsgReplyActivity;
import com.cyvalia.msg.MsgUpActivity;
import com.cyvalia.msg.atme.AtmeActivity;
import com.cyvalia.msg.comment.CommentMsgActivity;
import com.cyvalia.msg.notice.NoticeActivity;
import com.cyvalia.msg.question.QuestionMsgActivity;
import com.cyvalia.my.MyNoticeActivity;
import com.cyvalia.my.fanscentral.FansCentralActivity;
import com.cyvalia.my.fanscentral.FansCircleManagerListActivity;
import com.cyvalia.my.fanscentral.FansJoinCircleActivity;
import com.cyvalia.my.fanslist.FanslistActivity;
import com.cyvalia.my.fanslist.FanslistFragment;
import com.cyvalia.my.favor.MyFavorActivity;
import com.cyvalia.my.follow.MyFollowsActivity;
import com.cyvalia.my.follow.MyFollowsFragment;
import com.cyvalia.my.login.LoginAndRegisterActivity;
import com.cyvalia.my.mytopic.MyTopicActivity;
import com.cyvalia.my.order.CrowFundSupporterActivity;
import com.cyvalia.my.order.MyOrderActivity;
import com.cyvalia.my.order.MyOrderDetailsActivity;
import com.cyvalia.my.payment.MakeOrderActivity;
import com.cyvalia.my.setting.BlackNameListActivity;
import com.cyvalia.my.setting.ChangeRealnameActivity;
import com.cyvalia.my.setting.PrivacySettingActivity;
import com.cyvalia.my.setting.ResetPassword;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members. The ints must stay distinct from each other, because a caller that
 * receives several results only sees this number to know which screen returned.
 */
public class JumpUtils {

	/**
	 * Request code used by every toSpecificTopicActivity overload, including the crowdfund and
	 * from-circle variants, whatever login code the caller passes.
	 */
	public static final int TO_SPECIFIC_TOPIC_ACTIVITY = 1;
	/**
	 * Request code used by all four toSpecificCmtActivity overloads.
	 */
	public static final int TO_SPECIFIC_CMT_ACTIVITY = 2;
	/**
	 * Plain ints for a caller to pass as the requestCode of toLoginActivity(Activity, int) or as a
	 * loginRequestCode argument. The value is handed back unchanged in onActivityResult.
	 */
	public static final int JOIN_TO_LOGIN_REGISTER_ACTIVITY = 3;
	public static final int MSG_TO_LOGIN_REGISTER_ACTIVITY = 4;
	public static final int MY_TO_LOGIN_REGISTER_ACTIVITY = 5;
	public static final int HOME_TO_LOGIN_ACTIVITY = 6;
	public static final int CIRCLE_DYNAMIC_TO_LOGIN_ACTIVITY = 7;
	public static final int SPECIFIC_CIRCLE_TO_LOGIN_ACTIVITY = 8;
	public static final int SPECIFIC_TOPIC_TO_LOGIN_ACTIVITY = 9;
	public static final int SPECIFIC_CMT_TO_LOGIN_ACTIVITY = 10;
	/** 从LoginRegisterAcitvity回来 */
	public static final int RESULT_FROM_LOGIN_REGISTER_ACTIVITY = 11;
	/** 跳转到SettingActivity */
	public static final int TO_SETTING_ACTIVITY = 12;
	/** 从SettingActivity回来 */
	public static final int RESULT_FROM_SETTING_ACTIVITY = 13;
	/**
	 * Further login request codes with the same use as the group above. Their values continue the
	 * shared numbering without overlap.
	 */
	public static final int MY_TOPIC_TO_LOGIN_ACTIVITY = 14;
	public static final int PERSON_ACTIVITY_TO_LOGIN_ACTIVITY = 15;
	public static final int SEARCH_RESULT_TO_LOGIN_ACTIVITY = 16;
	public static final int ACTIVE_SORT_TO_LOGIN_ACTIVITY = 17;
	public static final int POPULAR_SORT_TO_LOGIN_ACTIVITY = 18;

	/** 从CmtActivity回来 */
	public static final int RESULT_FORM_CMT_ACTIVITY = 19;
	/**
	 * Request codes of the form X_TO_CEMT/CMT_ACTIVITY fit the requestCode parameter of
	 * toCmtActivity and toCmtActivityFromSpecificCmtFg, which pass the caller's value straight
	 * through.
	 */
	public static final int HOME_TO_CEMT_ACTIVITY = 20;
	public static final int SPECIFIC_CIRCLE_TO_CEMT_ACTIVITY = 21;
	public static final int SPECIFIC_TOPIC_TO_CEMT_ACTIVITY = 22;
	public static final int SPECIFIC_TOPIC_MSG_BTN_TO_CMT_ACTIVITY = 23;
	public static final int SPECIFIC_CMT_TO_CMT_ACTIVITY = 24;
	public static final int SPECIFIC_CMT_2_CMT_TO_CMT_ACTIVITY = 25;

	/**
	 * Request codes for a caller to pass when opening a comment screen from its own page.
	 */
	public static final int MY_TOPIC_TO_CMT_ACTIVITY = 26;
	public static final int CIRCLE_CMT_PRAISE_TO_CMT_ACTIVITY = 27;
	/**
	 * Request code toPostActivity(Activity, String, int) always uses when the user is logged in,
	 * independent of the login code argument.
	 */
	public static final int SPECIFIC_CIRCLE_TO_POST_ACTIVITY = 28;
	/**
	 * Address request codes fit the requestCode argument of toChangeAddrActivity and
	 * toAddAddrActivity, which both open ModifyAddressActivity for a result.
	 */
	public static final int ADDR_ACTIVITY_TO_CHANGE_ADDR_ACTIVITY = 29;
	public static final int CHANGE_ADDR_ACTIVITY_TO_ADDR_ACTIVITY = 30;
	public static final int DEL_ADDR_ACTIVITY_TO_ADDR_ACTIVITY = 31;
	public static final int SET_DEFUAT_ACTIVITY_TO_ADDR_ACTIVITY = 32;
	public static final int ADD_DEFUAT_ACTIVITY_TO_ADDR_ACTIVITY = 33;
	/**
	 * Request code for returning from the info editor to a personal page.
	 */
	public static final int EDIT_INTO_ACTIVITY_TO_PERSONMAIN_ACTIVITY = 34;

	// ====== dynamic -> dynamic
	public static final int SEARCH_RESULT_TO_PERSONAL_ACTIVITY = 35;
	/**
	 * Request codes for opening a personal page from a list. They suit the requestCode of
	 * toPersonalActivity(Activity, User, int).
	 */
	public static final int MY_FOLLOWS_ACTIVITY_TO_PERSONAL_ACTIVITY = 36;
	public static final int MY_FANS_ACTIVITY_TO_PERSONAL_ACTIVITY = 37;
	public static final int EVENT_SUCCESS_USER_LIST_ACTIVITY_TO_PERSONAL_ACTIVITY = 38;

	// ====== dynamic -> circle
	public static final int ACTIVE_SORT_TO_SPECIFIC_CIRCLE_ACTIVITY = 39;
	/**
	 * Request codes for opening a circle from a list. They suit toSpecificCircleActivity(Activity,
	 * Circle, int).
	 */
	public static final int POPULAR_TO_SPECIFIC_CIRCLE_ACTIVITY = 40;
	public static final int SEARCH_RESULT_TO_SPECIFIC_CIRCLE_ACTIVITY = 41;
	public static final int JOIN_TO_SPECIFIC_CIRCLE_ACTIVITY = 42;
	/**
	 * Request code for opening a topic from the favourites list.
	 */
	public static final int COLLECT_TO_SPECIFIC_TOPIC_ACTIVITY = 43;
	/**
	 * Request code for returning from the fill-info screen to a personal page.
	 */
	public static final int FILLINO_TO_PERSENER_ACTIVITY = 44;
	/**
	 * Request code toFansListActivity(Activity, int, String) always uses, so the fans list result
	 * arrives under this value.
	 */
	public static final int MSG_TO_FANSLIST_ACTIVITY = 45;
	/**
	 * Request code for going from the fans list to a message screen.
	 */
	public static final int FANSLIST_TO_MSG_ACTIVITY = 46;
	/**
	 * Request code toFanceCircleManager always uses for FansCircleManagerListActivity.
	 */
	public static final int TO_SIRCLE_MANGER_ACTIVITY = 47;

	// 发起众筹时为某一回报设置收货地址
	public static final int TO_MAKE_COWDODER = 48;

	// ===== notice
	public static final int SPECIFIC_INTERACTION_MSG_BTN_TO_CMT_ACTIVITY = 49;
	// ===== jump from interaction to cmtActivity notice
	public static final int SPECIFIC_INTERACTION_TO_CMT_ACTIVITY = 50;
	/**
	 * Login request code for the interaction detail screen.
	 */
	public static final int SPECIFIC_INTERACTION_TO_LOGIN_ACTIVITY = 51;
	// ======== interaction notice 的跳转value
	public static final String SPECIFIC_INTERACTION_CMT_RESULT_NUM = "interaction_cmt_num";
	/**
	 * Result extra key for the favourite state coming back from the interaction comment flow.
	 */
	public static final String SPECIFIC_INTERACTION_RESULT_COLLECT_TYPE = "cmt_result_collection_type";

	// ====== jump from specific to interactionActivity notice
	public static final int TO_SPECIFIC_INTERACTION_ACTIVITY = 52;

	/** 进入信息编辑页 */
	public static final int CENTER_TO_EDIT = 53;
	/** 退出信息编辑页 */
	public static final int EDIT_TO_CENTER = 54;
	/** 到发帖界面 */
	public static final int TO_CMT = 55;
	/** 到发问题界面 */
	public static final int TO_ASK = 56;
	/** 到登录页面 */
	public static final int TO_LOGIN = 58;

	/** 从登录回来 进入帖子详情 */
	public static final int LOGIN_SUCESS = 59;
	/** 进入指定圈子 */
	public static final int TO_CIRCLE = 60;
	/** 购买收费圈的会员 */
	public static final int TO_BUY = 61;
	/** 圈子发帖 以帖子回复 */
	public static final int CMT = 62;
	/** 圈子发帖 以评论回复 */
	public static final int CMT_CMT = 63;
	/** 进入详情页面 */
	public static final int TO_SPECIFIC = 64;
	/** 回圈子进入发帖页 */
	public static final int TO_POST = 65;

	// cmt to cmt activity result

	public static final String SPECIFIC_CMT_BACK_RESULT_2DATA = "specific_cmt_back_result_2data";

	/** 添加评论 */
	public static final String SPECIFIC_CMT_CMT_RESULT_LIST = "specific_cmt_cmt_result_list";
	/** 删除评论 */
	public static final String SPECIFIC_CMT_DEL_RESULT_NUM = "specific_cmt_del_result_num";
	/** 是否点赞 */
	public static final String SPECIFIC_CMT_SUPPORT_RESULT_TRUE = "specific_cmt_support_result_true";
	/**
	 * Result extra key telling the caller whether the comment it opened was deleted.
	 */
	public static final String SPECIFIC_CMT_BACK_RESULT_IS_DELETE = "specific_cmt_back_result_is_delete";

	/**
	 * Result extra keys read after TO_SPECIFIC_TOPIC_ACTIVITY returns. They carry the manager
	 * state, the comment count, the like state and the deletion of the topic.
	 */
	public static final String SPECIFIC_TOPIC_MANAGER_RESULT = "specific_topic_manager_result";
	public static final String SPECIFIC_TOPIC_CMT_RESULT_NUM = "specific_topic_cmt_result_num";
	public static final String SPECIFIC_TOPIC_SUPPORT_RESULT_TRUE = "specific_topic_support_result_true";
	public static final String SPECIFIC_TOPIC_DEL = "specific_topic_delete";

	/**
	 * Result extra keys for the follow state from a personal page and the favourite state from a
	 * topic page.
	 */
	public static final String RESULT_FOLLOW_TYPE_FROM_PERSONAL_ACTIVITY = "follow_type";
	public static final String RESULT_FROM_SPECIFIC_TOPIC_ACTIVITY_COLLECT_TYPE = "collect_type";

	// ==========================circle====================
	/** 从收藏进入 */
	public static final String FROM_MY_FAVOR = "favor";
	/** 从用户空间进入 */
	public static final String FROM_USER = "user";
	/** 从圈子列表进入 */
	public static final String FROM_CIRCLE = "circle_list";
	/** 从推送进入 */
	public static final String FROM_PUSH = "push";
	/** 从通知进入 */
	public static final String FROM_NOTICE = "notice";
	/**
	 * Source tags. Like the FROM_ tags above, they are passed as the source argument and stored
	 * under "key-source" by the topic and interaction helpers.
	 */
	public static final String FROM_NOT_NEED = "not_need";
	/**
	 * Source tag for entry from a comment floor.
	 */
	public static final String FROM_COMMENT_FLOOR = "comment_floor";

	/**
	 * Source tags for home-page banners and recommended posts. The hyphenated strings are sent
	 * as-is under "key-source".
	 */
	public static final String FROM_HOME_BANNER = "home-banner-1";
	public static final String FROM_HOME_BANNER_ACTIVITY = "home-banner-activity";
	public static final String FROM_HOME_RMD_INFO_POST = "home-rmd-info-post";
	/**
	 * Source tag for the second kind of recommended post on the home page.
	 */
	public static final String FROM_HOME_RMD_POST = "home-rmd-post-1";

	/** 动态 等影响 我加入的帖子 */
	public static final String FROM_DY_FEED_CIRLE = "feed_circle";

	/** 动态 等影响我 我关注的人相关 */
	public static final String FROM_DY_FEED_FRIEND = "feed_friend";

	/**
	 * Source tag for feed entries about praise.
	 */
	public static final String FROM_DY_SEEKPRAISE = "feed_seekpraise";

	/** 圈子进入 加入该圈 */
	public static final String JOIN_CIRCLE = "join_circle";

	/**
	 * 跳转到引导界面
	 * 
	 * @param activity
	 */
	public static void toGuidActivity(Activity activity) {
		// Returns without any action on a null activity, so nothing is started and nothing is
		// finished.
		if (activity == null) {
			return;
		}
		// Starts the guide first and finishes the current screen afterwards. The back key then
		// leaves the guide instead of returning here.
		toActivity(activity, new Intent(activity, GuidActivity.class));
		activity.finish();
	}

	/**
	 * 跳转到主界面
	 * 
	 * @param activity
	 */
	public static void toMainActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Same start-then-finish order as toGuidActivity, so the main screen replaces the current
		// one on the back stack.
		toActivity(activity, new Intent(activity, MainActivity.class));
		activity.finish();
	}

	/**
	 * 跳转到拍照选取界面
	 * 
	 * @param activity
	 * @param selectList
	 * @param clazz
	 */
	public static void toSelectPhotosActivity(Activity activity, ArrayList<String> selectList, Class<?> clazz) {
		if (activity == null) {
			return;
		}
		// SelectPhotosActivity gets no request code. It is started plainly, and any result has to
		// reach the class named in "key-other" by other means.
		Intent intent = new Intent(activity, SelectPhotosActivity.class);
		Bundle bundle = new Bundle();
		// A Class object is Serializable, so putSerializable can store it. "key-list" holds the
		// paths already chosen and may be null when nothing is selected yet.
		bundle.putSerializable("key-other", clazz);
		bundle.putStringArrayList("key-list", selectList);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * Opens the circle post editor when logged in. When logged out, it opens LoginActivity with
	 * TO_LOGIN, and circlrId and isStar are not kept, so the caller must call again after login.
	 */
	public static void toPostActivity(Activity activity, String circlrId, boolean isStar) {
		if (activity == null) {
			return;
		}
		if (Constant.isLogin) {
			Bundle bundle = new Bundle();
			// The circle id goes under "key-id" and the star flag under "key-boolean". The editor
			// returns with TO_POST.
			bundle.putString("key-id", circlrId);
			bundle.putBoolean("key-boolean", isStar);
			toActivityForResult(activity, PostActivity.class, bundle, TO_POST);
		} else {
			toLoginActivity(activity);
		}
	}

	/**
	 * 圈子发话题（旧版圈子）：结果以 SPECIFIC_CIRCLE_TO_POST_ACTIVITY 返回，未登录时以 loginRequestCode 去登录
	 */
	public static void toPostActivity(Activity activity, String circleId, int loginRequestCode) {
		// Older posting entry. A logged-in user goes to PostActivity with
		// SPECIFIC_CIRCLE_TO_POST_ACTIVITY, and a logged-out user goes to LoginAndRegisterActivity
		// with the caller's loginRequestCode.
		if (activity == null) {
			return;
		}
		if (Constant.isLogin) {
			Bundle bundle = new Bundle();
			bundle.putString("key-id", circleId);
			toActivityForResult(activity, PostActivity.class, bundle, SPECIFIC_CIRCLE_TO_POST_ACTIVITY);
		} else {
			toLoginActivity(activity, loginRequestCode);
		}
	}

	/**
	 * Reply to a whole post. The "key-int" value CMT tells PostActivity which kind of reply this
	 * is, and the result returns with TO_CMT.
	 */
	public static void toPostActivity(Activity activity, PostBean postBean) {
		if (activity == null) {
			return;
		}
		if (Constant.isLogin) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("key-bean", postBean);
			// CMT and CMT_CMT are the two reply modes PostActivity receives under "key-int"; both
			// overloads return with TO_CMT.
			bundle.putInt("key-int", CMT);
			toActivityForResult(activity, PostActivity.class, bundle, JumpUtils.TO_CMT);
		} else {
			toLoginActivity(activity);
		}
	}

	/**
	 * Reply to a single comment. The comment bean goes under "key-bean", mode CMT_CMT under
	 * "key-int" and the owning post id under "key-id", so the editor knows both targets.
	 */
	public static void toPostActivity(Activity activity, CommentBean commentBean, String postId) {
		if (activity == null) {
			return;
		}
		if (Constant.isLogin) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("key-bean", commentBean);
			bundle.putInt("key-int", CMT_CMT);
			bundle.putString("key-id", postId);
			toActivityForResult(activity, PostActivity.class, bundle, JumpUtils.TO_CMT);
		} else {
			toLoginActivity(activity);
		}
	}

	/**
	 * 跳转到登录页面
	 * 
	 * @param activity
	 */
	public static void toLoginActivity(Activity activity) {
		// Needs no null check of its own, because toActivityForResult returns early on a null
		// activity. The null bundle means LoginActivity gets no extras.
		toActivityForResult(activity, LoginActivity.class, null, TO_LOGIN);
	}

	/**
	 * 取回密码
	 * 
	 * @param activity
	 */
	public static void toPasswordActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Calls startActivity and the transition directly. The effect is the same as toActivity
		// with a non-null intent.
		Intent intent = new Intent(activity, PasswordActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 绑定手机号码
	 * 
	 * @param activity
	 * @param bean
	 */
	public static void toBindActivity(Activity activity, ThirdUserLoginBean bean) {
		// The bean is required as well as the activity, because the bind screen receives the
		// third-party login data only through "key-bean".
		if (activity == null || bean == null) {
			return;
		}
		Intent intent = new Intent(activity, RegisterBindActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", bean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 服务协议
	 * 
	 * @param activity
	 */
	public static void toServiceItemActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, RegisterProtocolActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 绑定手机号码下一步
	 * 
	 * @param activity
	 * @param bean
	 * @param fromType
	 */
	public static void toBindRegisterNextActivity(Activity activity, ThirdUserLoginBean bean, int fromType) {
		if (activity == null || bean == null) {
			return;
		}
		Intent intent = new Intent(activity, RegisterBindNextActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", bean);
		// fromType is passed unchanged under "key-int" next to the third-party bean.
		bundle.putInt("key-int", fromType);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 绑定已存在的账号
	 * 
	 * @param activity
	 * @param bean
	 */
	public static void toBindExistAccountActivity(Activity activity, ThirdUserLoginBean bean) {
		if (activity == null || bean == null) {
			return;
		}
		Intent intent = new Intent(activity, BindExistAccountActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", bean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳到账户与安全
	 * 
	 * @param activity
	 */
	public static void toAccountSaftyActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, AccountSaftyActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public static void toAboutAus(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, AboutusActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public static void toNoticeSetting(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, NoticeSettingActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到我的积分
	 * 
	 * @param activity
	 * @param score
	 *            总积分
	 */
	public static void toMyScoreActivity(Activity activity, long score) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MyScoreActivity.class);
		// The total score goes under "key-long" as a long, so the receiver must read it with a
		// long getter.
		intent.putExtra("key-long", score);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public static void toMyScoreDetailsAcitivty(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MyScoreDetailsActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到设置
	 * 
	 * @param activity
	 */
	public static void toSettingActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到修改个人信息界面
	 * 
	 * @param activity
	 */
	public static void toEditInfoActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Opened for a result with CENTER_TO_EDIT and no extras. The caller's onActivityResult
		// sees that code when the editor closes.
		toActivityForResult(activity, EditInfoActivity.class, null, JumpUtils.CENTER_TO_EDIT);
	}

	/**
	 * 跳转到注册
	 * 
	 * @param activity
	 */
	public static void toReigster(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到我问过的問題
	 * 
	 * @param activity
	 */
	public static void toQuestionList(Activity activity, String uid) {
		// Unlike toDynamicList, a null uid also stops the jump here.
		if (activity == null || uid == null) {
			return;
		}
		Intent intent = new Intent(activity, QuestionActivity.class);
		intent.putExtra("key-id", uid);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到动态
	 */
	public static void toDynamicList(Activity activity, String uid) {
		if (activity == null) {
			return;
		}
		// The uid goes under "key-id" even when null, since only the activity is checked.
		Intent intent = new Intent(activity, DynamicActivity.class);
		intent.putExtra("key-id", uid);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到粉丝
	 */
	public static void toUserClubber(Activity activity, UserBean bean) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, ClubberActivity.class);
		// The bean goes in through the putExtra overload its type matches at compile time. A null
		// bean is stored as a null extra and still launches ClubberActivity.
		intent.putExtra("key-bean", bean);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到关注
	 */
	public static void toUserFollow(Activity activity, UserBean bean) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, FollowAcitivity.class);
		intent.putExtra("key-bean", bean);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到某个帖子
	 */
	public static void toSpecificActivity(Activity activity, PostBean postBean) {
		if (activity == null) {
			return;
		}
		// Opening a post from its bean asks for a result with TO_SPECIFIC. The id-only overload
		// below starts the same screen without one.
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", postBean);
		toActivityForResult(activity, SpecificActivity.class, bundle, TO_SPECIFIC);
	}

	public static void toSpecificActivity(Activity activity, String postId) {
		if (activity == null) {
			return;
		}
		// Only the post id is passed, so SpecificActivity has no bean and gets no request code.
		Intent intent = new Intent(activity, SpecificActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key-id", postId);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * 跳转到视频页
	 * 
	 * @param activity
	 */
	public static void toVideoActivity(Activity activity, String id) {
		if (activity == null) {
			return;
		}
		// VideoActivity gets an id under "key-id" here. toVideoActivityM3u8 starts the same screen
		// with a "key-url" instead.
		Intent intent = new Intent(activity, VideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key-id", id);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * 跳转到圈子
	 * 
	 * @param activity
	 */
	public static void toCircleActivity(Activity activity, CircleInfoBean circle) {
		if (activity == null) {
			return;
		}
		// The circle bean goes under "key-bean" and the result returns with TO_CIRCLE.
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", circle);
		toActivityForResult(activity, CircleActivity.class, bundle, TO_CIRCLE);
	}

	public static void toCircleActivity(Activity activity, String circleId) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, CircleActivity.class);
		Bundle bundle = new Bundle();
		// The String id is stored with putSerializable rather than putString, under the same
		// "key-id" used elsewhere.
		bundle.putSerializable("key-id", circleId);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * 跳转到用户空间
	 * 
	 * @param activity
	 * @param userBean
	 */
	public static void toUserSpace(Activity activity, UserBean userBean) {
		if (activity == null || userBean == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", userBean);
		Intent intent;
		// The user's star flag picks the screen. For example, isStar() false opens
		// FansSpaceActivity and true opens StarSpaceActivity, and both get the same bundle.
		if (!userBean.isStar()) {
			intent = new Intent(activity, FansSpaceActivity.class);
		} else {
			intent = new Intent(activity, StarSpaceActivity.class);
		}
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * 跳转到浏览器
	 * 
	 * @param activity
	 */
	public static void toWebViewActivity(Activity activity, String url, String title) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, WebViewActivity.class);
		Bundle bundle = new Bundle();
		// The URL and page title go under "key-url" and "key-title". Neither is checked, so null
		// values reach WebViewActivity as is.
		bundle.putString("key-url", url);
		bundle.putString("key-title", title);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * 跳转到购买页
	 * 
	 * @param activity
	 */
	public static void toBuyVipActivity(Activity activity, String circleId) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("key-id", circleId);
		// Returns with TO_BUY, so the caller can react once the membership purchase screen closes.
		toActivityForResult(activity, BuyVipActivity.class, bundle, TO_BUY);
	}

	/**
	 * 通知
	 * 
	 * @param activity
	 */
	public static void toNoticeActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, NoticeActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * at我的
	 * 
	 * @param activity
	 */
	public static void toUpmeActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, AtmeActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 問题消息
	 * 
	 * @param activity
	 */
	public static void toQuestionMsgctivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, QuestionMsgActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 評論消息
	 * 
	 * @param activity
	 */
	public static void toCommentMsgActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, CommentMsgActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到相册查看界面
	 * 
	 * @param activity
	 */
	public static void toSimplePhotosActivity(Activity activity, List<String> list, int curPositon) {
		// Stops on a null activity, a null list or an empty list. For example, an empty list opens
		// nothing, because there would be no photo to show.
		if (activity == null || list == null || (list != null && list.isEmpty())) {
			return;
		}
		Intent intent = new Intent(activity, SimplePhotosActivity.class);
		// The start index goes in unchecked. Keeping it between 0 and size-1 is left to the
		// caller.
		intent.putExtra("key-int", curPositon);
		Bundle bundle = new Bundle();
		// The photos are copied into a new ArrayList, which makes the value Serializable whatever
		// List type the caller passed. Later changes to the caller's list do not reach the viewer.
		List<String> tempList = new ArrayList<String>();
		tempList.addAll(list);
		bundle.putSerializable("key-list", (Serializable) tempList);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * 跳转到问问题界面
	 * 
	 * @param activity
	 * @param circleId
	 */
	public static void toAskQuestionActivity(Activity activity, String circleId) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("key-id", circleId);
		// Returns with TO_ASK, carrying the circle id under "key-id".
		toActivityForResult(activity, AskQuestionActivity.class, bundle, TO_ASK);
	}

	/**
	 * 到众筹帖子界面去我也一样列表
	 * 
	 * @param activity
	 * @param questionId
	 */
	public static void toSameQuestionPeopleActivity(Activity activity, String questionId) {
		if (activity == null) {
			return;
		}
		// The question id goes under "key-id" and the list is opened without a result.
		Intent intent = new Intent(activity, RaiseSameUserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key-id", questionId);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * 订单信息页面
	 * 
	 * @param activity
	 */
	public static void toOrderActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// No extras are passed to the order screen.
		Intent intent = new Intent(activity, OrderActivity.class);
		toActivity(activity, intent);
	}

	/**
	 * 跳转到粉丝列表页
	 * 
	 * @param activity
	 * @param circleId
	 */
	public static void toFansListActivity(Activity activity, String circleId) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, FansListActivity.class);
		Bundle bundle = new Bundle();
		// This overload takes a circle id, while the (int, String) overload opens a different fans
		// list for a user.
		bundle.putString("key-id", circleId);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	/**
	 * 进入收货地址列表
	 * 
	 * @param activity
	 */
	public static void toAddrActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, AddrActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 修改收货地址
	 * 
	 * @param activity
	 * @param bean
	 * @param requestCode
	 */
	public static void toChangeAddrActivity(Activity activity, AddressBean bean, int requestCode) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The edit mode puts the address bean under "key-bean" and 1 under "key-int".
		// toAddAddrActivity passes 0 and no bean to the same screen, and that value separates
		// editing from adding.
		bundle.putParcelable("key-bean", bean);
		bundle.putInt("key-int", 1);
		toActivityForResult(activity, ModifyAddressActivity.class, bundle, requestCode);
	}

	/**
	 * 添加收货地址
	 * 
	 * @param activity
	 */
	public static void toAddAddrActivity(Activity activity, int requestCode) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The add mode is 0 under "key-int" with no bean. The caller's requestCode comes back when
		// the screen closes.
		bundle.putInt("key-int", 0);
		toActivityForResult(activity, ModifyAddressActivity.class, bundle, requestCode);
	}

	/**
	 * 跳转到完善信息界面
	 * 
	 * @param activity
	 */
	public static void toFillUserInfoAcitivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Opens the fill-info screen from the mine.register package, not the my.login one used by
		// toFillUserInfo.
		Intent intent = new Intent(activity, FillUserInfoActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到登录注册页（旧版登录），返回码 RESULT_FROM_LOGIN_REGISTER_ACTIVITY
	 * 
	 * @param activity
	 * @param requestCode
	 */
	public static void toLoginActivity(Activity activity, int requestCode) {
		// Has no null check of its own and relies on the one in toActivityForResult. TYPE_LOGIN
		// under "key-int" selects the login tab of the shared screen.
		Bundle bundle = new Bundle();
		bundle.putInt("key-int", LoginAndRegisterActivity.TYPE_LOGIN);
		toActivityForResult(activity, LoginAndRegisterActivity.class, bundle, requestCode);
	}

	/**
	 * 跳转到注册页（旧版登录注册页的注册页签）
	 * 
	 * @param activity
	 * @param requestCode
	 */
	public static void toRegisterActivity(Activity activity, int requestCode) {
		Bundle bundle = new Bundle();
		// Same screen and route as toLoginActivity(Activity, int). Only TYPE_REGISTER under
		// "key-int" differs, which selects the register tab.
		bundle.putInt("key-int", LoginAndRegisterActivity.TYPE_REGISTER);
		toActivityForResult(activity, LoginAndRegisterActivity.class, bundle, requestCode);
	}

	/**
	 * 旧版注册后完善资料
	 * 
	 * @param activity
	 */
	public static void toFillUserInfo(Activity activity) {
		if (activity == null) {
			return;
		}
		// Fully qualified to pick the my.login FillUserInfoActivity over the imported
		// mine.register class of the same simple name.
		toActivity(activity, new Intent(activity, com.cyvalia.my.login.FillUserInfoActivity.class));
	}

	/**
	 * 找回密码（旧版）
	 * 
	 * @param activity
	 */
	public static void toFindPassword(Activity activity) {
		if (activity == null) {
			return;
		}
		// Starts ResetPassword through toActivity with no extras.
		toActivity(activity, new Intent(activity, ResetPassword.class));
	}

	/**
	 * 跳转到话题详情
	 * 
	 * @param activity
	 * @param topicBean
	 * @param loginRequestCode
	 *            the caller's login request code; the result comes back with TO_SPECIFIC_TOPIC_ACTIVITY
	 * @param source
	 *            one of the FROM_ tags
	 */
	public static void toSpecificTopicActivity(Activity activity, TopicBean topicBean, int loginRequestCode,
			String source) {
		// Both the activity and the bean are required; a null topic opens nothing.
		if (activity == null || topicBean == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", topicBean);
		// source should be one of the FROM_ tags. It travels under "key-source" next to the topic
		// bean.
		bundle.putString("key-source", source);
		toActivityForResult(activity, SpecificTopicActivity.class, bundle, TO_SPECIFIC_TOPIC_ACTIVITY);
	}

	public static void toSpecificTopicActivity(Activity activity, String topicId, String topicType,
			int loginRequestCode, String source) {
		// Delegates to the four-argument overload, which builds the same id-based bundle.
		toSpecificTopicActivity(activity, topicId, topicType, source);
	}

	public static void toSpecificTopicActivity(Activity activity, String topicId, String topicType, String source) {
		if (activity == null) {
			return;
		}
		// With no bean, the topic is identified by "key-id" and its type string by "key-string". A
		// null id still launches the screen, since only the activity is checked.
		Bundle bundle = new Bundle();
		bundle.putString("key-id", topicId);
		bundle.putString("key-string", topicType);
		bundle.putString("key-source", source);
		toActivityForResult(activity, SpecificTopicActivity.class, bundle, TO_SPECIFIC_TOPIC_ACTIVITY);
	}

	/**
	 * 跳转到众筹话题详情
	 */
	public static void toSpecificTopicActivityByCrowdfund(Activity activity, TopicBean topicBean, int loginRequestCode) {
		if (activity == null || topicBean == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", topicBean);
		// "key-boolean" true marks the crowdfund variant. The source is fixed to FROM_CIRCLE
		// instead of being taken from the caller.
		bundle.putBoolean("key-boolean", true);
		bundle.putString("key-source", FROM_CIRCLE);
		toActivityForResult(activity, SpecificTopicActivity.class, bundle, TO_SPECIFIC_TOPIC_ACTIVITY);
	}

	/**
	 * 从圈子进入话题详情，带上管理状态（置顶、是否管理员）
	 */
	public static void toSpecificTopicActivityFromCircle(Activity activity, TopicManagerState state,
			int loginRequestCode, String source) {
		if (activity == null || state == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The manager state goes under "key-other" instead of "key-bean", so the screen receives
		// no topic bean on this path.
		bundle.putParcelable("key-other", state);
		bundle.putString("key-source", source);
		toActivityForResult(activity, SpecificTopicActivity.class, bundle, TO_SPECIFIC_TOPIC_ACTIVITY);
	}

	/**
	 * 跳转到互动话题详情，结果以 TO_SPECIFIC_INTERACTION_ACTIVITY 返回
	 */
	public static void toSpecificInteractionActivity(Activity activity, String topicId, String topicType,
			int loginRequestCode, String source) {
		if (activity == null) {
			return;
		}
		// Same keys as the id-based topic jump, but it targets SpecificInteractionActivity and
		// returns with TO_SPECIFIC_INTERACTION_ACTIVITY.
		Bundle bundle = new Bundle();
		bundle.putString("key-id", topicId);
		bundle.putString("key-string", topicType);
		bundle.putString("key-source", source);
		toActivityForResult(activity, SpecificInteractionActivity.class, bundle, TO_SPECIFIC_INTERACTION_ACTIVITY);
	}

	/**
	 * 跳转到评论详情，结果以 TO_SPECIFIC_CMT_ACTIVITY 返回
	 */
	public static void toSpecificCmtActivity(Activity activity, Comment comment) {
		// Passes isFromMsg as false, so a plain comment opening is treated as not coming from a
		// message list.
		toSpecificCmtActivity(activity, comment, false);
	}

	/**
	 * @param isFromMsg
	 *            true when opened from a message list
	 */
	public static void toSpecificCmtActivity(Activity activity, Comment comment, boolean isFromMsg) {
		if (activity == null || comment == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", comment);
		// The message-list flag goes under "key-boolean". The circle-id overload below sets no
		// flag and adds "key-id" instead.
		bundle.putBoolean("key-boolean", isFromMsg);
		toActivityForResult(activity, SpecificCmtActivity.class, bundle, TO_SPECIFIC_CMT_ACTIVITY);
	}

	public static void toSpecificCmtActivity(Activity activity, Comment comment, String circleId) {
		if (activity == null || comment == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", comment);
		// The circle id goes under "key-id" and no "key-boolean" is set on this path.
		bundle.putString("key-id", circleId);
		toActivityForResult(activity, SpecificCmtActivity.class, bundle, TO_SPECIFIC_CMT_ACTIVITY);
	}

	public static void toSpecificCmtActivity(Activity activity, String commentId) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// Only the comment id is passed, so SpecificCmtActivity gets no bean on this path.
		bundle.putString("key-id", commentId);
		toActivityForResult(activity, SpecificCmtActivity.class, bundle, TO_SPECIFIC_CMT_ACTIVITY);
	}

	/**
	 * 评论话题，结果码 RESULT_FORM_CMT_ACTIVITY
	 */
	public static void toCmtActivity(Activity activity, TopicBean topicBean, int requestCode) {
		if (activity == null || topicBean == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", topicBean);
		// The caller's requestCode is used as is, so the caller picks from the
		// X_TO_CEMT/CMT_ACTIVITY codes.
		toActivityForResult(activity, CmtActivity.class, bundle, requestCode);
	}

	/**
	 * 回复评论（不能带图片）
	 * 
	 * @param hint
	 *            the text shown in the empty input, e.g. "回复 xx："
	 */
	public static void toCmtActivityFromSpecificCmtFg(Activity activity, Cmt cmt, String hint, int requestCode) {
		if (activity == null || cmt == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// "key-boolean" true marks the reply mode. The hint under "key-string" may be null and is
		// not checked.
		bundle.putParcelable("key-bean", cmt);
		bundle.putString("key-string", hint);
		bundle.putBoolean("key-boolean", true);
		toActivityForResult(activity, CmtActivity.class, bundle, requestCode);
	}

	/**
	 * 跳转到圈子
	 */
	public static void toSpecificCircleActivity(Activity activity, Circle circle) {
		if (activity == null || circle == null) {
			return;
		}
		Intent intent = new Intent(activity, SpecificCircleActivity.class);
		// Starts without a result. Use the requestCode overload when the caller needs to hear
		// back.
		intent.putExtra("key-bean", circle);
		toActivity(activity, intent);
	}

	public static void toSpecificCircleActivity(Activity activity, Circle circle, int requestCode) {
		if (activity == null || circle == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", circle);
		// Same screen as the overload above, but the caller's requestCode comes back to its
		// onActivityResult.
		toActivityForResult(activity, SpecificCircleActivity.class, bundle, requestCode);
	}

	public static void toSpecificCircleActivity(Activity activity, String circleId) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, SpecificCircleActivity.class);
		// Only the id is passed, so SpecificCircleActivity has no Circle bean on this path.
		intent.putExtra("key-id", circleId);
		toActivity(activity, intent);
	}

	/**
	 * 个人主页
	 */
	public static void toPersonalActivity(Activity activity, User user, int requestCode) {
		// Both activity and user are required. The personal page is FansCentralActivity, which
		// gets the User under "key-bean".
		if (activity == null || user == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", user);
		toActivityForResult(activity, FansCentralActivity.class, bundle, requestCode);
	}

	public static void toPersonalActivity(Activity activity, UserInfo userInfo) {
		// Only a null userInfo is checked here; a null activity is stopped in the overload it
		// calls.
		if (userInfo == null) {
			return;
		}
		// Builds a User from three fields, uid, nickname and avatar, and opens the page with
		// request code 0. No other fields of userInfo reach the page.
		User user = new User();
		user.setUserId(userInfo.getUid());
		user.setNickName(userInfo.getNickname());
		user.setAvatar(userInfo.getAvatar());
		toPersonalActivity(activity, user, 0);
	}

	/**
	 * 编辑个人资料（旧版），返回时带 "key-boolean"
	 */
	public static void toEditUsrInfoActivity(Activity activity) {
		// Fully qualified to reach my.editinfo.EditInfoActivity rather than the imported
		// mine.editinfo one. It uses request code 0 and passes no extras.
		toActivityForResult(activity, com.cyvalia.my.editinfo.EditInfoActivity.class, null, 0);
	}

	/**
	 * 查看大图
	 */
	public static void toPhotoReadActivity(Activity activity, String url) {
		// A null url stops here, because toSimplePhotosActivity would open a viewer for a list
		// holding a null entry.
		if (url == null) {
			return;
		}
		// Wraps the single URL in a one-item list shown from index 0. For example, "a.jpg" becomes
		// ["a.jpg"] at position 0.
		List<String> list = new ArrayList<String>();
		list.add(url);
		toSimplePhotosActivity(activity, list, 0);
	}

	/**
	 * 私信聊天
	 */
	public static void toImContentActivity(Activity activity, UserInfo userInfo) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, ImContentActivity.class);
		// userInfo is not checked, so a null user is stored as a null "key-bean" extra.
		intent.putExtra("key-bean", userInfo);
		toActivity(activity, intent);
	}

	/**
	 * 私信选图，选中的图片以 "key-url" 交给 clazz
	 */
	public static void toImSelectPhotosActivity(Activity activity, Class<?> clazz) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, ImSelectPhotosActivity.class);
		// The Class goes in as a Serializable extra, the same way toSelectPhotosActivity passes
		// its target.
		intent.putExtra("key-other", clazz);
		toActivity(activity, intent);
	}

	/**
	 * 关注列表
	 * 
	 * @param num
	 *            the count shown in the header
	 * @param uid
	 *            another user's id, or null for my own list
	 */
	public static void toMyFollowActivity(Activity activity, int num, String uid) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MyFollowsActivity.class);
		intent.putExtra(MyFollowsFragment.FOLLOW_KEY, num);
		intent.putExtra("key-id", uid);
		// "key-boolean" is derived from uid. For example, uid "123" gives true, another user's
		// list, while null gives false, the own list, and "key-id" is then null.
		intent.putExtra("key-boolean", uid != null);
		toActivity(activity, intent);
	}

	/**
	 * 粉丝列表（用户），结果码 FANSLIST_TO_MSG_ACTIVITY
	 */
	public static void toFansListActivity(Activity activity, int num, String uid) {
		// Has no null check of its own and relies on the one in toActivityForResult. The count
		// goes under FanslistFragment.FANS_KEY and the same uid != null flag as the follow list.
		Bundle bundle = new Bundle();
		bundle.putInt(FanslistFragment.FANS_KEY, num);
		bundle.putString("key-id", uid);
		bundle.putBoolean("key-boolean", uid != null);
		toActivityForResult(activity, FanslistActivity.class, bundle, MSG_TO_FANSLIST_ACTIVITY);
	}

	/**
	 * 用户加入的圈子
	 */
	public static void toJoinCircleList(Activity activity, String uid, boolean isMe) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, FansJoinCircleActivity.class);
		intent.putExtra("key-id", uid);
		// Unlike the follow and fans lists, whose flag is uid != null, this method takes the is-me
		// flag from the caller.
		intent.putExtra("key-boolean", isMe);
		toActivity(activity, intent);
	}

	/**
	 * 用户管理的圈子
	 */
	public static void toFanceCircleManager(Activity activity, UserCircleManager manager, boolean isMe) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// The single manager Parcelable is stored under "key-list". The screen returns with
		// TO_SIRCLE_MANGER_ACTIVITY.
		bundle.putParcelable("key-list", manager);
		bundle.putBoolean("key-boolean", isMe);
		toActivityForResult(activity, FansCircleManagerListActivity.class, bundle, TO_SIRCLE_MANGER_ACTIVITY);
	}

	/**
	 * 用户的话题和回复
	 */
	public static void toMyTopicActivity(Activity activity, String uid) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MyTopicActivity.class);
		intent.putExtra("key-id", uid);
		toActivity(activity, intent);
	}

	public static void toMyFavorActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		toActivity(activity, new Intent(activity, MyFavorActivity.class));
	}

	public static void toMyOrderActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		toActivity(activity, new Intent(activity, MyOrderActivity.class));
	}

	public static void toMyorderActivity(Activity activity) {
		// Delegates to toMyOrderActivity, so both names open the same screen.
		toMyOrderActivity(activity);
	}

	/**
	 * 订单详情：普通订单带订单（"key-bean"），众筹订单带订单号（"key-id"）
	 */
	public static void toMyOrderDetialsActivity(Activity activity, CommonOrder order) {
		if (activity == null || order == null) {
			return;
		}
		Intent intent = new Intent(activity, MyOrderDetailsActivity.class);
		// The order type always goes under "key-int", and the branch below chooses what identifies
		// the order.
		intent.putExtra("key-int", order.getOrderType());
		// A crowdfund order passes its numeric id as text. For example, getOrder_id() 1024 becomes
		// "1024" under "key-id".
		if (order.getOrderType() == CommonOrder.TYPE_CROWDFUND_ORDER) {
			// When the crowdfund part is null, no "key-id" is set, yet the details screen still
			// opens with only the type.
			if (order.getCrowdfundOrder() != null) {
				intent.putExtra("key-id", String.valueOf(order.getCrowdfundOrder().getOrder_id()));
			}
		} else {
			// Orders of every other type carry their user order bean under "key-bean" and no id.
			intent.putExtra("key-bean", order.getUserOrderBean());
		}
		toActivity(activity, intent);
	}

	public static void toNoticeSettingActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Fully qualified to reach my.setting.NoticeSettingActivity. toNoticeSetting opens the
		// imported mine.setting class of the same simple name.
		toActivity(activity, new Intent(activity, com.cyvalia.my.setting.NoticeSettingActivity.class));
	}

	public static void toPrivacySettingActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		toActivity(activity, new Intent(activity, PrivacySettingActivity.class));
	}

	public static void toBlacknameListActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		toActivity(activity, new Intent(activity, BlackNameListActivity.class));
	}

	/**
	 * 修改真实姓名
	 */
	public static void toChangeRealNameActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		toActivity(activity, new Intent(activity, ChangeRealnameActivity.class));
	}

	/**
	 * 系统通知
	 */
	public static void toMyNotice(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, MyNoticeActivity.class);
		// An Activity goes through toActivity and plays the transition. overridePendingTransition
		// exists only on Activity, so other contexts start without it.
		if (context instanceof Activity) {
			toActivity((Activity) context, intent);
		} else {
			// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
			// non-Activity context, such as an application or service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 通知全文
	 */
	public static void toMsgContentActivity(Activity activity, String content) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, MsgContentActivity.class);
		// The full text goes under "key-string" and may be null.
		intent.putExtra("key-string", content);
		toActivity(activity, intent);
	}

	public static void toMsgReplyActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		toActivity(activity, new Intent(activity, MsgReplyActivity.class));
	}

	public static void toMsgUpActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		toActivity(activity, new Intent(activity, MsgUpActivity.class));
	}

	public static void toSearchActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		toActivity(activity, new Intent(activity, SearchActivity.class));
	}

	/**
	 * 圈子图片库
	 */
	public static void toCircleImgActivity(Activity activity, String title, String circleId) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, CircleImgActivity.class);
		// The title goes under "key-title" and the circle id under "key-id".
		intent.putExtra("key-title", title);
		intent.putExtra("key-id", circleId);
		toActivity(activity, intent);
	}

	/**
	 * 图片库的一个相册
	 */
	public static void toCircleImgListActivity(Activity activity, String title, String albumId) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, CircleImgListActivity.class);
		// Same keys as the circle gallery, but "key-id" here holds an album id.
		intent.putExtra("key-title", title);
		intent.putExtra("key-id", albumId);
		toActivity(activity, intent);
	}

	/**
	 * 图片库大图浏览
	 * 
	 * @param list
	 *            the photos, under "key-list"
	 * @param position
	 *            the photo shown first, under "key-int"
	 * @param albumId
	 * @param nt
	 *            the paging mark of the list, under "key-string"
	 * @param isFromCircleImg
	 *            true when opened from the album overview
	 */
	public static void toCircleImgTerminalActivity(Activity activity, List<AlbumMedia> list, int position,
			String albumId, String nt, boolean isFromCircleImg) {
		if (activity == null || list == null) {
			return;
		}
		Intent intent = new Intent(activity, CircleImgTerminalActivity.class);
		// putParcelableArrayListExtra needs an ArrayList, so the list is copied into one. Later
		// changes to the caller's list do not reach the viewer.
		intent.putParcelableArrayListExtra("key-list", new ArrayList<AlbumMedia>(list));
		intent.putExtra("key-int", position);
		intent.putExtra("key-id", albumId);
		// nt is the paging mark under "key-string". The start index under "key-int" is not
		// range-checked.
		intent.putExtra("key-string", nt);
		intent.putExtra("key-boolean", isFromCircleImg);
		toActivity(activity, intent);
	}

	/**
	 * 圈子视频库
	 */
	public static void toCircleVideoActivity(Activity activity, String title, String circleId) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, CircleVideoActivity.class);
		intent.putExtra("key-title", title);
		intent.putExtra("key-id", circleId);
		toActivity(activity, intent);
	}

	/**
	 * 播放m3u8视频
	 */
	public static void toVideoActivityM3u8(Activity activity, String m3u8) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, VideoActivity.class);
		// The m3u8 address goes under "key-url" with no id, unlike toVideoActivity.
		intent.putExtra("key-url", m3u8);
		toActivity(activity, intent);
	}

	/**
	 * 众筹支持者
	 */
	public static void toCrowdFundSupporterActivity(Activity activity, String topicId) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, CrowFundSupporterActivity.class);
		intent.putExtra("key-id", topicId);
		toActivity(activity, intent);
	}

	/**
	 * 活动报名成功的用户列表
	 * 
	 * @param url
	 *            the list's address
	 */
	public static void toEventSuccessUserLstActivity(Activity activity, String url, int type) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, EventSuccessUserLstActivity.class);
		// The list address goes under "key-url" and the type under "key-int", both unchecked.
		intent.putExtra("key-url", url);
		intent.putExtra("key-int", type);
		toActivity(activity, intent);
	}

	/**
	 * 抽奖中奖名单
	 */
	public static void toInteractionLuckyUserActivity(Activity activity, String widgetId) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, InteractionLuckyUserActivity.class);
		// The widget id goes under "key-id".
		intent.putExtra("key-id", widgetId);
		toActivity(activity, intent);
	}

	/**
	 * 确认回报信息并支付，结果以 TO_MAKE_COWDODER 返回
	 * 
	 * @param url
	 *            the H5 order page
	 */
	public static void toMakeOrderActivity(Activity activity, String url, String title, String rewardId,
			String crowdfundTitle, String crowdfundContent) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// Five strings go to the order screen: url, title, reward id under "key-id", crowdfund
		// title under "key-string" and content under "key-content". The result returns with
		// TO_MAKE_COWDODER.
		bundle.putString("key-url", url);
		bundle.putString("key-title", title);
		bundle.putString("key-id", rewardId);
		bundle.putString("key-string", crowdfundTitle);
		bundle.putString("key-content", crowdfundContent);
		toActivityForResult(activity, MakeOrderActivity.class, bundle, TO_MAKE_COWDODER);
	}

	/**
	 * 跳转到新的界面
	 * 
	 * @param activity
	 * @param intent
	 */
	public static void toActivity(Activity activity, Intent intent) {
		// Every plain jump funnels through here. A null activity or null intent starts nothing and
		// returns quietly.
		if (activity == null || intent == null) {
			return;
		}
		activity.startActivity(intent);
		// The transition is applied right after startActivity, which is when Android expects
		// overridePendingTransition to be called.
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到新的activity，要求返回值
	 * 
	 * @param activity
	 * @param cls
	 * @param bundle
	 * @param requestCode
	 */
	public static void toActivityForResult(Activity activity, Class<? extends Activity> cls, Bundle bundle,
			int requestCode) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, cls);
		// A null bundle leaves the intent without extras, as the login and info-editor jumps rely
		// on.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The requestCode is handed back unchanged to this activity's onActivityResult when the
		// started screen finishes.
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 根据url跳转
	 * 
	 * @param activity
	 * @param view
	 * @param url
	 */
	public static boolean dispatchByUrl(Activity activity, WebView view, String url) {
		// Returns false on a null activity, a null view or an empty url, the same value as for an
		// unhandled scheme, so the caller cannot tell the two apart.
		if (activity == null || view == null || TextUtils.isEmpty(url)) {
			return false;
		}
		if ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".apk")) {
			Uri uri = Uri.parse(url);// 地址为下载的地址
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else if ((url.startsWith("http://") || url.startsWith("https://")) && url.toLowerCase().indexOf("mopentype=browserdirectlyopen") > -1) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else if ((url.startsWith("http://") || url.startsWith("https://")) && view != null) {
			// Any other http or https link loads in the same WebView.
			view.loadUrl(url);
		} else {
			// Any other scheme, such as a custom one, returns false and is left to the caller.
			return false;
		}
		// true means the URL was either handed to the system or loaded into the view.
		return true;
	}

}
