/*
 * Records an uploaded profile image on the server after UploadCallback.onSuccess. doInBackground
 * sends the image key and URL through UserApi.updatePicture. onPostExecute hides progress and, on
 * success, stores the returned user with the URL set as its picture.
 */
package koo.chatwhats.android.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import koo.chatwhats.android.R;
import koo.chatwhats.android.api.UserApi;
import koo.chatwhats.android.model.UserResult;
import koo.chatwhats.android.utils.UserPrefs;

class SetPicTask extends AsyncTask<String, Void, Object> {
    private String picUrl = null;
    final ProfileFragment fragment;

    SetPicTask(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Params are the image key, then the picture URL. picUrl is kept in a field for onPostExecute.
     * If either is null, no request is made, and the null result reports image failure.
     */
    protected Object requestUpdate(String... params) {
        Object result = null;
        String imageKey = params[0];
        this.picUrl = params[1];
        if (imageKey != null && this.picUrl != null) {
            result = new UserApi().updatePicture(imageKey, this.picUrl);
        }
        return result;
    }

    @Override
    protected Object doInBackground(String... params) {
        return this.requestUpdate(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        fragment.hideProgress();
        if (result != null && (result instanceof UserResult)) {
            UserResult user_result = (UserResult) result;
            if (user_result.getCode() == 0 && user_result.getUsermodel() != null) {
                if (user_result.getUsermodel() != null && this.picUrl != null) {
                    user_result.getUsermodel().setPic(this.picUrl);
                }
                UserPrefs.saveUser(fragment.getActivity().getApplicationContext(), user_result.getUsermodel());
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.info_send_success), Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Any other outcome reports that the profile saved but the image did not, since this task
        // only runs after registration succeeded.
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.info_send_success_image_fail), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgress(fragment.context);
    }
}
