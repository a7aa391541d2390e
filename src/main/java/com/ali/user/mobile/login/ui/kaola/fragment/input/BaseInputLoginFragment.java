/*
 * Adds a password field to the login fragments. initViews wires the field, its clear and show/hide
 * icons, the login button and the help link, and each password edit calls the subclass's
 * checkCanLogin to decide whether login is enabled. getPassword returns trimmed text, so
 * whitespace-only input counts as empty. Help-link clicks are forwarded to the host through
 * runWithActivityExist.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.input;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.kaola.fragment.BaseQuanotoLoginFragment;
import com.ali.user.mobile.login.ui.quanoto.widget.AccountActionView;
import com.ali.user.mobile.login.ui.quanoto.widget.linktext.LinkTextView;
import com.ali.user.mobile.ui.R;

public abstract class BaseInputLoginFragment extends BaseQuanotoLoginFragment {

	public EditText mLoginPassEt;

	public LinearLayout mLoginPassContainer;

	public ImageView mClearPassIv;

	public ImageView mShowPassIv;

	public AccountActionView mLoginAction;

	public LinkTextView mLoginFailView;

	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
		mLoginPassEt = rootView.findViewById(R.id.aliuser_login_pass_et);
		mLoginPassContainer = rootView.findViewById(R.id.aliuser_login_pass_container);
		mClearPassIv = rootView.findViewById(R.id.aliuser_login_clear_pass);
		mShowPassIv = rootView.findViewById(R.id.aliuser_login_show_pass);
		mLoginAction = rootView.findViewById(R.id.aliuser_login_action);
		// Disabled until checkCanLogin finds the required input filled.
		mLoginAction.setEnabled(false);

		mLoginFailView = rootView.findViewById(R.id.aliuser_require_login_help);
		mLoginFailView.setOnLinkClickListener(new LinkTextView.LinkClickListener() {
			@Override
			public void onLinkClick(View v, final String url) {
				runWithActivityExist(new ActivityExistTask() {
					@Override
					public void onActivityExist(KaolaLoginActivity activity) {
						activity.onLinkClick(mLoginFailView, url);
					}
				});
			}

			@Override
			public void responseLinkTextDot(String s) {

			}
		});

		mLoginPassEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Container visibility follows the trimmed password, so typing only spaces keeps
				// it hidden.
				if (!TextUtils.isEmpty(getPassword())) {
					mLoginPassContainer.setVisibility(View.VISIBLE);
				} else {
					mLoginPassContainer.setVisibility(View.GONE);
				}
				checkCanLogin();
			}
		});

		mLoginPassEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// The clear icon is shown only while the password field has focus.
				if (b) {
					mClearPassIv.setVisibility(View.VISIBLE);
				} else {
					mClearPassIv.setVisibility(View.GONE);
				}
			}
		});

		mClearPassIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting empty text fires the watcher above, which hides the container and reruns
				// checkCanLogin.
				mLoginPassEt.setText("");
			}
		});

		mShowPassIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selected state records whether the password is shown: selected means plain
				// text, unselected means masked.
				if (mShowPassIv.isSelected()) {
					mShowPassIv.setSelected(false);
					mLoginPassEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					mShowPassIv.setSelected(true);
					mLoginPassEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				// Moves the cursor back to the end after the transformation changes.
				mLoginPassEt.setSelection(mLoginPassEt.getText().length());
			}
		});

		// The password variation makes the field start masked.
		mLoginPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public String getPassword() {
		return mLoginPassEt.getText().toString().trim();
	}

	public abstract void checkCanLogin();

	/**
	 * Empty hooks; subclasses may override them around a login request.
	 */
	public void loginStart() {
	}

	public void loginEnd() {

	}

}
