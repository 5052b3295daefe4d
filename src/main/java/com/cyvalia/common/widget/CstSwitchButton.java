package com.cyvalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvalia.my.setting.SwitchButton;

/**
 * The settings screens' on/off switch. Being a SwitchButton too, the one notification layout
 * serves both settings fragments.
 */
public class CstSwitchButton extends SwitchButton {

    public CstSwitchButton(Context context) {
        super(context);
    }

    public CstSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The notice settings check a switch to turn its setting off, so on is drawn coloured when unchecked. */
    @Override
    protected boolean checkedMeansOff() {
        return true;
    }
}
