/*
 * Binds the rows of a list of questions put to a star. setItem fills one cached ViewHolder from
 * one QuestionInfoBean, picking the asker's VIP styling, the left "answer / view video" action and
 * the state of the right "same question" button. The isStar flag is set through setAuth and read
 * only when a row is bound, so rows already on screen keep their old layout until they are bound
 * again. ViewHolder inflates the item layout once and caches each child lookup. A click on the
 * right area passes several checks before it reaches the inherited onClickOtherListener.
 */
package com.cyvalia.circle.star;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseActionAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.auth.AuthorizationInfoBean;
import com.cyvalia.common.model.login.UserBean;
import com.cyvalia.common.model.question.QuestionInfoBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.LoadImgUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.utils.ToastUtils;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.imageview.PolygonImageView;

import java.util.List;

/**
 * 明星问题列表适配器
 */

public class QuestionAdapter extends BaseActionAdapter<QuestionInfoBean> {

    /**
     * 表示是否是明星
     */
    private boolean isStar;

    public QuestionAdapter(Context context, List<QuestionInfoBean> data) {
        super(context, data);
    }

    /**
     * A new holder owns no views yet; they are created lazily by its getView and getters.
     */
    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    /**
     * Every branch here sets or resets each view it touches, because a holder is reused for other
     * rows and would otherwise keep the previous question's colours, borders, visibility and
     * listeners.
     */
    @Override
    protected void setItem(BaseViewHolder holder, final int position) {
        // A null holder is skipped silently; a null item hides the whole row in the final else.
        if (holder != null) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final QuestionInfoBean question = getItem(position);
            if (question != null) {
                // Undoes a setItemGone from an earlier null item that was bound to this same
                // reused view.
                setItemVisible(viewHolder.getView());
                // 提问的用户
                final UserBean userBean = question.getUser();
                if (userBean != null) {
                    if (userBean.isVip()) {
                        // 如果是vip
                        setTextColorById(viewHolder.getUserName(), R.color.app_main);
                        setSingleFlag(viewHolder.getUserName(), userBean.getNickname(), false, sp2Px15, R.drawable.vip);
                        // VIP avatars get a 1dp border in the main app colour; the else branch
                        // sets a zero-width transparent border so a reused row does not keep it.
                        viewHolder.getUserImg().addBorder(DisplayUtils.dip2px(1.0F), R.color.app_main);
                    } else {
                        // 如果不是vip
                        setTextColorById(viewHolder.getUserName(), R.color.tv_dark);
                        setTextView(viewHolder.getUserName(), userBean.getNickname());
                        viewHolder.getUserImg().addBorder(0.0F, R.color.full_transparent);
                    }
                    // For a VIP user the name is drawn with a single trailing VIP flag at sp2Px15
                    // size, instead of plain text.
                    LoadImgUtils.loadImage(viewHolder.getUserImg(), userBean.getAvatar());
                } else {
                    // With no user, the rest of the row is bound below after this placeholder avatar
                    // and empty name.
                    setImageResource(viewHolder.getUserImg(), R.drawable.app_default);
                    setTextView(viewHolder.getUserName(), "");
                }
                setOnClickListener(viewHolder.getUserImg(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转
                        JumpUtils.toUserSpace((Activity) context, userBean);
                    }
                });
                // 发表时间
                setTextView(viewHolder.getTime(), TimeUtils.getAllTime(question.getCreateTime()) + "");
                // Stays false when the question has no user, so such questions can still be marked
                // as the same question.
                boolean isUserSelf = false;
                if (userBean != null) {
                    // 是否是提问者本人
                    isUserSelf = Constant.userId.equals(userBean.getUid());
                }
                // For a star every row shows the left area and divider; only the label and click
                // action depend on whether the question is answered.
                if (isStar) {
                    // 如果是明星
                    setVisible(viewHolder.getLeftLayout(), true);
                    setVisible(viewHolder.getDivider(), true);
                    // Answered questions get an answer flag on the content, and the left area
                    // opens the answer by its answerId.
                    if (question.isAnswer()) {
                        // 已回答
                        setSingleFlag(viewHolder.getContent(), question.getContent(), true, sp2Px15, R.drawable.answer);
                        setTextView(viewHolder.getLeftTv(), "查看短视频");
                        setOnClickListener(viewHolder.getLeftLayout(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtils.toSpecificActivity((Activity) context, question.getAnswerId());
                            }
                        });
                    } else {
                        // 设置内容
                        setTextView(viewHolder.getContent(), question.getContent());
                        // Unanswered questions only show a warning toast when a star taps answer;
                        // no answer flow starts from this row.
                        setTextView(viewHolder.getLeftTv(), "回答");
                        setOnClickListener(viewHolder.getLeftLayout(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showWarningToast("劳驾您移步高大上的Iphone手机操作~");
                            }
                        });
                    }
                } else {
                    // For non-star viewers the left area exists only for answered questions.
                    if (question.isAnswer()) {
                        // 已回答
                        setVisible(viewHolder.getLeftLayout(), true);
                        setVisible(viewHolder.getDivider(), true);
                        setSingleFlag(viewHolder.getContent(), question.getContent(), true, sp2Px15, R.drawable.answer);
                        setTextView(viewHolder.getLeftTv(), "查看短视频");
                        setOnClickListener(viewHolder.getLeftLayout(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumpUtils.toSpecificActivity((Activity) context, question.getAnswerId());
                            }
                        });
                    } else {
                        // 设置内容
                        setTextView(viewHolder.getContent(), question.getContent());
                        // Both are hidden here, not just left unset, so a reused row that was
                        // answered before does not keep them.
                        setVisible(viewHolder.getLeftLayout(), false);
                        setVisible(viewHolder.getDivider(), false);
                    }
                }
                // 同问信息
                int raiseSameCt = question.getRaiseSameCt();
                // A positive count shows the number itself, for example 3 gives "3"; zero or a
                // negative count shows the word label instead.
                if (raiseSameCt > 0) {
                    setTextView(viewHolder.getRightTv(), raiseSameCt + "");
                } else {
                    setTextView(viewHolder.getRightTv(), "同问");
                }
                // Icon precedence: answered or asked by the current user gives the disabled icon
                // first, then already-marked-same, then the normal icon.
                if (question.isAnswer() || isUserSelf) {
                    setImageResource(viewHolder.getQuestionImg(), R.drawable.question_disable);
                } else {
                    if (question.isSameAnswer()) {
                        setImageResource(viewHolder.getQuestionImg(), R.drawable.questioned);
                    } else {
                        setImageResource(viewHolder.getQuestionImg(), R.drawable.question);
                    }
                }
                // Anonymous listeners can only capture effectively final locals, so the computed
                // flag is copied here.
                final boolean finalIsUserSelf = isUserSelf;
                setOnClickListener(viewHolder.getRightLayout(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in a different order from the icon: answered, then already
                        // marked, then own question. For example, the user's own question that is
                        // already marked same shows the disabled icon, yet a tap gives the
                        // "already asked" toast.
                        if (question.isAnswer()) {
                            // 如果已回答
                            ToastUtils.showWarningToast("无法同问已回答的问题");
                        } else {
                            if (question.isSameAnswer()) {
                                ToastUtils.showWarningToast("您已同问过该问题");
                            } else {
                                if (finalIsUserSelf) {
                                    // 判断如果是本人，就不能同问
                                    ToastUtils.showWarningToast("无法同问自己提的问题");
                                } else {
                                    if (onClickOtherListener != null) {
                                        // Only an unanswered, unmarked question from someone else
                                        // reaches the listener, with this row's position and bean.
                                        onClickOtherListener.onClick(position, question);
                                    }
                                }
                            }
                        }
                    }
                });
                setOnClickListener(viewHolder.getMore(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else setItemGone(viewHolder.getView());
        }
    }

    /**
     * 设置是否是明星
     *
     * @param auth 认证信息
     */
    public void setAuth(AuthorizationInfoBean auth) {
        // A null auth leaves the previous isStar value in place. This method does not refresh any
        // rows itself.
        if (auth != null) {
            this.isStar = auth.isStar();
        }
    }


    /**
     * Each getter looks up its child once and caches it, but returns null until getView has
     * inflated the layout, so getView must be called first.
     */
    private class ViewHolder extends BaseViewHolder {
        // 用户头像
        private PolygonImageView userImg;
        // 用户名字
        private TextView userName;
        // 时间
        private TextView time;
        // 用于查看回答
        private View leftLayout;
        // 同问
        private View rightLayout;
        // 同问，查看回答
        private TextView leftTv, rightTv;
        // 更多按钮
        private ImageView more;
        // 内容
        private EmojiconTextView content;
        // 同问图片
        private ImageView questionImg;
        // 分割线
        private View divider;

        @Override
        public View getView() {
            // Inflates only on the first call; with a null context the view stays null, and so do
            // all the getters.
            if (view == null && context != null) {
                view = View.inflate(context, R.layout.question_item, null);
            }
            return view;
        }

        public PolygonImageView getUserImg() {
            if (userImg == null && view != null) {
                userImg = (PolygonImageView) view.findViewById(R.id.question_item_img);
            }
            return userImg;
        }

        public TextView getUserName() {
            if (userName == null && view != null) {
                userName = (TextView) view.findViewById(R.id.question_item_name);
            }
            return userName;
        }

        public TextView getTime() {
            if (time == null && view != null) {
                time = (TextView) view.findViewById(R.id.question_item_time);
            }
            return time;
        }


        public EmojiconTextView getContent() {
            if (content == null && view != null) {
                content = (EmojiconTextView) view.findViewById(R.id.question_item_content);
            }
            return content;
        }

        public View getLeftLayout() {
            if (leftLayout == null && view != null) {
                leftLayout = view.findViewById(R.id.question_answer_layout);
            }
            return leftLayout;
        }

        public View getRightLayout() {
            if (rightLayout == null && view != null) {
                rightLayout = view.findViewById(R.id.question_cmt_layout);
            }
            return rightLayout;
        }

        public TextView getLeftTv() {
            if (leftTv == null && view != null) {
                leftTv = (TextView) view.findViewById(R.id.question_answer_text);
            }
            return leftTv;
        }

        public TextView getRightTv() {
            if (rightTv == null && view != null) {
                rightTv = (TextView) view.findViewById(R.id.question_cmt_text);
            }
            return rightTv;
        }

        public ImageView getMore() {
            if (more == null && view != null) {
                more = (ImageView) view.findViewById(R.id.question_item_more);
            }
            return more;
        }

        public ImageView getQuestionImg() {
            if (questionImg == null && view != null) {
                questionImg = (ImageView) view.findViewById(R.id.question_cmt_img);
            }
            return questionImg;
        }

        public View getDivider() {
            if (divider == null && view != null) {
                divider = view.findViewById(R.id.question_answer_divider);
            }
            return divider;
        }
    }

}
