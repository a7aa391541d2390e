/*
 * Shows a screen for setting, verifying or changing a gesture pattern password, with an optional
 * fingerprint dialog in verify mode. launchActivity passes a requested mode and hint text as
 * extras. onCreate builds the views and then resolves the effective mode into the presenter's
 * mType, which depends on whether a password is already stored. Each finished gesture arrives in
 * onComplete, which branches on mType and reports to the presenter. onWarning and onNext, part of
 * the view interface, flag an error or clear the pattern and restyle the tip. The presenter holds
 * this view only between onStart and onStop, through a weak reference.
 */
package com.obravex.patternlock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obravex.patternlock.fingerprint.FingerprintAuthDialog;
import com.obravex.patternlock.mvp.BaseActivity;
import com.obravex.patternlock.utils.FingerprintUtils;
import com.obravex.patternlock.utils.PatternLogger;
import com.obravex.patternlock.utils.StatusBarUtil;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class PatternLockAuthActivity extends BaseActivity implements PatternLockView.OnPatternCompleteListener,
        FingerprintAuthDialog.FingerprintAuthListener, PatternLockAuthView {

    static {
        ReportUtil.addClassCallTime(1010013168);
        ReportUtil.addClassCallTime(996749522);
        ReportUtil.addClassCallTime(664704499);
        ReportUtil.addClassCallTime(-1554198904);
    }

    /**
     * Log tag, used when launchActivity receives a null context.
     */
    private static final String TAG = PatternLogger.makeLogTag(PatternLockAuthActivity.class);

    /**
     * Extra key for the requested mode. 1 means set, or change when a password is already stored.
     * 2 means verify, and is the default when the extra is missing. 3 means change.
     */
    public static final String KEY_AUTH_TYPE = "KEY_AUTH_TYPE";

    public static final String KEY_ACTION_INFO = "KEY_ACTION_INFO";

    /**
     * Delay in milliseconds passed to markError and clearPassword before the drawn pattern is
     * cleared.
     */
    private final static int CLEAR_LOCUS_TIME = 800;

    private TextView mTitle;//标题栏标题
    private View mBackLayout;//标题栏back区域
    private TextView mTip;//来自presenter的提示信息
    private PatternLockView mPatternLockView;//锁view
    private TextView mForgetTip;
    private FingerprintAuthDialog mFingerprintDialog;//指纹弹窗(仅验证模式)

    /**
     * Holds the mode (mType), the first entry of a new pattern and the password manager. It is
     * created in onCreate before initView and initData, which both read it.
     */
    PatternLockAuthPresenter mPresenter;//管理业务流程


    /**
     * 供业务方调用的类方法
     * */
    public static void launchActivity(Context context, int authActionFlag, CharSequence info) {
        // With a null context nothing is started; the call only logs.
        if (context == null) {
            PatternLogger.e(TAG, "lunch PatternLockAuthActivity error : activity cannot be null!");
        } else {
            Intent intent = new Intent(context, PatternLockAuthActivity.class);
            // A non-Activity context such as an application or service needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity. An Activity caller keeps the screen in
            // its own task.
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(KEY_AUTH_TYPE, authActionFlag);
            intent.putExtra(KEY_ACTION_INFO, info);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PatternResources.Layouts.activity_pattern_lock);

        initStatusBar();

        //初始化presenter
        mPresenter = new PatternLockAuthPresenter(this);

        //初始化页面
        initView();

        //处理传入的数据
        initData(getIntent());

        // Whether the drawn line stays visible comes from the password manager's setting and is
        // applied after the views exist.
        mPatternLockView.showLocusLine(mPresenter.mPasswordManager.mShowLocusLine);
    }

    private void initStatusBar() {
        PatternLockStyle style = StyleManager.getInstance().getStyle();
        // Style resource ids of 0 or less count as unset, so only a positive id recolours the
        // status bar; the same check is used for every style colour below.
        if (style.getStatusBarColor() > 0) {
            StatusBarUtil.setColor(PatternLockAuthActivity.this, getResources().getColor(style.getStatusBarColor()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //以弱引用将view关联到presenter中
        mPresenter.view = new WeakReference<>(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消关联
        mPresenter.view = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //验证模式尝试进行指纹的验证
        checkAndShowFingerPrint();
    }

    /**
     * 初始化定义的控件
     * */
    private void initView() {
        PatternLockStyle style = StyleManager.getInstance().getStyle();
        //背景颜色修改
        if (style.getBackgroundRes() > 0) {
            findViewById(PatternResources.Ids.ll_root).setBackgroundResource(style.getBackgroundRes());
        }

        //标题栏修改
        TitleBar2 titleBar;
        // Without a custom title bar in the style, the default bar is used.
        if(style.getTitleBar()==null){
            titleBar = new DefaultTitleBar();
        }else{
            //获取外部定制的TitleBar
            titleBar = style.getTitleBar();
        }
        FrameLayout frameLayout = (FrameLayout)findViewById(PatternResources.Ids.fl_titlebar);
        // mTitle and mBackLayout come from the title bar after createView, so they must be read
        // after this call; initData relies on both.
        frameLayout.addView(titleBar.createView(PatternLockAuthActivity.this.getLayoutInflater(), frameLayout));
        mTitle = titleBar.getTitleView();
        mBackLayout = titleBar.getBackLayout();


        //修改tip的样式
        mTip = (TextView)findViewById(PatternResources.Ids.tv_tip);
        if(style.getTextTipColor()>0){
            mTip.setTextColor(getResources().getColor(style.getTextTipColor()));
        }

        //修改手势锁的样式
        mPatternLockView = (PatternLockView)findViewById(PatternResources.Ids.locusPatternView);
        //绑定回调
        mPatternLockView.setOnCompleteListener(this).enableTouch(true).setPatternLineAlpha(127);

        mForgetTip = (TextView)findViewById(PatternResources.Ids.tv_forget);
        if(style.getThemeColor()>0){
            mForgetTip.setTextColor(getResources().getColor(style.getThemeColor()));
        }
        // The forget link reports a failure to the presenter through forgetPassword.
        mForgetTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                PatternLockAuthActivity.this.forgetPassword();
            }
        });
    }

    /**
     * 初始化处理传入的数据
     * */
    private void initData(Intent data) {
        //获取用户指定的传入类型
        int key_type = data.getIntExtra(KEY_AUTH_TYPE, 2);
        //如果传入的是修改就要根据是否已经设置过密码来
        CharSequence info = data.getCharSequenceExtra(KEY_ACTION_INFO);
        // Resolves the effective mode. Requested 1 with a stored password becomes 3 (change). With
        // no stored password the mode is always 1 (set), so a requested 2 also becomes 1.
        // Otherwise the requested value is used, for example 2 with a stored password stays 2.
        if (key_type == 1 && mPresenter.mPasswordManager.hasPassword()) {
            mPresenter.mType = 3;
        } else if (!mPresenter.mPasswordManager.hasPassword()) {
            mPresenter.mType = 1;
        } else {
            mPresenter.mType = key_type;
        }

        switch (mPresenter.mType){
            case 1:
                CharSequence charSequence;
                // A null or empty info falls back to the built-in hint for the mode; cases 2 and 3
                // do the same.
                if(TextUtils.isEmpty(info)) {
                    charSequence = getString(PatternResources.Strings.patternlock_set_new_first);
                }else{
                    charSequence = info;
                }
                mTitle.setText(PatternResources.Strings.patternlock_action_set);
                mTip.setText(charSequence);
                mForgetTip.setVisibility(View.GONE);
                // Set mode also swallows the system back press, since onBackPressed acts only in
                // mode 3.
                mBackLayout.setVisibility(View.INVISIBLE);//设置无法返回
                break;
            case 2:
                CharSequence charSequence2;
                if(TextUtils.isEmpty(info)) {
                    charSequence2 = getString(PatternResources.Strings.patternlock_validate_default_hint);
                }else{
                    charSequence2 = info;
                }
                mTitle.setText(PatternResources.Strings.patternlock_action_validate);
                mTip.setText(charSequence2);
                mForgetTip.setVisibility(View.VISIBLE);
                mBackLayout.setVisibility(View.INVISIBLE);
                break;
            case 3:
                CharSequence charSequence3;
                if(TextUtils.isEmpty(info)) {
                    charSequence3 = getString(PatternResources.Strings.patternlock_change_input_old);
                }else{
                    charSequence3 = info;
                }
                mTitle.setText(PatternResources.Strings.patternlock_action_change);
                mTip.setText(charSequence3);
                mForgetTip.setVisibility(View.VISIBLE);
                mBackLayout.setVisibility(View.VISIBLE);//支持返回
                // In change mode the title back area cancels the presenter flow before finishing,
                // as the system back press does.
                mBackLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        mPresenter.cancel();
                        PatternLockAuthActivity.this.finish();
                    }
                });
                break;
        }
    }

    /**
     * 判断是否可以进行指纹识别，如果可以稍微延时展示指纹识别弹窗。
     */
    private void checkAndShowFingerPrint() {
        // Fingerprint is offered only in verify mode, only when FingerprintUtils reports it
        // available, and only when the password manager has it enabled.
        if(mPresenter.mType == 2
                && FingerprintUtils.isFingerprintAvailable(mPresenter.mContext)
                && mPresenter.mPasswordManager.mFingerprintEnabled) {
            // The dialog is posted through the title view with a 100 ms delay rather than shown
            // directly inside onResume.
            mTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFingerprintDialog();
                }
            }, 100);
        }
    }

    /**
     * 展示指纹的识别弹窗
     */
    void showFingerprintDialog() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // While the keyguard restricts input, no dialog is shown at all; a later onResume tries
        // again.
        if (!keyguardManager.inKeyguardRestrictedInputMode()) {//在有密码的keyguard状态下弹窗弹出后会立刻进行指纹识别 会引起频繁提示。
            // A new dialog is created only when none exists or the previous one is no longer
            // visible, which keeps repeated resumes from stacking dialogs.
            if (null == mFingerprintDialog || !mFingerprintDialog.isVisible()) {
                mFingerprintDialog = new FingerprintAuthDialog();
                mFingerprintDialog.setCancelable(false);//无法被取消
                mFingerprintDialog.setFingerPrinterListener(PatternLockAuthActivity.this);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                // commitAllowingStateLoss lets the transaction run even after the state has been
                // saved, at the cost that the dialog may not be restored with it.
                t.add(mFingerprintDialog, "fingerPrinter").commitAllowingStateLoss();
            }
        }
    }

    /****************************来自fingerPrinter的回调*******************************/

    /**
     * 指纹识别提供的通用成功回调
     */
    @Override
    public void onAuthenticated() {
        // A fingerprint match counts as a correct pattern and goes to the presenter's onSuccess.
        mPresenter.onSuccess();
    }

    /**
     * 指纹校验通用成功回调暂不理会
     */
    @Override
    public void onSuccess() {
        //密码识别成功，无需跳转由外部完成
    }

    /**
     * 指纹校验通用失败回调，关闭页面
     */
    @Override
    public void onFailed() {
        // A fingerprint failure closes the screen without notifying the presenter.
        finish();
        //TODO 指纹识别失败如何处理呢？
    }

    /****************************自定义View回调*******************************/
    /**
     * 手势完成时的回调
     */
    @Override
    public void onComplete(String pass) {
        // Touch stays off while the gesture is handled; onWarning and onNext turn it back on.
        mPatternLockView.enableTouch(false);
        switch (mPresenter.mType) {
            case 1:
                // Set mode takes two entries. An empty mFirstPassword means this gesture is the
                // first one.
                if (TextUtils.isEmpty(mPresenter.mFirstPassword)) {
                    //第一次输入
                    if (!PatternLockAuthPresenter.isPasswordValid(pass)) {
                        // A pattern rejected by isPasswordValid leaves mFirstPassword empty, so
                        // the next gesture counts as a first entry again.
                        mPresenter.onWarning(mPresenter.mContext.getString(PatternResources.Strings.patternlock_set_too_short));
                        break;
                    }
                    mPresenter.mFirstPassword = pass;
                    mPresenter.onNext(mPresenter.mContext.getString(PatternResources.Strings.patternlock_set_new_second));
                    break;
                }
                //第二次输入需与第一次一致
                if (pass.equals(mPresenter.mFirstPassword)) {
                    mPresenter.mPasswordManager.savePassword(pass);
                    mPresenter.onSuccess();
                    break;
                }
                mPresenter.mFirstPassword = null;
                mPresenter.onWarning(mPresenter.mContext.getString(PatternResources.Strings.patternlock_set_not_match));
                break;
            case 2:
                // In verify mode a match succeeds, and any other pattern goes to onCheckFailed.
                if (mPresenter.mPasswordManager.checkPassword(pass)) {
                    mPresenter.onSuccess();
                    break;
                }
                mPresenter.onCheckFailed();
                break;
            case 3:
                //旧密码校验通过后转为设置新密码
                if (mPresenter.mPasswordManager.checkPassword(pass)) {
                    // Once the old pattern matches, the mode switches to set and the next gesture
                    // takes the set path. From then on the system back press is ignored, because
                    // onBackPressed checks for mode 3, while the title back area stays visible and
                    // active.
                    mPresenter.onNext(mPresenter.mContext.getString(PatternResources.Strings.patternlock_set_new_first));
                    mPresenter.mType = 1;
                    break;
                }
                mPresenter.onCheckFailed();
                break;
            default:
                break;
        }
    }

    /**
     * 明确的失败回调如两次输入不相同
     * */
    @Override
    public void onWarning(String tip) {
        // Marks the pattern as wrong and clears it after CLEAR_LOCUS_TIME. The tip uses the
        // style's warning colour, or the default warning colour when none is set.
        mPatternLockView.markError(CLEAR_LOCUS_TIME).enableTouch(true);
        mTip.setText(tip);
        PatternLockStyle style = StyleManager.getInstance().getStyle();
        if (style.getTextWarningColor() > 0) {
            mTip.setTextColor(getResources().getColor(style.getTextWarningColor()));
        } else {
            mTip.setTextColor(getResources().getColor(PatternResources.StringIds.patternlock_text_warning));
        }
    }

    /**
     * 明确的成功回调 如一次输入完毕
     * */
    @Override
    public void onNext(String tip) {
        // Clears the pattern after CLEAR_LOCUS_TIME without marking an error. The tip returns to
        // the normal style colour or the default primary colour.
        mPatternLockView.clearPassword(CLEAR_LOCUS_TIME).enableTouch(true);
        mTip.setText(tip);
        PatternLockStyle style = StyleManager.getInstance().getStyle();
        if (style.getTextTipColor() > 0) {
            mTip.setTextColor(getResources().getColor(style.getTextTipColor()));
        } else {
            mTip.setTextColor(getResources().getColor(PatternResources.StringIds.patternlock_text_primary));
        }
    }

    @Override
    public Activity getActivity() {
        return PatternLockAuthActivity.this;
    }

    @Override
    public void onBackPressed() {
        // Only change mode honours the back key. In every other mode the press is swallowed and
        // the screen stays.
        if (mPresenter.mType == 3) {
            mPresenter.cancel();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroyed is called on the presenter class, not on the mPresenter instance.
        PatternLockAuthPresenter.onDestroyed();
    }

    void forgetPassword() {
        // Tapping "forget" is reported to the presenter as a failed authentication.
        mPresenter.onFailed();
    }

}
