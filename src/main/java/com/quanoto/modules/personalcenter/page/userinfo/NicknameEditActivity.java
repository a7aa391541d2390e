/*
 * Lets the user edit their nickname and save it to the server. The caller starts it for a result
 * and passes the current nickname as an extra. onCreate reads that extra and prefers the stored
 * user name when the two differ, and initView fills the field and enforces a 24-character limit.
 * The title bar's save action runs updateNickname, which shows a cancelable progress dialog and
 * sends the request. On success it updates the local user store and returns the new name with
 * RESULT_OK. The dialog is dismissed in both callbacks and again in onStop.
 */
package com.quanoto.modules.personalcenter.page.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import com.quanoto.modules.account.login.UserInfoStore;
import app.util.DialogUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import app.common.feature.personal.request.ProfileRequest;
import app.dialog.DialogFactory;

public class NicknameEditActivity extends BaseActivity implements View.OnClickListener {
    public EditText mNicknameEdit;
    /**
     * Starting nickname, set in onCreate before initView reads it to prefill the field; it stays
     * null when the intent has no extra.
     */
    private String mNicknameStr;
    private ProgressDialog mProgressDialog;

    static {
        ReportUtil.addClassCallTime(1950961568);
        ReportUtil.addClassCallTime(-1201612728);
    }

    private void initView() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.top_bar);
        ((ImageView) findViewById(R.id.delect_btn)).setOnClickListener(this);
        this.mNicknameEdit = (EditText) findViewById(R.id.nickname_et);
        if (!TextUtils.isEmpty(mNicknameStr)) {
            this.mNicknameEdit.setText(mNicknameStr);
            // The cursor goes to the end, so typing continues after the prefilled name.
            this.mNicknameEdit.setSelection(mNicknameStr.length());
        }
        this.mNicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Input over 24 characters is cut to the first 24 and a hint naming the limit is
                // shown. The setText call fires this watcher again, but the cut text is within the
                // limit, so the second pass does nothing. Example: pasting 30 characters leaves
                // 24, with the cursor after the 24th.
                if (value.length() > 24) {
                    ToastUtils.show(NicknameEditActivity.this.getString(R.string.nickname_length_hint, new Object[]{24}));
                    String newStr = value.substring(0, 24);
                    NicknameEditActivity.this.mNicknameEdit.setText(newStr);
                    NicknameEditActivity.this.mNicknameEdit.setSelection(newStr.length());
                }
            }
        });
    }

    /**
     * The result comes back to the caller under requestCode, with the saved name in the same
     * "nickname" extra.
     */
    public static void launchActivity(Activity activity, String nickName, int requestCode) {
        Intent intent = new Intent(activity, NicknameEditActivity.class);
        intent.putExtra("nickname", nickName);
        activity.startActivityForResult(intent, requestCode);
    }

    private void updateNickname() {
        final String nickname = this.mNicknameEdit.getText().toString();
        // Only empty text is rejected; the text is not trimmed, so a name of only spaces is sent
        // as typed.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(getString(R.string.nickname_null_warn));
            return;
        }
        this.mProgressDialog = ProgressDialog.show(this, null, getString(R.string.updating), true);
        // Cancelling only hides the dialog; nothing in this method stops the request, and its
        // callbacks still run.
        this.mProgressDialog.setCancelable(true);
        new ProfileRequest().updateNickname(nickname, new RequestCallbacks.RequestResultCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                NicknameEditActivity.this.dismissProgressDialog();
                // Error code -617 is shown in a tip dialog that carries the server message with
                // fixed title and button text; every other code shows the message as a toast, and
                // the screen stays open.
                switch (errorCode) {
                    case -617:
                        DialogFactory.getInstance().createTipDialog(NicknameEditActivity.this, "修改失败", errorMsg, "我知道了", null).show();
                        return;
                    default:
                        ToastUtils.show(errorMsg);
                        return;
                }
            }

            @Override
            public void onSuccess(Object model) {
                NicknameEditActivity.this.dismissProgressDialog();
                // The local user store is written only after the server accepts the change, and
                // before the result intent is built.
                UserInfoStore.updateNickname(nickname);
                Intent intent = new Intent();
                intent.putExtra("nickname", nickname);
                NicknameEditActivity.this.setResult(-1, intent);
                NicknameEditActivity.this.finish();
            }
        });
    }

    public void dismissProgressDialog() {
        // The null and isShowing checks let both callbacks and onStop call this without failing
        // when no dialog was created or it is already closed.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            DialogUtils.dismiss(this.mProgressDialog);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delect_btn:
                // Clearing the field also fires the watcher, which does nothing for empty text.
                this.mNicknameEdit.setText("");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_edit);
        Intent intent = getIntent();
        if (intent != null) {
            this.mNicknameStr = intent.getStringExtra("nickname");
            // A passed-in name that differs from the stored user name is replaced by the stored
            // one. A null extra skips this check and stays null, so the field starts empty.
            if (this.mNicknameStr != null && !this.mNicknameStr.equals(UserInfoStore.getUserName())) {
                this.mNicknameStr = UserInfoStore.getUserName();
            }
        }
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is closed whenever the activity stops, even while a request is still pending.
        dismissProgressDialog();
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            // title bar save action
            case 524288:
                updateNickname();
                return;
            default:
                return;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "nicknameEditPage";
    }
}
