/*
 * Builds the settings screen by inflating switch rows and text rows into four sections, and picks
 * each row's text, visibility and listener from an integer type code. The listener and helper
 * classes are built with this activity and call back into its package-visible methods:
 * showCachePathDialog, showQualityDialog, clearCache, logOut, refreshUpdateInfo and dismissPopup.
 * Stored choices are read from PrefUtil keys while the rows are built, so each row shows its saved
 * value as soon as the screen opens. onCreate starts an update check and registers a receiver for
 * push-switch broadcasts, and onDestroy unregisters it.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.p2p.P2pManager;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.CacheUtil;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.StorageManager;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;
import com.rallerel.imgo.view.CustomSlideSwitch;
import com.rallerel.imgo.view.ProgressWheel;
import com.rallerel.imgo.vo.StorageDeviceInfo;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 当前版本名
     */
    public String appVersion = AppInfo.getVersionName();

    // Messages are handled in SettingHandler, which receives this activity when it is constructed.
    @SuppressLint("HandlerLeak")
    Handler handler = new SettingHandler(this);

    boolean isRequesting = false;
    boolean isUpdateChecked = false;
    // 推送开关请求超时后为true，忽略之后到达的开关广播
    boolean flag = false;

    LinearLayout pushLayout;
    private LinearLayout playRemindLayout;
    LinearLayout downloadLayout;
    private LinearLayout otherLayout;
    private TextView updateInfoView;
    // Starts from the "pushmsg_switch" preference, false when unset, and sets the push row's
    // initial switch state.
    boolean pushSwitchOn;
    private PushSwitchReceiver pushReceiver;
    private StorageManager storageHelper;
    // Replaced with the result of StorageManager.getStorageDevices each time the cache-path row is
    // built.
    List<StorageDeviceInfo> storageDevices;
    Dialog waitDialog;
    ProgressWheel progressWheel;
    private Button logOffButton;

    /**
     * 初始化View
     */
    private void initViews() {
        // Built once here; nothing in this method shows it.
        waitDialog = EditInfoActivity.createMessageDialog(this, R.string.wait_msg);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        findViewById(R.id.llBackView).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtCenterTitle)).setText(R.string.setting_str);

        // Row height scales with screen width at 144/1024 of it: a 1080 px wide screen gives 1080
        // * 144 / 1024 = 151.875, truncated to 151 px. Every row added below shares these params.
        LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenWidth() * 144 / 1024f));
        ((TextView) findViewById(R.id.txtCenterTitle)).setText(R.string.setting_str);
        playRemindLayout = (LinearLayout) findViewById(R.id.viewPlayRemindSetting);// 视频播放提醒设置
        // Type 0, saved under "isRemind" and on when nothing has been stored yet.
        View remindPlayItem = createSwitchItem(R.string.playremind_str, PrefUtil.getBoolean("isRemind", true),
                0, View.GONE);
        playRemindLayout.addView(remindPlayItem, itemLayoutParam);

        downloadLayout = (LinearLayout) findViewById(R.id.viewOffDownloadSetting);// 离线下载设置
        // Type 1, saved under "unwifi_download" and off by default.
        View downItem = createSwitchItem(R.string.unwifi_download,
                PrefUtil.getBoolean("unwifi_download", false), 1, View.GONE);
        downloadLayout.addView(downItem, itemLayoutParam);
        // Type 2 hides its switch, so the false value has no visible effect; the row shows storage
        // sizes instead.
        View cacheItem = createSwitchItem(R.string.sdcardSetting_downloadcache, false, 2, View.GONE);
        downloadLayout.addView(cacheItem, itemLayoutParam);
        // The red dot shows only when the running version name equals the hard-coded one and
        // "display_reddot" is still true. onPause stores false, so the dot shows only until the
        // screen is first left. The push row reuses the same visibility.
        int visibility = View.GONE;
        if (appVersion.equals("4.3.1") && PrefUtil.getBoolean("display_reddot", true)) {
            visibility = View.VISIBLE;
        }
        View qualityItem = createSwitchItem(R.string.sdcardSetting_qualitySetting, false, 3, visibility);
        downloadLayout.addView(qualityItem, itemLayoutParam);

        pushLayout = (LinearLayout) findViewById(R.id.viewPushSetting);// 是否接收推送消息
        pushSwitchOn = PrefUtil.getBoolean("pushmsg_switch", false);
        View pushSwitch = createSwitchItem(R.string.isreceive_pushmsg_str, pushSwitchOn, 4, visibility);
        pushLayout.addView(pushSwitch, itemLayoutParam);

        otherLayout = (LinearLayout) findViewById(R.id.viewOtherSetting);// 其他
        // Each entry's array index becomes its type, so entry 0 is the cache-size row and entry 1
        // the version/update row. clearCache relies on the cache row staying first.
        String[] otherArr = getResources().getStringArray(R.array.othersetting_arr);
        for (int i = 0; i < otherArr.length; i++) {
            View otherItem = createRectangleItem(otherArr[i], 0, i);
            otherLayout.addView(otherItem, itemLayoutParam);
        }
        // The log-off button stays hidden unless a user is logged in, and only then gets a click
        // listener.
        if (AppInfo.isLoggedIn()) {// 登录显示退出登陆，否则隐藏
            logOffButton = (Button) findViewById(R.id.btnLogOff);
            logOffButton.setVisibility(View.VISIBLE);
            logOffButton.setOnClickListener(this);
            LinearLayout.LayoutParams logoffParams = (LinearLayout.LayoutParams) logOffButton.getLayoutParams();
            // Height is (width - 40) * 2 / 15 in integer math; 1080 px gives 1040 * 2 / 15 = 138.
            logoffParams.height = (ScreenUtils.getScreenWidth() - 40) * 2 / 15;
            logOffButton.setLayoutParams(logoffParams);

        }
    }

    /**
     * @param title 标题
     * @param type 0:清除缓存 1:版本检测
     */
    private View createRectangleItem(String title, int value, final int type) {
        View view = getLayoutInflater().inflate(R.layout.setting_rectangle_view, null);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(title);
        TextView txtInfo = (TextView) view.findViewById(R.id.txtInfo);
        // Type 0 shows the current cache size. Type 1 keeps its info view in updateInfoView so
        // refreshUpdateInfo can update it later. Other types only get the click listener, which
        // receives the same type code.
        if (type == 0) {
            txtInfo.setText(getCacheSizeText());
        } else if (1 == type) {
            updateInfoView = txtInfo;
            refreshUpdateInfo();
        }
        view.findViewById(R.id.rlRootRectangle).setOnClickListener(new SettingItemClickListener(this, type));
        return view;
    }

    // Does nothing until the type-1 row exists. When "have_update" is true the text turns orange
    // and shows the update message; otherwise it shows the current version name in gray.
    final void refreshUpdateInfo() {
        if (updateInfoView != null) {
            if (PrefUtil.getBoolean("have_update", false)) {
                updateInfoView.setTextColor(getResources().getColor(R.color.orange));
                updateInfoView.setText(R.string.checkupdate_have_update);
            } else {
                updateInfoView.setTextColor(getResources().getColor(R.color.dark_gray2));
                updateInfoView.setText(AppInfo.getVersionName() + "");
            }
        }
    }

    /**
     * @param type 0:播放提醒 1:仅wifi离线下载 2:选择下载缓存 3:清晰度设置 4:是否接收推送消息
     */
    private View createSwitchItem(int titleId, boolean value, final int type, int mVisibility) {
        // Types 2 and 3 hide the switch and show info text instead; the other types keep the
        // switch.
        View view = getLayoutInflater().inflate(R.layout.setting_rectangle_switch_view, null);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(titleId);
        final CustomSlideSwitch switchBtn = (CustomSlideSwitch) view.findViewById(R.id.switchBtn);
        final TextView txtRedNewMsg = (TextView) view.findViewById(R.id.txtRedNewMsg);
        txtRedNewMsg.setVisibility(mVisibility);
        // The text reads "available/total" for the SD card path. When no path is found, the text
        // is cleared and a toast reports the failure.
        if (type == 2) {
            TextView txtInfo = (TextView) view.findViewById(R.id.txtInfo);
            txtInfo.setVisibility(View.VISIBLE);
            // Created on first use and reused by later calls.
            if (storageHelper == null) {
                storageHelper = new StorageManager();
            }
            String sdCardPath = storageHelper.getSdCardPath();
            if (!TextUtils.isEmpty(sdCardPath)) {
                String availableSize = StorageManager.formatSize(StorageManager.getAvailableSize(sdCardPath));
                String totalSize = StorageManager.formatSize(storageHelper.getTotalSize(sdCardPath));
                txtInfo.setText(availableSize + "/" + totalSize);
            } else {
                txtInfo.setText("");
                ToastUtils.showToast(R.string.find_sd_card_failure);
            }
            switchBtn.setVisibility(View.GONE);
            if (storageDevices == null || storageDevices.size() == 0) {
                storageDevices = new ArrayList<StorageDeviceInfo>();
            }
            // Both card counters are zeroed before the device scan that refills storageDevices.
            storageHelper.setExternalSdCardCount(0);
            storageHelper.setInternalSdCardCount(0);
            storageDevices = storageHelper.getStorageDevices();
            view.setOnClickListener(new SdCardClickListener(this));
        } else if (3 == type) {// 清晰度设置
            view.setVisibility(View.VISIBLE);
            final TextView txtInfo = (TextView) view.findViewById(R.id.txtInfo);
            txtInfo.setVisibility(View.VISIBLE);
            // A missing value (-1) falls back to index 1, the second quality_arr entry.
            // showQualityDialog uses the same default, so the row and the dialog agree.
            int qualityIndex = PrefUtil.getInt("qualitysetting_download", -1);
            if (qualityIndex == -1) {
                qualityIndex = 1;
            }
            txtInfo.setText(getResources().getStringArray(R.array.quality_arr)[qualityIndex]);
        	switchBtn.setVisibility(View.GONE);
            // The click listener receives the row's red-dot view along with this activity.
            view.setOnClickListener(new HideTipClickListener(this,txtRedNewMsg));
    
        }
        // Applied to every row, including the hidden switches of types 2 and 3.
        switchBtn.setChecked(value);
        // Only the push row gets a touch listener. Types 0 and 1 report changes through
        // SwitchChangeListener, which is given their type code.
        if (4 == type) {
            switchBtn.setOnTouchListener(new PushSwitchTouchListener(this, txtRedNewMsg));
        }
        if (type == 0 || 1 == type) {// 播放提醒&&仅wifi离线下载
            switchBtn.SetOnChangedListener(new SwitchChangeListener(this, type));
        }
        return view;
    }

    // Each label is the display name, five spaces, then "available/total", and both formatted
    // sizes are written back into each StorageDeviceInfo. With one device, entry 0 is checked
    // without comparing against the saved "sdCard_download" path. With several, the entry whose
    // path equals the saved path is checked; the last match wins, and entry 0 stays checked when
    // none matches. An empty list gives a dialog with no entries. Any exception is logged instead
    // of propagating.
    final void showCachePathDialog(List<StorageDeviceInfo> cachePaths) {
        try {
            int checkedItem = 0;
            AlertDialog.Builder mBuild = new AlertDialog.Builder(SettingActivity.this);
            mBuild.setTitle(R.string.msg_title_cachpath);
            SingleChoiceListener mListener = new SingleChoiceListener(SettingActivity.this);
            String[] items = new String[cachePaths.size()];
            String defaultCachePath = PrefUtil.getString("sdCard_download", "");
            Logger.debug(SettingActivity.class, "----------defaultCachePath--------" + defaultCachePath);
            if (cachePaths.size() == 1) {
                StorageDeviceInfo sdDeviceInfo = cachePaths.get(0);
                sdDeviceInfo.formatAvailableSize = StorageManager.formatSize(StorageManager
                        .getAvailableSize(cachePaths.get(0).path));
                sdDeviceInfo.formatTotalSize = StorageManager.formatSize(sdDeviceInfo.totalSize);
                items[0] = sdDeviceInfo.displayName + "     " + sdDeviceInfo.formatAvailableSize + "/"
                        + sdDeviceInfo.formatTotalSize;
            } else {
                for (int i = 0; i < items.length; i++) {
                    StorageDeviceInfo sdDeviceInfo = cachePaths.get(i);
                    sdDeviceInfo.formatAvailableSize = StorageManager.formatSize(StorageManager
                            .getAvailableSize(sdDeviceInfo.path));
                    sdDeviceInfo.formatTotalSize = StorageManager.formatSize(sdDeviceInfo.totalSize);
                    items[i] = sdDeviceInfo.displayName + "     " + sdDeviceInfo.formatAvailableSize + "/"
                            + sdDeviceInfo.formatTotalSize;
                    if (!TextUtils.isEmpty(defaultCachePath) && cachePaths.get(i).path.equals(defaultCachePath)) {
                        checkedItem = i;
                        Logger.debug(SettingActivity.class, "---------------defaultCachePath---------"

                                + defaultCachePath + ",checkedItem=" + checkedItem);
                    }
                }
            }
            mBuild.setSingleChoiceItems(items, checkedItem, mListener);
            // The choice listener starts with the same index the dialog checks.
            mListener.setSelectedIndex(checkedItem);
            // SdCardChoiceListener gets the choice listener and the same device list the labels
            // were built from.
            mBuild.setPositiveButton(R.string.ok_str, new SdCardChoiceListener(
                    SettingActivity.this, mListener, cachePaths));
            mBuild.create().show();
        } catch (Exception e) {
            Logger.error(SettingActivity.class, e.getMessage(), e);
        }
    }

    // Uses the same -1 to 1 default as the quality row. The choice listener starts at that index,
    // QualityChoiceListener receives the quality labels, and errors are logged.
    final void showQualityDialog() {
        try {
            AlertDialog.Builder mBuild = new AlertDialog.Builder(SettingActivity.this);
            mBuild.setTitle(R.string.msg_title_quality);
            SingleChoiceListener mListener = new SingleChoiceListener(SettingActivity.this);
            String[] quality = getResources().getStringArray(R.array.quality_arr);
            int defaultQuality = PrefUtil.getInt("qualitysetting_download", -1);
            if (defaultQuality == -1) {
                defaultQuality = 1;
            }
            mBuild.setSingleChoiceItems(quality, defaultQuality, mListener);
            mListener.setSelectedIndex(defaultQuality);
            mBuild.setPositiveButton(R.string.ok_str, new QualityChoiceListener(SettingActivity.this, mListener,
                    quality));
            mBuild.create().show();
        } catch (Exception e) {
            Logger.error(SettingActivity.class, e.getMessage(), e);
        }
    }

    // Reached only from onClick after the network check; both button listeners receive this
    // activity and the dialog.
    private void showLogOffDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setContent(R.string.alert_logoff_alertmsg);
        dialog.setLeftButton(R.string.cancel_str, new LogOffCancelListener(this, dialog));
        dialog.setRightButton(R.string.logoff_str, new LogOffConfirmListener(this, dialog));
    }

    // Sends the current ticket to "/user/logout"; LogoutCallback handles the reply.
    final void logOut() {
        RequestParams2 params = new RequestParams2();
        params.put("ticket", AppInfo.getTicket());
        ApiClient.request("/user/logout", params.build(),
                EmptyEntity.class, new LogoutCallback(this));
    }

    // The back key can dismiss this dialog; cleanup itself goes through ClearCacheListener.
    protected void showCleanCacheDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setCancelable(true);
        dialog.setContent(R.string.msg_cleanCache_str);
        dialog.setLeftButton(R.string.cancel_str, new CancelDialogListener(this, dialog));
        dialog.setRightButton(R.string.cleanup_str, new ClearCacheListener(this, dialog));
    }

    // Returns without acting when popupDialog is null or not showing.
    final void dismissPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    // Stays null until assigned; dismissPopup checks for that.
    Dialog popupDialog = null;
    private final int typeSingle = 1;
    private final int typeMulti = 2;

    // Clears the P2P cache and the image loader's cache directory, then recomputes the size shown
    // on the first "other" row. The cast and getChildAt(1) assume that row's root is a
    // RelativeLayout whose second child is the info TextView.
    final void clearCache() {
        P2pManager.getInstance().cleanCache();
        CacheUtil.deleteFile(StorageUtils.getCacheDirectory(this));
        RelativeLayout layout = (RelativeLayout) otherLayout.getChildAt(0);
        ((TextView) layout.getChildAt(1)).setText(getCacheSizeText());
        ToastUtils.showToast(R.string.toast_cleanCache_success);
    }

    // Measures the image loader's cache directory and formats the result with
    // StorageManager.formatSize.
    private String getCacheSizeText() {
        long cacheSize = CacheUtil.getFileSize(StorageUtils.getCacheDirectory(this));
        return StorageManager.formatSize(cacheSize);
    }

    @Override
    public void onClick(View v) {
        // Log-off needs a network connection; without one, a toast is shown and no dialog opens.
        switch (v.getId()) {
            case R.id.llBackView:
                this.finish();
                break;
            case R.id.btnLogOff:
                if (!NetworkUtil.isNetworkAvailable()) {
                	ToastUtils.showToast(R.string.network_unavaiLable);
                    return;
                }
                showLogOffDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Starts an update check each time the screen opens. The automatic popup is turned off, so
        // results go to UpdateListener.
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
        initViews();
        // Listens for the push-switch broadcast action until onDestroy unregisters the receiver.
        pushReceiver = new PushSwitchReceiver(this);
        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction("com.rallerel.imgo.push.action.SWITCH");
        this.registerReceiver(pushReceiver, pushFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no receiver was created.
        if (pushReceiver != null) {
            unregisterReceiver(pushReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking that onResume starts.
        MobclickAgent.onPageEnd("Setting");
        // Storing false here hides the version red dot on later visits.
        PrefUtil.putBoolean("display_reddot", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Setting");
    }
}
