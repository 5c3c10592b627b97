package com.galvevik.socialdance.dialog;

import android.content.Context;

import com.galvevik.socialdance.R;

/**
 * Asks for a playlist folder's new name; works as PLMakeDialog on its own layout.
 */
public class PLRenameDialog extends PLMakeDialog {

    public interface DialogGeneralListener extends PLMakeDialog.DialogGeneralListener {
    }

    public PLRenameDialog(Context context, DialogGeneralListener listener) {
        super(context, listener, R.layout.dialog_pl_rename);
    }
}
