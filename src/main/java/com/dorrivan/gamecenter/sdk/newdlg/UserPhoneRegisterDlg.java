/*
 * Shows the second step of phone registration: the user types the verification code sent to the
 * phone and chooses a password, then submits both. The caller must supply the phone number, and
 * usually the server's verify value, through the two setters before the dialog is shown. A
 * 60-second CountDownTimer locks the resend button as soon as the view is built. Tapping resend
 * replaces mRegisterVerify and restarts the countdown. The sure button sends phone, password,
 * mRegisterVerify and the typed code to UserAction.onRegisterServer. On success the new user goes
 * to the base class's onLoginSuccess.
 */
package com.dorrivan.gamecenter.sdk.newdlg;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorrivan.gamecenter.sdk.action.UserAction;
import com.dorrivan.gamecenter.sdk.action.UserActionListener;
import com.dorrivan.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dorrivan.gamecenter.sdk.userment.DybUserInfo;
import com.dorrivan.gamecenter.sdk.utils.FragmentManagerDlgUtils;
import com.dorrivan.gamecenter.sdk.utils.ResourceUtil;
import com.dorrivan.gamecenter.sdk.utils.SdkUtil;

public class UserPhoneRegisterDlg extends BaseDialogFragment {

	/**
	 * Set only through setPhone; used both for resending the code and for the register request.
	 */
	private String phone;
	private String pwd;
	private String verifyCode;

	private EditText etVerify;
	private Button btnSure;
	private EditText etPwd;
	private Button btnVerify;
	private CheckBox cbShowPwd;
	/**
	 * Server-side verify value sent alongside the typed code; it comes from setmRegisterVerify or
	 * from the latest successful resend.
	 */
	private String mRegisterVerify;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature must be requested before the view is returned, otherwise the dialog
		// keeps its default title bar.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// 触摸外界隐藏软键盘
		getDialog().getWindow().getDecorView()
				.setOnTouchListener(onTouchListener);

		View view = inflater.inflate(
				ResourceUtil.getlayout("dyb_user_vertify_code"), container);
		ImageButton imgBack = (ImageButton) view.findViewById(ResourceUtil
				.getid("img_back"));
		imgBack.setOnClickListener(backClickListener);
		btnSure = (Button) view.findViewById(ResourceUtil.getid("btn_sure"));
		btnSure.setOnClickListener(sureClickListener);

		etVerify = (EditText) view.findViewById(ResourceUtil.getid("et_verify"));
		etPwd = (EditText) view.findViewById(ResourceUtil.getid("et_pwd"));
		btnVerify = (Button) view.findViewById(ResourceUtil
				.getid("btn_identifying_code"));
		// setOnClickListener makes the view clickable again, so the button must be disabled after
		// it; starting the timer here treats the first code as already sent.
		btnVerify.setOnClickListener(onVerifyCodeListener);
		btnVerify.setClickable(false);// 先停止点击
		timer.start();

		cbShowPwd = (CheckBox) view.findViewById(ResourceUtil
				.getid("cb_show_pwd"));
		cbShowPwd.setOnCheckedChangeListener(onCheckedChangeListener);

		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(ResourceUtil.getid("rl_dlg"));
		// In portrait the dialog spans the full width and is centred vertically; in landscape it
		// keeps the size given in the layout.
		if (!SdkUtil.isScreenOrientationLandscape(getActivity())) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			relativeLayout.setLayoutParams(lp);
		}

		return view;
	}

	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only on ACTION_DOWN, so one tap closes it once rather than on
			// every move event; getView() is checked because touches can arrive after the view is
			// destroyed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (imm.isActive() && getView() != null) {
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				}
			}
			// Returning false leaves the touch unconsumed, so views under the finger still receive
			// it.
			return false;
		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	View.OnClickListener sureClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both inputs are trimmed, so a code of only spaces counts as empty; the code is
			// checked before the password, and only one toast is shown per tap.
			verifyCode = etVerify.getText().toString().trim();
			pwd = etPwd.getText().toString().trim();// 注册密码

			if (TextUtils.isEmpty(verifyCode)) {
				SdkUtil.toast(getActivity(), "请输入验证码");
				return;
			}

			if (TextUtils.isEmpty(pwd)) {
				SdkUtil.toast(getActivity(), "请输入密码");
				return;
			}

			register();

		}
	};

	View.OnClickListener onVerifyCodeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// On success the new verify value replaces the old one, so a later register sends the
			// most recent value.
			UserAction.onVerifyServer(getActivity(), phone,
					new UserActionListener() {

						@Override
						public void onSuccess(Object obj) {
							mRegisterVerify = (String) obj;
							// The countdown restarts only if the button is currently enabled,
							// which keeps two timers from running on one button.
							if (btnVerify.isClickable()) {
								timer.start();
								btnVerify.setClickable(false);
							}

						}

						@Override
						public void onFailed(Object obj) {
							SdkUtil.toast(getActivity(), (String) obj);
						}
					});

		}
	};

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		// The toggle ignores isChecked and flips on the current transformation, e.g. from password
		// mode to plain text. The box and the field therefore stay in step only if the field
		// starts in password mode.
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// 还原TextView中字符串的原文显示
			if (etPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
				// 将EditText设置为密文显示
				etPwd.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				// 将EditText设置为原文显示
				etPwd.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
		}
	};

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setmRegisterVerify(String registerVerify) {
		this.mRegisterVerify = registerVerify;
	}

	/**
	 * Runs for 60 000 ms and ticks every 1 000 ms; the same instance is restarted for each resend.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 59 400 ms left shows 59 seconds.
			btnVerify.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			btnVerify.setText("获取验证码");
			// Re-enables the resend button only when the countdown ends or is restarted.
			if (!btnVerify.isClickable()) {
				btnVerify.setClickable(true);
			}

		}
	};

	/**
	 * 测试单击确定
	 */
	private void testSure() {
		DybUserInfo userInfo = new DybUserInfo();
		userInfo.setId(12345678L);
		userInfo.setTokens("12345678");
		DybSdkMatrix.onUserLoginSuccess(userInfo);
		FragmentManagerDlgUtils.dismissAll(getFragmentManager());// 关闭所有dlg
	}

	private void register() {
		// Disabled while the request is in flight so repeated taps cannot send duplicate
		// registrations; both callbacks re-enable it.
		btnSure.setClickable(false);
		UserAction.onRegisterServer(phone, pwd, mRegisterVerify, verifyCode,
				new UserActionListener() {

					@Override
					public void onSuccess(Object obj) {
						btnSure.setClickable(true);
						DybUserInfo userInfo = (DybUserInfo) obj;
						// The registered phone and password are passed on to the shared
						// login-success handling in the base class.
						onLoginSuccess(userInfo, phone, pwd, true);

					}

					@Override
					public void onFailed(Object obj) {
						btnSure.setClickable(true);
						SdkUtil.toast(getActivity(), (String) obj);
					}
				});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Cancelling stops onTick from writing to the button after the dialog is gone.
		timer.cancel();
	}
}
