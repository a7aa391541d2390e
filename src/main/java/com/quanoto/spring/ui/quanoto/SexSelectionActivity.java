/*
 * Shows a male and a female choice as one step of collecting profile info, and stores the pick as
 * the gender in a PersonalCollectedInfo that comes in through the intent. The gender value is the
 * shared state: 0 means nothing chosen, 1 male and 2 female. The click handler, the instance-state
 * save and restore, and the next-step check all read or write it. Next step passes the info to
 * InterestedCategoryActivity. Skip clears the profile fields, submits them with UserInfoRequest
 * and opens MainActivity on success. Taps are recorded through TrackUtils and BaseDotBuilder.
 */
package com.quanoto.spring.ui.quanoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.modules.track.TrackUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.user.PersonalCollectedInfo;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.quanoto.userinfo.UserInfoRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 性别选择
 */
public class SexSelectionActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout maleLayout;
    private FrameLayout femaleLayout;
    private ImageView maleSelected;
    private ImageView femaleSelected;
    private ImageView maleBg;
    private ImageView femaleBg;
    /**
     * Layout of the current choice, handed to InterestedCategoryActivity on next step; null until
     * a choice is made or after restoring a state with gender 0.
     */
    private View selectedView;
    /**
     * Exists only while the skip submission is running; its callbacks and onDestroy dismiss it.
     */
    ProgressDialog progressDialog;

    /**
     * Never null once onCreate has run: it is read from the intent extra or created empty.
     */
    PersonalCollectedInfo collectedInfo;

    public SexSelectionActivity(){
    }

    /**
     * Opens the screen only while the "personal_info_collected" preference is false, and sets it
     * to true right after launching, so later calls do nothing for as long as that flag stays
     * stored.
     */
    public static void start(Activity activity, PersonalCollectedInfo collectedInfo){
        boolean isBounding = PreferenceUtils.getBoolean("personal_info_collected", false);
        if(!isBounding) {
            Intent intent = new Intent(activity, SexSelectionActivity.class);
            intent.putExtra("extra_collected_info", collectedInfo);
            activity.startActivity(intent);
            PreferenceUtils.putBoolean("personal_info_collected", true);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; content transitions exist only
        // from API 21, which is why the lint check is suppressed for this method.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        setContentView(R.layout.activity_sex_selection);
        Intent intent = getIntent();
        if(intent != null){
            collectedInfo = (PersonalCollectedInfo) intent.getSerializableExtra("extra_collected_info");
        }
        // Covers both a missing intent and a missing extra, so later code can use collectedInfo
        // without null checks.
        if(collectedInfo == null){
            collectedInfo = new PersonalCollectedInfo();
        }
        maleLayout = (FrameLayout) findViewById(R.id.sex_selection_male_layout);
        femaleLayout = (FrameLayout) findViewById(R.id.sex_selection_female_layout);
        findViewById(R.id.sex_selection_skip_step_btn).setOnClickListener(this);
        ImageView male = (ImageView) findViewById(R.id.sex_selection_male_image);
        ImageView female = (ImageView) findViewById(R.id.sex_selection_female_image);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        femaleSelected = (ImageView) findViewById(R.id.sex_selection_female_selected);
        maleSelected = (ImageView) findViewById(R.id.sex_selection_male_selected);
        femaleBg = (ImageView) findViewById(R.id.sex_selection_female_bg);
        maleBg = (ImageView) findViewById(R.id.sex_selection_male_bg);
        // Staggered entry: female slides in after 250 ms and male after 750 ms, each becoming
        // visible only when its own animation starts.
        showWithAnimation(male, 750);
        showWithAnimation(female, 250);
        ((TextView)findViewById(R.id.sex_selection_next_step_btn)).setOnClickListener(this);

        TrackUtils.trackEvent("个人信息", "出现", null, null);
    }

    /**
     * Loads a fresh slide-in animation for each view and starts it after delayTime milliseconds;
     * the listener makes the view visible at the start, so it never shows before sliding.
     */
    private void showWithAnimation(final View view, final int delayTime){
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        // Posting on the view runs the start on the UI thread once the delay has passed.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(animation);
            }
        }, delayTime);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the gender is saved; the rest of collectedInfo is read from the intent again when
        // the activity is recreated.
        outState.putInt("extra_sex_selected", collectedInfo.getGender());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the views are already bound and collectedInfo already
        // exists when the saved gender is applied.
        super.onRestoreInstanceState(savedInstanceState);
        int position = savedInstanceState.getInt("extra_sex_selected", 0);
        collectedInfo.setGender(position);
        // Only the chosen pair of images is shown; the other pair keeps its state from the layout.
        switch (position){
            case 1:
                selectedView = maleLayout;
                maleSelected.setVisibility(View.VISIBLE);
                maleBg.setVisibility(View.VISIBLE);
                break;
            case 2:
                selectedView = femaleLayout;
                femaleSelected.setVisibility(View.VISIBLE);
                femaleBg.setVisibility(View.VISIBLE);
                break;
            default:
                selectedView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it does not outlive the window it belongs
        // to.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public final String getPageName() {
        return "sexSelectionPage";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_selection_skip_step_btn:
                // When offline, only a toast is shown and nothing is submitted.
                if(!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.network_connect_error));
                } else {
                    progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
                    // Cancelling hides only the dialog; nothing here stops the request, so its
                    // callbacks still run.
                    progressDialog.setCancelable(true);
                    // Skipping submits the info with gender 0 and the baby info, preference list,
                    // nickname and avatar set to null.
                    collectedInfo.setGender(0);
                    collectedInfo.setAppBabyInfo(null);
                    collectedInfo.setPreferenceList(null);
                    collectedInfo.setNicknameQuanoto(null);
                    collectedInfo.setAvatarQuanoto(null);
                    new UserInfoRequest().submit(collectedInfo, new ResponseCallbacks.ResultCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent intent = new Intent(SexSelectionActivity.this, MainActivity.class);
                            // If MainActivity is already in the task, the activities above it,
                            // including this one, are closed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            int selectTab = collectedInfo.getCurrentTab();
                            // A negative tab falls back to 0, so -1 becomes 0 while 2 stays 2.
                            intent.putExtra("intent.select.tab", selectTab < 0 ? 0 : selectTab);
                            SexSelectionActivity.this.startActivity(intent);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.show(errorMsg);
                        }
                    });
                }
                // Recorded on every skip tap, online or not.
                trackDot("性别选择", "跳过");

                break;
            case R.id.sex_selection_male_image:
                selectedView = maleLayout;
                maleSelected.setVisibility(View.VISIBLE);
                maleBg.setVisibility(View.VISIBLE);
                femaleSelected.setVisibility(View.GONE);
                femaleBg.setVisibility(View.GONE);
                collectedInfo.setGender(1);
                trackSexClick("男");
                trackDot("性别点击", "男");
                break;
            case R.id.sex_selection_female_image:
                selectedView = femaleLayout;
                maleSelected.setVisibility(View.GONE);
                maleBg.setVisibility(View.GONE);
                femaleSelected.setVisibility(View.VISIBLE);
                femaleBg.setVisibility(View.VISIBLE);
                collectedInfo.setGender(2);
                trackSexClick("女");
                trackDot("性别点击", "女");
                break;
            case R.id.sex_selection_next_step_btn:
                // Gender 0 means no choice yet: both options shake and the flow does not move on.
                if(collectedInfo.getGender() == 0){
                    final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                    maleLayout.startAnimation(shake);
                    femaleLayout.startAnimation(shake);
                }else {
                    int gender = collectedInfo.getGender();
                    // Maps 1 to "男" and 2 to "女"; any other value sends null as the label.
                    TrackUtils.trackEvent("个人信息", "性别", (1 == gender ? "男" : 2 == gender ? "女": null), null);
                    int where = collectedInfo.getGender();
                    String label = "";
                    if (1 == where) {
                        label = "男";
                    } else if (2 == gender) {
                        label = "女";
                    }
                    trackDot("性别选择", label);
                    // Hands the filled info and the chosen layout on to the next step.
                    InterestedCategoryActivity.start(this, selectedView, collectedInfo, 1);
                }
                break;
        }
    }

    private static void trackSexClick(String sex){
        TrackUtils.trackEvent("个人信息", "性别点击", sex, null);
    }

    /**
     * Sends one click record under "userInfo", with the given ID and zone and an actionType that
     * is always "点击".
     */
    private static void trackDot(String ID, String zone){
        Map<String, String> map = new HashMap<>();
        map.put("ID", ID);
        map.put("zone", zone);
        map.put("actionType", "点击");
        BaseDotBuilder builder = new BaseDotBuilder();
        builder.attributeMap.putAll(map);
        builder.clickDot("userInfo");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is neither handled here nor passed to the superclass, so the base back handling is
        // skipped on this screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

}
