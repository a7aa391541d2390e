/*
 * Shows and edits the signed-in user's profile screen: avatar, nickname, gender, phone, signature,
 * certification status, baby info and skin type. onCreate builds the views, then fetches the
 * profile through ProfileRequest, and updateView copies the fetched PersonalInfo into the rows.
 * Taps are routed by onClick either to a dialog that sends a change request straight away (gender,
 * skin) or to another activity whose result returns through onActivityResult (nickname, signature,
 * avatar). The fields mAvatarPath, mAvatarUpload and mUploadingPath are shared by updateView and
 * both uploadAvatar overloads so that a picked avatar is shown locally and uploaded once, even
 * across activity recreation.
 */
package com.quanoto.modules.personal.quanoto.userinfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.app.HTApplication;
import com.bradelor.title.TitleLayout;
import app.util.DialogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.LogUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.account.common.event.AccountEvent;
import com.quanoto.modules.account.personal.activity.AccountManageActivity;
import com.quanoto.modules.account.personal.activity.MyPhoneActivity;
import com.quanoto.modules.address.activity.AddressActivity;
import com.quanoto.modules.auth.activity.CertificatedNameActivity;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.personal.quanoto.InterestedCategoryActivity;
import com.quanoto.modules.personalcenter.UserStateNotifier;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.modules.personalcenter.model.PersonalInfo;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.StatisticsTracker;

import account.AccountService;
import account.ServiceRegistry;
import app.common.feature.personal.request.ProfileRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Requested output size for the image picker when the user changes the avatar; the width and
     * height are passed together in modifyAvatar.
     */
    public static final int DEFAULT_AVATAR_HEIGHT = 800;
    public static final int DEFAULT_AVATAR_WIDTH = 800;

    /**
     * Bundle keys under which the picked avatar path and its upload flag survive recreation;
     * onSaveInstanceState writes them and onCreate reads them back.
     */
    private static final String EXTRA_AVATAR_PATH = "extra_avatar_path";
    private static final String EXTRA_AVATAR_UPLOAD = "extra_avatar_upload";

    /**
     * Request codes used with startActivityForResult-style launches and matched in
     * onActivityResult.
     */
    private static final int REQUEST_AVATAR = 0x01;
    private static final int REQUEST_NICKNAME = 0x02;
    private static final int REQUEST_SIGNATURE = 0x03;

    /**
     * displaySexSelectionDialog only sends a gender update when its dialogType equals this value,
     * and onClick always passes it.
     */
    private static final int TYPE_SEX_ADULT = 1;

    /**
     * Built once from NetConfig's base URL when the class loads; used only as the fallback when
     * the "baby_info_page_url" preference has no value.
     */
    private static final String DEFAULT_BABY_INFO_URL = NetConfig.getBaseUrl() + "/baby/getGrowPrivilege.html";

    private ScrollView mContentLayout;
    private LoadingView mLoadingView;
    /**
     * Becomes true after the first successful profile load; after that a failed reload leaves the
     * existing content visible instead of switching to the no-network view.
     */
    private boolean mShowContent;

    private QuanotoImageView mAvatarImg;
    private TextView mNicknameTxt;
    private TextView mSexTxt;
    private TextView mTelephoneNumTxt;
    private TextView mPersonalSignatureTxt;
    private TextView mCertificationInfo;

    private RelativeLayout mBabyInfoLayout;
    private TextView mBabyInfoTxt;
    private View mDividerBaby;
    private View mDividerSkin;

    private TextView mSkinTxt;
    private View mSkinView;
    private String mAvatarPath;

    /**
     * True once the current mAvatarPath has been uploaded successfully; updateView uses it so a
     * restored path is not uploaded twice.
     */
    private boolean mAvatarUpload;
    /**
     * Path of the upload that is in flight, or null; compared in updateView to avoid starting a
     * second upload of the same file.
     */
    private String mUploadingPath;
    private ProgressDialog mProgressDialog;

    /**
     * Set to an empty PersonalInfo in initData and replaced by each successful fetch, so the click
     * handlers normally see a non-null object even before the network answers.
     */
    private PersonalInfo mPersonalInfo;

    /**
     * Set in onStop so that onResume can tell a return from another screen from the first resume
     * and refresh the certification row only then.
     */
    private boolean mIsReturn = false;

    private List<PersonalInfo.UserSkinTypeListBean> mSkinList;
    private String[] mSkinArray;
    /**
     * Index of the focused skin in mSkinArray, used as the preselected item of the skin dialog and
     * moved by a successful updateSkin.
     */
    private int mSkinSelectedIndex;
    private ImageView mUnCertificationIndicator;

    /**
     * Safe to call repeatedly: it does nothing when no dialog was created or the dialog is already
     * hidden.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Picks a placeholder avatar from the gender code: 1 gives the male image, 2 the female image,
     * and anything else, including 0, the unknown image.
     */
    private void displayAvatar(int gender) {
        int iconID = R.drawable.default_avatar_unknown;
        if (1 == gender) {
            iconID = R.drawable.default_avatar_male;
        } else if (2 == gender) {
            iconID = R.drawable.default_avatar_female;
        }
        ImageLoader.displayResource(iconID, mAvatarImg);
    }

    /**
     * checkedIndex is the zero-based list position, one less than the gender code, so -1 leaves
     * nothing selected; a chosen position becomes gender which + 1, e.g. position 1 sends gender
     * 2. Each show, choice and outside cancel also sends a statistics dot.
     */
    private void displaySexSelectionDialog(final int dialogType, int checkedIndex) {
        baseDotBuilder.responseDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public final void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("actionType", "出现");
                map.put("zone", "性别操作列表");
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInfoActivity.this);
        builder.setSingleChoiceItems(R.array.sex_selection, checkedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // The dialog is closed first so the progress dialog that updateUserSex shows is
                // not stacked behind it.
                dialog.dismiss();
                if (TYPE_SEX_ADULT == dialogType) {
                    // The server request and the label update happen before the local model is
                    // changed; updateUserSex works from its argument, not from mPersonalInfo.
                    updateUserSex(which + 1);
                    mPersonalInfo.setGender(which + 1);
                }

                baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback() {
                    @Override
                    public final void fillParams(Map<String, String> map) {
                        super.fillParams(map);
                        map.put("actionType", "点击");
                        map.put("zone", "性别操作列表");
                        // Maps the chosen list position to a statistics label; positions outside 0
                        // to 2 add no label.
                        switch (which) {
                            case 0:
                                map.put("Structure", "男");
                                break;
                            case 1:
                                map.put("Structure", "女");
                                break;
                            case 2:
                                map.put("Structure", "取消");
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        // Fires when the user dismisses the dialog by tapping outside it or pressing back,
        // recorded as a separate statistics zone.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback() {
                    @Override
                    public final void fillParams(Map<String, String> map) {
                        super.fillParams(map);
                        map.put("actionType", "点击");
                        map.put("zone", "性别操作列表");
                        map.put("Structure", "其他区域");
                    }
                });
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        DialogUtils.show(builder.create());
    }

    /**
     * Called on first load, from the loading view's retry, and after matching account events; each
     * call replaces mPersonalInfo with the server result and redraws through updateView.
     */
    private void getPersonalInfo() {
        new ProfileRequest().fetchPersonalInfo(new QuanotoRequestEngine.AbstractResponseCallback<PersonalInfo>() {

            @Override
            public void onErrorWithFlag(int errorCode, String msg, Object errorObj, boolean isOptException) {
                // When isOptException is set the error is neither toasted nor shown in the loading
                // view.
                if (!isOptException) {
                    ToastUtils.show(msg);
                }

                if (!isOptException) {
                    // The no-network view replaces the content only if nothing has been shown yet,
                    // so an error on a later refresh keeps the previous data on screen.
                    if (!mShowContent) {
                        mLoadingView.noNetworkShow();
                        mLoadingView.setVisibility(View.VISIBLE);
                        mContentLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSuccessWithFlag(PersonalInfo result, boolean isCache) {
                mShowContent = true;
                mPersonalInfo = result;
                mLoadingView.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                updateView();
            }
        });
    }

    /**
     * The empty PersonalInfo must be in place before the request starts, because click handlers
     * and onActivityResult read mPersonalInfo without waiting for the response.
     */
    private void initData() {
        mPersonalInfo = new PersonalInfo();
        getPersonalInfo();
    }

    /**
     * Binds every row to this activity's onClick, shows the unknown avatar until data arrives, and
     * wires the loading view's retry to getPersonalInfo. Must run before initData, since the fetch
     * callbacks write into these views.
     */
    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.user_info_title);

        RelativeLayout avatarLayout = (RelativeLayout) findViewById(R.id.user_info_avatar_layout);
        avatarLayout.setOnClickListener(this);
        mAvatarImg = (QuanotoImageView) findViewById(R.id.user_info_avatar_image);
        ImageLoader.displayResource(R.drawable.default_avatar_unknown, mAvatarImg);

        RelativeLayout nicknameLayout = (RelativeLayout) findViewById(R.id.user_info_nickname_layout);
        nicknameLayout.setOnClickListener(this);
        mNicknameTxt = (TextView) findViewById(R.id.user_info_nickname_txt);

        RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.user_info_sex_layout);
        sexLayout.setOnClickListener(this);
        mSexTxt = (TextView) findViewById(R.id.user_info_sex_txt);

        RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.user_info_account_layout);
        accountLayout.setOnClickListener(this);

        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.user_info_phone_layout);
        phoneLayout.setOnClickListener(this);
        mTelephoneNumTxt = (TextView) findViewById(R.id.user_info_phone_txt);

        RelativeLayout signatureLayout = (RelativeLayout) findViewById(R.id.user_info_signature_layout);
        signatureLayout.setOnClickListener(this);
        mPersonalSignatureTxt = (TextView) findViewById(R.id.user_info_signature_txt);

        ((RelativeLayout) findViewById(R.id.user_info_interest_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.address_manage_layout)).setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.my_certification_layout)).setOnClickListener(this);
        mCertificationInfo = (TextView) findViewById(R.id.my_certification_info);
        mUnCertificationIndicator = (ImageView) findViewById(R.id.my_certification_indicator);

        mBabyInfoLayout = (RelativeLayout) findViewById(R.id.user_info_baby_layout);
        mBabyInfoTxt = (TextView) findViewById(R.id.user_info_baby_txt);
        mBabyInfoLayout.setOnClickListener(this);
        mDividerBaby = findViewById(R.id.user_info_baby_divider_view);

        mContentLayout = (ScrollView) findViewById(R.id.user_info_content);
        mLoadingView = (LoadingView) findViewById(R.id.user_info_loading);
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getPersonalInfo();
            }
        });

        // The certification row is drawn from local preferences, so it can be filled before any
        // profile data arrives.
        updateNameAuthInfo();

        mSkinView = findViewById(R.id.user_info_skin_layout);
        mSkinView.setOnClickListener(this);
        mSkinTxt = (TextView) findViewById(R.id.user_info_skin_selected_txt);
        mDividerSkin = findViewById(R.id.user_info_skin_divider_view);
    }

    /**
     * Plain launch without a result code; finish still sets RESULT_OK for callers that used a
     * result-based launch.
     */
    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(intent);
    }

    private void modifyAvatar() {
        baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback(){
            @Override
            public final void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("actionType", "点击");
                map.put("zone", "修改头像");
            }
        });

        // The picked image comes back to onActivityResult under REQUEST_AVATAR with its file URI
        // in the Intent data.
        ImagePickerActivity.launchActivity(this, true, DEFAULT_AVATAR_WIDTH, DEFAULT_AVATAR_HEIGHT, REQUEST_AVATAR);
    }

    /**
     * Shows at most one progress dialog at a time: an existing one is dismissed first, and nothing
     * is shown once the activity is no longer alive. The dialog can be cancelled by the user,
     * which does not stop the request.
     */
    private void showProgressDialog() {
        if(activityIsAlive()) {
            dismissProgressDialog();
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
            mProgressDialog.setCancelable(true);
        }
    }

    /**
     * Relies on mSkinArray and mSkinList built by updateView; the row that opens this dialog is
     * hidden while the skin list is empty.
     */
    private void showSkinChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInfoActivity.this);
        builder.setTitle(R.string.personal_center_my_skin);
        builder.setSingleChoiceItems(mSkinArray, mSkinSelectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtils.dismiss(dialog);
                if (!CollectionUtils.isEmpty(mSkinList)) {
                    // Guards against a position that no longer matches mSkinList, for example if a
                    // refresh changed the list while the dialog was open.
                    if (which >= 0 && which < mSkinList.size()) {
                        updateSkin(which, mSkinList.get(which));
                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        DialogUtils.show(builder.create());
    }

    private void startAddressManagerActivity() {
        Intent addressIntent = new Intent(PersonalInfoActivity.this, AddressActivity.class);
        addressIntent.putExtra("from", "MyQuanoto");
        startActivity(addressIntent);
        StatisticsTracker.trackEvent("我的考拉", "收货地址管理", null, null);
    }

    /**
     * Prefers the phone number from getPhoneNum and falls back to getMobile when it is empty; the
     * bind type is passed along so the phone screen can choose its mode.
     */
    private void startBindPhoneNumActivity() {
        String phone = mPersonalInfo.getMobile();
        MyPhoneActivity.launchActivity(this, !TextUtils.isEmpty(mPersonalInfo.getPhoneNum()) ?
                mPersonalInfo.getPhoneNum() : phone, mPersonalInfo.getPhoneBindType());
    }

    /**
     * Clears the red-dot flag for the current account before opening the certification screen and
     * hides the indicator at once; onResume redraws the row from preferences when the user comes
     * back.
     */
    private void startCertificationActivity() {
        // Same key scheme as updateNameAuthInfo: a fixed prefix plus the hash code of the account
        // email, or the bare prefix when no email is available.
        String key;
        if (TextUtils.isEmpty(ServiceRegistry.get(AccountService.class).getUserEmail())) {
            key = "personal_point_red_dot_certification_";
        } else {
            key = "personal_point_red_dot_certification_" + ServiceRegistry.get(AccountService.class).getUserEmail().hashCode();
        }
        PreferenceUtils.saveBoolean(key, false);
        CertificatedNameActivity.launchActivity(PersonalInfoActivity.this, -1);
        if (mUnCertificationIndicator.isShown()) {
            mUnCertificationIndicator.setVisibility(View.GONE);
        }
        StatisticsTracker.trackEvent("我的考拉", "收货地址管理", null, null);
    }

    /**
     * Only the gender is passed on; nothing happens if mPersonalInfo is null.
     */
    private void startInterestCategoryActivity() {
        if (mPersonalInfo != null) {
            PersonalCollectedInfo collectedInfo = new PersonalCollectedInfo();
            collectedInfo.setGender(mPersonalInfo.getGender());
            InterestedCategoryActivity.launchActivity(PersonalInfoActivity.this,
                    null, collectedInfo, REQUEST_NICKNAME);
        }
    }

    /**
     * Passes the current nickname as the starting text; the edited value returns in
     * onActivityResult under "extra_nickname".
     */
    private void startNicknameEditActivity() {
        if (mPersonalInfo == null) {
            mPersonalInfo = new PersonalInfo();
        }
        NicknameEditActivity.launchActivity(this, mPersonalInfo.getNicknameQuanoto(), REQUEST_NICKNAME);
    }

    /**
     * Passes the current intro text; the edited value returns in onActivityResult under
     * "extra_signature".
     */
    private void startSignatureEditActivity() {
        if (mPersonalInfo == null) {
            mPersonalInfo = new PersonalInfo();
        }
        PersonalSignatureEditActivity.launchActivity(PersonalInfoActivity.this, mPersonalInfo.getIntro(),
                REQUEST_SIGNATURE);
    }

    private void updateNameAuthInfo() {
        // the red dot flag is stored per logged-in account
        String key;
        if (TextUtils.isEmpty(ServiceRegistry.get(AccountService.class).getUserEmail())) {
            key = "personal_point_red_dot_certification_";
        } else {
            key = "personal_point_red_dot_certification_" + ServiceRegistry.get(AccountService.class).getUserEmail().hashCode();
        }
        // A positive "sp_certificated_count" means the user is certified: the row text is cleared
        // and the red-dot flag for this account is turned off for good. Otherwise the "not
        // authenticated" text shows, and the red dot shows unless the flag was cleared, defaulting
        // to visible for a new account.
        if (PreferenceUtils.getInt("sp_certificated_count", 0) > 0) {
            mCertificationInfo.setText("");
            mUnCertificationIndicator.setVisibility(View.GONE);
            PreferenceUtils.saveBoolean(key, false);
        } else {
            mCertificationInfo.setText(getString(R.string.identify_un_authentication));
            boolean isVisible = PreferenceUtils.getBoolean(key, true);
            if (isVisible) {
                mUnCertificationIndicator.setVisibility(View.VISIBLE);
            } else {
                mUnCertificationIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Red-spot visibility follows the profile's hasPhoneRedSpot flag each time this runs.
     */
    private void updatePhoneInfo() {
        if (mPersonalInfo.hasPhoneRedSpot()) {
            findViewById(R.id.user_info_phone_indicator).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.user_info_phone_indicator).setVisibility(View.GONE);
        }
        // Bind types 1 and 2 show the mobile number when it is non-empty and otherwise keep
        // whatever text the view had; every other type shows the "not filled in" text.
        switch(mPersonalInfo.getPhoneBindType()) {
            case 1:
            case 2:
                if (!TextUtils.isEmpty(mPersonalInfo.getMobile())) {
                    mTelephoneNumTxt.setText(mPersonalInfo.getMobile());
                }
                break;
            default:
                mTelephoneNumTxt.setText(R.string.not_fill_in);
                break;
        }

        // Reports the bind type as a property dot each time the phone row is redrawn.
        baseDotBuilder.propertyDot(getStatisticPageType(), new DotParamsCallback(){
            @Override
            public final void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("status", String.valueOf(mPersonalInfo.getPhoneBindType()));
            }
        });
    }

    /**
     * Same gender code as displayAvatar: 1 male, 2 female, anything else "not set".
     */
    private void updateSex(TextView textView, int genderType) {
        if (1 == genderType) {
            textView.setText(R.string.male);
        } else if (2 == genderType) {
            textView.setText(R.string.female);
        } else {
            textView.setText(R.string.not_set);
        }
    }

    /**
     * which is the dialog position and bean the matching list entry; the selected index and label
     * change only after the server accepts the new skin id, so a failure leaves the old choice on
     * screen.
     */
    private void updateSkin(final int which, final PersonalInfo.UserSkinTypeListBean bean) {
        showProgressDialog();
        if (bean != null) {
            int skinId = bean.getId();
            ProfileRequest.updateSkinType(skinId, new RequestCallbacks.LifefulRequestCallback1<Void>(new ApiCallbacks.RequestCallback<Void>() {
                @Override
                public void onFail(int errorCode, String msg) {
                    dismissProgressDialog();
                    ToastUtils.show(msg);
                }

                @Override
                public void onSuccess(Void result) {
                    dismissProgressDialog();
                    mSkinSelectedIndex = which;
                    mSkinTxt.setText(bean.getName());
                }
            }, this));
        }
    }

    /**
     * Updates the label right away rather than waiting for the server. The placeholder avatar is
     * swapped only when there is neither a remote avatar nor a locally picked file, so a real
     * photo is never replaced. A failed request shows the server message but does not restore the
     * old label.
     */
    private void updateUserSex(int gender) {
        updateSex(mSexTxt, gender);
        if (TextUtils.isEmpty(mPersonalInfo.getAvatarQuanoto()) && TextUtils.isEmpty(mAvatarPath)) {
            displayAvatar(gender);
        }
        showProgressDialog();

        ProfileRequest userInfoUploader = new ProfileRequest();
        ApiCallbacks.RequestCallback<Object> callback = new ApiCallbacks.RequestCallback<Object>(){
            @Override
            public void onFail(int errorCode, String msg) {
                dismissProgressDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(Object result) {
                dismissProgressDialog();
            }
        };
        // 性别修改
        userInfoUploader.updateGender(gender, callback);
    }

    /**
     * Avatar source order: a locally picked file in mAvatarPath wins over the remote URL, and with
     * neither the gender placeholder is shown.
     */
    private void updateView() {
        if (mPersonalInfo != null) {
            if (TextUtils.isEmpty(mAvatarPath)) {
                if (!TextUtils.isEmpty(mPersonalInfo.getAvatarQuanoto())) {
                    ImageRequest request = new ImageRequest();
                    request.mImgUrl = mPersonalInfo.getAvatarQuanoto();
                    // Remote avatars are requested at 45 by 45, while local files are decoded at
                    // 45 dp converted to pixels.
                    ImageRequest newRequest = request.resize(45, 45);
                    newRequest.mQuanotoImageView = mAvatarImg;
                    ImageLoader.display(newRequest);
                } else {
                    displayAvatar(mPersonalInfo.getGender());
                }
            } else {
                ImageLoader.loadFile(mAvatarPath, mAvatarImg,
                        DensityUtils.dpToPx(45), DensityUtils.dpToPx(45));
                // Restarts the upload of a restored local avatar only if it has not succeeded yet
                // and the same path is not already being uploaded; without this check every
                // refresh would start another upload.
                if (!mAvatarUpload && !TextUtils.equals(mAvatarPath, mUploadingPath)) {
                    uploadAvatar(mAvatarPath);
                }
            }

            if (!TextUtils.isEmpty(mPersonalInfo.getNicknameQuanoto())) {
                mNicknameTxt.setText(mPersonalInfo.getNicknameQuanoto());
            } else {
                mNicknameTxt.setText(R.string.not_set);
            }

            if (!TextUtils.isEmpty(mPersonalInfo.getIntro())) {
                mPersonalSignatureTxt.setText(mPersonalInfo.getIntro());
            } else {
                mPersonalSignatureTxt.setText(R.string.not_set);
            }

            updatePhoneInfo();
            updateSex(mSexTxt, mPersonalInfo.getGender());

            // The baby row and its divider are shown or hidden together; collectStatus 0 or
            // missing baby info shows the "complete baby info" prompt, any other status the growth
            // section text.
            if (mPersonalInfo.getIsBabyInfoShow()) {
                mBabyInfoLayout.setVisibility(View.VISIBLE);
                mDividerBaby.setVisibility(View.VISIBLE);

                PersonalInfo.BabyInfo babyInfo = mPersonalInfo.getAppBabyInfo();
                if (babyInfo != null && babyInfo.getCollectStatus() != 0) {
                    mBabyInfoTxt.setText(R.string.baby_grow_section);
                } else {
                    mBabyInfoTxt.setText(R.string.complete_baby_info);
                }
            } else {
                mBabyInfoLayout.setVisibility(View.GONE);
                mDividerBaby.setVisibility(View.GONE);
            }
            // The skin row is hidden when the list is empty or missing, which also keeps
            // showSkinChooseDialog from being reached with no choices.
            if (CollectionUtils.isEmpty(mPersonalInfo.getUserSkinTypeList())) {
                mSkinView.setVisibility(View.GONE);
                mDividerSkin.setVisibility(View.GONE);
            } else {
                mSkinView.setVisibility(View.VISIBLE);
                mDividerSkin.setVisibility(View.VISIBLE);

                mSkinList = mPersonalInfo.getUserSkinTypeList();
                // mSkinArray holds the names in list order so dialog positions line up with
                // mSkinList indexes; if several items are focused the last one wins, and if none
                // is, mSkinSelectedIndex and the label keep their earlier values.
                mSkinArray = new String[mPersonalInfo.getUserSkinTypeList().size()];
                int i = 0;
                for (PersonalInfo.UserSkinTypeListBean item : mPersonalInfo.getUserSkinTypeList()) {
                    mSkinArray[i] = item.getName();
                    if (item.isFocus()) {
                        mSkinSelectedIndex = i;
                        mSkinTxt.setText(item.getName());
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Handles the image picker result: the URI path becomes the new local avatar, its uploaded
     * flag is reset, the file is shown at once and then uploaded. A null Intent or null URI leaves
     * the current avatar untouched.
     */
    private void uploadAvatar(Intent data) {
        if (data == null) {
            return;
        }
        Uri avatarUri = data.getData();
        if (avatarUri != null) {
            mAvatarPath = avatarUri.getPath();
            mAvatarUpload = false;
            ImageLoader.loadFile(mAvatarPath, mAvatarImg,
                    DensityUtils.dpToPx(45), DensityUtils.dpToPx(45));
            if (!TextUtils.isEmpty(mAvatarPath)) {
                uploadAvatar(mAvatarPath);
            }
        }
    }

    /**
     * mUploadingPath is cleared on completion only if it still names this path, so a newer upload
     * that started meanwhile keeps its marker. Success marks the avatar uploaded and notifies
     * UserStateNotifier so other screens can refresh.
     */
    private void uploadAvatar(final String path) {
        if (!TextUtils.isEmpty(path)) {
            showProgressDialog();
            mUploadingPath = path;
            final ProfileRequest userInfoUploader = new ProfileRequest();
            final ApiCallbacks.RequestCallback<Object> callback = new ApiCallbacks.RequestCallback<Object>(){
                @Override
                public void onFail(int errorCode, String msg) {
                    dismissProgressDialog();
                    if (TextUtils.equals(mUploadingPath, path)) {
                        mUploadingPath = null;
                    }
                    ToastUtils.show(msg);
                }

                @Override
                public void onSuccess(Object result) {
                    dismissProgressDialog();
                    if (TextUtils.equals(mUploadingPath, path)) {
                        mUploadingPath = null;
                    }
                    mAvatarUpload = true;
                    UserStateNotifier.getInstance().notifyChanged();
                }
            };
            userInfoUploader.uploadAvatar(path, callback);
        }
    }

    @Override
    public void finish() {
        // Every exit, including the back button, reports RESULT_OK to the caller.
        this.setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public String getStatisticPageType() {
        // Page name passed with every statistics dot sent from this screen.
        return "personalInfoPage";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens change nothing.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NICKNAME:
                if (data == null) {
                    break;
                }
                String nickname = data.getStringExtra("extra_nickname");
                // The local model is updated as well as the label, so a later updateView or the
                // next nickname edit starts from the new value; an empty result shows "not set".
                mPersonalInfo.setNicknameQuanoto(nickname);
                if (!TextUtils.isEmpty(nickname)) {
                    mNicknameTxt.setText(nickname);
                } else {
                    mNicknameTxt.setText(R.string.not_set);
                }
                break;
            case REQUEST_SIGNATURE:
                if (data == null) {
                    break;
                }
                String intro = data.getStringExtra("extra_signature");
                mPersonalInfo.setIntro(intro);
                if (!TextUtils.isEmpty(intro)) {
                    mPersonalSignatureTxt.setText(intro);
                } else {
                    mPersonalSignatureTxt.setText(R.string.not_set);
                }
                break;
            case REQUEST_AVATAR:
                // uploadAvatar(Intent) does its own null check on data.
                uploadAvatar(data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.my_certification_layout:
                startCertificationActivity();
                break;
            case R.id.address_manage_layout:
                startAddressManagerActivity();
                break;
            case R.id.user_info_avatar_layout:
                modifyAvatar();
                break;
            case R.id.user_info_nickname_layout:
                startNicknameEditActivity();
                break;
            case R.id.user_info_sex_layout:
                // Converts the stored gender code to a list position: gender 2 gives 1, gender 0
                // gives -1 (no preselection).
                displaySexSelectionDialog(TYPE_SEX_ADULT,
                        mPersonalInfo != null ? mPersonalInfo.getGender() - 1 : -1);
                break;
            case R.id.user_info_account_layout:
                AccountManageActivity.launchActivity(this);
                break;
            case R.id.user_info_phone_layout:
                startBindPhoneNumActivity();
                break;
            case R.id.user_info_signature_layout:
                startSignatureEditActivity();
                break;
            case R.id.user_info_interest_layout:
                startInterestCategoryActivity();
                break;
            case R.id.user_info_baby_layout:
                // Opens the URL saved in preferences under "baby_info_page_url", or
                // DEFAULT_BABY_INFO_URL when none is saved.
                ActivityUtils.startActivityByUrl(this,
                        PreferenceUtils.getString("baby_info_page_url", DEFAULT_BABY_INFO_URL));
                break;
            case R.id.user_info_skin_layout:
                showSkinChooseDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Restores a picked avatar that may not have been uploaded yet; updateView later resumes
        // the upload when the fetch completes.
        if (savedInstanceState != null) {
            mAvatarPath = savedInstanceState.getString(EXTRA_AVATAR_PATH, null);
            mAvatarUpload = savedInstanceState.getBoolean(EXTRA_AVATAR_UPLOAD, false);
        }

        // Registration must precede the first fetch so account events arriving during loading are
        // not missed; onDestroy unregisters.
        HTApplication.getEventBus().register(this);

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the progress dialog is not left attached to a
        // destroyed window.
        dismissProgressDialog();
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Called on the main thread for account events; only operation types 3 and 6 that succeeded
     * trigger a profile reload, other types are ignored.
     */
    public void onEventMainThread(AccountEvent event) {
        switch(event.getOptType()) {
            case 3:
                if (event.isSuccess()) {
                    getPersonalInfo();
                }
                break;
            case 6:
                if (event.isSuccess()) {
                    getPersonalInfo();
                }
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume after onCreate, where initView has already drawn the
        // certification row.
        if (mIsReturn) {
            updateNameAuthInfo();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mUploadingPath is not saved, so after recreation updateView treats an unfinished upload
        // as not started and sends it again.
        outState.putString(EXTRA_AVATAR_PATH, mAvatarPath);
        outState.putBoolean(EXTRA_AVATAR_UPLOAD, mAvatarUpload);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks that the user left this screen, so the next onResume rereads the certification
        // state that another screen may have changed.
        mIsReturn = true;
    }
}
