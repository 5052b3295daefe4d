/*
 * Binds a list of TopicImgs as full-width pictures, using the image URL for a picture item and the
 * cover image for a Video item. Each row's height is scaled from the width and height encoded in
 * the URL's file name, as parsed by getImgParm. Rows taller than the screen go to the deep-zoom
 * loader. A play icon is shown for items flagged as video. ViewHolder inflates its row once and
 * caches the views it finds.
 */
package com.cyvalia.circle.specifictopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.cyvalia.R;
import com.cyvalia.common.base.BaseListAdapter;
import com.cyvalia.common.base.BaseViewHolder;
import com.cyvalia.common.evn.Constant;
import com.cyvalia.common.model.topic.Video;
import com.cyvalia.common.utils.DisplayUtils;

import java.util.List;

public class SpecificTopicImgAdapter extends
        BaseListAdapter<TopicImgs>
{

    public SpecificTopicImgAdapter(Context context,
            List<TopicImgs> list)
    {
        super(context, list);
    }

    /**
     * Screen width minus 20 dp, computed when the adapter is constructed.
     */
    private int imgWidth = Constant.SCREEN_WIDTH - DisplayUtils.dip2px(20);

    @Override
    protected 
            BaseViewHolder getViewHolder()
    {
        return new ViewHolder();
    }

    @Override
    protected 
            void setItem(BaseViewHolder holder, int position)
    {
        TopicImgs item = (TopicImgs) getItem(position);
        if (holder != null && holder instanceof ViewHolder && item != null)
        {
            ViewHolder viewHolder = (ViewHolder) holder;
            // 默认占位图高
            int imgHeight = LayoutParams.MATCH_PARENT;
            // The level passed to the loaders is 4 by default and 5 when the parsed width is below
            // 500.
            int level = 4;
            if (item.getItem() != null)
            {
                if (item.getItem() instanceof String)
                {
                    String img = (String) item.getItem();
                    int[] params = getImgParm(img);
                    if (params != null && params.length == 2)
                    {
                        int w = params[0];
                        if(w != 0)
                            imgHeight = params[1] * imgWidth / w;
                        
                        level = w < 500 ? 5 : level;
                    }
                    
                    LayoutParams lp = new LayoutParams(imgWidth, imgHeight);
                    setLayouParams(viewHolder.getImg(), lp);
                    // Only images scaled taller than the screen use the deep-zoom loader.
                    if (imgHeight > Constant.SCREEN_HEIGHT) {
                        loadImageWithCyvaLiaDeepZoom(viewHolder.getImg(),
                                img,
                                level);
                    } else {
                        loadImageWithCyvaLia(viewHolder.getImg(),
                                img,
                                level);
                    }
                    
                } else if (item.getItem() instanceof Video)
                {
                    Video video = (Video) item.getItem();
                    int[] params = getImgParm(video.getCoverImage());
                    if (params != null && params.length == 2)
                    {
                        int w = params[0];
                        if(w != 0)
                            imgHeight = params[1] * imgWidth / w;
                        
                        level = w < 500 ? 5 : level;
                    }
                    
                    LayoutParams lp = new LayoutParams(imgWidth, imgHeight);
                    setLayouParams(viewHolder.getImg(), lp);
                    if (imgHeight > Constant.SCREEN_HEIGHT) {
                        loadImageWithCyvaLiaDeepZoom(viewHolder.getImg(),
                                video.getCoverImage(),
                                level);
                    } else {
                        loadImageWithCyvaLia(viewHolder.getImg(),
                            video.getCoverImage(),
                            level);
                    }
                    
                }
            }
            
            // The play icon follows the item's flag, not whether the item is a Video.
            if (item.isVideo())
                setVisible(viewHolder.getPlay(), true);
            else
                setVisible(viewHolder.getPlay(), false);
        }
    }

    private void setLayouParams(View v, LayoutParams lp)
    {
        // lp is a RelativeLayout.LayoutParams, so it is only applied when the image sits in a
        // RelativeLayout.
        if (v != null && lp != null && v.getParent() instanceof RelativeLayout)
            v.setLayoutParams(lp);
    }

    /**
     * 获取图片实际宽高
     */
    private int[] getImgParm(String url)
    {
        // Expects a name like "pic_w600_h1200.jpg". The last segment must split into exactly two
        // parts at the dot. The other size is the nearest earlier segment starting with w or h,
        // and the first segment is never checked. Returns null otherwise. url must not be null,
        // and non-numeric sizes also return null.
        int[] ret = new int[2];
        String[] splitStrings = url.split("_");
        int lenth = splitStrings.length;
        if (lenth < 2)
            return null;

        String[] tmpStrings = splitStrings[lenth - 1].split("\\.");
        if (tmpStrings.length != 2)
            return null;

        String param1 = "";
        // Scans backwards from the second-to-last segment. Example "pic_w600_h1200.jpg": the last
        // segment gives "h1200", the scan stops at "w600", and the result is {600, 1200}.
        for (int i = 1; i < lenth - 1; i++)
        {
            if (!splitStrings[lenth - i - 1].equals("")
                    && (splitStrings[lenth - i - 1].startsWith("w") || splitStrings[lenth
                            - i - 1].startsWith("h")))
            {
                param1 = splitStrings[lenth - i - 1];
                break;
            }
        }

        if (param1.equals(""))
            return null;

        String param2 = tmpStrings[0];
        try
        {
            // The first letter of param1 decides which slot each number fills. param2's leading
            // character is dropped without checking it.
            if (param1.startsWith("w"))
            {
                ret[0] = Integer.parseInt(param1.substring(1));
                ret[1] = Integer.parseInt(param2.substring(1));
            } else
            {
                ret[1] = Integer.parseInt(param1.substring(1));
                ret[0] = Integer.parseInt(param2.substring(1));
            }
        } catch (NumberFormatException e)
        {
            return null;
        }

        return ret;
    }

    /**
     * Relies on the view and context fields from BaseViewHolder.
     */
    private class ViewHolder extends BaseViewHolder
    {

        private ImageView img;

        private ImageView play;

        @Override
        public View getView()
        {
            // Inflates only on the first call, and only when a context exists.
            if (view == null && context != null)
                view = LayoutInflater.from(context).inflate(
                        R.layout.specific_topic_list_item_layout, null);

            return view;
        }

        public ImageView getImg()
        {
            // The lookup is cached. It returns null until getView has inflated the row.
            if (img == null && view != null)
                img = (ImageView) view
                        .findViewById(R.id.specific_topic_list_item_img);

            return img;
        }

        public ImageView getPlay()
        {
            if (play == null && view != null)
                play = (ImageView) view
                        .findViewById(R.id.specific_topic_list_item_play);
            return play;
        }
    }

}
