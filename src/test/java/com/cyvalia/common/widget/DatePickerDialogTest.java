/*
 * Builds a DatePickerDialog for day 31 on a plain activity, turns the month wheel to index 1,
 * which the listener reports as month 2, and confirms; the day must drop to 29, the last day of
 * February 2024.
 */
package com.cyvalia.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyvalia.R;
import com.cyvalia.common.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {

    /**
     * Filled by the listener with year, month and day so the assert can read what confirm handed
     * over.
     */
    private final int[] picked = new int[3];

    @Test
    public void pickedDateFollowsTheWheelsAndKeepsTheDayInTheMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerDialog dialog = new DatePickerDialog(activity, 2024, 1, 31);
        dialog.setOnPickListener(new DatePickerDialog.OnPickListener() {
            @Override
            public void onPick(int year, int month, int day) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = day;
            }
        });
        dialog.show();
        // February of a leap year: the 31st moves to the 29th.
        ((WheelView) dialog.findViewById(R.id.wv_month)).setCurrentItem(1);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2024-2-29", picked[0] + "-" + picked[1] + "-" + picked[2]);
    }
}
