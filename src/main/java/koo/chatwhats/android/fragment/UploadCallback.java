/*
 * Receives the outcome of ProfileFragment's image upload. On success it starts SetPicTask with the
 * user-id key and the URL of the stored file. On failure it logs and posts -2 to the fragment's
 * main-thread handler.
 */
package koo.chatwhats.android.fragment;

import android.util.Log;

import java.io.File;

import koo.chatwhats.android.utils.OssUrls;
import koo.chatwhats.android.utils.UploadListener;

class UploadCallback implements UploadListener {
    final ProfileFragment fragment;
    final String imageKey;

    UploadCallback(ProfileFragment fragment, String imageKey) {
        this.fragment = fragment;
        this.imageKey = imageKey;
    }

    @Override
    public void onError(Exception e, String imageKey) {
        Log.i("UploadImage", "failed key = " + imageKey);
        fragment.handler.sendEmptyMessage(-2);
    }

    @Override
    public void onSuccess(String key, File file) {
        // this.imageKey is the raw user id, not the encoded upload prefix that key carries.
        new SetPicTask(fragment).execute(new String[]{this.imageKey, OssUrls.toOssUrl(key)});
    }
}
