/*
 * Runs edit-profile actions by Message.what: finish, save, pick a picture, take a photo or set
 * gender.
 */
package com.rallerel.imgo.activity;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.ToastUtils;

class EditInfoHandler extends Handler
{

    final EditInfoActivity activity;

    EditInfoHandler(EditInfoActivity editInfoActivity)
    {
        super();
        activity = editInfoActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Unknown what values reach default and do nothing.
        switch (message.what)
        {
        default:
            break;

        case 9:
            activity.finish();
            break;

        case 8:
            activity.save();
            break;

        case 5:
            activity.pickImage();
            break;

        // "mounted" is the value of Environment.MEDIA_MOUNTED; without external storage a toast
        // shows instead of the camera. The return ends the method just as break would.
        case 4:
            if (Environment.getExternalStorageState().equals("mounted"))
            {
                activity.takePhoto();
                break;
            } else
            {
                ToastUtils.showToast(R.string.toast_failure_sdcardempty);
                return;
            }

        // Cases 2, 3 and 1 set gender to 2, 1 and 0 and show entry 2, 1 or 0 of gender_arr, so the
        // shown index always matches the stored gender.
        case 2:
            activity.gender = 2;
            activity.sexText.setText(activity.getResources().getStringArray(R.array.gender_arr)[2]);
            break;

        case 3:
            activity.gender = 1;
            activity.sexText.setText(activity.getResources().getStringArray(R.array.gender_arr)[1]);
            break;

        case 1:
            activity.gender = 0;
            activity.sexText.setText(activity.getResources().getStringArray(R.array.gender_arr)[0]);
            break;
        }
    }
}
