/*
 * Lets a new user pick a gender on a PersonalCollectedInfo read from the launching intent. The
 * chosen value is 1 for male, 2 for female, and 0 while nothing is picked. Confirming hands the
 * info and the chosen layout to InterestedCategoryActivity; skipping uploads the info through
 * ProfileRequest and closes. onCreate rebuilds the info object, initView wires the clicks and
 * staggers two slide-in animations, and onClick keeps the selection markers, the gender field and
 * mShareView in step. Only the gender survives recreation, through the saved-instance bundle, and
 * each tap is reported to both StatisticsTracker and BaseDotBuilder.
 */
package com.quanoto.modules.personalcenter.page;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.quanoto.annotation.page.PageName;
import app.util.StatusBarHelper;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.DataCallback;
import com.quanoto.base.util.json.JsonUtils;
import app.common.feature.personal.request.ProfileRequest;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import fragment.TrackablePage;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.personalcenter.R;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

@PageName(name = "sexSelection")
public class SexSelectionActivity extends BaseActivity implements View.OnClickListener, TrackablePage {
    /**
     * The same key is read first as a JSON string and then as a Serializable extra, so callers may
     * send either form.
     */
    private static final String EXTRA_COLLECTED_INFO = "extra_collected_info";
    private static final String EXTRA_SEX = "extra_sex_selected";
    public static final String PERSONAL_INFO_COLLECTED = "personal_info_collected";
    public static final String SHARE_VIEW = "share_view";

    private FrameLayout mMaleLayout;
    private FrameLayout mFemaleLayout;
    private ImageView mMaleBackground;
    private ImageView mMaleSelected;
    private ImageView mFemaleBackground;
    private ImageView mFemaleSelected;
    private PersonalCollectedInfo mCollectedInfo;
    private ProgressDialog mUploadProgressDialog;

    /**
     * Holds the layout of the current choice, or null when there is none, and is handed to the
     * next screen along with the info.
     */
    private View mShareView;

    static {
        ReportUtil.addClassCallTime(209260114);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1655659146);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView install any
        // content, so this call comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);

        setContentView(R.layout.activity_sex_selection);

        Intent intent = getIntent();
        if (null != intent) {
            // Parsing failures are only logged. If the JSON is empty or malformed, the
            // Serializable form under the same key is tried next, and a fresh empty info object is
            // the last fallback. This guarantees mCollectedInfo is non-null for every later
            // method.
            String collectedInfoJson = intent.getStringExtra(EXTRA_COLLECTED_INFO);
            try {
                if (!TextUtils.isEmpty(collectedInfoJson)) {
                    mCollectedInfo = JsonUtils.fromJson(collectedInfoJson, PersonalCollectedInfo.class);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (mCollectedInfo == null) {
                try {
                    mCollectedInfo = (PersonalCollectedInfo) intent.getSerializableExtra(EXTRA_COLLECTED_INFO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (mCollectedInfo == null) {
            mCollectedInfo = new PersonalCollectedInfo();
        }

        initView();

        StatisticsTracker.trackEvent("个人信息", "出现", null, null);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Pads the root view down by the status bar's extra height so the content does not sit
        // under a translucent status bar.
        findViewById(R.id.sex_selection_layout).setPadding(0, StatusBarHelper.getExtraHeight(), 0, 0);
    }

    private void initView() {
        mMaleLayout = (FrameLayout) findViewById(R.id.sex_selection_male_layout);
        mFemaleLayout = (FrameLayout) findViewById(R.id.sex_selection_female_layout);

        findViewById(R.id.sex_selection_skip_step_btn).setOnClickListener(this);

        ImageView maleImage = (ImageView) findViewById(R.id.sex_selection_male_image);
        ImageView femaleImage = (ImageView) findViewById(R.id.sex_selection_female_image);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);

        mFemaleSelected = (ImageView) findViewById(R.id.sex_selection_female_selected);
        mMaleSelected = (ImageView) findViewById(R.id.sex_selection_male_selected);
        mFemaleBackground = (ImageView) findViewById(R.id.sex_selection_female_bg);
        mMaleBackground = (ImageView) findViewById(R.id.sex_selection_male_bg);

        // Offsets are in milliseconds. The female image starts sliding at 250 ms and the male at
        // 750 ms, so the female image always enters first.
        loadSlideInAnimation(maleImage, 750);
        loadSlideInAnimation(femaleImage, 250);

        ((TextView) findViewById(R.id.sex_selection_next_step_btn)).setOnClickListener(this);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {

        ClickTracker.trackClick(view);
        int id = view.getId();
        if (id == R.id.sex_selection_skip_step_btn) {
            //跳过性别选择
            uploadCollectedInfo();
            clickTrack("性别选择","跳过");
        } else if (id == R.id.sex_selection_male_image) {
            // Selecting one gender shows its selected marker and background, hides the other pair,
            // and records the gender. Repeated taps simply reapply the same state.
            mShareView = mMaleLayout;
            mMaleSelected.setVisibility(View.VISIBLE);
            mMaleBackground.setVisibility(View.VISIBLE);
            mFemaleSelected.setVisibility(View.GONE);
            mFemaleBackground.setVisibility(View.GONE);
            mCollectedInfo.setGender(1);
            trackClickSexSelection("男");

            clickTrack("性别点击","男");
        } else if (id == R.id.sex_selection_female_image) {
            mShareView = mFemaleLayout;
            mMaleSelected.setVisibility(View.GONE);
            mMaleBackground.setVisibility(View.GONE);
            mFemaleSelected.setVisibility(View.VISIBLE);
            mFemaleBackground.setVisibility(View.VISIBLE);
            mCollectedInfo.setGender(2);
            trackClickSexSelection("女");

            clickTrack("性别点击","女");
        } else if (id == R.id.sex_selection_next_step_btn) {
            // With gender still 0, both choices shake instead of advancing, so the next screen is
            // never reached without a choice.
            if (mCollectedInfo.getGender() == 0) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                mMaleLayout.startAnimation(animation);
                mFemaleLayout.startAnimation(animation);
            } else {
                trackSexSelection();

                // Maps the gender to the zone label for the click dot. Because the branch above
                // excludes 0, one of the two labels always applies here.
                String zone="";
                int gender= mCollectedInfo.getGender();
                if(1==gender){
                    zone="男";
                }
                else if(2==gender){
                    zone="女";
                }
                clickTrack("性别选择",zone);
                // This activity finishes before the next one launches, so going back from the
                // interest screen does not return here.
                finish();
                InterestedCategoryActivity.launchActivity(this, mShareView, mCollectedInfo);
            }
        }
    }

    /**
     * Sends one click dot under "userInfo". The id, the zone and a fixed click action type are
     * copied into the builder's attribute map.
     */
    private void clickTrack(String id,String zone){
        Map<String,String> maps=new HashMap<>();
        maps.put("ID",id);
        maps.put("zone",zone);
        maps.put("actionType","点击");
        BaseDotBuilder baseDotBuilder=new BaseDotBuilder();
        baseDotBuilder.attributeMap.putAll(maps);
        baseDotBuilder.clickDot("userInfo");
    }

    private void trackClickSexSelection(String sex) {
        StatisticsTracker.trackEvent("个人信息", "性别点击", sex, null);
    }

    private void trackSexSelection() {
        int gender = mCollectedInfo.getGender();
        // Stays null for any gender other than 1 or 2, and is sent as null in that case.
        String sex = null;
        if (1 == gender) {
            sex = "男";
        } else if (2 == gender) {
            sex = "女";
        }
        StatisticsTracker.trackEvent("个人信息", "性别", sex, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the gender is saved. The rest of the info is rebuilt from the intent in onCreate on
        // recreation.
        outState.putInt(EXTRA_SEX, mCollectedInfo.getGender());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the views found in initView already exist. A missing key
        // reads as 0, which sets mShareView to null and leaves both markers untouched.
        int sex = savedInstanceState.getInt(EXTRA_SEX, 0);
        mCollectedInfo.setGender(sex);

        switch (sex) {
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
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        // Back presses bypass the superclass handler and are reported as unhandled. Every other
        // key goes to the superclass as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    private void uploadCollectedInfo() {
        // Without a network, only a toast is shown, and the activity stays open so the user can
        // still choose or retry.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getString(R.string.network_connect_error));
        } else {
            // The dialog is indeterminate but cancelable, so the user can dismiss it while the
            // request continues.
            mUploadProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
            mUploadProgressDialog.setCancelable(true);

            // The skip path clears the gender, baby info, preferences, nickname and avatar before
            // sending, so any values carried in from the intent are dropped from this upload.
            mCollectedInfo.setGender(0);
            mCollectedInfo.setAppBabyInfo(null);
            mCollectedInfo.setPreferenceList(null);
            mCollectedInfo.setNicknameQuanoto(null);
            mCollectedInfo.setAvatarQuanoto(null);

           new ProfileRequest().updateProfile(mCollectedInfo, new DataCallback<Object>() {

               @Override
                public void onSuccess(Object data) {
                    // Both outcomes dismiss the dialog and close the screen. On failure, the
                    // server's error message is also shown as a toast.
                    dismissProgressDialog();

                    mCollectedInfo.getCurrentTab();

                    finish();
                }

                @Override
                public void onFail(int errCode, String errMessage) {
                    dismissProgressDialog();

                    ToastUtils.showToast(errMessage);
                    finish();
                }
            });
        }
    }

    private void dismissProgressDialog() {
        // Guards against a dialog that was never created, because onDestroy calls this even when
        // no upload took place.
        if (null != mUploadProgressDialog && mUploadProgressDialog.isShowing()) {
            DialogUtils.dismiss(mUploadProgressDialog);
        }
    }

    private void loadSlideInAnimation(final View target, int startOffset) {
        // Each call loads its own Animation instance, so the two images run independent animations
        // with their own listeners.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The target becomes visible only when its delayed animation actually starts.
                // Until then it keeps whatever visibility the layout gives it.
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        // Posting on the view delays the start by startOffset milliseconds after layout, and the
        // runnable keeps the view and animation from this call.
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                target.startAnimation(animation);
            }
        }, startOffset);
    }

    @Override
    public String getStatisticPageType() {
        // Page type string reported to statistics for this screen.
        return "sexSelectionPage";
    }
}
