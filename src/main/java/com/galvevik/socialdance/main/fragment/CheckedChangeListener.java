/*
 * Routes CompoundButton check changes to a preference write chosen by classId; owner supplies the
 * context, so it must be of the type that case casts it to.
 */
package com.galvevik.socialdance.main.fragment;

import android.widget.CompoundButton;

import com.galvevik.socialdance.LocalPreference;

/**
 * With classId 0, owner is a FragmentSetting and the state is saved to "sing_on".
 */
final public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public int classId = 0;
    public final Object owner;

    public CheckedChangeListener(int clsId, Object owner) {
        classId = clsId;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        switch (classId) {

            case 0: {
                // The cast throws ClassCastException if owner is not a FragmentSetting; the
                // "true"/"false" text is what FragmentSetting reads back with
                // Boolean.parseBoolean, and other classId values do nothing.
                LocalPreference.setString(((FragmentSetting)owner).ctx, "sing_on", Boolean.toString(checked));
                }
        }
    }
}
