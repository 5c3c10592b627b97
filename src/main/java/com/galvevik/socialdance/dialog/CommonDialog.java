package com.galvevik.socialdance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galvevik.socialdance.R;

/**
 * Message dialog with up to three buttons (cancel, neutral, ok). A button whose label is "" is
 * hidden. Every button closes the dialog, then reports to the listener.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public interface DialogGeneralListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();

        void onNeutralButtonClick();
    }

    public final String msg, cancelLabel, neutralLabel, okLabel;
    public final DialogGeneralListener listener;

    public CommonDialog(Context context, String msg, String cancelLabel, String neutralLabel, String okLabel, DialogGeneralListener listener) {
        super(context);
        this.msg = msg;
        this.cancelLabel = cancelLabel;
        this.neutralLabel = neutralLabel;
        this.okLabel = okLabel;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);

        ((TextView) findViewById(R.id.tvMsg)).setText(msg);
        setButton((Button) findViewById(R.id.btnCancel), cancelLabel);
        setButton((Button) findViewById(R.id.btnNeutral), neutralLabel);
        setButton((Button) findViewById(R.id.btnOk), okLabel);
    }

    private void setButton(Button button, String label) {
        if (TextUtils.isEmpty(label)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(label);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) return;
        int id = v.getId();
        if (id == R.id.btnOk) {
            listener.onPositiveButtonClick();
        } else if (id == R.id.btnNeutral) {
            listener.onNeutralButtonClick();
        } else {
            listener.onNegativeButtonClick();
        }
    }
}
