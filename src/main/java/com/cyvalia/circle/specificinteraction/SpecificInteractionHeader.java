/*
 * Builds and fills the header of an interaction detail screen: a title block with date, time and
 * comment count, a web view that loads a lottery page, an optional row linking to the source
 * circle, and a toggle for comment order. The constructor stores the id and listener and calls
 * load(). The result arrives in OnSuccess as a TopicBean, which updateData spreads over the views
 * inflated by getHeaderLayout and bound in initView. initView creates the single WebJsHelper, and
 * updateData only loads the web page if that helper already exists, so views must be bound before
 * data arrives. Load results are forwarded to the OnLoadListener.
 */
package com.cyvalia.circle.specificinteraction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.circle.OnHeaderListener;
import com.cyvalia.circle.OnHeaderVisibleListener;
import com.cyvalia.circle.OnLoadListener;
import com.cyvalia.circle.specifictopic.OnChangeListener;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.evn.UrlAddress;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.interaction.InteractionBean;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.widget.webview.CstWebClient;
import com.cyvalia.common.widget.webview.CstWebView;

@SuppressLint("JavascriptInterface")
public class SpecificInteractionHeader extends CstH5Header<TopicBean> implements OnHeaderListener,OnHeaderVisibleListener{
    /**
     * Topic id, used both in the header request URL and by WebJsHelper for the alert dialog.
     */
    private String id;
    private CstWebView cstWebView;
    private TextView interactionTitleName;
    private TextView interactionTitleDate;
    private TextView interactionTitleTime;
    private TextView interactionCommentNum;
    private  TextView fromCircleName;
    private ImageView lookCircle;
    private WebJsHelper webJsHelper;
    private OnLoadListener onLoadHeaderListener;
    private RelativeLayout interationTitleLayout;
    private RelativeLayout fromeCircleLayout;
    private Circle circle;
    /**
     * When true, updateData leaves the source-circle row hidden even if the topic has a circle.
     */
    private Boolean isFromCircle = false;
    private TextView change;
    private OnChangeListener onChangeListener;
    private RelativeLayout.LayoutParams lp;
    public SpecificInteractionHeader(Activity activity, String id, FragmentManager fm, OnLoadListener l, Boolean isFromCicle){
        super(activity,fm);
        this.id = id;
        this.onLoadHeaderListener = l;
        this.isFromCircle = isFromCicle;
        // The helper exists here only if initView has already run; otherwise initView passes the
        // id when it creates the helper.
        if(webJsHelper != null){
            webJsHelper.setTopicId(id);
        }
        // Starts the header request at once, so id and the listener must be assigned before this
        // call.
        load();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public View getHeaderView() {
        return view;
    }

    @Override
    public void onLoad() {
       load();
    }

    @Override
    public void setOnLoadListener(OnLoadListener l) {
        this.onLoadHeaderListener = l;
    }

    @Override
    public void setVisible(boolean visible) {
      // Applies only to the order toggle; the rest of the header keeps its visibility.
      setVisible(change,visible);
    }

    @Override
    public View getHeaderLayout() {
        // Inflates once and caches the layout; with no activity it returns null. The null parent
        // means the root's own layout params are not applied here.
        if(layout == null && activity != null){
            layout = LayoutInflater.from(activity).inflate(R.layout.specific_interation_header,null);
        }
        return layout;
    }

    @Override
    public String getHeaderUrl() {
        // Fills the SPECIFIC_TOPIC template with the fixed type "interaction", the topic id and
        // the current user token, in that order.
        return String.format(UrlAddress.SPECIFIC_TOPIC, "interaction", id, Constant.userTk);
    }

    @Override
    public void OnSuccess(TopicBean bean) {
        // A null bean skips the view update but is still reported to the listener as a success,
        // with a null bean.
        if(bean != null){
            updateData(bean);
        }
        if(onLoadHeaderListener != null){
            onLoadHeaderListener.isSuccess(true,bean);
        }
    }

    @Override
    public void OnFailure(String msg) {
        // The failure message is dropped; the listener only learns that loading failed.
        if(onLoadHeaderListener != null){
            onLoadHeaderListener.isSuccess(false,null);
        }

    }

    @Override
    public void initView(View headerView) {
     if(headerView != null){
         fromCircleName = (TextView)headerView.findViewById(R.id.specific_interaction_from_circle);
         lookCircle  = (ImageView)headerView.findViewById(R.id.specific_intercation_look_circle);
         fromeCircleLayout  = (RelativeLayout)headerView.findViewById(R.id.specific_interaction_circle_layout);
         fromeCircleLayout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(circle != null  && activity != null) {
                     JumpUtils.toSpecificCircleActivity(activity,circle);
                 }
             }
         });
         interationTitleLayout = (RelativeLayout)headerView.findViewById(R.id.interation_title_layout);
         interactionTitleName = (TextView)headerView.findViewById(R.id.interaction_title_name);
         interactionTitleDate = (TextView)headerView.findViewById(R.id.interaction_title_date);
         interactionTitleTime = (TextView)headerView.findViewById(R.id.interaction_title_time);
         interactionCommentNum = (TextView)headerView.findViewById(R.id.interaction_comment_num);

         // The title row starts visible and the circle row hidden; updateData shows the circle row
         // only when a circle is present.
         setVisible(interationTitleLayout,true);
         cstWebView = (CstWebView)headerView.findViewById(R.id.specific_news_webview);
         change = (TextView)layout.findViewById(R.id.specific_change);
         change.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(onChangeListener != null) {
                     onChangeListener.onClick();
                 }
             }
         });
         setVisible(fromeCircleLayout,false);

         // Guards against creating a second helper and registering the JavaScript interface twice
         // if initView runs again.
         if(webJsHelper == null && cstWebView != null){
             webJsHelper = new WebJsHelper(cstWebView,activity,id,fm);
             cstWebView.setWebClient(cstWebClient);
             webJsHelper.addJs();
         }
     }

    }

        /**
         * With an activity, link handling is left entirely to JumpUtils.dispatchByUrl. Without
         * one, any non-empty URL is loaded in the same view and claimed by returning true; an
         * empty URL returns false so the WebView handles it itself.
         */
        private CstWebClient cstWebClient = new CstWebClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(activity != null){
                return JumpUtils.dispatchByUrl(activity,view,url);
            }
            if(!TextUtils.isEmpty(url)){
                view.loadUrl(url);
                return true;
            }
            return false;
        }
    };

    /**
     * Views are filled only from a non-null InteractionBean, while the circle row is handled even
     * when that bean is missing.
     */
    public void updateData(TopicBean bean){
        if(bean != null){
            InteractionBean interactionBean = bean.getInteractionObject();
            if(interactionBean != null) {
                setTextView(interactionTitleName,interactionBean.getTitle());
                setTextView(interactionCommentNum, bean.getCommentCt() + "评论");
                // createTime is converted to a long and formatted twice, once as month-day and
                // once as hour-minute.
                setTextView(interactionTitleDate, TimeUtils.getStrDate(Long.valueOf(bean.getCreateTime()), TimeUtils.MONTH_DAY_FORMAT_TYPE1));
                setTextView(interactionTitleTime, TimeUtils.getStrTime(Long.valueOf(bean.getCreateTime()), TimeUtils.HOUR_MIN_FORMAT_TYPE1));
                if(webJsHelper != null) {
                    // The page URL combines "interaction_" plus the topic id with the current user
                    // id and token; title and cover are handed over first so a lottery dialog
                    // opened from the page can show them.
                    String url = String.format(UrlAddress.LOTTERY_H5_URL,"interaction_" + bean.getTopicId(), Constant.userId,Constant.userTk);
                    webJsHelper.setTitle(interactionBean.getTitle());
                    webJsHelper.setCover(interactionBean.getCover());
                    webJsHelper.load(url);
                }
            }

            // The circle is replaced on every update, even with null, and is what the row's click
            // handler opens.
            circle = bean.getCircle();
            if(circle != null && !isFromCircle){
                setVisible(fromeCircleLayout,true);
                // The circle name plus its suffix is styled gray4 and the remainder gray3, both
                // 16sp. For a two-character circle name, name has length 3 and s has length 6, so
                // the spans cover [0,3) and [3,6).
                String name = circle.getCircleName() + "圈";
                String s =name + "的活动";
                SpannableString ss = new SpannableString(s);
                ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gray4)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gray3)), name.length(), s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(16f)), 0,name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(16f)), name.length(),s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fromCircleName.setText(ss);
            }
        }
    }

    /**
     * true shows the first label with the reverse_focus icon, false the second label with
     * reverse_default; nothing happens before initView has bound the toggle.
     */
    public void setStatus(boolean status){
        if(change != null){
            if(status){
                change.setText("倒序查看");
                setDrawLeft(change,R.drawable.reverse_focus);
            }else{
                change.setText("正序查看");
                setDrawLeft(change,R.drawable.reverse_default);
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
     * minimum width and height; the icon goes on the left only.
     */
    private void  setDrawLeft(TextView t,int redId){
        if(t != null && activity != null) {
            Drawable drawable = activity.getResources().getDrawable(redId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            t.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Takes the count as ready-made text and adds the same suffix that updateData uses.
     */
    public void updateCmtNum(String num){
        setTextView(interactionCommentNum,num + "评论");
    }

    @Override
    public Class<?> getBeanClass() {
        return TopicBean.class;
    }

}
