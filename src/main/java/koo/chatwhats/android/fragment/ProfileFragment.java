/*
 * Profile and registration screen. It fills name, number, age, sex, country and photo from the
 * stored user, lets the photo be changed by camera or gallery and the country by a list dialog,
 * and on register validates the fields and starts RegisterTask. The photo flow runs takePhoto or
 * pickPhoto; onActivityResult then crops into photoUri under code 101 and sets photoChanged.
 * RegisterTask, UploadCallback, SetPicTask and SendHandler read and write this fragment's package
 * fields (user, photoUri, photoChanged, countryCode, handler) and drive its progress display, so a
 * saved profile can continue into an image upload.
 */
package koo.chatwhats.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

import koo.chatwhats.android.GlobalConfig;
import koo.chatwhats.android.R;
import koo.chatwhats.android.WhatsAppApplication;
import koo.chatwhats.android.main.ImageChooseActivity;
import koo.chatwhats.android.main.ListDialog;
import koo.chatwhats.android.main.ProgressFragment;
import koo.chatwhats.android.model.DialogItem;
import koo.chatwhats.android.model.UserModel;
import koo.chatwhats.android.utils.ByteEncoder;
import koo.chatwhats.android.utils.ImageLoaderHelper;
import koo.chatwhats.android.utils.OssUploader;
import koo.chatwhats.android.utils.PhotoHelper;
import koo.chatwhats.android.utils.UserPrefs;

public class ProfileFragment extends ProgressFragment implements View.OnClickListener {

    /**
     * Set to the host activity in onCreateView and used for the progress display and the country
     * dialog, so it is null before the view exists.
     */
    Context context = null;
    /**
     * Stored user from UserPrefs. Null means no profile is saved yet, which makes a new photo
     * mandatory on register. RegisterTask reloads it before submitting.
     */
    UserModel user = null;
    private ImageView profileImage = null;
    private EditText nameInput = null;
    private EditText numberInput = null;
    private EditText ageInput = null;
    private RadioGroup sexGroup = null;
    private RadioButton maleButton = null;
    private RadioButton femaleButton = null;
    TextView countryText = null;
    /**
     * True only after a crop result (code 101) arrives. It tells RegisterTask to upload photoUri
     * after the profile saves.
     */
    boolean photoChanged = false;
    /**
     * Holds the return value of the last PhotoHelper start or crop call and starts true. Register
     * with no stored user and no cropped photo is refused while this is true.
     */
    private boolean photoPending = true;
    /**
     * Target file for the camera shot and for every crop. Each attempt creates a new path named by
     * System.currentTimeMillis().
     */
    Uri photoUri;
    /**
     * Lowercase country value, set by loadUserData from the locale or by CountryItemListener.
     * Register refuses to proceed when it is null or blank.
     */
    String countryCode = null;
    /**
     * Bound to the main looper, so messages sent from any thread, such as by UploadCallback, are
     * handled on the UI thread.
     */
    Handler handler = new SendHandler(this, Looper.getMainLooper());

    public DialogInterface.OnClickListener photoSourceListener = new PhotoSourceListener(this);

    private AdapterView.OnItemClickListener countryItemListener = new CountryItemListener(this);

    /**
     * Must run before loadUserData, which writes into these views. Every clickable view registered
     * here routes to onClick.
     */
    private void bindViews(View view) {
        profileImage = (ImageView) view.findViewById(R.id.profile_head);
        nameInput = (EditText) view.findViewById(R.id.username);
        numberInput = (EditText) view.findViewById(R.id.number);
        ageInput = (EditText) view.findViewById(R.id.age);
        sexGroup = (RadioGroup) view.findViewById(R.id.sexGroup);
        maleButton = (RadioButton) view.findViewById(R.id.radioMale);
        femaleButton = (RadioButton) view.findViewById(R.id.radioFemale);
        countryText = (TextView) view.findViewById(R.id.country);
        countryText.setOnClickListener(this);
        view.findViewById(R.id.head_layout).setOnClickListener(this);
        view.findViewById(R.id.register).setOnClickListener(this);
        view.findViewById(R.id.sticker_layout).setOnClickListener(this);
        view.findViewById(R.id.lines_layout).setOnClickListener(this);
    }

    /**
     * Called by RegisterTask once the profile is saved, with the user id as imageKey. The UTF-8
     * bytes of the key are run through ByteEncoder to form the upload prefix. The raw-key fallback
     * only runs if UTF-8 were unsupported. UploadCallback keeps the raw key for SetPicTask.
     */
    final void uploadImage(String imageKey, String path) {
        String prefix = null;
        try {
            prefix = ByteEncoder.encode(imageKey.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            prefix = imageKey;
        }
        File file = new File(path);
        // If the cropped file is missing, nothing happens and no message is shown. Progress
        // appears only when an upload starts and is hidden later by SetPicTask or SendHandler.
        if (prefix != null && file != null && file.exists()) {
            showProgress(context);
            OssUploader uploader = new OssUploader();
            uploader.upload(prefix, file, new UploadCallback(this, imageKey));
        }
    }

    /**
     * A saved name locks the name field, so an existing profile cannot be renamed here. Without a
     * stored user, the field stays editable.
     */
    private void loadUserData() {
        user = UserPrefs.loadUser(getActivity());
        if (user != null) {
            String userPic = null;
            if (user.getName() != null) {
                nameInput.setText(user.getName());
                nameInput.setEnabled(false);
            }
            if(user.getNumber() != null){
                numberInput.setText(user.getNumber());
            }
            // Sex 1 checks male; any other value, including 0, checks female.
            if (user.getSex() == 1) {
                maleButton.setChecked(true);
                femaleButton.setChecked(false);
            } else {
                maleButton.setChecked(false);
                femaleButton.setChecked(true);
            }
            // Concatenating with an empty string turns the age into text for setText.
            ageInput.setText(user.getAge() + "");
            userPic = user.getPic();
            if (userPic != null && !userPic.equals("")) {
                ImageLoaderHelper.displayImage(userPic, profileImage);
            }
        } else {
            nameInput.setEnabled(true);
        }
        String country = null;
        // country starts null, so the device locale's country, such as "US", is always the
        // starting point.
        if (country == null || country.trim().equals("")) {
            country = Locale.getDefault().getCountry();
        }
        if (country != null) {
            // Lowercased so that "US" matches an item whose lowercased value is "us". On a match,
            // countryText shows the title and countryCode takes the code. With no match,
            // countryCode is left unchanged and the user must pick one.
            country = country.toLowerCase();
            List<DialogItem> countries = WhatsAppApplication.getInstance().dialogItems;
            if (countries != null) {
                DialogItem item = null;
                for (int index = 0; index < countries.size(); index++) {
                    item = countries.get(index);
                    if (item != null && country.equals(item.value.toLowerCase())) {
                        countryText.setText(item.title);
                        countryCode = country;
                        break;
                    }
                }
            }
        }
    }

    private void showPhotoSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.popup_title));
        // Item order matters: index 0 is take picture and index 1 is choose picture, matching the
        // cases in PhotoSourceListener.
        String[] sources = new String[]{getString(R.string.popup_takepicture), getString(R.string.popup_choosepicture)};
        builder.setItems(sources, photoSourceListener);
        builder.show();
    }

    /**
     * Resets photoChanged so an earlier crop no longer counts. The camera writes to photoUri, and
     * its result arrives as code 100 in onActivityResult.
     */
    final void takePhoto() {
        String path = GlobalConfig.cachePath + "/" + System.currentTimeMillis() + ".jpg";
        photoUri = Uri.fromFile(new File(path));
        photoChanged = false;
        photoPending = PhotoHelper.startCamera(getActivity(), 100, photoUri);
    }

    /**
     * Creates the crop target first. The gallery chooser is then started on the host activity with
     * code 102, and the chosen file is later cropped into photoUri.
     */
    final void pickPhoto() {
        String path = GlobalConfig.cachePath + "/" + System.currentTimeMillis() + ".jpg";
        photoUri = Uri.fromFile(new File(path));
        photoChanged = false;
        getActivity().startActivityForResult(ImageChooseActivity.createIntent(getActivity()), 102);
    }

    /**
     * Hides the keyboard for each input's window. Exceptions, such as a null activity, are only
     * logged.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            keyboard.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
            keyboard.hideSoftInputFromWindow(ageInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving photoChanged as takePhoto or pickPhoto reset it.
        if (resultCode == Activity.RESULT_OK) {
            // 100: camera shot, 101: cropped image, 102: picked from gallery
            switch (requestCode) {
                case 100:
                    // The shot in photoUri is cropped to 200 by 200, and the crop returns under
                    // code 101.
                    photoPending = PhotoHelper.cropImage(getActivity(), photoUri, 200, 200, 101);
                    break;
                case 101:
                    if (photoUri != null) {
                        Bitmap bitmap = PhotoHelper.loadBitmap(getActivity(), photoUri.getPath());
                        // Set even if the bitmap fails to load, so register will still try to
                        // upload the file.
                        photoChanged = true;
                        if (bitmap != null) {
                            profileImage.setImageBitmap(bitmap);
                        }
                    }
                    break;
                case 102:
                    if (data != null) {
                        String path = data.getStringExtra(ImageChooseActivity.EXTRA_IMAGE_PATH);
                        if (path != null) {
                            Uri srcUri = Uri.fromFile(new File(path));
                            // The cropped output goes to photoUri rather than to the picked file's
                            // path.
                            photoPending = PhotoHelper.cropImage(getActivity(), srcUri, photoUri, 200, 200, 101);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout:
                showPhotoSourceDialog();
                break;
            case R.id.country:
                // CountryItemListener handles the click using this same dialogItems list.
                ListDialog.create(context, getString(R.string.dialog_country), WhatsAppApplication.getInstance().dialogItems, countryItemListener).show();
                break;
            case R.id.register:
                hideKeyboard();
                // A user with no stored profile must supply a photo. The checks then run in order,
                // and only the first failure is shown.
                if (user == null && !photoChanged && photoPending) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.info_photo_notnull), Toast.LENGTH_SHORT).show();
                } else if (nameInput.getText() == null || nameInput.getText().toString() == null || nameInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.info_username_notnull), Toast.LENGTH_SHORT).show();
                } else if (ageInput.getText() == null || ageInput.getText().toString() == null || ageInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.info_age_notnull), Toast.LENGTH_SHORT).show();
                } else if (numberInput.getText() == null || numberInput.getText().toString() == null || numberInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.info_id_notnull), Toast.LENGTH_SHORT).show();
                } else if (countryCode == null || countryCode.trim().equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.info_country_notnull), Toast.LENGTH_SHORT).show();
                } else {

                    // RegisterTask reads the arguments by position (name, sex, age, phone,
                    // country), so this order must match.
                    String username = nameInput.getText().toString();
                    String phone = numberInput.getText().toString();
                    String age = ageInput.getText().toString();
                    String sex = "0";
                    // Sex is "1" only when the male button is checked; female or no choice sends
                    // "0".
                    if (sexGroup.getCheckedRadioButtonId() == maleButton.getId()) {
                        sex = "1";
                    } else {
                        sex = "0";
                    }
                    RegisterTask task = new RegisterTask(this);
                    task.execute(username, sex, age, phone, countryCode);
                }
                break;
            case R.id.sticker_layout:
                // Opens a store listing through a market: URI; startActivity throws if no app
                // handles it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.video")));
                break;
            case R.id.lines_layout:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.multichat")));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before loadUserData and the dialogs use it, and bindViews must run
        // before loadUserData.
        context = getActivity();
        View view = inflater.inflate(R.layout.profile, container, false);
        bindViews(view);
        loadUserData();
        return view;
    }

    /**
     * 1002 and 1003 are the request codes PhotoSourceListener uses for camera and gallery.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1002:
                // An empty grantResults, which Android delivers when the request is interrupted,
                // counts as denied and shows the storage tip.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.permission_storage_tips), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhoto();
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.permission_storage_tips), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onLoadingInit() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
