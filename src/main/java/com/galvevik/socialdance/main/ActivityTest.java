/*
 * Minimal screen that only shows the activity_test layout, with no view wiring, no saved-state
 * check and no reaction to onUpdateUI.
 */
package com.galvevik.socialdance.main;

import android.os.Bundle;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.base.BaseActivity;

public class ActivityTest extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_test);
    }

    @Override
    public final void onUpdateUI(int resultCode, int type, String data_code, String data_json_string) {

    }
}
