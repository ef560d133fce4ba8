/*
 * Shows and edits the signed-in user's nickname, gender, birthday and avatar, starting from the
 * UserInfo passed in the launching intent. Avatar changes go through the camera or gallery, then
 * the system crop activity, then an upload to the avatar host, all chained through
 * onActivityResult. Saving compares the current field values with the original UserInfo and sends
 * a modifyUserInfo request only when something differs. The uploading flag and the shared
 * progressDialog field are set here and left for the response callbacks to act on. Leaving with
 * unsaved differences asks for confirmation instead of finishing.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.global.AppConfig;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.ApiRequest;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.AvatorUploadInfo.HeadInfo;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.net.entity.UserData.UserInfo;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.CacheUtil;
import com.rallerel.imgo.util.DrawableUtils;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;
import com.rallerel.imgo.view.CommonBottomDialog;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    // Built once when the class loads, from the external storage root; the camera temp file, the
    // cropped avatar and the cached avatar all live in this directory.
    public static String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.rallerel.imgo.activity/cache";

    UserInfo userInfo;
    private ImageView avatarView;
    private ImageView vipAdView;
    private EditText nicknameEdit;
    TextView sexText;
    private TextView birthdayText;
    // These must stay final with constant initializers, because onActivityResult uses them as
    // switch case labels.
    private final int requestCamera = 4;
    private final int requestPick = 5;
    private final int requestCrop = 6;
    File avatarFile;
    // The gender being edited, which starts from preferences rather than from userInfo; save and
    // confirmExit treat any difference from userInfo.gender as an unsaved change.
    int gender = PrefUtil.getInt("gender");
    Handler handler = new EditInfoHandler(this);
    Dialog progressDialog;
    boolean uploading = false;
    CommonAlertDialog alertDialog;
    boolean pendingSave = false;
    private String newNickname;
    String emptyText = "";
    boolean pendingCrop = false;

    // The dialog cannot be cancelled with back or an outside touch, so whoever shows it must
    // dismiss it.
    public static Dialog createMessageDialog(Context context, int resId) {
        View view = View.inflate(context, R.layout.dialog_editinfo_uploadinfo, null);
        TextView txtDialogMsg = (TextView) view.findViewById(R.id.txtDialogMsg);
        txtDialogMsg.setText(resId);
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return dialog;
    }

    // With a null headInfo only the text fields are sent, which is the path save uses; a non-null
    // headInfo also sends the three avatar values from the upload response. Setting uploading
    // before the request is what lets save skip a second submit while this one is pending.
    void modifyUserInfo(HeadInfo headInfo) {
        uploading = true;
        RequestParams2 params = new RequestParams2();
        params.put("nickname", nicknameEdit.getText().toString().trim());
        if (headInfo != null) {
            params.put("avatarF", headInfo.avatar_f);
            params.put("avatarT", headInfo.avatar_t);
            params.put("avatarU", headInfo.avatar_u);
        }
        params.put("birthday", birthdayText.getText().toString());
        params.put("gender", gender);
        params.put("ticket", AppInfo.getTicket());
        ApiClient.post("/user/modifyUserInfo", params.build(), UserData.class, new AvatarUploadCallback(this,
                        headInfo));
    }

    // Needs userInfo to be set, so onCreate must assign it before calling this.
    private void initViews() {

        ((TextView) findViewById(R.id.txtCenterTitle)).setText(R.string.editInfo_str);
        findViewById(R.id.llBackView).setOnClickListener(this);
        ((Button) findViewById(R.id.btnRight)).setText(R.string.save_str);
        findViewById(R.id.btnRight).setOnClickListener(this);
        findViewById(R.id.btnRight).setVisibility(View.VISIBLE);
        findViewById(R.id.btnRight).setOnClickListener(this);
        vipAdView = (ImageView) findViewById(R.id.ivVipAdView);
        if (null != userInfo.vipInfo && 1 == userInfo.vipInfo.showVipDesc) {
            vipAdView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(R.color.main_divide_line, vipAdView,
                    userInfo.vipInfo.VipDescImg);
        } else {
            vipAdView.setVisibility(View.GONE);
        }
        vipAdView.setOnClickListener(this);
        // Every editable row gets the full width and a height of 0.140625 of the screen width, for
        // example (int)(0.140625 * 1080) = 151 px on a 1080 px wide screen.
        LinearLayout.LayoutParams paramsw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                (int) (.140625f * ScreenUtils.getScreenWidth()));
        RelativeLayout headView = (RelativeLayout) findViewById(R.id.rlHeadView);
        headView.setLayoutParams(paramsw);
        headView.setOnClickListener(this);
        findViewById(R.id.rlEditNickname).setLayoutParams(paramsw);
        avatarView = (ImageView) findViewById(R.id.imgUser);
        loadAvatar();
        nicknameEdit = (EditText) findViewById(R.id.editNickname);
        if (!TextUtils.isEmpty(userInfo.nickname)) {
            nicknameEdit.setText(userInfo.nickname);
            nicknameEdit.setSelection(userInfo.nickname.length());
        }
        sexText = (TextView) findViewById(R.id.txtSex);
        String[] genderArr = getResources().getStringArray(R.array.gender_arr);
        // userInfo.gender is used directly as an index, so it must lie within the gender_arr
        // resource array or this throws.
        sexText.setText(genderArr[userInfo.gender]);
        // An empty birthday is replaced with a default here so the birthday text always has the
        // dash-separated form that showBirthdayPicker splits.
        if (TextUtils.isEmpty(userInfo.birthday)) {
            userInfo.birthday = "1970-01-01";
        }
        birthdayText = (TextView) findViewById(R.id.txtBirthday);
        birthdayText.setText(userInfo.birthday);
        findViewById(R.id.rlEditSex).setLayoutParams(paramsw);
        findViewById(R.id.rlEditSex).setOnClickListener(this);
        findViewById(R.id.rlEditBirthay).setLayoutParams(paramsw);
        findViewById(R.id.rlEditBirthay).setOnClickListener(this);
    }

    // An empty avatar URL shows the default image and nothing is loaded. Otherwise a cached copy
    // named after the uid is shown at once when present, and the remote image is requested in
    // every case, so it replaces the cached one once loaded.
    final void loadAvatar() {
        if (TextUtils.isEmpty(userInfo.avatar)) {
            avatarView.setImageResource(R.drawable.edituser_head_default);
        } else {
            Logger.log(EditInfoActivity.class,
                    "userInfo.avatar-----" + userInfo.avatar);
            // Show the locally cached avatar first, then load the remote one.
            if (CacheUtil.isExternalStorageAvailable()) {
                String cacheFilePath = cacheDir + "/mogoTV_" + userInfo.uid + ".png";
                File cacheFile = new File(cacheFilePath);
                if (cacheFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cacheFilePath);
                    if (null != bitmap) {
                        // A corner radius of half the view height draws a square image as a
                        // circle.
                        RoundedDrawable drawable = new RoundedDrawable(bitmap,
                                avatarView.getLayoutParams().height / 2, 0);
                        avatarView.setImageDrawable(drawable);
                    } else {
                        avatarView.setImageResource(R.drawable.edituser_head_default);
                    }
                } else {
                    avatarView.setImageResource(R.drawable.edituser_head_default);
                }
            }
            ImageLoader.loadImage(0, avatarView, userInfo.avatar);
        }
    }

    // Sends the cropped avatarFile together with the login ticket to the upload host, and shows a
    // non-cancellable progress dialog that the response handler has to dismiss.
    private void uploadAvatar() {
        progressDialog = createMessageDialog(this, R.string.upload_head_str);
        progressDialog.show();
        RequestParams2 params = new RequestParams2();
        params.put("avatar", avatarFile);
        params.put("ticket", AppInfo.getTicket());
        ApiRequest.post(AppConfig.UPLOAD_HOST + "/avatar/mobile", params.build(), new AvatarUploadResponseHandler(this));
    }

    // Checks run in order: network, then a non-empty trimmed nickname, then whether anything
    // changed. With no changes the screen just reports success and closes without a request, and
    // while an earlier request is still marked as uploading a repeated tap does nothing.
    final void save() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.network_unavaiLable);
            return;
        }
        newNickname = nicknameEdit.getText().toString().trim();
        String newBirthday = birthdayText.getText().toString();
        if (TextUtils.isEmpty(newNickname)) {
            ToastUtils.showToast(R.string.toast_empty_nickname);
        } else {
            if (gender != userInfo.gender || !newBirthday.equals(
                    userInfo.birthday) || !newNickname.equals(userInfo.nickname)) {
                if (!uploading) {
                    progressDialog = createMessageDialog(this, R.string.msg_editing_info);
                    progressDialog.show();
                    modifyUserInfo(null);
                }
            } else {
                ToastUtils.showToast(R.string.toast_editinfo_success);
                finish();
            }
        }
    }

    // The nickname is trimmed before the comparison, so trailing spaces alone do not count as an
    // edit. If userInfo.nickname is null, any text, even empty, counts as changed and the dialog
    // is used.
    private void confirmExit() {
        String newBirthday = birthdayText.getText().toString().trim();
        if (nicknameEdit.getText().toString().trim().equals(userInfo.nickname) &&
                gender == userInfo.gender && newBirthday.equals(userInfo.birthday)) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @SuppressLint("NewApi")
    private void showExitDialog() {
        alertDialog = new CommonAlertDialog(this);
        alertDialog.setContent(R.string.edit_dialog_msg);
        alertDialog.setLeftButton(R.string.eidt_dialog_giveup, new
                EditInfoDialog9Listener(this));
        alertDialog.setRightButton(R.string.edit_dialog_currentpage_msg, new
                EditInfoDialog8Listener(this));
    }

    private void showSexDialog() {
        CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setFirstButton(R.string.sex_secrecy, new BottomDialogType1Listener(this, dialog));
        dialog.setSecondButton(R.string.sex_male, new BottomDialogType3Listener(this, dialog));
        dialog.setThirdButton(R.string.sex_female, new BottomDialogType2Listener(this, dialog));
    }

    private void showAvatarDialog() {
        CommonBottomDialog dialog = new CommonBottomDialog(this);
        dialog.setBtnViewHeight(ScreenUtils.dpToPx(100f));
        dialog.setSecondBtnUnvisible();
        dialog.setFirstButton(R.string.takephoto_str, new BottomDialogType4Listener(this, dialog));
        dialog.setThirdButton(R.string.selctorphoto_str, new BottomDialogType5Listener(this, dialog));
    }

    // The birthday text must be year-month-day separated by dashes, or parseInt or the array index
    // throws. The month is passed zero-based, so 1970-01-01 becomes 1970, 0, 1.
    private void showBirthdayPicker() {
        BirthdayDateSetListener birthdayDateSetListener = new BirthdayDateSetListener(this);
        String[] ymd = birthdayText.getText().toString().split("-");
        BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog(this, this,
                birthdayDateSetListener,
                Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        View customTitleView = View.inflate(this, R.layout.custom_dialog_title, null);
        birthdayPickerDialog.setCustomTitle(customTitleView);
        birthdayPickerDialog.show();
    }

    // The camera writes its photo to temp_head_icon.jpg in cacheDir, and onActivityResult rebuilds
    // that same path when the result arrives. mkdirs makes sure the directory exists before the
    // camera tries to write there.
    protected void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File cacheFile = new File(cacheDir);
        cacheFile.mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(cacheFile, "temp_head_icon.jpg")));
        startActivityForResult(intent, requestCamera);
    }

    // Asks for a square 130 by 130 crop and for the bitmap itself to come back in the result's
    // "data" extra, which the requestCrop branch reads.
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 130);
        intent.putExtra("outputY", 130);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCrop);
    }

    protected void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestPick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.log(EditInfoActivity.class,
                "resultCode=" + resultCode + ",requestCode=" + requestCode);
        // Cancelled or failed results are ignored, so the chain simply stops at any step the user
        // backs out of.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCamera:
                    File cacheFile = new File(cacheDir);
                    String filePath = cacheFile + "/temp_head_icon.jpg";
                    Uri uriCamera = Uri.fromFile(new File(filePath));
                    cropImage(uriCamera);
                    break;
                case requestPick:
                    Logger.log(EditInfoActivity.class, "剪裁图片---------");
                    cropImage(intent.getData());
                    break;
                case requestCrop:
                    // Going offline at this point drops the cropped image without showing or
                    // saving it.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtils.showToast(R.string.network_unavaiLable);
                        return;
                    }
                    try {
                        Bitmap bitmap = (Bitmap) intent.getParcelableExtra("data");
                        RoundedDrawable drawable = null;
                        if (null != bitmap) {
                            drawable = new RoundedDrawable(
                                    bitmap,
                                    avatarView.getLayoutParams().height / 2,
                                    0);
                            avatarView.setImageDrawable(drawable);
                        }
                        // The cropped bitmap is written under the same uid-based name that
                        // loadAvatar looks for. The upload starts only when the file really
                        // exists; otherwise, or on any exception, the crop-failure toast is shown.
                        avatarFile =
                                DrawableUtils.saveBitmap(bitmap, cacheDir, "mogoTV_" + userInfo.uid);
                        if (null != avatarFile && avatarFile.exists()) {
                            uploadAvatar();
                        } else {
                            ToastUtils.showToast(R.string.toast_failure_crop);
                        }
                    } catch (Exception e) {
                        Logger.error(EditInfoActivity.class, e.getMessage(), e);
                        ToastUtils.showToast(R.string.toast_failure_crop);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editinfo);
        // The launching intent must carry a serializable "user" extra; without extras getExtras
        // returns null and this line throws.
        userInfo = (UserInfo) getIntent().getExtras().getSerializable("user");
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The ad view is GONE, and so cannot be clicked, unless initViews found vipInfo set
            // with showVipDesc equal to 1, so vipInfo is non-null here.
            case R.id.ivVipAdView:
                WebActivity.startWebActivity(this, userInfo.vipInfo.VipDescUrl, "", "");
                break;
            case R.id.llBackView:
                confirmExit();
                break;
            case R.id.btnRight:
                save();
                break;
            case R.id.rlHeadView:
                showAvatarDialog();
                break;
            case R.id.rlEditSex:
                showSexDialog();
                break;
            case R.id.rlEditBirthay:
                showBirthdayPicker();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same unsaved-change check as the title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd here and onPageStart in onResume use the same page name, so the analytics
        // timing of this screen stays paired.
        MobclickAgent.onPageEnd("EditUserInfo");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("EditUserInfo");
    }
}
