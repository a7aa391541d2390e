/*
 * Shows and edits the signed-in user's profile. On create it fetches the profile through
 * ProfileRequest, and each successful fetch replaces mPersonalInfo and redraws every row through
 * updateView. Taps are dispatched in onClick to router pages, editor activities or single-select
 * dialogs. The nickname, signature and avatar editors report back through onActivityResult with
 * request codes 2, 3 and 1. Gender, skin type and avatar changes go to the server behind the one
 * progress dialog held in mProgressDialog, while EventBus account events can refetch the profile
 * or close the page.
 */
package com.quanoto.modules.personalcenter.page.userinfo;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.SingleSelectModel;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.modules.personalcenter.model.PersonalInfo;
import com.quanoto.modules.personalcenter.page.InterestedCategoryActivity;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import account.ServiceRegistry;
import account.AccountService;
import com.quanoto.modules.personalcenter.UserStateNotifier;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.component.RequestCallbacks.LifefulRequestCallback1;
import com.quanoto.modules.brick.component.RequestCallbacks.RequestResultCallback;
import com.quanoto.modules.net.QuanotoRequestEngine.AbstractResponseCallback;
import dialog.BaseDialog;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import com.quanoto.modules.image.ImageLoader;
import app.common.feature.personal.PersonalLauncher;
import com.quanoto.modules.personalcenter.adapter.MyQrCodeAdapter;
import app.common.feature.personal.request.ProfileRequest;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.core.app.OnActivityResultListener;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for every row, and its fields hold the row views plus the
 * cached profile state that updateView rewrites on each fetch.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mNicknameTxt;
    private TextView mSexTxt;
    private QuanotoImageView mAvatarImg;
    private TextView mTelephoneNumTxt;
    /**
     * Local file path of the picked avatar; once set, updateView draws it instead of the server
     * avatar URL, and it is kept across recreation in the saved-state bundle.
     */
    private String mAvatarPath;
    /**
     * True only after the server accepted the avatar at mAvatarPath; it is reset to false whenever
     * a new image is picked, so updateView knows whether an upload still has to be sent.
     */
    public boolean mAvatarUpload;
    /**
     * Path of the upload currently in flight; callbacks clear it only while it still matches their
     * own path, and updateView compares against it to avoid starting a second upload of the same
     * file.
     */
    private String mUploadingPath;
    private TextView mPersonalSignatureTxt;
    private RecyclerView mMyQrCodeRv;
    private MyQrCodeAdapter mMyQrCodeAdapter;
    public ScrollView mContentLayout;
    public LoadingView mLoadingView;
    private View mUserFeature;
    /**
     * Replaced as a whole by each successful fetch; initData seeds it with an empty object so
     * handlers that run before the first response read defaults instead of null.
     */
    public PersonalInfo mPersonalInfo;
    /**
     * Set in onStop so onResume refreshes certification state only after the user has left and
     * come back, not on the first show.
     */
    private boolean mIsReturn = false;
    /**
     * Backing list handed to the adapter by reference; updateView clears and refills it in place
     * and then notifies the adapter, rather than assigning a new list.
     */
    private List<PersonalInfo.MyQrCodeBean> mQrCodeBeanList = new ArrayList<>();
    private RelativeLayout mBabyInfoLayout;
    private View mDividerBaby;
    private View mDividerSkin;
    private TextView mBabyInfoTxt;
    private View mSkinView;
    public TextView mSkinTxt;
    /**
     * Skin display names in the same order as mSkinList, so a dialog position indexes both; stays
     * null until a profile with a non-empty skin list has been drawn.
     */
    private String[] mSkinArray;
    /**
     * Position marked as selected in the skin dialog; it is set from the focused item on fetch and
     * from each successful skin update.
     */
    public int mSkinSelectedIndex;
    private List<PersonalInfo.UserSkinTypeListBean> mSkinList;
    /**
     * Becomes true after the first successful fetch; after that, fetch errors only toast and keep
     * the current content instead of switching to the no-network view.
     */
    public boolean mShowContent;
    private RelativeLayout mMyPetLayout;
    private TextView mMyPetTextView;
    private View mMyPetDividerView;
    private ProgressDialog mProgressDialog;
    private TextView mCertificationInfo;
    private ImageView mUnCertificationIndicator;

    static {
        ReportUtil.addClassCallTime(-1524124394);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Avatar state is restored before initView and initData, so after the first fetch
        // updateView can redraw a picked image and resume its upload if the server never confirmed
        // it.
        if (savedInstanceState != null) {
            mAvatarPath = savedInstanceState.getString("extra_avatar_path", null);
            mAvatarUpload = savedInstanceState.getBoolean("extra_avatar_upload", false);
        }
        // Registered before the first request, so account events raised while loading reach the
        // onEventMainThread handlers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views must be bound before initData starts the fetch, because the fetch callback writes
        // straight into them.
        initView();
        initData();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        ((RelativeLayout) findViewById(R.id.avatar_layout)).setOnClickListener(this);
        mAvatarImg = (QuanotoImageView) findViewById(R.id.mine_avatar);
        // The default drawable shows until the fetched profile or a picked local file replaces it.
        displayAvatar(0);
        ((RelativeLayout) findViewById(R.id.nickname_layout)).setOnClickListener(this);
        mNicknameTxt = (TextView) findViewById(R.id.nickname);
        ((RelativeLayout) findViewById(R.id.sex_layout)).setOnClickListener(this);
        mSexTxt = (TextView) findViewById(R.id.sex);

        ((RelativeLayout) findViewById(R.id.security_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.telephone_layout)).setOnClickListener(this);
        mTelephoneNumTxt = (TextView) findViewById(R.id.telephone_num);
        ((RelativeLayout) findViewById(R.id.personal_signature_layout)).setOnClickListener(this);
        mPersonalSignatureTxt = (TextView) findViewById(R.id.personal_signature);

        mMyQrCodeRv = (RecyclerView) findViewById(R.id.qr_code_rv);
        mMyQrCodeRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the same list instance that updateView later refills.
        mMyQrCodeAdapter = new MyQrCodeAdapter(this, mQrCodeBeanList);
        mMyQrCodeRv.setAdapter(mMyQrCodeAdapter);

        ((RelativeLayout) findViewById(R.id.interest_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.address_layout)).setOnClickListener(this);

        mUserFeature = findViewById(R.id.user_feature_layout_id);
        // Hidden until a profile arrives with a non-empty feature URL; that URL travels in the
        // view tag, which onClick reads back.
        mUserFeature.setVisibility(View.GONE);
        mUserFeature.setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.real_name_layout)).setOnClickListener(this);
        mCertificationInfo = (TextView) findViewById(R.id.certification_info);
        mUnCertificationIndicator = (ImageView) findViewById(R.id.red_dot);
        mBabyInfoLayout = findViewById(R.id.baby_info_layout);
        mBabyInfoTxt = (TextView) findViewById(R.id.baby_info_txt);
        mBabyInfoLayout.setOnClickListener(this);
        mDividerBaby = findViewById(R.id.divider_baby);
        mContentLayout = (ScrollView) findViewById(R.id.scroll_content);
        mLoadingView = (LoadingView) findViewById(R.id.loadingView);
        // The retry action on the no-network view reruns the same fetch.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getPersonalInfo();
            }
        });
        // Certification text and red dot come from local preferences, not from the profile
        // request, so they are drawn right away before any response.
        updateNameAuthInfo();
        mSkinView = findViewById(R.id.skin_layout);
        mSkinView.setOnClickListener(this);
        mSkinTxt = findViewById(R.id.skin_txt);
        mDividerSkin = findViewById(R.id.divider_skin);
        mMyPetLayout = findViewById(R.id.my_pet_view);
        mMyPetLayout.setOnClickListener(this);
        mMyPetTextView = (TextView) findViewById(R.id.my_pet_tv);
        mMyPetDividerView = findViewById(R.id.my_pet_divider_view);
        ((RelativeLayout) findViewById(R.id.my_evaluation_layout)).setOnClickListener(this);
    }

    private void initData() {
        // Placeholder so handlers that dereference mPersonalInfo work before the first response
        // arrives; getPersonalInfo replaces it on success.
        mPersonalInfo = new PersonalInfo();
        getPersonalInfo();
    }

    /**
     * Opens this page through the router with no extras.
     */
    public static void launchActivity(Context context) {
        Router.with(context).to(PersonalInfoActivity.class).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume; after a return from another page, certification state is
        // reread because it may have changed there.
        if (mIsReturn) {
            updateNameAuthInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsReturn = true;
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so no progress dialog outlives the window.
        dismissProgressDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getStatisticPageType() {
        // Page type passed to every statistics dot sent from this page.
        return "personalInfoPage";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatar_layout) {
            modifyAvatar();

        } else if (id == R.id.nickname_layout) {
            startNicknameEditActivity();

        } else if (id == R.id.sex_layout) {
            // Gender is stored 1-based while dialog positions are 0-based, so gender 2 preselects
            // position 1 and gender 0 gives -1, which matches no row.
            displaySexSelectionDialog(1, mPersonalInfo != null ? mPersonalInfo.getGender() - 1 : -1);

        } else if (id == R.id.telephone_layout) {
            startBindPhoneNumActivity();

        } else if (id == R.id.personal_signature_layout) {
            startSignatureEditActivity();

        } else if (id == R.id.interest_layout) {
            startInterestCategoryActivity();

        } else if (id == R.id.baby_info_layout) {
            // The destination comes from a stored preference, falling back to a built-in default
            // when none has been saved.
            String url = PreferenceUtils.getString("baby_info_page_url", "https://m-element.store.example/baby/getGrowPrivilege.html");
            Router.with(this).url(url)
                    .start();

        } else if (id == R.id.address_layout) {
            startAddressManagerActivity();

        } else if (id == R.id.real_name_layout) {
            startCertificationActivity();
        } else if (id == R.id.security_layout) {
            // 账号安全
            Router.with(this).url("http://m.store.example/klapp?klpn=accountManagePage").start();
        } else if (id == R.id.skin_layout) {
            showSkinChooseDialog();
        } else if (id == R.id.my_pet_view) {
            // The pet row is visible only when the pet text is non-empty, but the jump URL is
            // checked on its own, so an empty URL makes the tap do nothing.
            if (!TextUtils.isEmpty(mPersonalInfo.myPetJumpUrl)) {
                Router.with(this).url(mPersonalInfo.myPetJumpUrl).start();
            }
        } else if (id == R.id.my_evaluation_layout) {
            startEvaluationAct();
        } else if (id == R.id.user_feature_layout_id) {
            // The URL was stored as the tag by updateView; a tag that is not a String is ignored.
            Object tag = v.getTag();
            if (tag instanceof String) {
                String url = (String) tag;
                Router.with(this)
                        .url(url)
                        .start();
            }
        }
    }

    private void startEvaluationAct() {
        EvaluationActivity.launch(this);
    }

    private void showSkinChooseDialog() {
        ArrayList<SingleSelectModel> data = new ArrayList<>();
        // One row per skin name, with mSkinSelectedIndex preselected; mSkinArray is filled by
        // updateView only for profiles that carry a skin list.
        for (int i = 0; i < mSkinArray.length; i++) {
            SingleSelectModel model = new SingleSelectModel();
            model.setSelected(i == mSkinSelectedIndex);
            model.setContent(mSkinArray[i]);
            data.add(model);
        }
        // The chosen position goes to onSkinSelected, which indexes mSkinList; both lists share
        // one order.
        DialogFactory.getInstance().createSingleSelectDialog(this, getString(R.string.skin_choose_title), data, (model, position) -> {
            onSkinSelected(model, position);
        }, 200).show();
    }

    /**
     * 启动兴趣品类管理界面
     */
    private void startInterestCategoryActivity() {
        // The interest page only needs the gender, and nothing is launched while no profile object
        // exists.
        if (mPersonalInfo == null) {
            return;
        }

        PersonalCollectedInfo collectInfo = new PersonalCollectedInfo();
        collectInfo.setGender(mPersonalInfo.getGender());
        InterestedCategoryActivity.launchActivity(this, null, collectInfo);
    }

    /**
     * 进入昵称编辑页面
     */
    private void startNicknameEditActivity() {
        // Personal info is null or loading data failed.
        if (mPersonalInfo == null) {
            // A missing profile is replaced by an empty one, so the editor opens without a
            // prefilled nickname; request code 2 routes its result back to onActivityResult.
            mPersonalInfo = new PersonalInfo();
        }
        NicknameEditActivity.launchActivity(this, mPersonalInfo.getNicknameQuanoto(), 2);
    }

    /**
     * 启动签名编辑页
     */
    private void startSignatureEditActivity() {
        if (mPersonalInfo == null) {
            mPersonalInfo = new PersonalInfo();
        }
        // Same null handling as the nickname editor; request code 3 brings the edited signature
        // back to onActivityResult.
        PersonalSignatureEditActivity.launchActivity(this, mPersonalInfo.getIntro(), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, leaving both the cached profile and the rows
        // unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Code 1 is the cropped image returned by the picker started in modifyAvatar.
                uploadAvatar(data);
                break;
            case 2:
                if (data != null) {
                    String nickname = data.getStringExtra("nickname");
                    // The cached profile is updated locally without a refetch; an empty nickname
                    // shows the not-modified placeholder text.
                    mPersonalInfo.setNicknameQuanoto(nickname);
                    if (!TextUtils.isEmpty(nickname)) {
                        mNicknameTxt.setText(nickname);
                    } else {
                        mNicknameTxt.setText(R.string.not_modify);
                    }
                }
                break;

            case 3:
                if (data != null) {
                    String intro = data.getStringExtra("extra_signature");
                    // The returned signature updates the cache the same way, with the placeholder
                    // shown for an empty value.
                    mPersonalInfo.setIntro(intro);
                    if (!TextUtils.isEmpty(intro)) {
                        mPersonalSignatureTxt.setText(intro);
                    } else {
                        mPersonalSignatureTxt.setText(R.string.not_modify);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void dismissProgressDialog() {
        // Can be called repeatedly or before any dialog exists; only a dialog that is currently
        // showing is dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        // Only message code 100 is handled: if the account service no longer reports a login, the
        // page closes.
        switch (message.mWhat) {
            case 100:
                if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Every exit, including the logout path above, reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * 打开图片选取页，裁剪后作为新头像
     */
    private void modifyAvatar() {
        // 埋点
        baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("actionType", "点击");
                map.put("zone", "修改头像");
            }
        });
        TrackUtils.track(this, new UTClickAction().startBuild()
                .buildUTBlock("modify_avatar")
                .builderUTPositionEmpty()
                .commit());

        // cb stays null unless this activity implements OnActivityResultListener; the picker
        // starts with request code 1, the code that onActivityResult routes to uploadAvatar.
        OnActivityResultListener cb = null;
        if (this instanceof OnActivityResultListener) {
            cb = (OnActivityResultListener) this;
        }

        RouterBuilder routerBuilder = Router.with(this).url("http://m.store.example/image/imagepick.html");
        // 设置裁剪
        routerBuilder.putExtra("extra_crop_image", true);
        // The picker is asked to crop to an 800 by 800 image and to hold storage read permission
        // before it opens.
        routerBuilder.putExtra("extra_crop_width", 800);
        routerBuilder.putExtra("extra_crop_height", 800);
        routerBuilder.withPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        routerBuilder.startForResult(1, cb);
    }

    private void uploadAvatar(Intent data) {
        if (data == null) {
            return;
        }
        Uri imageUri = data.getData();
        if (imageUri == null) {
            return;
        }
        // Picking an image resets mAvatarUpload, so the new path counts as not uploaded until the
        // server confirms it.
        mAvatarPath = imageUri.getPath();
        mAvatarUpload = false;
        int avatarSizeInPx = DensityUtils.dpToPx(45);
        // The preview is drawn from the local file at 45 dp converted to pixels before the upload
        // finishes, so the user sees the new avatar at once.
        ImageLoader.loadFile(mAvatarPath, mAvatarImg, avatarSizeInPx, avatarSizeInPx);
        if (TextUtils.isEmpty(mAvatarPath)) {
            return;
        }
        uploadAvatar(mAvatarPath);
    }

    private void uploadAvatar(final String imgPath) {
        // Empty paths never reach the request or the progress dialog.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        showProgressDialog();
        // The in-flight path is recorded before the request, so updateView treats it as already
        // uploading and does not send the same file twice.
        mUploadingPath = imgPath;
        ProfileRequest request = new ProfileRequest();
        request.uploadAvatar(imgPath, new RequestResultCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {
                dismissProgressDialog();
                // The marker is cleared only if no newer upload replaced it; for example, if path
                // A is still pending when B starts, A's callback leaves mUploadingPath set to B.
                if (TextUtils.equals(mUploadingPath, imgPath)) {
                    mUploadingPath = null;
                }
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                dismissProgressDialog();
                if (TextUtils.equals(mUploadingPath, imgPath)) {
                    mUploadingPath = null;
                }

                // Marks the current avatar as accepted, so updateView stops retrying it, and tells
                // UserStateNotifier that the user's state changed.
                mAvatarUpload = true;
                UserStateNotifier.getInstance().notifyChanged();
            }
        });
    }

    /**
     * 显示性别选择对话框
     *
     * @param requestCode 启动对话框的请求码
     * @param index       上一次的选项
     */
    private void displaySexSelectionDialog(final int requestCode, int index) {
        // The dialog's appearance is logged as a response dot and as a click action before the
        // list is built.
        baseDotBuilder.responseDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("actionType", "出现");
                map.put("zone", "性别操作列表");
            }
        });
        TrackUtils.track(this, new UTClickAction().startBuild()
                .buildUTBlock("gender_action_list")
                .builderUTPositionEmpty()
                .commit());

        ArrayList<SingleSelectModel> models = new ArrayList<>();
        // One row per entry of the gender string array; the row whose position equals index starts
        // selected, and -1 selects none.
        String[] contents = getResources().getStringArray(R.array.gender);
        for (int i = 0, count = contents.length; i < count; ++i) {
            SingleSelectModel model = new SingleSelectModel();
            model.setSelected(i == index);
            model.setContent(contents[i]);
            models.add(model);
        }
        // requestCode passes through the lambda to onSexSelected, which changes the gender only
        // for code 1.
        MessageDialog dialog = DialogFactory.getInstance().createSingleSelectDialog(this, "", models, (model, position) -> {
            onSexSelected(requestCode, model, position);
        }, 200);
        dialog.withCancel();
        // On dismissal the dot records how the dialog closed: action 1 is logged as cancel, -1 as
        // a tap outside, and other values add no Structure key.
        dialog.setDismissListener(new BaseDialog.DismissListener() {
            @Override
            public void onDismiss(final int action) {
                baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> map) {
                        super.fillParams(map);
                        map.put("actionType", "点击");
                        map.put("zone", "性别操作列表");
                        if (action == 1) {
                            map.put("Structure", "取消");
                        } else if (action == -1) {
                            map.put("Structure", "其他区域");
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 性别选择后的操作
     *
     * @param requestCode 启动请求码
     * @param model       选中的model
     * @param position    选中的index
     */
    private void onSexSelected(int requestCode, SingleSelectModel model, int position) {
        if (1 == requestCode) {
            // 修改性别
            int selectedGender = position + 1;
            // The label and avatar update and the server request start first; the cached gender is
            // then set without waiting for the reply.
            updateUserSex(selectedGender);
            //更新性别的值
            mPersonalInfo.setGender(selectedGender);
        }

        baseDotBuilder.clickDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("actionType", "点击");
                map.put("zone", "性别操作列表");
                // 0 代表 男  1 代表 女
                switch (position) {
                    case 0:
                        map.put("Structure", "男");
                        break;

                    case 1:
                        map.put("Structure", "女");
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void updateUserSex(int updatedGender) {
        // 先更新界面
        updateSex(mSexTxt, updatedGender);

        // Falls back to the default drawable only when the user has no server or local avatar.
        if (TextUtils.isEmpty(mPersonalInfo.getAvatarQuanoto()) && TextUtils.isEmpty(mAvatarPath)) {
            // The default image is drawn only when neither a server avatar nor a picked local file
            // exists, so a real avatar is never overwritten.
            displayAvatar(updatedGender);
        }

        // The dialog covers the request; both outcomes dismiss it, and a failure also toasts the
        // server message.
        showProgressDialog();
        ProfileRequest request = new ProfileRequest();
        request.updateGender(updatedGender, new RequestResultCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {
                dismissProgressDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(Object obj) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Maps 1 and 2 to the two gender labels; any other value, including 0 for unset, shows the
     * not-modified placeholder.
     */
    private void updateSex(TextView progress, int gender) {
        if (1 == gender) {
            progress.setText(R.string.sex_boy);
        } else if (2 == gender) {
            progress.setText(R.string.sex_girl);
        } else {
            progress.setText(R.string.not_modify);
        }
    }

    private void displayAvatar(int gender) {
        ImageLoader.displayResource(R.drawable.mine_default_avatar, mAvatarImg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity still knows which local avatar to draw and whether it
        // still needs uploading.
        outState.putString("extra_avatar_path", mAvatarPath);
        outState.putBoolean("extra_avatar_upload", mAvatarUpload);
    }

    public void onEventMainThread(AccountEvent event) {
        int optType = event.getOptType();
        // Only account operation types 3 and 6 that report success trigger a refetch; every other
        // event is ignored.
        if (optType == 3 || optType == 6) {
            if (event.isSuccess()) {
                getPersonalInfo();
            }
        }
    }

    public void getPersonalInfo() {
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.fetchPersonalInfo(new AbstractResponseCallback<PersonalInfo>() {
            @Override
            public void onErrorWithFlag(int errorCode, String errorMsg, Object errorObj, boolean isMock) {
                // Mock responses never toast and never switch the view.
                if (!isMock) {
                    ToastUtils.show(errorMsg);
                }

                // The no-network view replaces the content only before any successful fetch; once
                // content has been shown, it stays.
                if (!mShowContent && !isMock) {
                    mLoadingView.noNetworkShow();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mContentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccessWithFlag(PersonalInfo result, boolean isMock) {
                // Late responses for an activity that is already finishing are discarded before
                // any view is touched.
                if (isFinishing()) {
                    return;
                }
                mShowContent = true;
                // The whole cached profile is replaced, so values set locally in onActivityResult
                // give way to the server's values.
                mPersonalInfo = result;

                mLoadingView.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);

                updateView();
            }
        });
    }

    public void updateView() {
        if (mPersonalInfo == null) {
            return;
        }
        // A picked local avatar takes precedence; otherwise the server URL is loaded at 45 by 45,
        // and with neither the default drawable is shown.
        if (TextUtils.isEmpty(mAvatarPath)) {
            if (!TextUtils.isEmpty(mPersonalInfo.getAvatarQuanoto())) {
                ImageRequest photoRequest = new ImageRequest();
                photoRequest.setUrl(mPersonalInfo.getAvatarQuanoto());
                photoRequest.setSize(45, 45);
                photoRequest.setImageView(mAvatarImg);
                ImageLoader.load(photoRequest);
            } else {
                displayAvatar(mPersonalInfo.getGender());
            }
        } else {
            int avatarSizeInPx = DensityUtils.dpToPx(45);
            ImageLoader.loadFile(mAvatarPath, mAvatarImg, avatarSizeInPx, avatarSizeInPx);
            // The upload resumes only if it is unconfirmed and not already in flight: after
            // recreation mAvatarUpload is restored as false and mUploadingPath is null, so it
            // restarts.
            if (!mAvatarUpload && !TextUtils.equals(mAvatarPath, mUploadingPath)) {
                uploadAvatar(mAvatarPath);
            }
        }
        //更新昵称
        if (!TextUtils.isEmpty(mPersonalInfo.getNicknameQuanoto())) {
            mNicknameTxt.setText(mPersonalInfo.getNicknameQuanoto());
        } else {
            mNicknameTxt.setText(R.string.not_modify);
        }
        //更新个人签名
        if (!TextUtils.isEmpty(mPersonalInfo.getIntro())) {
            mPersonalSignatureTxt.setText(mPersonalInfo.getIntro());
        } else {
            mPersonalSignatureTxt.setText(R.string.not_modify);
        }
        //更新二维码列表
        if (null != mPersonalInfo.getMyQrCodeGWList()) {
            List<PersonalInfo.MyQrCodeBean> myQrCodeGWList = mPersonalInfo.getMyQrCodeGWList();
            if (null != mQrCodeBeanList) {
                mQrCodeBeanList.clear();
                mQrCodeBeanList.addAll(myQrCodeGWList);
                mMyQrCodeAdapter.notifyDataSetChanged();
            }
        }
        //更新电话号码状态
        updatePhoneInfo();
        //更新性别状态
        updateSex(mSexTxt, mPersonalInfo.getGender());
        //更新宝宝信息状态
        if (mPersonalInfo.getIsBabyInfoShow()) {
            mBabyInfoLayout.setVisibility(View.VISIBLE);
            mDividerBaby.setVisibility(View.VISIBLE);
            PersonalInfo.BabyInfo bean = mPersonalInfo.getAppBabyInfo();
            if (bean != null && bean.getCollectStatus() != 0) {
                mBabyInfoTxt.setText(R.string.babyinfo_title);
            } else {
                mBabyInfoTxt.setText(R.string.to_write);
            }
        } else {
            mBabyInfoLayout.setVisibility(View.GONE);
            mDividerBaby.setVisibility(View.GONE);
        }

        //更新肤质
        if (CollectionUtils.isEmpty(mPersonalInfo.getUserSkinTypeList())) {
            mSkinView.setVisibility(View.GONE);
            mDividerSkin.setVisibility(View.GONE);
        } else {
            mSkinList = mPersonalInfo.getUserSkinTypeList();
            mSkinArray = new String[mPersonalInfo.getUserSkinTypeList().size()];
            int index = 0;
            // Names are copied in list order; when several items are focused the last one wins,
            // and with none focused the previous index and label remain.
            for (PersonalInfo.UserSkinTypeListBean item : mPersonalInfo.getUserSkinTypeList()) {
                mSkinArray[index] = item.getName();
                if (item.isFocus()) {
                    mSkinSelectedIndex = index;
                    mSkinTxt.setText(item.getName());
                }
                index++;
            }
            // The row shows only when the label holds text, meaning a focused item was found in
            // this or an earlier fetch.
            if (TextUtils.isEmpty(mSkinTxt.getText())) {
                mSkinView.setVisibility(View.GONE);
                mDividerSkin.setVisibility(View.GONE);
            } else {
                mSkinView.setVisibility(View.VISIBLE);
                mDividerSkin.setVisibility(View.VISIBLE);
            }
        }
        String url = mPersonalInfo.getUserFeatureUrl();
        // The URL is stored as the view tag for onClick, and the row is made visible only when a
        // URL arrives.
        if (!TextUtils.isEmpty(url)) {
            mUserFeature.setTag(url);
            mUserFeature.setVisibility(View.VISIBLE);
        }
        // The pet row and its divider follow whether the pet text is empty.
        if (TextUtils.isEmpty(mPersonalInfo.myPetString)) {
            mMyPetLayout.setVisibility(View.GONE);
            mMyPetDividerView.setVisibility(View.GONE);
        } else {
            mMyPetLayout.setVisibility(View.VISIBLE);
            mMyPetTextView.setText(mPersonalInfo.myPetString);
            mMyPetDividerView.setVisibility(View.VISIBLE);
        }
    }

    private void startAddressManagerActivity() {
        PersonalLauncher.startAddressManager(this, "MyQuanoto");
        // Logs a statistics event after the address manager is launched.
        StatisticsTracker.trackEvent("我的商城", "收货地址管理", null, null);
    }

    private void startCertificationActivity() {
        // The red-dot preference key is per account: the prefix gains the hash code of the user's
        // email when one exists, otherwise the bare prefix is shared.
        String redDotKey = "personal_point_red_dot_certification_";
        if (!TextUtils.isEmpty(ServiceRegistry.get(AccountService.class).getUserEmail())) {
            redDotKey = redDotKey + ServiceRegistry.get(AccountService.class).getUserEmail().hashCode();
        }
        // 红点
        PreferenceUtils.saveBoolean(redDotKey, false);

        // 实名认证
        PersonalLauncher.startCertification(this);
        // The dot is also hidden immediately instead of waiting for onResume.
        if (mUnCertificationIndicator.isShown()) {
            mUnCertificationIndicator.setVisibility(View.GONE);
        }
        StatisticsTracker.trackEvent("我的商城", "收货地址管理", null, null);
    }

    private void startBindPhoneNumActivity() {
        String phoneNum;
        String phone = mPersonalInfo.getMobile();
        // Prefers the phone number field and falls back to the mobile field; the bind type is
        // passed along so the target page knows the current binding state.
        if (!TextUtils.isEmpty(mPersonalInfo.getPhoneNum())) {
            phoneNum = mPersonalInfo.getPhoneNum();
        } else {
            phoneNum = phone;
        }
        RouterBuilder builder = Router.with(this).url("http://m.store.example/klapp?klpn=mobNoRegisterPage");
        builder.putExtra("phone_number", phoneNum);
        builder.putExtra("phone_state", mPersonalInfo.getPhoneBindType());
        builder.start();
    }

    private void updatePhoneInfo() {
        // The dot view is looked up on every call; if it is missing, the whole update, including
        // the statistics dot, is skipped.
        ImageView dot = (ImageView) findViewById(R.id.red_dot_1);
        if (dot == null) {
            return;
        }
        if (mPersonalInfo.hasPhoneRedSpot()) {
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.GONE);
        }
        int type = mPersonalInfo.getPhoneBindType();
        // Only bind types 1 and 2 count as bound; a bound account with an empty mobile leaves the
        // text as it was.
        if (type != 1 && type != 2) {
            mTelephoneNumTxt.setText(R.string.no_bind);
        } else {
            if (!TextUtils.isEmpty(mPersonalInfo.getMobile())) {
                mTelephoneNumTxt.setText(mPersonalInfo.getMobile());
            }
        }
        // Each profile refresh reports the current bind type as a property dot.
        baseDotBuilder.propertyDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> map) {
                super.fillParams(map);
                map.put("status", String.valueOf(mPersonalInfo.getPhoneBindType()));
            }
        });
    }

    private void updateNameAuthInfo() {
        String redDotKey = "personal_point_red_dot_certification_";
        if (!TextUtils.isEmpty(ServiceRegistry.get(AccountService.class).getUserEmail())) {
            redDotKey = redDotKey + ServiceRegistry.get(AccountService.class).getUserEmail().hashCode();
        }
        // A certified count above zero clears the text, hides the dot and clears the flag;
        // otherwise the not-certified label shows, and the dot appears unless the flag was
        // cleared, defaulting to shown for a new key.
        int count = PreferenceUtils.getInt("sp_certificated_count", 0);
        if (count > 0) {
            mCertificationInfo.setText("");
            mUnCertificationIndicator.setVisibility(View.GONE);
            PreferenceUtils.saveBoolean(redDotKey, false);
        } else {
            mCertificationInfo.setText(getString(R.string.reg3_not_certificate));
            if (PreferenceUtils.getBoolean(redDotKey, true)) {
                mUnCertificationIndicator.setVisibility(View.VISIBLE);
            } else {
                mUnCertificationIndicator.setVisibility(View.GONE);
            }
        }
    }

    private void onSkinSelected(SingleSelectModel model, int which) {
        if (CollectionUtils.isEmpty(mSkinList)) {
            return;
        }
        // Positions are checked against mSkinList, so out-of-range values such as -1 are ignored.
        if (which > -1 && which < mSkinList.size()) {
            updateSkin(which, mSkinList.get(which));
        }
    }

    private void updateSkin(final int index, PersonalInfo.UserSkinTypeListBean item) {
        showProgressDialog();
        if (item == null) {
            return;
        }
        // The callback is tied to this activity through LifefulRequestCallback1; the index and
        // label change only on success, so a failure keeps the previous choice on screen.
        ProfileRequest.updateSkinType(item.getId(), new LifefulRequestCallback1<Void>(new RequestResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                dismissProgressDialog();
                mSkinSelectedIndex = index;
                mSkinTxt.setText(item.getName());
            }

            @Override
            public void onFail(int code, String msg) {
                dismissProgressDialog();
                ToastUtils.show(msg);
            }
        }, this));
    }

    private void showProgressDialog() {
        // Nothing is shown when activityIsAlive reports false, which keeps dialogs off a dying
        // window.
        if (!activityIsAlive()) {
            return;
        }
        // Each call dismisses the previous dialog, then creates a new cancelable one.
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        // Cancelable, so the back key can close it; the later request callback then calls
        // dismissProgressDialog, which finds nothing showing.
        mProgressDialog.setCancelable(true);
    }

}
