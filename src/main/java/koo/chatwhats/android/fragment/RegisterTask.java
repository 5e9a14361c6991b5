/*
 * Sends the profile form to the server off the UI thread and applies the reply on it. onPreExecute
 * shows the fragment's progress. doInBackground reloads the stored user and calls
 * UserApi.updateProfile. onPostExecute saves the returned user; if the fragment holds a new
 * cropped photo, it hands over to ProfileFragment.uploadImage instead of reporting success.
 */
package koo.chatwhats.android.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import koo.chatwhats.android.R;
import koo.chatwhats.android.api.UserApi;
import koo.chatwhats.android.model.UserResult;
import koo.chatwhats.android.utils.UserPrefs;

class RegisterTask extends AsyncTask<String, Void, Object> {
    final ProfileFragment fragment;

    RegisterTask(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Params must arrive in the order ProfileFragment.onClick passes them: name, sex, age, phone,
     * country. The uid is null with no stored user, otherwise the stored id as text. The picture
     * argument is always null, since the photo goes through uploadImage and SetPicTask.
     */
    protected Object submitRegistration(String... params) {
        Object result = null;
        fragment.user = UserPrefs.loadUser(fragment.getActivity());
        String username = params[0];
        String sex = params[1];
        String age = params[2];
        String phone = params[3];
        String country = params[4];
        if (username != null) {
            UserApi api = new UserApi();
            String uid = null;
            if (fragment.user != null) {
                uid = fragment.user.getId() + "";
            }
            result = api.updateProfile(uid, username, phone, null, age, sex, country);
        }
        return result;
    }

    @Override
    protected Object doInBackground(String... params) {
        return this.submitRegistration(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        fragment.hideProgress();
        boolean ok = false;
        if (result != null && (result instanceof UserResult)) {
            UserResult user_result = (UserResult) result;
            // Success needs code 0 and a returned user. A null result, another type or any other
            // code falls through to the failure toast.
            if (user_result.getCode() == 0 && user_result.getUsermodel() != null) {
                ok = true;
                UserPrefs.saveUser(fragment.getActivity().getApplicationContext(), user_result.getUsermodel());
                if (!fragment.photoChanged) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.info_send_success), Toast.LENGTH_LONG).show();
                } else {
                    fragment.uploadImage(user_result.getUsermodel().getId() + "", fragment.photoUri.getPath());
                }
            }
        }
        if (!ok) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.info_send_fail), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.showProgress(fragment.context);
    }
}
