/*
 * Collects baby details into the PersonalCollectedInfo passed through the intent: whether there is
 * a baby, its gender and its birthday. The user then either skips, which submits the info with its
 * baby, preference, nickname and avatar fields cleared, or continues to AvatarNicknameSetActivity.
 * start launches the page with a shared-element transition on the given image when it can. Tapping
 * one of three pictures stores the choice through getBabyInfo, highlights it and slides the
 * picture block up. The next-step button shakes the block until a choice exists, and the back key
 * is swallowed.
 */
package com.quanoto.spring.ui.quanoto;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DeviceInfo;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import com.quanoto.modules.track.TrackUtils;
import app.util.ToastUtils;
import com.quanoto.spring.model.user.PersonalCollectedInfo;
import com.quanoto.spring.model.user.PersonalInfo.BabyInfo;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.quanoto.userinfo.UserInfoRequest;

import java.util.HashMap;
import java.util.Map;

public class BabyInfoActivity extends BaseActivity implements OnClickListener
{
    /**
     * Shown only by the skip step and closed through dismissProgressDialog.
     */
    ProgressDialog progressDialog;

    /**
     * Never null after onCreate, which falls back to an empty object.
     */
    PersonalCollectedInfo collectedInfo;

    /**
     * Zero in both fields means no birthday has been picked. The picture taps then reset the
     * birthday prompt text.
     */
    int birthYear = 0;

    int birthMonth = 0;

    /** 展示已经选择性别，添加背景 */
    private ImageView princeSelected;

    /** 展示已经选择性别，添加背景 */
    private ImageView princessSelected;

    /** 展示已经选择性别，添加背景 */
    private ImageView unbornSelected;

    /** 展示已经选择性别，添加背景 */
    private ImageView princeBg;

    /** 展示已经选择性别，添加背景 */
    private ImageView princessBg;

    /** 展示已经选择性别，添加背景 */
    private ImageView unbornBg;

    /** 宝宝个人选择布局动画 */
    private RelativeLayout statusContainer;

    /** 生日设置按钮 */
    TextView birthdaySettingText;

    /** 生日日期选择器 */
    private BirthdayPickerPopup birthdayPopup;

    /**
     * Creates and stores an empty BabyInfo on first use, so each later tap writes into the same
     * object that collectedInfo holds.
     */
    final BabyInfo getBabyInfo()
    {
        BabyInfo babyInfo = collectedInfo.getAppBabyInfo();
        if (babyInfo == null)
        {
            babyInfo = new BabyInfo();
            collectedInfo.setAppBabyInfo(babyInfo);
        }
        return babyInfo;
    }

    public static void start(Activity mActivity, View imageView, PersonalCollectedInfo collectedInfo)
    {
        Intent intent = new Intent(mActivity, BabyInfoActivity.class);
        intent.putExtra("extra_collected_info", collectedInfo);
        // Falls back to a plain start when animations are disabled, no view is given, or the
        // device is below API 21, which lacks scene transitions. The "share_view" name must match
        // the one set on the header image in onCreate.
        if (DeviceInfo.isAnimationDisabled() || imageView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            mActivity.startActivity(intent);
        }
        else
        {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(mActivity, imageView, "share_view");
            mActivity.startActivity(intent, options.toBundle());
        }
    }

    void dismissProgressDialog()
    {
        // Checks isShowing so a dialog that was never shown or was already closed is left alone.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /** 展示已经选择性别 */
    private void showGenderSelection(boolean isPrince, boolean isPrincess, boolean isUnborn)
    {
        // Exactly one flag is true per tap, so the chosen picture shows its mark and background
        // and the other two hide theirs.
        princeSelected.setVisibility(isPrince ? View.VISIBLE : View.GONE);
        princeBg.setVisibility(isPrince ? View.VISIBLE : View.GONE);

        princessSelected.setVisibility(isPrincess ? View.VISIBLE : View.GONE);
        princessBg.setVisibility(isPrincess ? View.VISIBLE : View.GONE);

        unbornSelected.setVisibility(isUnborn ? View.VISIBLE : View.GONE);
        unbornBg.setVisibility(isUnborn ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by any of the three picture taps and never cleared; the next-step branch checks it.
     */
    private boolean genderChosen;

    /** 性别出现后，布局上移动画 */
    private void animateStatusUp()
    {
        // Runs only while the birthday text is not yet visible. It moves the container up by three
        // quarters of its height over 300 ms, so a 400px container rises 300px.
        if (birthdaySettingText.getVisibility() != View.VISIBLE)
        {
            float targetY = statusContainer.getHeight() * 3.0f / 4.0f;
            ObjectAnimator animator = ObjectAnimator.ofFloat(statusContainer, "translationY", 0, -targetY);
            animator.setRepeatMode(Animation.RESTART);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(0);
            animator.setDuration(300);
            animator.start();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            animation.setAnimationListener(new AnimationEndListener(this));
            birthdaySettingText.startAnimation(animation);
        }
    }

    @Override
    public final String getPageName()
    {
        return "BabyInfoPage";
    }

    @Override
    public void onClick(View paramView)
    {
        // Default label, kept when the gender is 0 or any value other than 1 or 2.
        String sex = "孕育中";
        switch (paramView.getId())
        {
            case R.id.baby_info_skip_step_btn:
                if (!NetworkUtils.isConnected())
                    ToastUtils.show(getString(R.string.network_connect_error));
                else
                {
                    progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
                    progressDialog.setCancelable(true);
                    // These four fields are cleared before the submit, so the skip sends none of
                    // them.
                    collectedInfo.setAppBabyInfo(null);
                    collectedInfo.setPreferenceList(null);
                    collectedInfo.setNicknameQuanoto(null);
                    collectedInfo.setAvatarQuanoto(null);
                    new UserInfoRequest().submit(collectedInfo, new SkipBabyInfoCallback(this));
                }
                break;
            case R.id.baby_info_next_step_btn:
                if (!genderChosen)
                {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                    statusContainer.startAnimation(animation);
                    return;
                }
                BabyInfo babyInfo = getBabyInfo();
                // Tracking runs only when hasBaby is nonzero. The move to the next screen happens
                // either way.
                if (babyInfo.getHasBaby() != 0)
                {
                    switch (babyInfo.getGender())
                    {
                        case 1:
                            sex = "小王子";
                            break;
                        case 2:
                            sex = "小公主";
                            break;
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    // Both the event and the dot record only whether a birthday string exists, not
                    // its value.
                    params.put("日期", TextUtils.isEmpty(babyInfo.getBirthday()) ? "无" : "有");
                    TrackUtils.trackEvent("个人信息","宝宝信息",sex,params);
                    
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ID", "宝宝信息");
                    map.put("actionType", "点击");
                    map.put("zone", sex);
                    if (TextUtils.isEmpty(babyInfo.getBirthday())) {
                    	map.put("EXT", "无日期");
					}else{
						map.put("EXT", "有日期");
					}
                    BaseDotBuilder builder = new BaseDotBuilder();
                    builder.attributeMap.putAll(map);
                    builder.clickDot("userInfo");
                }
                AvatarNicknameSetActivity.start(this, collectedInfo);
                break;
            case R.id.baby_info_prince_image:
                genderChosen = true;
                animateStatusUp();
                // The prompt text is reset only while no year or month has been picked, so a
                // chosen date stays on screen.
                if (birthYear == 0 && birthMonth == 0)
                    birthdaySettingText.setText(R.string.baby_birthday_set);

                getBabyInfo().setHasBaby(1);
                getBabyInfo().setGender(1);
                showGenderSelection(true, false, false);
                break;
            case R.id.baby_info_princess_image:
            {
                genderChosen = true;
                animateStatusUp();
                if (birthYear == 0 && birthMonth == 0)
                    birthdaySettingText.setText(R.string.baby_birthday_set);

                getBabyInfo().setHasBaby(1);
                getBabyInfo().setGender(2);
                showGenderSelection(false, true, false);
            }
                break;
            case R.id.baby_info_unborn_image:
                genderChosen = true;
                animateStatusUp();
                if (birthYear == 0 && birthMonth == 0)
                    birthdaySettingText.setText(R.string.baby_unborn_set);

                getBabyInfo().setHasBaby(1);
                // The unborn choice stores gender 0, which the next-step tracking labels with the
                // default string.
                getBabyInfo().setGender(0);
                showGenderSelection(false, false, true);
                break;
            case R.id.baby_info_birthday_setting:
                // The popup is built once and reused on later taps. onStop dismisses it if it is
                // showing.
                if (birthdayPopup != null)
                {
                    birthdayPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                else
                {
                    birthdayPopup = new BirthdayPickerPopup(this, new BirthdaySelectedListener(this));
                    birthdayPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);

        // Content transitions are requested before setContentView, as Window.requestFeature
        // requires.
        if (Build.VERSION.SDK_INT >= 21)
        {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        }

        setContentView(R.layout.activity_baby_info);

        Intent intent = getIntent();
        if (intent != null)
            collectedInfo = (PersonalCollectedInfo) intent.getSerializableExtra("extra_collected_info");
        if (collectedInfo == null)
            collectedInfo = new PersonalCollectedInfo();

        TextView skipStepBtn = (TextView) findViewById(R.id.baby_info_skip_step_btn);
        TextView nextStepBtn = (TextView) findViewById(R.id.baby_info_next_step_btn);
        birthdaySettingText = (TextView) findViewById(R.id.baby_info_birthday_setting);

        // Cell width is the screen width minus 43dp padding on each side and two 20dp gaps, split
        // three ways, with height at a 75:65 ratio. On a 1080px screen at 3x density this gives
        // (1080 − 258 − 120) / 3 = 234px wide and 234 · 75 / 65 = 270px tall.
        int widthContainer = DensityUtils.getScreenWidth();
        int commonPadding = DensityUtils.dpToPx(43);
        int horizontalSpacing = (widthContainer - 2 * commonPadding - 2 * DensityUtils.dpToPx(20)) / 3;
        // The container is made at least 2.1 cell heights tall, and the birthday text sits 1.5
        // cell heights down. With a 270px cell that is 567px and 405px.
        int verticalSpacing = horizontalSpacing * 75 / 65;
        ((LinearLayout) findViewById(R.id.baby_info_container)).setMinimumHeight((int) (2.1f * verticalSpacing));
        ((FrameLayout.LayoutParams) birthdaySettingText.getLayoutParams()).setMargins(commonPadding, (int) (1.5f * verticalSpacing),
                commonPadding, 0);

        // One LayoutParams instance is shared by all three picture containers.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(horizontalSpacing, verticalSpacing);
        FrameLayout princeContainer = (FrameLayout) findViewById(R.id.baby_info_prince_container);
        FrameLayout princessContainer = (FrameLayout) findViewById(R.id.baby_info_princess_container);
        FrameLayout unbornContainer = (FrameLayout) findViewById(R.id.baby_info_unborn_container);
        princeContainer.setLayoutParams(params);
        princessContainer.setLayoutParams(params);
        unbornContainer.setLayoutParams(params);

        skipStepBtn.setVisibility(View.VISIBLE);

        ImageView princeImage = (ImageView) findViewById(R.id.baby_info_prince_image);
        ImageView princessImage = (ImageView) findViewById(R.id.baby_info_princess_image);
        ImageView unbornImage = (ImageView) findViewById(R.id.baby_info_unborn_image);
        princeImage.setOnClickListener(this);
        princessImage.setOnClickListener(this);
        unbornImage.setOnClickListener(this);

        princeSelected = (ImageView) findViewById(R.id.baby_info_prince_selected);
        princessSelected = (ImageView) findViewById(R.id.baby_info_princess_selected);
        unbornSelected = (ImageView) findViewById(R.id.baby_info_unborn_selected);

        princeBg = (ImageView) findViewById(R.id.baby_info_prince_bg);
        princessBg = (ImageView) findViewById(R.id.baby_info_princess_bg);
        unbornBg = (ImageView) findViewById(R.id.baby_info_unborn_bg);

        // Matches the name used by start, so the header image is the shared element of the entry
        // transition.
        ViewCompat.setTransitionName((ImageView) findViewById(R.id.baby_info_header_image),
                "share_view");
        statusContainer = (RelativeLayout) findViewById(R.id.baby_info_status_container);
        skipStepBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
        birthdaySettingText.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 不响应返回键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Dismissing here keeps the popup window from staying attached after the page is hidden.
        if (birthdayPopup != null && birthdayPopup.isShowing())
            birthdayPopup.dismiss();
    }
}
