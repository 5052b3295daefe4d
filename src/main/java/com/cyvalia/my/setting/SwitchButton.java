package com.cyvalia.my.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvalia.common.widget.CstSwitchButton;

/**
 * The settings screens' on/off switch, the same control as CstSwitchButton.
 */
public class SwitchButton extends CstSwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
