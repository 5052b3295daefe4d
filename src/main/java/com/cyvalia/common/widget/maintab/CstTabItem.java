/*
 * Wraps one inflated tab layout and holds its icon, title and badge views so CstMainTabView can
 * lay them out and recolor them. The constructor inflates the layout, passes the two image values
 * to the icon and sets the title text. With a null context every view stays null and each getter
 * returns null.
 */
package com.cyvalia.common.widget.maintab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalia.R;

public class CstTabItem {

    private View view;
    private CstTabImg icon;
    private TextView title;
    private TextView dot;
    private int tag;

    /**
     * focus and nomal are passed unchanged to CstTabImg.init. A null name leaves the title as the
     * layout defines it.
     */
    public CstTabItem(Context context, int focus, int nomal, String name) {
        if (context != null) {
            this.init(context);
            if (icon != null) {
                icon.init(focus, nomal);
            }
            if (title != null && name != null) {
                title.setText(name);
            }
        }
    }

    private void init(Context context) {
        if (context != null) {
            // Inflated without a parent, so the view takes its layout params from the addView call
            // in CstMainTabView.
            view = LayoutInflater.from(context).inflate(R.layout.cst_tab_item, null);
            icon = (CstTabImg) view.findViewById(R.id.tab_img);
            title = (TextView) view.findViewById(R.id.tab_title);
            dot = (TextView) view.findViewById(R.id.tab_dot);
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /*
   * getter & setter
   */
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public CstTabImg getIcon() {
        return icon;
    }

    public void setIcon(CstTabImg icon) {
        this.icon = icon;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getDot() {
        return dot;
    }

    public void setDot(TextView dot) {
        this.dot = dot;
    }

    /**
     * Stores the position and also sets it as the root view's tag, where CstMainTabView's click
     * listener reads it back as an Integer.
     */
    public void setTag(int position) {
        this.tag = position;
        if (view != null) {
            view.setTag(position);
        }
    }

    public int getTag() {
        return tag;
    }

    /**
     * Appending "" turns the title's CharSequence into a String for getIndexByName to compare.
     * Returns null when there is no title view.
     */
    public String getName() {
        return title != null ? title.getText() + "" : null;
    }
}
