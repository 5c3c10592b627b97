package com.galvevik.socialdance.main.fragment;

import android.widget.CompoundButton;

import com.galvevik.socialdance.LocalPreference;
import com.google.android.material.chip.ChipGroup;

/**
 * With classId 0, owner is a FragmentSetting and the state is saved to "sing_on". Any other
 * classId treats owner as a ChipGroup; the ChipGroup constructor uses 1.
 */
final public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public int classId = 0;
    public final Object owner;

    public CheckedChangeListener(int clsId, Object owner) {
        classId = clsId;
        this.owner = owner;
    }

    public CheckedChangeListener(ChipGroup chipGroup) {
        this(1, chipGroup);
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        switch (classId) {

            // This case falls through into default. The classId != 0 check there keeps the chip
            // logic from casting a FragmentSetting owner.
            case 0: {
                LocalPreference.setString(((FragmentSetting)owner).ctx, "sing_on", Boolean.toString(checked));
                }
            default: {
                if (classId != 0) {
                    ChipGroup chipGroup = ((ChipGroup)owner);

                    // While this flag is set, the change is ignored entirely.
                    if (chipGroup.protectFromCheckedChange) {
                        break;
                    }
                    // If the change left no chip checked while a selection is required, the
                    // clicked chip is re-checked and recorded.
                    if (chipGroup.getCheckedChipIds().isEmpty() && chipGroup.selectionRequired) {
                        chipGroup.setCheckedStateForView(v.getId(), true);
                        chipGroup.checkedId = v.getId();
                        break;
                    }
                    int clickedChipId = v.getId();
                    if (checked) {
                        int checkedId = chipGroup.checkedId;
                        // -1 means no chip was checked. Under single selection, checking a
                        // different chip unchecks the previous one.
                        if (checkedId != -1 && checkedId != clickedChipId && chipGroup.singleSelection) {
                            chipGroup.setCheckedStateForView(checkedId, false);
                        }
                        chipGroup.setCheckedId(clickedChipId);
                    } else if (chipGroup.checkedId == clickedChipId) {
                        chipGroup.setCheckedId(-1);
                    }
                }
            }
        }
    }
}
