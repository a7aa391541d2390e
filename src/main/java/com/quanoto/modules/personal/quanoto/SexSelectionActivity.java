/*
 * Runs the gender step of collecting personal info. The user taps one of two images, which marks
 * that choice and stores gender 1 or 2 in the shared PersonalCollectedInfo. The next button then
 * hands that info and the chosen layout to InterestedCategoryActivity. The skip button instead
 * clears the collected fields and uploads the profile through ProfileRequest, then opens
 * MainActivity on success. Each tap and step records statistics events, the chosen gender survives
 * recreation through saved instance state, and launchActivity opens the screen only until a
 * preference flag is set.
 */
package com.quanoto.modules.personal.quanoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.StatusBarHelper;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import app.common.feature.personal.request.ProfileRequest;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息收集中的性别选择页
 */

public class SexSelectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key that launchActivity sets to true once it has opened this screen; after that,
     * launchActivity no longer opens it.
     */
    public static final String PERSONAL_INFO_COLLECTED = "personal_info_collected";

    /**
     * Intent extra that carries the PersonalCollectedInfo passed in by launchActivity.
     */
    private static final String EXTRA_COLLECTED_INFO = "extra_collected_info";


    /**
     * Saved-state key for the gender code: 0 for none, 1 or 2 for a selection.
     */
    private static final String EXTRA_SEX = "extra_sex_selected";

    public static final String SHARE_VIEW = "share_view";

    /**
     * Info collected so far. It is never null after onCreate, because a fresh instance replaces a
     * missing extra, and its gender field doubles as the current selection.
     */
    private PersonalCollectedInfo mCollectedInfo;
    /**
     * Dialog shown by uploadCollectedInfo; null until the first upload starts.
     */
    private ProgressDialog mUploadProgressDialog;
    /**
     * Layout of the chosen gender, passed to the next screen; null when nothing is chosen.
     */
    private View mShareView;
    private FrameLayout mMaleLayout;
    private FrameLayout mFemaleLayout;


    @Override
    public String getStatisticPageType() {
        return "sexSelectionPage";
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // Content transitions must be requested before setContentView adds content, and this
        // feature is only requested from Lollipop on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_sex_selection);
        Intent extras = getIntent();
        if (null != extras) {
            mCollectedInfo = (PersonalCollectedInfo) extras.getSerializableExtra(EXTRA_COLLECTED_INFO);
        }
        if(null == mCollectedInfo)
            mCollectedInfo = new PersonalCollectedInfo();
        initView();
        StatisticsTracker.trackEvent("个人信息", "出现", null, null);

    }




    /**
     * Binds the views, sets this activity as the click listener for both images and both buttons,
     * and starts the staggered slide-in of the two images.
     */
    private void initView() {
        mMaleLayout = (FrameLayout) findViewById(R.id.sex_selection_male_layout);
        mFemaleLayout = (FrameLayout) findViewById(R.id.sex_selection_female_layout);

        findViewById(R.id.sex_selection_skip_step_btn).setOnClickListener(this);

        final ImageView maleImage = (ImageView) findViewById(R.id.sex_selection_male_image);
        final ImageView femaleImage = (ImageView) findViewById(R.id.sex_selection_female_image);

        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);

        mFemaleSelected = (ImageView) findViewById(R.id.sex_selection_female_selected);
        mMaleSelected = (ImageView) findViewById(R.id.sex_selection_male_selected);
        mFemaleBackground = (ImageView) findViewById(R.id.sex_selection_female_bg);
        mMaleBackground = (ImageView) findViewById(R.id.sex_selection_male_bg);


        // The female image starts after 250 ms and the male one after 750 ms, so they slide in one
        // after the other.
        loadSlideInAnimation(maleImage, 750);
        loadSlideInAnimation(femaleImage, 250);

        TextView nextStepBtn = (TextView) findViewById(R.id.sex_selection_next_step_btn);
        nextStepBtn.setOnClickListener(this);
    }

    /**
     * Makes the view visible when its slide-in starts and delays that start by delayTime
     * milliseconds through the view's own post queue, so until then the view keeps the visibility
     * set in the layout.
     */
    private void loadSlideInAnimation(final View view, int delayTime) {
        final Animation slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(slideAnim);
            }
        }, delayTime);
    }

    /**
     * Check mark and highlight background for each gender; a tap shows one pair and hides the
     * other.
     */
    private ImageView mFemaleSelected;
    private ImageView mMaleSelected;
    private ImageView mFemaleBackground;
    private ImageView mMaleBackground;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skipping uploads the profile with the selection discarded. The click is tracked even
            // when the upload stops early because there is no network.
            case R.id.sex_selection_skip_step_btn:
                uploadCollectedInfo();
                clickTrack("性别选择","跳过");
                break;
            // Choosing male shows its marks and hides the female ones, so tapping back and forth
            // keeps only the last choice; the male image stores gender code 1.
            case R.id.sex_selection_male_image:
                mShareView = mMaleLayout;

                mMaleSelected.setVisibility(View.VISIBLE);
                mMaleBackground.setVisibility(View.VISIBLE);

                mFemaleSelected.setVisibility(View.GONE);
                mFemaleBackground.setVisibility(View.GONE);

                mCollectedInfo.setGender(1);
                trackClickSexSelection("男");

                clickTrack("性别点击","男");

                break;
            // Mirror of the male case, storing gender code 2.
            case R.id.sex_selection_female_image:
                mShareView = mFemaleLayout;
                mMaleSelected.setVisibility(View.GONE);
                mMaleBackground.setVisibility(View.GONE);

                mFemaleSelected.setVisibility(View.VISIBLE);
                mFemaleBackground.setVisibility(View.VISIBLE);

                mCollectedInfo.setGender(2);
                trackClickSexSelection("女");

                clickTrack("性别点击","女");

                break;

            case R.id.sex_selection_next_step_btn:
                final int gender = mCollectedInfo.getGender();
                // Gender 0 means no image has been tapped yet. Both layouts shake with one shared
                // animation, and the screen does not advance.
                if (gender == 0) {
                    // 未选择性别时抖动提示
                    final Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                    mMaleLayout.startAnimation(shakeAnim);
                    mFemaleLayout.startAnimation(shakeAnim);
                } else {
                    trackSexSelection();

                    // Label for the click event; it stays empty for any code other than 1 or 2.
                    String sex="";
                    if (1 == gender) {
                        sex="男";
                    } else if (2 == gender) {
                        sex="女";
                    }
                    clickTrack("性别选择",sex);

                    // Passes the chosen layout view and the collected info on to the next step.
                    InterestedCategoryActivity.launchActivity(this, mShareView, mCollectedInfo, 1);
                }

                break;
        }
    }

    /**
     * Sends a click statistic under "userInfo" with the given ID and zone and a fixed click action
     * type, copying the map into the builder's attribute map.
     */
    private void clickTrack(String id, String zone){
        Map<String,String> map =new HashMap<>();
        map.put("ID",id);
        map.put("zone",zone);
        map.put("actionType", "点击");
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.attributeMap.putAll(map);
        baseDotBuilder.clickDot("userInfo");
    }



    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.sex_selection_layout).setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0);
    }

    /**
     * Records the confirmed gender; the label is null for codes other than 1 and 2.
     */
    private void trackSexSelection() {
        final int gender = mCollectedInfo.getGender();
        String sex = null;
        if (1 == gender) {
            sex = "男";
        } else if (2 == gender) {
            sex = "女";
        }

        StatisticsTracker.trackEvent("个人信息", "性别", sex, null);
    }

    private void trackClickSexSelection(String label) {
        StatisticsTracker.trackEvent("个人信息", "性别点击", label, null);
    }

    /**
     * Skip path: without a network it only shows a toast. Otherwise it shows a progress dialog,
     * blanks the gender and the fields gathered in later steps, and sends the profile.
     */
    private void uploadCollectedInfo() {

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.network_connect_error));
            return;
        }
        mUploadProgressDialog = ProgressDialog.show(SexSelectionActivity.this, null,
                getString(R.string.loading), true);
        // Cancelling only hides the dialog; the request carries on and its callback still runs.
        mUploadProgressDialog.setCancelable(true);
        // Clearing the gender keeps the skipped choice from being uploaded, along with the other
        // collected fields.
        mCollectedInfo.setGender(0);
        mCollectedInfo.setAppBabyInfo(null);
        mCollectedInfo.setPreferenceList(null);
        mCollectedInfo.setNicknameQuanoto(null);
        mCollectedInfo.setAvatarQuanoto(null);

        ProfileRequest uploader = new ProfileRequest();
        uploader.updateProfile(mCollectedInfo, new ApiCallbacks.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                dismissProgressDialog();
                Intent mainIntent = new Intent(SexSelectionActivity.this, MainActivity.class);
                // With CLEAR_TOP, a MainActivity already in the task comes to the front and the
                // activities above it are closed.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int tabIndex = mCollectedInfo.getCurrentTab();
                // A negative tab, for example -1, falls back to tab 0.
                if (tabIndex < 0) {
                    tabIndex = 0;
                }
                mainIntent.putExtra("intent.select.tab", tabIndex);
                startActivity(mainIntent);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the dialog closes and the server message is shown, leaving the user
                // on this screen to try again.
                dismissProgressDialog();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Returns at once when no upload has run and dismisses only a dialog that is still showing, so
     * both callbacks and onDestroy can call it.
     */
    private void dismissProgressDialog() {
        if (null == mUploadProgressDialog) {
            return;
        }
        if (mUploadProgressDialog.isShowing()) {
            DialogUtils.dismiss((DialogInterface) mUploadProgressDialog);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives 0, meaning no selection.
        int sexSelected = savedInstanceState.getInt(EXTRA_SEX, 0);
        mCollectedInfo.setGender(sexSelected);

        // Only the chosen pair is made visible; the other pair keeps its layout visibility.
        switch (sexSelected) {
            case 1:
                mShareView = mMaleLayout;
                mMaleSelected.setVisibility(View.VISIBLE);
                mMaleBackground.setVisibility(View.VISIBLE);
                break;
            case 2:
                mShareView = mFemaleLayout;
                mFemaleSelected.setVisibility(View.VISIBLE);
                mFemaleBackground.setVisibility(View.VISIBLE);
                break;
            default:
                mShareView = null;
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The gender doubles as the selection, so it is the only value saved.
        outState.putInt(EXTRA_SEX, mCollectedInfo.getGender());
    }

    @Override
    public void onDestroy() {
        // Closes the upload dialog before the activity goes away.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses return false without reaching the superclass, so this override does not
        // pass them on to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the screen only while the flag is false and sets the flag right after starting it, so
     * later calls do nothing even if the user left before finishing.
     */
    public static void launchActivity(Activity activity, PersonalCollectedInfo collectedInfo) {
        if (!PreferenceUtils.getBoolean(PERSONAL_INFO_COLLECTED, false)) {
            Intent intent = new Intent(activity, SexSelectionActivity.class);
            intent.putExtra(EXTRA_COLLECTED_INFO, collectedInfo);
            activity.startActivity(intent);
            PreferenceUtils.saveBoolean(PERSONAL_INFO_COLLECTED, true);
        }
    }
}
