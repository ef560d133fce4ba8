/*
 * Runs a registration screen. onCreate inflates the layout and initViews sizes the views and wires
 * the listeners. A tap on the register view validates the trimmed email, password and nickname,
 * then calls register, which takes an RSA key from preferences or requests one. submitRegister
 * RSA-encrypts and Base64-encodes the password and posts the form, while showError undoes the busy
 * state. The registering flag, the button text and the divider's selected state are set together
 * in onClick and reset together in showError, which is the only place in this file that clears the
 * flag.
 */
package com.rallerel.imgo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.AutoCompleteAdapter;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.ApiRequest;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.Base64Util;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.RsaUtil;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CustomClearEditText;
import com.rallerel.imgo.view.ProgressWheel;

public class RegisterActivity extends BaseActivity
  implements View.OnClickListener
{
  public static final String[] emailSuffixes = { "@qq.com", "@gmail.com", "@163.com", "@126.com", "@sina.com", "@vip.sina.com", "@sohu.com" };
  CustomClearEditText emailEditText;
  private View divider;
  /**
   * Starts empty and is replaced with the Base64 ciphertext each time submitRegister encrypts
   * successfully.
   */
  String encryptedPassword = "";
  private String nickname;
  private CustomClearEditText nicknameEditText;
  private String email;
  private String password;
  private CustomClearEditText pwdEditText;
  /**
   * Blocks a second submission while one is pending; it is set in onClick and cleared in this file
   * only by showError.
   */
  private boolean registering = false;
  private TextView registerButtonText;
  ProgressWheel progressWheel;
  ListView suggestionList;
  AutoCompleteAdapter suggestionAdapter;

  private void initViews()
  {
    ((TextView)findViewById(R.id.txtCenterTitle)).setText(R.string.register_title_str);
    findViewById(R.id.llBackView).setOnClickListener(this);
    final LinearLayout layout = (LinearLayout)findViewById(R.id.llInfoView);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layout.getLayoutParams();

    // Margins are converted from dp, so the spacing scales with density; the bottom margin stays
    // zero.
    layoutParams.setMargins(ScreenUtils.dpToPx(10.0F), ScreenUtils.dpToPx(20.0F), ScreenUtils.dpToPx(10.0F), 0);
    // The height follows the screen width, not the content. On a 1080 px wide screen it is 1080 *
    // 15 / 32 = 506 px after integer division.
    layoutParams.height = (ScreenUtils.getScreenWidth() * 15 / 32);

    layout.setLayoutParams(layoutParams);
    this.emailEditText = ((CustomClearEditText)findViewById(R.id.editEmail));

    this.pwdEditText = ((CustomClearEditText)findViewById(R.id.editPwd));
    this.nicknameEditText = ((CustomClearEditText)findViewById(R.id.editNickname));

    suggestionList = (ListView)findViewById(R.id.lsvAutoCompleteView);
    findViewById(R.id.rlRegisterView).setOnClickListener(this);

    divider = findViewById(R.id.view);
    RelativeLayout.LayoutParams dividerlayoutParams = (RelativeLayout.LayoutParams)divider.getLayoutParams();
    // Subtracts 40 px before scaling: at 1080 px width, (1080 - 40) * 2 / 15 = 138 px. This view's
    // selected state later marks a registration in progress.
    dividerlayoutParams.height = ((ScreenUtils.getScreenWidth() - 40) * 2 / 15);
    divider.setLayoutParams(dividerlayoutParams);
    this.registerButtonText = ((TextView)findViewById(R.id.txtLoginStr));
    registerButtonText.setText(R.string.register_btn_str);

    // The view tree calls this listener after layout passes, so the listener gets the info layout
    // once it has measured sizes.
    layout.getViewTreeObserver().addOnGlobalLayoutListener(new RegisterGlobalLayoutListener(this, layout));

    // The key listener, text watcher and item-click listener registered below each receive this
    // activity, so they can reach its package-visible fields such as the adapter and list.
    this.suggestionAdapter = new AutoCompleteAdapter(this);
    this.suggestionList.setAdapter(suggestionAdapter);

    progressWheel = ((ProgressWheel)findViewById(R.id.progress_wheel));
    this.emailEditText.setOnKeyListener(new RegisterEmailKeyListener(this));
    this.emailEditText.addTextChangedListener(new RegisterEmailTextWatcher(this));
    this.suggestionList.setOnItemClickListener(new RegisterSuggestionClickListener(this));
  }

  // Uses the cached RSA key, or fetches it first when none is stored
  private void register()
  {
    // The wheel is shown before the branch, so it stays up during the key fetch as well as the
    // registration post.
    this.progressWheel.setVisibility(View.VISIBLE);
    String rsaKey = PrefUtil.getString("rsaKey", "");
    if (TextUtils.isEmpty(rsaKey))
      ApiRequest.request("/mobile/getRsaKey", new RegisterRsaKeyCallback(this));
    else {
      submitRegister(rsaKey);
    }
  }

  /**
   * Package-visible rather than private, so the listener and callback classes in this package can
   * call it with a key.
   */
  final void submitRegister(String rsaKey) {
    try {
      // Any exception from encryption or encoding stops here, before a request is built, and
      // resets the screen through showError.
      this.encryptedPassword = Base64Util.encode(RsaUtil.encrypt(this.password.getBytes(), rsaKey));
    }
    catch (Exception e) {
      showError(getResources().getString(R.string.server_busy_str));
      return;
    }

    RequestParams2 params = new RequestParams2();
    params.put("username", this.email);
    params.put("password", this.encryptedPassword);
    // The same ciphertext goes into both password and passwordConfirm, because the screen has a
    // single password field.
    params.put("passwordConfirm", this.encryptedPassword);
    params.put("nickname", this.nickname);
    params.put("osType", "android");
    params.put("device", AppInfo.getDeviceModel());

    // The reply is parsed as UserData and passed to RegisterResponseCallback; registering stays
    // true until showError runs.
    ApiClient.post("/user/reg", params.build(), UserData.class, new RegisterResponseCallback(this));

  }

  /**
   * Shows the message, then undoes every piece of busy state that onClick set: it hides the wheel,
   * clears registering, restores the button text and deselects the divider.
   */
  protected void showError(String message) {
    ToastUtils.showToast(message);
    this.progressWheel.setVisibility(View.GONE);
    this.registering = false;
    this.registerButtonText.setText(R.string.register_btn_str);
    this.divider.setSelected(false);
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId()) {
    default:
      break;
    case R.id.llBackView:
      finish();
      break;
    case R.id.rlRegisterView:
      InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

      // The keyboard is hidden before any check, so it closes even when a check below fails.
      manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

      // A missing network stops the tap before the fields are read, so email, password and
      // nickname keep their previous values.
      if (!NetworkUtil.isNetworkAvailable()) {
        ToastUtils.showToast(R.string.network_unavaiLable);
        return;
      }

      // Trimming makes input of only spaces count as empty. Checks run in the order email,
      // password, nickname, and only the first failure shows a toast.
      this.email = this.emailEditText.getText().toString().trim();
      this.password = this.pwdEditText.getText().toString().trim();
      this.nickname = this.nicknameEditText.getText().toString().trim();

      if (TextUtils.isEmpty(this.email)) {
        ToastUtils.showToast(R.string.toast_email_empty);
        return;
      }
      if (TextUtils.isEmpty(this.password)) {
        ToastUtils.showToast(R.string.toast_empty_pwd);
        return;
      }
      if (TextUtils.isEmpty(this.nickname)) {
        ToastUtils.showToast(R.string.toast_empty_nickname);
        return;
      }

      // A repeat tap while a request is pending passes validation and then returns here without
      // another register call.
      if (this.registering) return;
      this.registering = true;
      this.registerButtonText.setText(R.string.registering_btn_str);
      this.divider.setSelected(true);
      register();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_register);
    initViews();
  }
}
