package com.galvevik.socialdance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.galvevik.socialdance.R;

/**
 * Asks for a new playlist folder name. 확인 returns the typed name (possibly empty; the caller
 * checks it), 취소 only closes.
 */
public class PLMakeDialog extends Dialog {

    public interface DialogGeneralListener {
        void onPositiveButtonClick(String name);

        void onNegativeButtonClick();
    }

    public final DialogGeneralListener listener;
    private final int layoutResId;

    public PLMakeDialog(Context context, DialogGeneralListener listener) {
        this(context, listener, R.layout.dialog_pl_make);
    }

    protected PLMakeDialog(Context context, DialogGeneralListener listener, int layoutResId) {
        super(context);
        this.listener = listener;
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);

        final EditText etName = findViewById(R.id.etName);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onPositiveButtonClick(etName.getText().toString());
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onNegativeButtonClick();
            }
        });
    }
}
