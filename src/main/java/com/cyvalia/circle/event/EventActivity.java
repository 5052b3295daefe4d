/*
 * Event screen activity that adds nothing to its base and leaves the top banner unset.
 */
package com.cyvalia.circle.event;

import com.cyvalia.common.base.BaseActivity;
import com.cyvalia.common.widget.CstTopBanner;

/**
 * 活动
 */
public class EventActivity extends BaseActivity
{
    @Override
    protected void setTopBanner(CstTopBanner topBanner)
    {

    }
}
