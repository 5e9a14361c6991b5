/*
 * Main-thread handler owned by ProfileFragment that turns a message code into a closing step: each
 * case hides the progress and shows a long toast. -1 reports failure, 0 reports success, and -2,
 * which UploadCallback.onError sends, reports a saved profile whose image upload failed. Other
 * codes are ignored.
 */
package koo.chatwhats.android.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import koo.chatwhats.android.R;

class SendHandler extends Handler {
    final ProfileFragment profileFragment;

    SendHandler(ProfileFragment fragment, Looper looper) {
        // The looper fixes which thread handles messages; ProfileFragment passes the main one.
        super(looper);
        profileFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                profileFragment.hideProgress();
                Toast.makeText(profileFragment.getActivity(), profileFragment.getString(R.string.info_send_fail), Toast.LENGTH_LONG).show();
                break;
            case 0:
                profileFragment.hideProgress();
                Toast.makeText(profileFragment.getActivity(), profileFragment.getString(R.string.info_send_success), Toast.LENGTH_LONG).show();
                break;
            case -2:
                profileFragment.hideProgress();
                Toast.makeText(profileFragment.getActivity(), profileFragment.getString(R.string.info_send_success_image_fail), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
