/*
 * Binds a circle feed of TopicBean rows into one recycled row view that stacks a topic layout and
 * an event-style layout, and shows one of them per row for the known types. setItem dispatches on
 * the bean's type. Type 0 fills the topic layout: an author or source-circle header, counts, title
 * flags and up to three media thumbnails. Types 1, 3 and 4 fill the shared event layout from the
 * bean's event, crowdfund or interaction object. State set from outside (circleId with its topList
 * of pinned ids, goneUserFlag and isAuth) is read on every bind, so it must be set before rows are
 * bound to take effect. Taps are forwarded to listener fields of the base adapter or open the
 * video and photo screens.
 */
package com.cyvalia.circle.specificircle;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseCmtSupportAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.circle.Circle;
import com.cyvalia.common.model.event.User;
import com.cyvalia.common.model.event.object.EventObject;
import com.cyvalia.common.model.event.object.Ticket;
import com.cyvalia.common.model.interaction.InteractionBean;
import com.cyvalia.common.model.my.myorder.CrowdfundObject;
import com.cyvalia.common.model.topic.TopicBean;
import com.cyvalia.common.model.topic.TopicObject;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.orm.TopTopic;
import com.cyvalia.common.utils.DisplayUtils;
import com.cyvalia.common.utils.JumpUtils;
import com.cyvalia.common.utils.TimeUtils;
import com.cyvalia.common.utils.TopTopicUtils;
import com.cyvalia.common.widget.CstCircleImageView;
import com.cyvalia.common.widget.emoji.EmojiconTextView;
import com.cyvalia.common.widget.roundimg.CstRoundedImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpecificCircleAdapter extends BaseCmtSupportAdapter<TopicBean,TopicBean> {
    /**
     * When true, topic titles lose their promote and digest flags, and setUserName skips the whole
     * role and admin badge block.
     */
    private boolean goneUserFlag;
    /**
     * Circle this feed belongs to. When it is set, pinned topics can be hidden, and a topic from a
     * different circle gets the circle header instead of the author header. Null or empty means
     * every topic shows its author.
     */
    private String circleId;
    /**
     * Ids of the topics pinned in circleId, filled by initTopList. A type-0 row whose topicId is
     * in this list is hidden. It stays null until a stored list is found.
     */
    private List<String> topList;
    /**
     * When true, own-circle topics show the auth icon in their author header, and tapping it calls
     * onClickManagerListener with the row's position and item.
     */
    private boolean isAuth;


    /**
     * One holder per recycled row. getView builds a RelativeLayout holding both inflated layouts.
     * Every getter looks up its child by id on its first call and caches it. A getter returns null
     * while the layout it searches has not been built. Topic getters search topicView, and event
     * getters search eventView.
     */
    private class ViewHolder extends BaseViewHolder{
        private RelativeLayout layout;
        private View topicView;
        private View eventView;
        private CstRoundedImageView userImg;
        private EmojiconTextView userName;
        private TextView time;
        private EmojiconTextView title;
        private EmojiconTextView content;
        private View imgsLayout;
        private View img1Layout;
        private View img2Layout;
        private View img3Layout;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView play1;
        private ImageView play2;
        private ImageView play3;
        private TextView imgNum;

        private View supportLayout;
        private ImageView support;
        private TextView supportNum;
        private TextView msgNum;
        private ImageView sex;
        private ImageView manger;
        private CstCircleImageView circleImg;
        private List<ImageLayout> imgList;
        private ImageView img;
        private EmojiconTextView eventTitle;
        private EmojiconTextView intro;
        private TextView location;
        private ImageView start;
        private TextView eventTime;
        private TextView state;
        private TextView match;
        private ImageView auth;
        private View stateLayout;

        /**
         * Builds the three thumbnail slots once, in display order. Only the third slot is paired
         * with the count label. setTopicImg indexes this list by slot number, so its order must
         * match the on-screen order.
         */
        private List<ImageLayout> getImgList(){
            if(imgList == null){
                imgList = new ArrayList<>();
                imgList.add(new ImageLayout(getImg1Layout(),getImg1(),getPlay1(),null));
                imgList.add(new ImageLayout(getImg2Layout(),getImg2(),getPlay2(),null));
                imgList.add(new ImageLayout(getImg3Layout(),getImg3(),getPlay3(),getImgNum()));
            }
            return imgList;
        }

        @Override
        public View getView() {
            // The row is built only once per holder and only when the adapter has a context;
            // otherwise null is returned. Both layouts take full width and wrap their height in
            // the same parent, so setViewVisible must hide one of them on every bind.
            if(layout == null && context != null){
                layout = new RelativeLayout(context);
                topicView = LayoutInflater.from(context).inflate(R.layout.circle_dynamic_itme,null);
                eventView = LayoutInflater.from(context).inflate(R.layout.circle_event_item_layout,null);
                layout.addView(topicView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(eventView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            return layout;
        }

        /**
         * Every bind path in setItem calls this first. A recycled row that last showed the other
         * kind of item therefore never has both layouts visible at once.
         */
        public void setViewVisible(boolean isTopic,boolean isEvent){
            setVisible(topicView,isTopic);
            setVisible(eventView,isEvent);
        }

        public CstRoundedImageView getUserImg() {
            if(userImg == null && topicView != null){
                userImg = (CstRoundedImageView) topicView.findViewById(R.id.fans_dynamic_user_img);
            }
            return userImg;
        }

        public EmojiconTextView getUserName() {
            if(userName == null && topicView != null){
                userName = (EmojiconTextView) topicView.findViewById(R.id.fans_dynamic_user_name);
            }
            return userName;
        }

        public TextView getTime() {
            if(time == null && topicView != null){
                time = (TextView) topicView.findViewById(R.id.fans_dynamic_time);
            }
            return time;
        }

        public EmojiconTextView getTitle() {
            if(title == null && topicView != null){
                title = (EmojiconTextView) topicView.findViewById(R.id.fans_dynamic_title);
            }
            return title;
        }

        public EmojiconTextView getContent() {
            if(content == null && topicView != null){
                content = (EmojiconTextView) topicView.findViewById(R.id.fans_dynamic_content);
            }
            return content;
        }

        public View getImgsLayout() {
            if(imgsLayout == null && topicView != null){
                imgsLayout = topicView.findViewById(R.id.fans_dynamic_layout);
            }
            return imgsLayout;
        }

        public View getImg1Layout() {
            if(img1Layout == null && topicView != null){
                img1Layout = topicView.findViewById(R.id.fans_dynamic_img1_layout);
            }
            return img1Layout;
        }

        public View getImg2Layout() {
            if(img2Layout == null && topicView != null){
                img2Layout = topicView.findViewById(R.id.fans_dynamic_img2_layout);
            }
            return img2Layout;
        }

        public View getImg3Layout() {
            if(img3Layout == null && topicView != null){
                img3Layout = topicView.findViewById(R.id.fans_dynamic_img3_layout);
            }
            return img3Layout;
        }

        /**
         * The first lookup also forces the view to a square of imgWidth, so three thumbnails fit
         * across the screen. With a 1080px screen and 30dp equal to 90px, each side is 330px.
         */
        public ImageView getImg1() {
            if(img1 == null && topicView != null){
                img1 = (ImageView) topicView.findViewById(R.id.fans_dynamic_img1);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth,imgWidth);
                img1.setLayoutParams(lp);
            }
            return img1;
        }

        /**
         * Same square size as the first thumbnail, plus a 5dp left margin that separates it from
         * its neighbour. The third thumbnail repeats this.
         */
        public ImageView getImg2() {
            if(img2 == null && topicView != null){
                img2 = (ImageView) topicView.findViewById(R.id.fans_dynamic_img2);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth,imgWidth);
                lp.leftMargin =  dp2Px5;
                img2.setLayoutParams(lp);
            }
            return img2;
        }

        public ImageView getImg3() {
            if(img3 == null && topicView != null){
                img3 = (ImageView) topicView.findViewById(R.id.fans_dynamic_img3);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imgWidth,imgWidth);
                lp.leftMargin =  dp2Px5;
                img3.setLayoutParams(lp);
            }
            return img3;
        }

        public ImageView getPlay1() {
            if(play1 == null && topicView != null){
                play1 = (ImageView) topicView.findViewById(R.id.fans_dynamic_play1);
            }
            return play1;
        }

        public ImageView getPlay2() {
            if(play2 == null && topicView != null){
                play2 = (ImageView) topicView.findViewById(R.id.fans_dynamic_play2);
            }
            return play2;
        }

        public ImageView getPlay3() {
            if(play3 == null && topicView != null){
                play3 = (ImageView) topicView.findViewById(R.id.fans_dynamic_play3);
            }
            return play3;
        }

        public TextView getImgNum() {
            if(imgNum == null && topicView != null){
                imgNum = (TextView) topicView.findViewById(R.id.fans_dynamic_img_num);
            }
            return imgNum;
        }

        public View getSupportLayout() {
            if(supportLayout == null && topicView != null){
                supportLayout = topicView.findViewById(R.id.support_layout);
            }
            return supportLayout;
        }

        public ImageView getSupport() {
            if(support == null && topicView != null){
                support = (ImageView) topicView.findViewById(R.id.support);
            }
            return support;
        }

        public TextView getSupportNum() {
            if(supportNum == null && topicView != null){
                supportNum = (TextView) topicView.findViewById(R.id.support_num);
            }
            return supportNum;
        }

        public TextView getMsgNum() {
            if(msgNum == null && topicView != null){
                msgNum = (TextView) topicView.findViewById(R.id.fans_dynamic_msg_num);
            }
            return msgNum;
        }

        public ImageView getSex() {
            if(sex == null && topicView != null){
                sex = (ImageView) topicView.findViewById(R.id.fans_dynamic_user_sex);
            }
            return sex;
        }

        public ImageView getManger() {
            if(manger == null && topicView != null){
                manger = (ImageView) topicView.findViewById(R.id.fans_dynamic_manger);
            }
            return manger;
        }

        public CstCircleImageView getCircleImg() {
            if(circleImg == null && topicView != null){
                circleImg = (CstCircleImageView) topicView.findViewById(R.id.fans_dynamic_circle_img);
            }
            return circleImg;
        }

        /**
         * The getters from here to getMatch search eventView. Events, crowdfunds and interactions
         * all reuse these same children.
         */
        public ImageView getImg() {
            if(img == null && eventView != null){
                img = (ImageView) eventView.findViewById(R.id.circle_event_item_img);
            }
            return img;
        }

        public EmojiconTextView getEventTitle() {
            if(eventTitle == null && eventView != null){
                eventTitle = (EmojiconTextView) eventView.findViewById(R.id.circle_event_item_title);
            }
            return eventTitle;
        }

        public EmojiconTextView getIntro() {
            if(intro == null && eventView != null){
                intro = (EmojiconTextView) eventView.findViewById(R.id.circle_event_item_intro);
            }
            return intro;
        }

        public TextView getLocation() {
            if(location == null && eventView != null){
                location = (TextView) eventView.findViewById(R.id.circle_event_item_location);
            }
            return location;
        }

        public TextView getEventTime() {
            if(eventTime == null && eventView != null){
                eventTime = (TextView) eventView.findViewById(R.id.circle_event_item_time);
            }
            return eventTime;
        }

        public ImageView getStart() {
            if(start == null && eventView != null){
                start = (ImageView) eventView.findViewById(R.id.circle_event_item_start);
            }
            return start;
        }

        public TextView getState() {
            if(state == null && eventView != null){
                state = (TextView) eventView.findViewById(R.id.circle_event_item_state);
            }
            return state;
        }

        public TextView getMatch() {
            if(match == null && eventView != null){
                match = (TextView) eventView.findViewById(R.id.circle_event_item_match);
            }
            return match;
        }

        /**
         * Unlike its event-layout neighbours, the auth icon lives in topicView, next to the author
         * name.
         */
        public ImageView getAuth() {
            if(auth == null && topicView != null){
                auth = (ImageView) topicView.findViewById(R.id.fans_dynamic_auth);
            }
            return auth;
        }

        /**
         * The state row holds the state text and the start icon. setEventItem shows it, while the
         * crowdfund and interaction binders hide it.
         */
        public View getStateLayout() {
            if(stateLayout == null && eventView != null){
                stateLayout = eventView.findViewById(R.id.circle_event_state_layout);
            }
            return stateLayout;
        }

        /**
         * One thumbnail slot: its clickable container, the image, the play overlay shown for
         * videos, and an optional count label. setTopicImg reads these fields directly.
         */
        public class ImageLayout{
            private View imgLayout;
            private ImageView img;
            private ImageView play;
            private TextView num;

            public ImageLayout(View imgLayout, ImageView img, ImageView play, TextView num) {
                this.imgLayout = imgLayout;
                this.img = img;
                this.play = play;
                this.num = num;
            }
        }
    }


    /**
     * Passed as the last loadImage argument for event and crowdfund covers. Topic thumbnails and
     * interaction covers pass 2, and avatars pass 1.
     */
    private final int IMG_SIZE = 3;
    private int  imgWidth;
    private int dp2Px5;
    private int sp2Px14;
    public SpecificCircleAdapter(Context context, List<TopicBean> datas) {
        super(context, datas);
        // Three equal thumbnail widths after taking 30dp off the screen width. The same value is
        // reused for all three slots in every row.
        imgWidth = (Constant.SCREEN_WIDTH-DisplayUtils.dip2px(30))/3;
        dp2Px5 = DisplayUtils.dip2px(5);
        // Text size handed to the flag helpers for event, crowdfund and interaction titles. Topic
        // titles use sp2Px15 instead.
        sp2Px14 = DisplayUtils.sp2px(14);
    }

    @Override
    protected BaseViewHolder getViewHolder() {
        return new ViewHolder();
    }

    /**
     * Only stores the flag. Rows already on screen keep their old binding until they are bound
     * again.
     */
    public void setGoenUserFlag(boolean flag) {
        goneUserFlag = flag;
    }

    /**
     * Only stores the flag. The auth icon changes when rows are next bound through setUserName.
     */
    public void setAuth(boolean isAuth){
        this.isAuth = isAuth;
    }
    /**
     * Type 0 binds the topic layout, and types 1, 3 and 4 bind the event layout. Any other type, a
     * null item or a foreign holder leaves the row exactly as it was last bound. Types 3 and 4
     * pass only their sub-object, so a null crowdfund or interaction object hides the row.
     */
    @Override
    protected void setItem(BaseViewHolder holder, int position) {
        TopicBean item = getItem(position);
        if(item != null && holder != null && holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) holder;
            int type = item.getType();
            if(1 == type){
                viewHolder.setViewVisible(false,true);
                setEventItem(viewHolder,item);
            }else if(type == 0){
                viewHolder.setViewVisible(true,false);
                setTopicItem(viewHolder,item,position);
            }else if(3 == type){
                viewHolder.setViewVisible(false,true);
                setCrowfund(viewHolder,item.getCrowdfundObject(),position);
            }else if(4 == type){
                viewHolder.setViewVisible(false,true);
                setInteraction(viewHolder,item.getInteractionObject(),position);
            }
        }
    }

    /**
     * Shared event-layout children (state row, intro, time, location) are switched back on here because the
     * crowdfund and interaction binders hide some of them on the same recycled holder. The method
     * returns once bound. A null item or a missing event object hides the row instead.
     */
    private void setEventItem(ViewHolder  viewHolder, TopicBean item) {
        if(viewHolder != null){
            if(item != null) {
                EventObject eventObject = item.getEventObject();
                if(eventObject != null){
                    // Makes the row visible before filling it, because an earlier bind of this
                    // holder may have hidden it.
                    setItemVisible(viewHolder.getView());
                    setVisible(viewHolder.getStateLayout(),true);
                    setVisible(viewHolder.getIntro(),true);
                    setVisible(viewHolder.getEventTime(),true);
                    setVisible(viewHolder.getLocation(),true);
                    // Promoted events get the promote flag before the event flag. Others get only
                    // the event flag.
                    if(item.isPromoteValue()){
                        setMultipleFlag(viewHolder.getEventTitle(), eventObject.getTitle(), sp2Px14, R.drawable.promote, R.drawable.event);
                    }else{
                        setMultipleFlag(viewHolder.getEventTitle(), eventObject.getTitle(), sp2Px14, R.drawable.event);
                    }
                    loadImage(viewHolder.getImg(), eventObject.getCover(), IMG_SIZE);
                    setTextView(viewHolder.getIntro(), eventObject.getActor());
                    setTextView(viewHolder.getEventTime(), "时间：" + TimeUtils.getRealtime(eventObject.getAEt()));
                    setTextView(viewHolder.getLocation(), "地点：" + eventObject.getLocation());
                    setTextView(viewHolder.getMatch(), "共" + eventObject.getTotalTicketCt() + "场");
                    // A null state gives blank state text. END hides the start icon and shows the
                    // ended text. ACTIONING with a non-empty showTimeStrategy shows the start icon
                    // and the ongoing text, with its digits in red. ACTIONING without a strategy
                    // leaves both blank. Any other state hides the icon. If it also has a strategy
                    // and a ticket, it shows the ticket's index and the start time.
                    EventObject.EventState eventState = eventObject.getActionState();
                    if (eventState == null) {
                        setTextView(viewHolder.getState(), "");
                    } else {
                        if (eventState == EventObject.EventState.END) {
                            setVisible(viewHolder.getStart(), false);
                            setTextView(viewHolder.getState(), "秒杀已结束");
                        } else {
                            // The strategy string is used only inside the state texts, after an
                            // isEmpty check, so getRedNum never receives null or empty text from
                            // here.
                            String showTimeStragegy = eventObject.getShowTimeStrategy();
                            if (eventState == EventObject.EventState.ACTIONING) {
                                if (!TextUtils.isEmpty(showTimeStragegy)) {
                                    setVisible(viewHolder.getStart(), true);
                                    setTextView(viewHolder.getState(), "正在进行," + getRedNum(showTimeStragegy) + "后结束");
                                } else {
                                    setVisible(viewHolder.getStart(), false);
                                    setTextView(viewHolder.getState(), "");
                                }
                            } else {
                                setVisible(viewHolder.getStart(), false);
                                if (!TextUtils.isEmpty(showTimeStragegy)) {
                                    Ticket tick = eventObject.getTicket();
                                    if (tick != null) {
                                        int index = tick.getTicketIndex();
                                        setTextView(viewHolder.getState(), "第" + index + "场开始: " + getRedNum(showTimeStragegy));
                                    } else {
                                        setTextView(viewHolder.getState(), "");
                                    }

                                } else {
                                    setTextView(viewHolder.getState(), "");
                                }
                            }
                        }
                    }
                    // Returning here is what keeps a bound row visible. Every path that falls
                    // through reaches setItemGone.
                    return;
                }
            }
            setItemGone(viewHolder.getView());
        }
    }

    /**
     * Colours each ASCII digit red with its own one-character span and leaves other characters
     * alone. For "12天3" the spans cover indices 0, 1 and 3. The text must not be null.
     */
    private  SpannableStringBuilder getRedNum(String text){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int len = text.length();
        char c;
        for(int i = 0; i < len; i++) {
            c = text.charAt(i);
            if(c>='0'&&c<='9'){
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), i, i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Hides the row if the topic is pinned. Otherwise it binds the header, the time, the support
     * and comment counts with their taps, the title with its flags, the content and the
     * thumbnails. A null item hides the row.
     */
    private void setTopicItem(ViewHolder  viewHolder, TopicBean item, final int position){
        if(viewHolder != null){
            if(item != null) {
                setItemVisible(viewHolder.getView());
                String topicId = item.getTopicId();
                // Pinned topics are hidden only when circleId and topList are both set. The list
                // is scanned linearly with equals, so a topicId that matches any entry hides the
                // row.
                if (topicId != null && circleId != null && topList != null) {
                    int size = topList.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            if(topicId.equals(topList.get(i))){
                                // Returns before anything else is bound. The hidden row keeps the
                                // previous item's children until it is reused.
                                setItemGone(viewHolder.getView());
                                return;
                            }
                        }
                    }
                }
                setItemVisible(viewHolder.getView());
                setUserName(viewHolder, item,position);
                // A topic with no comments shows its creation time with the post icon. Once
                // comments exist, it shows the update time with the message icon instead.
                if (item.getCommentCt() == 0) {
                    setTextView(viewHolder.getTime(), TimeUtils.getListTime(item.getCreateTime()));
                    setDrawLefts(viewHolder.getTime(), R.drawable.dynamic_post);
                } else {
                    setTextView(viewHolder.getTime(), TimeUtils.getListTime(item.getUpdateTime()));
                    setDrawLefts(viewHolder.getTime(), R.drawable.dynamic_msg);
                }
                if (item.isSupport()) {
                    setImageResource(viewHolder.getSupport(), R.drawable.support_focus);
                } else {
                    setImageResource(viewHolder.getSupport(), R.drawable.support_default);
                }
                // The listener is replaced on every bind, so a recycled row reports the item it
                // currently shows. The listener gets the support ImageView, the position and the
                // item.
                setOnClickListener(viewHolder.getSupportLayout(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickSupportListener != null) {
                            onClickSupportListener.onClick(viewHolder.getSupport(), position, item);
                        }
                    }
                });
                // Zero counts show blank text rather than "0". For example, 7 ups shows "7" and 0
                // shows "".
                int supportNum = item.getUpCt();
                String support;
                if (supportNum == 0) {
                    support = "";
                } else {
                    support = "" + supportNum;
                }
                setTextView(viewHolder.getSupportNum(), support);
                int cmtNum = item.getCommentCt();
                String cmt;
                if (cmtNum == 0) {
                    cmt = "";
                } else {
                    cmt = "" + cmtNum;
                }
                setTextView(viewHolder.getMsgNum(), cmt);
                // Only the comment-count text is clickable for comments. It forwards the position
                // and item to onClickCommentListener when one is set.
                setOnClickListener(viewHolder.getMsgNum(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickCommentListener != null) {
                            onClickCommentListener.onClick(position, item);
                        }
                    }
                });
                // Without goneUserFlag, promote comes before digest. A topic with both gets both
                // flags, one with either flag gets just that one, and a topic with neither, or any
                // topic when the flag is set, gets plain text. A null topicObject leaves the
                // title, content and thumbnails from the previous bind.
                TopicObject topicObject = item.getTopicObject();
                if(topicObject != null){
                    if (!goneUserFlag) {
                        if(item.isPromoteValue()){
                            if(item.isDigest()){
                                setMultipleFlag(viewHolder.getTitle(), topicObject.getTitle(), sp2Px15, R.drawable.promote, R.drawable.digest);
                            }else{
                                setMultipleFlag(viewHolder.getTitle(), topicObject.getTitle(), sp2Px15, R.drawable.promote);
                            }
                        }else{
                            if(item.isDigest()){
                                setMultipleFlag(viewHolder.getTitle(), topicObject.getTitle(), sp2Px15, R.drawable.digest);
                            }else {
                                setTextView(viewHolder.getTitle(), topicObject.getTitle());
                            }
                        }
                    } else {
                        setTextView(viewHolder.getTitle(), topicObject.getTitle());
                    }
                    setTextView(viewHolder.getContent(), topicObject.getContent());
                    setTopicImg(viewHolder,topicObject);
                }
            }else{
                setItemGone(viewHolder.getView());
            }
        }
    }

    /**
     * Reuses the event layout for an interaction. The state row, time and location are hidden and
     * the intro ends up visible with the summary. The cover loads with size 2, and the title
     * carries a single interaction flag.
     */
    private void setInteraction(ViewHolder viewHolder, InteractionBean i,int position){
        if(viewHolder != null){
            if(i != null){
                setItemVisible(viewHolder.getView());
                setVisible(viewHolder.getStateLayout(),false);
                setVisible(viewHolder.getIntro(),false);
                setVisible(viewHolder.getEventTitle(),true);
                setVisible(viewHolder.getIntro(),true);
                setVisible(viewHolder.getEventTime(),false);
                setVisible(viewHolder.getLocation(),false);
                loadImage(viewHolder.getImg(), i.getCover(), 2);
                setSingleFlag(viewHolder.getEventTitle(), i.getTitle(), sp2Px14, R.drawable.interaction);
                setTextView(viewHolder.getIntro(), i.getSummary());
            }else{
                setItemGone(viewHolder.getView());
            }
        }
    }

    /**
     * Reuses the event layout for a crowdfund. The state row and intro are hidden. The time row
     * shows the content, and the location row shows participants, progress and remaining days. The
     * cover is the first image when present and non-null; otherwise an empty url is passed to
     * loadImage.
     */
    private void setCrowfund(ViewHolder  viewHolder, CrowdfundObject c,int position){
        if(viewHolder != null){
            if(c != null){
                setItemVisible(viewHolder.getView());
                setVisible(viewHolder.getStateLayout(),false);
                setVisible(viewHolder.getIntro(),false);
                setVisible(viewHolder.getEventTitle(),true);
                setVisible(viewHolder.getEventTime(),true);
                setVisible(viewHolder.getLocation(),true);
                List<String> imgs = c.getImages();
                String firstImgUrl;
                if(imgs != null && !imgs.isEmpty() && (firstImgUrl = imgs.get(0)) != null){
                    loadImage(viewHolder.getImg(), firstImgUrl, IMG_SIZE);
                }else{
                    loadImage(viewHolder.getImg(), "", IMG_SIZE);
                }
                setMultipleFlag(viewHolder.getEventTitle(), c.getTitle(), sp2Px14,R.drawable.crowfund);
                setTextView(viewHolder.getEventTime(),c.getContent());
                // Example: 12 participants, fund 2500 and target 10000, ending 3.5 days from now,
                // gives "12人参与 | 进度25.00% | 剩余3天".
                setTextView(viewHolder.getLocation(),c.getParticipate_count()+"人参与 | 进度"+getProgress(c.getFund_money(),c.getTarget_money())+" | 剩余"+getRemainderTime(c.getEnd_time()));
            }else{
                setItemGone(viewHolder.getView());
            }
        }
    }

    /**
     * A zero target or zero fund gives "0%" and skips the division. Otherwise fund divided by
     * target is formatted with the "0.00%" pattern, which scales by 100. So 2500/10000 gives
     * "25.00%", 15000/10000 gives "150.00%", and 1/3 gives "33.33%".
     */
    private String getProgress(int now,int total){
        String s;
        if(total == 0 || now == 0){
            s = "0%";
        }else{
            double nowDouble = now;
            double tempresult = nowDouble / total;
            DecimalFormat df1  = new DecimalFormat("0.00%");
            s = df1.format(tempresult);
        }
        return s;
    }

    /**
     * Long division by the milliseconds in a day truncates toward zero, so 2.9 days left shows
     * "2天" and anything under a day shows "0天".
     */
    private String getRemainderTime(long end){
        return (end-System.currentTimeMillis())/ (24 * 60 * 60 * 1000)+"天";
    }

    /**
     * The author header is shown when circleId is empty, the topic has no circle, or the circle
     * ids match. Otherwise the header shows the source circle's avatar and its name with a suffix,
     * and the auth icon, sex icon and badge are hidden.
     */
    private void setUserName(ViewHolder viewHolder, TopicBean item, final int position) {
        if(viewHolder != null && item != null) {
            Circle circle = item.getCircle();
            User user = item.getUser();
            if (TextUtils.isEmpty(circleId) || circle == null || circleId.equals(circle.getCircleId())) {
                // The listener is cleared when isAuth is false, so a recycled row never keeps a
                // manager tap from an earlier bind.
                if(isAuth){
                    setVisible(viewHolder.getAuth(),true);
                    setOnClickListener(viewHolder.getAuth(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onClickManagerListener != null){
                                onClickManagerListener.onClick(position,item);
                            }
                        }
                    });
                }else{
                    setVisible(viewHolder.getAuth(),false);
                    setOnClickListener(viewHolder.getAuth(), null);
                }
                setVisible(viewHolder.getCircleImg(), false);
                setVisible(viewHolder.getUserImg(), true);
                if (user != null) {
                    loadImage(viewHolder.getUserImg(), user.getAvatar(),1);
                    String userName = user.getNickName();
                    // Names longer than 11 characters are cut to their first 8 characters plus
                    // "...". A 12-character name becomes 11 characters, and an 11-character name
                    // is kept whole.
                    if(userName != null && userName.length()>11){
                        userName = userName.substring(0,8)+"...";
                    }
                    setTextView(viewHolder.getUserName(),userName);
                    // Stays null without a context. setTextColorById then skips every colour
                    // change in this method.
                    Resources res = null;
                    if(context != null){
                        res = context.getResources();
                    }
                    // Gender 1 shows the female icon, 0 shows the male icon, and any other value
                    // hides the icon. Every branch resets the name colour to gray3.
                    int sex = user.getGender();
                    if(1 == sex){
                        setTextColorById(viewHolder.getUserName(),res,R.color.gray3);
                        setVisible(viewHolder.getSex(),true);
                        setImageResource(viewHolder.getSex(),R.drawable.female);
                    }else if(sex == 0){
                        setTextColorById(viewHolder.getUserName(),res,R.color.gray3);
                        setVisible(viewHolder.getSex(),true);
                        setImageResource(viewHolder.getSex(),R.drawable.male);
                    }else{
                        setTextColorById(viewHolder.getUserName(),res,R.color.gray3);
                        setVisible(viewHolder.getSex(),false);
                    }
                    if (!goneUserFlag) {
                        // Role is checked before admin. Role 100 shows the star and role 200 the
                        // student icon, both with the app_main name colour. Only for other roles
                        // does admin 100 or 200 pick the big or small manager icon; any other
                        // admin value hides the badge. A user with role 100 and admin 200
                        // therefore gets only the star.
                        int role = user.getRole();
                        if(100 == role){
                            setVisible(viewHolder.getManger(),true);
                            setTextColorById(viewHolder.getUserName(),res,R.color.app_main);
                            setImageResource(viewHolder.getManger(),R.drawable.star);
                        }else if(200 == role){
                            setVisible(viewHolder.getManger(),true);
                            setTextColorById(viewHolder.getUserName(),res,R.color.app_main);
                            setImageResource(viewHolder.getManger(),R.drawable.student);
                        }else{
                            setTextColorById(viewHolder.getUserName(),res,R.color.gray3);
                            setVisible(viewHolder.getManger(),false);
                            int userMangerType = user.getAdmin();
                            if(100 == userMangerType){
                                setTextColorById(viewHolder.getUserName(),res,R.color.gray3);
                                setVisible(viewHolder.getManger(),true);
                                setImageResource(viewHolder.getManger(),R.drawable.big_manger);
                            }else if(200 == userMangerType){
                                setTextColorById(viewHolder.getUserName(),res,R.color.gray3);
                                setVisible(viewHolder.getManger(),true);
                                setImageResource(viewHolder.getManger(),R.drawable.small_manger);
                            }else{
                                setTextColorById(viewHolder.getUserName(),res,R.color.gray3);
                                setVisible(viewHolder.getManger(),false);
                            }
                        }
                    }
                }
            } else {
                // Reached only when circle is non-null and its id differs from a non-empty
                // circleId, so circle.getAvatar and getCircleName are called on a real object.
                setVisible(viewHolder.getAuth(),false);
                setVisible(viewHolder.getCircleImg(), true);
                loadImage(viewHolder.getCircleImg(), circle.getAvatar(), 1);
                setCirclrName(viewHolder.getUserName(), circle.getCircleName());
                setInvisible(viewHolder.getUserImg(), false);
                setVisible(viewHolder.getSex(),false);
                setVisible(viewHolder.getManger(),false);
            }
        }
    }


    /**
     * Does nothing when either the view or the resources are null. The colour resource is resolved
     * each time it is called.
     */
    private void setTextColorById(TextView t,Resources resources,int color){
        if(t != null && resources != null){
            t.setTextColor(resources.getColor(color));
        }
    }

    /**
     * Colours the circle name comment_blue and the fixed five-character suffix gray3. For a name
     * of length 3, the spans cover 0 to 3 and 3 to 8. A null name clears the text instead.
     */
    private void setCirclrName(TextView t,String circleName){
        if(t != null){
            if(circleName == null){
                t.setText("");
            }else {
                String s = "的推荐话题";
                SpannableString ss = new SpannableString(circleName + s);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.comment_blue)), 0, circleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray3)), circleName.length(), (circleName + s).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                t.setText(ss);
            }
        }
    }

    /**
     * setCompoundDrawables draws with the bounds already set on the drawable, so they are set to
     * its minimum size first. The icon sits 5dp from the text.
     */
    private void setDrawLefts(TextView t,int redId){
        if(t != null && context != null){
                t.setCompoundDrawablePadding(dp2Px5);
                Drawable drawable= context.getResources().getDrawable(redId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                t.setCompoundDrawables(drawable, null, null, null);
            }
    }

    /**
     * Fills up to three slots, videos first and then images. count totals all media, including
     * items beyond the third. The count label appears when count exceeds 3, slots from count
     * onward are hidden, and the whole strip is hidden when count is zero.
     */
    private void setTopicImg(ViewHolder viewHolder, TopicObject topicObject) {
        if(viewHolder != null && topicObject != null){
            List<ViewHolder.ImageLayout> imgList = viewHolder.getImgList();
            List<Video> videos = topicObject.getVideos();
            List<String> imgs = topicObject.getImages();
            int videosSize = 0;
            int count = 0;
            if(videos != null){
                videosSize = videos.size();
                if(videosSize > 0){
                    // count adds the full video total before the cap. With 5 videos, count is 5
                    // and only slots 0 to 2 are filled.
                    count+=videosSize;
                    if(videosSize>3){
                        videosSize = 3;
                    }
                    if(imgList != null){
                        for(int i=0;i<videosSize;i++){
                            if(imgList.size() > i){
                                ViewHolder.ImageLayout imageLayout = imgList.get(i);
                                if(imageLayout != null){
                                    final Video video = videos.get(i);
                                    if(video != null){
                                        setVisible(imageLayout.imgLayout,true);
                                        setVisible(imageLayout.play,true);
                                        loadImage(imageLayout.img,video.getCoverImage(),2);
                                        final String m3u8 = video.getM3u8();
                                        // Tapping a video slot opens the video screen with that
                                        // video's m3u8 value, but only when the adapter's context
                                        // is an Activity.
                                        setOnClickListener(imageLayout.imgLayout, new View.OnClickListener() {

                                            @Override
                                            public void onClick(final View view) {
                                                if(context instanceof Activity) {
                                                    JumpUtils.toVideoActivityM3u8((Activity)context,m3u8);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if(imgs != null ){
                int imgsSize = imgs.size();
                if(imgsSize > 0){
                    count+=imgsSize;
                    // The last slot to fill is the video and image total capped at 3. With 1 video
                    // and 5 images, slots 1 and 2 get images 0 and 1.
                    int size = videosSize+imgsSize;
                    if(size>=3){
                        size = 3;
                    }
                    // Slot index i starts after the video slots while imgIndex walks the image
                    // list from 0, so with 2 videos and 4 images only slot 2 is filled, with image
                    // 0. An empty url still advances imgIndex and hides its slot.
                    for(int i=videosSize,imgIndex=0; i<size;){
                        if(imgsSize > imgIndex){
                            if(imgList.size() > i){
                                ViewHolder.ImageLayout imageLayout = imgList.get(i);
                                if(imageLayout != null){
                                    String url = imgs.get(imgIndex);
                                    imgIndex++;
                                    if(!TextUtils.isEmpty(url)){
                                        setVisible(imageLayout.imgLayout,true);
                                        setVisible(imageLayout.play,false);
                                        loadImage(imageLayout.img,url,2);
                                        // The index into the full image list, so the photo viewer
                                        // opens on the image that was tapped, with every image
                                        // available.
                                        final int currentPosition = imgIndex-1;
                                        Arrays.asList(imgs);
                                        setOnClickListener(imageLayout.imgLayout, new View.OnClickListener() {

                                            @Override
                                            public void onClick(final View view) {
                                                if(context != null && context instanceof Activity) {
                                                    JumpUtils.toSimplePhotosActivity((Activity)context,imgs,currentPosition);
                                                }
                                            }
                                        });
                                    }else{
                                        setVisible(imageLayout.imgLayout,false);
                                        setOnClickListener(imageLayout.imgLayout, null);
                                    }
                                }
                            }
                        }
                        i++;
                    }
                }
            }
            // Example: 2 videos and 4 images give count 6, so the label reads "共6个" over the three
            // visible slots.
            if(count>3){
                setVisible(viewHolder.getImgNum(),true);
                setTextView(viewHolder.getImgNum(),"共"+count+"个");
            }else{
                setVisible(viewHolder.getImgNum(),false);
            }
            // Hides and detaches slots that have no media. With count 1, slots 1 and 2 are hidden
            // and their listeners cleared. With count 3 or more, no slot is hidden here.
            for(int i=count;i<3;i++){
                if(imgList.size() > i){
                    ViewHolder.ImageLayout imageLayout = imgList.get(i);
                    if(imageLayout != null){
                        setVisible(imageLayout.imgLayout,false);
                        setOnClickListener(imageLayout.imgLayout, null);
                    }
                }
            }
            if(count<=0){
                setVisible(viewHolder.getImgsLayout(),false);
            }else{
                setVisible(viewHolder.getImgsLayout(),true);
            }

        }
    }


    /**
     * Only delegates to the base adapter; adds no behaviour of its own.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Reloads topList right away, so the pinned ids match the new circle before the next bind. A
     * null id leaves topList as it was.
     */
    public void setCircleId(String circleId) {
        this.circleId = circleId;
        initTopList();
    }

    /**
     * Reads the stored top topics for circleId and keeps their non-null topic ids. topList is
     * reassigned whenever a list is returned, so an empty result clears it; a null result keeps
     * its previous value.
     */
    public void initTopList(){
        if(circleId != null){
            List<TopTopic> temp = TopTopicUtils.getTopTopicByCircleId(circleId);
            if(temp != null){
                topList = new ArrayList<>();
                int size = temp.size();
                if(size>0){
                    for (int i=0;i<size;i++){
                        TopTopic topTopic = temp.get(i);
                        if(topTopic != null){
                            // Ids are kept in stored order and duplicates stay. setTopicItem only
                            // tests membership, so order and duplicates do not change which rows
                            // are hidden.
                            topList.add(topTopic.getTopicId());
                        }
                    }
                }
            }
        }
    }
}
