/*
 * Dialog button handler that closes the dialog whatever button was pressed; the which argument
 * plays no part.
 */
package koo.chatwhats.android.fragment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final TabActivity tabActivity;

    DismissListener(TabActivity activity) {
        tabActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
