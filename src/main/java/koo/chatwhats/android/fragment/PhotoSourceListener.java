/*
 * Handles the choice made in ProfileFragment's photo source dialog: item 0 leads to takePhoto and
 * item 1 to pickPhoto. On Android M and later, if storage write permission is missing, it asks the
 * fragment for it instead. ProfileFragment.onRequestPermissionsResult then resumes the same action
 * when code 1002 or 1003 comes back granted.
 */
package koo.chatwhats.android.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

class PhotoSourceListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    PhotoSourceListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            switch (which) {
                case 0:
                    // Below M, permissions are granted at install time, so the runtime check is
                    // skipped.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED){
                        this.fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1002);
                    } else {
                        this.fragment.takePhoto();
                    }
                    break;
                case 1:
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this.fragment.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED){
                        this.fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1003);
                    } else {
                        this.fragment.pickPhoto();
                    }
            }
        } catch (Exception e) {
            // Any exception is only logged, so a failed choice has no visible effect.
            e.printStackTrace();
        }

    }
}
