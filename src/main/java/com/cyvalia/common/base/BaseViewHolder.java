/*
 * Row holder: BaseListAdapter stores it in the view's tag and reuses it.
 */
package com.cyvalia.common.base;

import android.view.View;

public abstract class BaseViewHolder {
    protected View view;

    public abstract View getView();

}
