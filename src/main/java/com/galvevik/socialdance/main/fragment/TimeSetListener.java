/*
 * Receives the time chosen in FragmentSetting's picker, shows it as HH:mm on the matching label
 * and saves hour and minute under the start or end keys that setLimitTime reads. After a start
 * time it clicks the end label, so the end picker follows at once.
 */
package com.galvevik.socialdance.main.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.galvevik.socialdance.LocalPreference;

final public class TimeSetListener implements TimePickerDialog.OnTimeSetListener{
    public final FragmentSetting fragment;
    public final boolean isStart;

    public TimeSetListener(FragmentSetting me,boolean isStart) {
        this.fragment = me;
        this.isStart = isStart;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Zero-padded 24-hour text, e.g. 9 and 5 give 09:05, the same format setLimitTime
        // produces.
        String timeSelect = String.format("%02d:%02d", hourOfDay, minute);
        if (isStart) {
            fragment.tvSelSTime.setText(timeSelect);
            LocalPreference.setString(fragment.ctx, "push_s_h", Integer.toString(hourOfDay));
            LocalPreference.setString(fragment.ctx, "push_s_m", Integer.toString(minute));
            // Clicking the end label runs FragmentSetting.onClick, which opens the end-time picker
            // next.
            fragment.tvSelETime.performClick();
        } else {
            fragment.tvSelETime.setText(timeSelect);
            LocalPreference.setString(fragment.ctx, "push_e_h", Integer.toString(hourOfDay));
            LocalPreference.setString(fragment.ctx, "push_e_m", Integer.toString(minute));
        }
    }
}
