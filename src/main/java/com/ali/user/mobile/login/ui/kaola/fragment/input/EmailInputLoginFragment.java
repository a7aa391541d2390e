/*
 * Runs email-and-password login. The email field offers autocomplete suggestions, edits to either
 * field rerun checkCanLogin, and the login button starts email login on the host while the
 * find-password view opens the host's recovery flow. initData sets the button text, hint and
 * protocol text. loadAccountCache, called after it only for a matching cache, prefills an
 * email-like account and may replace the protocol text. Protocol link clicks and tracking
 * callbacks are passed to the host.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.ali.user.mobile.login.ui.kaola.KaolaLoginActivity;
import com.ali.user.mobile.login.ui.quanoto.util.ProtocolUtils;
import com.ali.user.mobile.login.ui.quanoto.widget.email.EmailInputView;
import com.ali.user.mobile.login.ui.quanoto.widget.linktext.LinkTextView;
import com.ali.user.mobile.ui.R;

public class EmailInputLoginFragment extends BaseInputLoginFragment implements View.OnClickListener, LinkTextView.LinkClickListener {

	private EmailInputView mEmailInputView;
	private LinkTextView mEmailProtocolView;
	private View mFindPasswordView;

	@Override
	public int getLayoutContent() {
		return R.layout.aliuser_login_by_email_input;
	}

	@Override
	public int getLoginTypeByQuanoto() {
		// Must equal accountCache.loginType for the cache to load. It is also used for the click
		// tracking and the value sent through setLoginTypeToQuanoto.
		return 6;
	}

	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);
		mEmailInputView = rootView.findViewById(R.id.aliuser_login_email_input);
		mEmailProtocolView = rootView.findViewById(R.id.aliuser_login_protocol_content);
		mFindPasswordView = rootView.findViewById(R.id.aliuser_login_find_password);

		mEmailInputView.setEmailAutoComplete();
		mEmailInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				checkCanLogin();
			}
		});

		mEmailInputView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Choosing a suggested address moves focus to the password field.
				mLoginPassEt.requestFocus();
			}
		});

		// Both clicks go to onClick, which tells them apart by view id.
		mLoginAction.setOnClickListener(this);

		mFindPasswordView.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mLoginAction.setText(getString(R.string.aliuser_login));
		mLoginPassEt.setHint(R.string.aliuser_login_email_pass_hint);

		// Two separate host checks; each logs on its own if the host is absent.
		runWithActivityExist(new ActivityExistTask() {
			@Override
			public void onActivityExist(KaolaLoginActivity activity) {
				mEmailProtocolView.setText(ProtocolUtils.getPrivateAndServiceProtocol(activity));
			}
		});

		runWithActivityExist(new ActivityExistTask() {
			@Override
			public void onActivityExist(KaolaLoginActivity activity) {
				mEmailProtocolView.setOnLinkClickListener(EmailInputLoginFragment.this);
			}
		});
	}

	@Override
	public void loadAccountCache() {
		// Only names containing '@' are filled in, so a cached name without '@' leaves the email
		// field empty; the cursor goes to the end of the text.
		if (!TextUtils.isEmpty(accountCache.accountName) && accountCache.accountName.contains("@")) {
			mEmailInputView.setText(accountCache.accountName);
			mEmailInputView.setSelection(mEmailInputView.getText().length());
			// Posted so the focus request runs after work already queued on the view, moving focus
			// to the password once the email is in place.
			mEmailInputView.post(new Runnable() {
				@Override
				public void run() {
					mLoginPassEt.requestFocus();
				}
			});
		}

		runWithActivityExist(new ActivityExistTask() {
			@Override
			public void onActivityExist(KaolaLoginActivity activity) {
				// A matching cache type shows only the private protocol text, in place of the
				// combined text set in initData.
				if (accountCache.loginType == getLoginTypeByQuanoto()) {
					mEmailProtocolView.setText(ProtocolUtils.getPrivateProtocol(activity));
				} else {
					mEmailProtocolView.setText(ProtocolUtils.getPrivateAndServiceProtocol(activity));
				}
			}
		});
	}

	private String getEmail() {
		return mEmailInputView.getText().toString().trim();
	}

	@Override
	public void checkCanLogin() {
		if (TextUtils.isEmpty(getEmail()) || TextUtils.isEmpty(getPassword())) {
			mLoginAction.setEnabled(false);
		} else {
			mLoginAction.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mLoginAction.getId()) {
			runWithActivityExist(new ActivityExistTask() {
				@Override
				public void onActivityExist(KaolaLoginActivity activity) {
					// Shows loading and hides the keyboard before sending the trimmed email and
					// password, then records the click with the position for this login type.
					activity.showLoading();
					activity.hideInputMethodPannel(mLoginAction);
					activity.clickEmailLogin(getEmail(), getPassword(), mLoginFailView, null);
					activity.dotClick("点击", "登录按钮", activity.getLoginTypePosition(getLoginTypeByQuanoto(), 0), null);
				}
			});
			// This runs after the login request is started. If the host is gone, it is skipped
			// inside setLoginTypeToQuanoto as well.
			setLoginTypeToQuanoto(getLoginTypeByQuanoto(), getEmail());
		} else if (v.getId() == mFindPasswordView.getId()) {
			runWithActivityExist(new ActivityExistTask() {
				@Override
				public void onActivityExist(KaolaLoginActivity activity) {
					activity.clickFindEmailPassword();
				}
			});
		}
	}

	@Override
	public void onLinkClick(View v, final String url) {
		runWithActivityExist(new ActivityExistTask() {
			@Override
			public void onActivityExist(KaolaLoginActivity activity) {
				activity.openProtocolUrl(url);
			}
		});
	}

	@Override
	public void responseLinkTextDot(final String dot) {
		runWithActivityExist(new ActivityExistTask() {
			@Override
			public void onActivityExist(KaolaLoginActivity activity) {
				activity.responseLinkTextDot(dot);
			}
		});
	}
}
