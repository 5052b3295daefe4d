package com.cyvalia.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvalia.R;
import com.cyvalia.circle.question.AskQuestionActivity;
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
import com.cyvalia.common.post.PostActivity;
import com.cyvalia.common.post.album.SelectPhotosActivity;
import com.cyvalia.common.video.VideoActivity;
import com.cyvalia.common.widget.photos.SimplePhotosActivity;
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
import com.cyvalia.msg.atme.AtmeActivity;
import com.cyvalia.msg.comment.CommentMsgActivity;
import com.cyvalia.msg.notice.NoticeActivity;
import com.cyvalia.msg.question.QuestionMsgActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * These are static helpers that open app screens. Almost every jump returns silently on a null
 * activity and uses the right_in/left_out slide. The int constants are request codes and the
 * String constants are extra keys or source tags.
 */
public class JumpUtils {

	/**
	 * Request codes are matched by value in onActivityResult, so every code must stay distinct and
	 * non-negative. 57 is not assigned.
	 */
	public static final int TO_SPECIFIC_TOPIC_ACTIVITY = 1;
	public static final int TO_SPECIFIC_CMT_ACTIVITY = 2;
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
	public static final int MY_TOPIC_TO_LOGIN_ACTIVITY = 14;
	public static final int PERSON_ACTIVITY_TO_LOGIN_ACTIVITY = 15;
	public static final int SEARCH_RESULT_TO_LOGIN_ACTIVITY = 16;
	public static final int ACTIVE_SORT_TO_LOGIN_ACTIVITY = 17;
	public static final int POPULAR_SORT_TO_LOGIN_ACTIVITY = 18;

	/** 从CmtActivity回来 */
	public static final int RESULT_FORM_CMT_ACTIVITY = 19;
	public static final int HOME_TO_CEMT_ACTIVITY = 20;
	public static final int SPECIFIC_CIRCLE_TO_CEMT_ACTIVITY = 21;
	public static final int SPECIFIC_TOPIC_TO_CEMT_ACTIVITY = 22;
	public static final int SPECIFIC_TOPIC_MSG_BTN_TO_CMT_ACTIVITY = 23;
	public static final int SPECIFIC_CMT_TO_CMT_ACTIVITY = 24;
	public static final int SPECIFIC_CMT_2_CMT_TO_CMT_ACTIVITY = 25;

	public static final int MY_TOPIC_TO_CMT_ACTIVITY = 26;
	public static final int CIRCLE_CMT_PRAISE_TO_CMT_ACTIVITY = 27;
	public static final int SPECIFIC_CIRCLE_TO_POST_ACTIVITY = 28;
	public static final int ADDR_ACTIVITY_TO_CHANGE_ADDR_ACTIVITY = 29;
	public static final int CHANGE_ADDR_ACTIVITY_TO_ADDR_ACTIVITY = 30;
	public static final int DEL_ADDR_ACTIVITY_TO_ADDR_ACTIVITY = 31;
	public static final int SET_DEFUAT_ACTIVITY_TO_ADDR_ACTIVITY = 32;
	public static final int ADD_DEFUAT_ACTIVITY_TO_ADDR_ACTIVITY = 33;
	public static final int EDIT_INTO_ACTIVITY_TO_PERSONMAIN_ACTIVITY = 34;

	// ====== dynamic -> dynamic
	public static final int SEARCH_RESULT_TO_PERSONAL_ACTIVITY = 35;
	public static final int MY_FOLLOWS_ACTIVITY_TO_PERSONAL_ACTIVITY = 36;
	public static final int MY_FANS_ACTIVITY_TO_PERSONAL_ACTIVITY = 37;
	public static final int EVENT_SUCCESS_USER_LIST_ACTIVITY_TO_PERSONAL_ACTIVITY = 38;

	// ====== dynamic -> circle
	public static final int ACTIVE_SORT_TO_SPECIFIC_CIRCLE_ACTIVITY = 39;
	public static final int POPULAR_TO_SPECIFIC_CIRCLE_ACTIVITY = 40;
	public static final int SEARCH_RESULT_TO_SPECIFIC_CIRCLE_ACTIVITY = 41;
	public static final int JOIN_TO_SPECIFIC_CIRCLE_ACTIVITY = 42;
	public static final int COLLECT_TO_SPECIFIC_TOPIC_ACTIVITY = 43;
	public static final int FILLINO_TO_PERSENER_ACTIVITY = 44;
	public static final int MSG_TO_FANSLIST_ACTIVITY = 45;
	public static final int FANSLIST_TO_MSG_ACTIVITY = 46;
	public static final int TO_SIRCLE_MANGER_ACTIVITY = 47;

	// 发起众筹时为某一回报设置收货地址
	public static final int TO_MAKE_COWDODER = 48;

	// ===== notice
	public static final int SPECIFIC_INTERACTION_MSG_BTN_TO_CMT_ACTIVITY = 49;
	// ===== jump from interaction to cmtActivity notice
	public static final int SPECIFIC_INTERACTION_TO_CMT_ACTIVITY = 50;
	public static final int SPECIFIC_INTERACTION_TO_LOGIN_ACTIVITY = 51;
	// ======== interaction notice 的跳转value
	public static final String SPECIFIC_INTERACTION_CMT_RESULT_NUM = "interaction_cmt_num";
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
	 * Renaming any of these key strings breaks the pairing between the screen that puts the extra
	 * and the screen that reads it.
	 */
	public static final String SPECIFIC_CMT_BACK_RESULT_IS_DELETE = "specific_cmt_back_result_is_delete";

	public static final String SPECIFIC_TOPIC_MANAGER_RESULT = "specific_topic_manager_result";
	public static final String SPECIFIC_TOPIC_CMT_RESULT_NUM = "specific_topic_cmt_result_num";
	public static final String SPECIFIC_TOPIC_SUPPORT_RESULT_TRUE = "specific_topic_support_result_true";
	public static final String SPECIFIC_TOPIC_DEL = "specific_topic_delete";

	/**
	 * The values "follow_type" and "collect_type" are shorter than the constant names. Readers
	 * must use the constants, not the names, to find them.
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
	 * This and the following FROM_ values are source tags, compared as plain strings. Changing a
	 * value changes the tag that receivers see.
	 */
	public static final String FROM_NOT_NEED = "not_need";
	public static final String FROM_COMMENT_FLOOR = "comment_floor";

	/**
	 * Unlike the underscore tags above, these values use hyphens and a numeric suffix. They must
	 * match exactly as written.
	 */
	public static final String FROM_HOME_BANNER = "home-banner-1";
	public static final String FROM_HOME_BANNER_ACTIVITY = "home-banner-activity";
	public static final String FROM_HOME_RMD_INFO_POST = "home-rmd-info-post";
	public static final String FROM_HOME_RMD_POST = "home-rmd-post-1";

	/** 动态 等影响 我加入的帖子 */
	public static final String FROM_DY_FEED_CIRLE = "feed_circle";

	/** 动态 等影响我 我关注的人相关 */
	public static final String FROM_DY_FEED_FRIEND = "feed_friend";

	public static final String FROM_DY_SEEKPRAISE = "feed_seekpraise";

	/** 圈子进入 加入该圈 */
	public static final String JOIN_CIRCLE = "join_circle";

	/**
	 * 跳转到引导界面
	 * 
	 * @param activity
	 */
	public static void toGuidActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// The new screen starts before the current one finishes, so Back does not return to the
		// finished activity.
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
		Intent intent = new Intent(activity, SelectPhotosActivity.class);
		Bundle bundle = new Bundle();
		// Class implements Serializable, so the class object itself travels in the bundle under
		// "key-other".
		bundle.putSerializable("key-other", clazz);
		bundle.putStringArrayList("key-list", selectList);
		intent.putExtras(bundle);
		toActivity(activity, intent);
	}

	public static void toPostActivity(Activity activity, String circlrId, boolean isStar) {
		if (activity == null) {
			return;
		}
		// With no login, the post screen is not opened at all. LoginActivity starts instead with
		// request code TO_LOGIN, so the caller sees TO_LOGIN, not TO_POST, in onActivityResult.
		if (Constant.isLogin) {
			Bundle bundle = new Bundle();
			bundle.putString("key-id", circlrId);
			bundle.putBoolean("key-boolean", isStar);
			// This overload reports back with TO_POST. The two reply overloads below report with
			// TO_CMT and tell replies apart by "key-int" (CMT or CMT_CMT).
			toActivityForResult(activity, PostActivity.class, bundle, TO_POST);
		} else {
			toLoginActivity(activity);
		}
	}

	public static void toPostActivity(Activity activity, PostBean postBean) {
		if (activity == null) {
			return;
		}
		if (Constant.isLogin) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("key-bean", postBean);
			bundle.putInt("key-int", CMT);
			toActivityForResult(activity, PostActivity.class, bundle, JumpUtils.TO_CMT);
		} else {
			toLoginActivity(activity);
		}
	}

	public static void toPostActivity(Activity activity, CommentBean commentBean, String postId) {
		if (activity == null) {
			return;
		}
		if (Constant.isLogin) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("key-bean", commentBean);
			// A reply to a comment also needs the post id under "key-id", because the bean here is
			// the comment, not the post.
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
		// There is no null check here because toActivityForResult already returns on a null
		// activity.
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
		// This is the same start-and-slide sequence that toActivity performs, written out inline.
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
		// The score is a long under "key-long". It is read back with a long getter, not an int
		// one.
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
		// A null uid starts nothing here, whereas toDynamicList passes a null uid through as the
		// extra.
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
		// The bean goes in as a Parcelable extra. A null bean is passed along as-is, with no check
		// here.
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
		// The bean overload starts for a result (TO_SPECIFIC). The id overload below uses a plain
		// start, so no result ever comes back from it.
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("key-bean", postBean);
		toActivityForResult(activity, SpecificActivity.class, bundle, TO_SPECIFIC);
	}

	public static void toSpecificActivity(Activity activity, String postId) {
		if (activity == null) {
			return;
		}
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
		// The id is stored with putSerializable here, while the other id-based jumps use putString
		// under the same "key-id".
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
		// The user's star flag picks between the two space screens. The same "key-bean" extra is
		// sent to either one.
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
		// A null or empty list starts nothing. The viewer is never opened with zero photos.
		if (activity == null || list == null || (list != null && list.isEmpty())) {
			return;
		}
		Intent intent = new Intent(activity, SimplePhotosActivity.class);
		// The position is passed unchecked. Keeping it inside 0..list.size()-1 is the caller's
		// job.
		intent.putExtra("key-int", curPositon);
		Bundle bundle = new Bundle();
		// The caller's list is copied into an ArrayList so the value put under "key-list" is
		// always Serializable, whatever List type was passed in. Later changes to the caller's
		// list do not reach this intent.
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
		bundle.putParcelable("key-bean", bean);
		// "key-int" is 1 here and 0 in toAddAddrActivity. This is what tells the shared
		// ModifyAddressActivity which of the two entry points opened it.
		bundle.putInt("key-int", 1);
		// The request code comes from the caller, so the address list can tell the edit, delete
		// and default results apart in its own onActivityResult.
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
		// No bean is sent when adding, so "key-bean" is absent from the extras.
		Bundle bundle = new Bundle();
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
		Intent intent = new Intent(activity, FillUserInfoActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 跳转到新的界面
	 * 
	 * @param activity
	 * @param intent
	 */
	public static void toActivity(Activity activity, Intent intent) {
		// A null activity or intent is ignored silently. Callers get no sign that nothing started.
		if (activity == null || intent == null) {
			return;
		}
		activity.startActivity(intent);
		// overridePendingTransition must follow startActivity directly, or the slide-in animation
		// is not applied to this transition.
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
		// A null bundle is allowed and simply means no extras.
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result returns to activity.onActivityResult with this requestCode. The code must be
		// non-negative, or no result is delivered.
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
		// Returns true only when the URL was handled here, either by handing it to an external app
		// or by loading it into the given WebView. It returns false for a null activity, a null
		// view, an empty URL, or any scheme other than http/https, so the caller must handle those
		// itself.
		if (activity == null || view == null || TextUtils.isEmpty(url)) {
			return false;
		}
		// The order of checks matters: an http(s) URL ending in ".apk" goes out to an external
		// ACTION_VIEW handler before the WebView branch can catch it. The suffix test is
		// case-sensitive and must be the very last characters, so "x.APK" or "x.apk?v=1" falls
		// through to the next checks.
		if ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".apk")) {
			Uri uri = Uri.parse(url);// 地址为下载的地址
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else if ((url.startsWith("http://") || url.startsWith("https://")) && url.toLowerCase().indexOf("mopentype=browserdirectlyopen") > -1) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else if ((url.startsWith("http://") || url.startsWith("https://")) && view != null) {
			// Any other http(s) URL stays inside the app's WebView. The external-app branches
			// above apply no transition animation, but this one has no screen change to animate
			// anyway.
			view.loadUrl(url);
		} else {
			return false;
		}
		return true;
	}

}
