/*
 * Shows a three-column grid of interest categories fetched from the server, lets the user toggle
 * them, and then either continues an onboarding flow or saves the choice. launchActivity passes a
 * PersonalCollectedInfo and a come-from mode, and that mode decides the screen layout, what the
 * next button does, and how back key and swipe are handled. Selection lives in each
 * UserPreference's status inside the PersonalCollectedInfo, where 1 marks selected: the adapter
 * draws it and the item click flips it. Selected ids are gathered from that list on demand, and
 * the info object is saved and restored across recreation so a late server response cannot
 * overwrite restored selections.
 */
package com.quanoto.modules.personal.quanoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.view.ViewCompat;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.base.ui.image.CircleImageView;
import app.util.DeviceInfo;
import app.util.StatusBarHelper;
import app.util.DialogUtils;
import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personal.quanoto.userinfo.AvatarNicknameSetActivity;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.spring.model.user.UserPreference;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;

import app.common.feature.personal.request.ProfileRequest;
import lib.kaola.modules.personal.request.PreferenceRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestedCategoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mode values are passed through EXTRA_COME_FROM; any value other than these two behaves like
     * the sex selection flow in onClick's next branch only if it equals COME_FROM_SEX_SELECTION,
     * otherwise it takes the upload branch.
     */
    public static final int COME_FROM_USER_INFO = 2;
    public static final int COME_FROM_SEX_SELECTION = 1;

    private static final String EXTRA_COME_FROM = "extra_come_from";
    private static final String EXTRA_COLLECTED_INFO = "extra_collected_info";

    /**
     * mUploadProgressDialog belongs to the skip path and mProgressDialog to the preference upload;
     * dismissProgressDialog closes whichever is showing.
     */
    private ProgressDialog mProgressDialog, mUploadProgressDialog;

    private GridView mCategoryGridView;
    private GridAdapter mAdapter;
    private int mComeFrom;
    private PersonalCollectedInfo mCollectedInfo;
    /**
     * Set in onRestoreInstanceState when a non-empty list came back, so the fetch callback leaves
     * the restored selections alone.
     */
    private boolean mPreferencesRestored;
    private LoadingView mLoadingView;
    /**
     * The avatar view given the "share_view" transition name that launchActivity's scene
     * transition matches.
     */
    private View mSharedView;

    /**
     * Renders a preference list as image tiles, showing the check mark and background overlay only
     * for entries whose status is 1.
     */
    private static final class GridAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Package-visible so the activity can swap in a fetched or restored list and then call
         * notifyDataSetChanged.
         */
        List<UserPreference> preferences;

        private int mImageWidth;
        private int mImageHeight;

        public GridAdapter(Context context, List<UserPreference> preferences) {
            mContext = context;
            this.preferences = preferences;
            int imagePadding = DensityUtils.dpToPx(20);
            int gridViewPadding = DensityUtils.dpToPx(43);
            // Three columns share the screen width left after paddings; items keep a 65:75 ratio.
            mImageWidth = DensityUtils.getScreenWidth() - gridViewPadding - gridViewPadding - (imagePadding * 2);
            int COLUMN_COUNT = 3;
            // For a 1080 px wide screen at density 3: 1080 - 129 - 129 - 120 = 702, divided by 3
            // gives 234 px wide, and 234 * 75 / 65 gives 270 px tall; integer division drops any
            // remainder.
            mImageWidth = mImageWidth / COLUMN_COUNT;
            mImageHeight = mImageWidth * 75 / 65;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid, so the adapter can be built before the preferences
            // arrive.
            return preferences != null ? preferences.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return preferences != null ? preferences.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // New rows are inflated once and sized to the computed tile; recycled rows reuse the
            // cached holder so findViewById runs only on inflation.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.interested_category_item, viewGroup, false);
                viewHolder.categoryImage = (QuanotoImageView) convertView.findViewById(R.id.interested_category_image);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.interested_category_title);
                viewHolder.backgroundImage = (ImageView) convertView.findViewById(R.id.interested_category_bg);
                viewHolder.selectedImage = (ImageView) convertView.findViewById(R.id.interested_category_selected);
                // One LayoutParams instance serves both the category image and the selection
                // background so the overlay exactly covers the image.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
                viewHolder.categoryImage.setLayoutParams(frameLayoutParams);
                viewHolder.backgroundImage.setLayoutParams(frameLayoutParams);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UserPreference preference = preferences.get(position);
            boolean isSelected = preference.getStatus() == 1;
            viewHolder.selectedImage.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            viewHolder.backgroundImage.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            String url = preference.getLogo();
            // A fresh request per bind points the recycled image view at the current position's
            // logo, resized to the tile dimensions.
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.mQuanotoImageView = viewHolder.categoryImage;
            ImageRequest sizedRequest = imageRequest.resize(mImageWidth, mImageHeight);
            sizedRequest.mImageUrl = url;
            ImageLoader.load(sizedRequest);
            viewHolder.titleText.setText(preference.getName());
            return convertView;
        }

        private static final class ViewHolder {
            public QuanotoImageView categoryImage;
            public TextView titleText;
            public ImageView selectedImage;
            public ImageView backgroundImage;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "interestedCategoryPage";
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView adds content, which is why
        // this runs before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Slide slide = new Slide(Gravity.RIGHT);
            getWindow().setEnterTransition(slide);
        }
        overridePendingTransition(R.anim.slide_in_right, 0);
        setContentView(R.layout.activity_interested_category);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the screen behaves as the sex selection step.
            mComeFrom = intent.getIntExtra(EXTRA_COME_FROM, COME_FROM_SEX_SELECTION);
            mCollectedInfo = (PersonalCollectedInfo) intent.getSerializableExtra(EXTRA_COLLECTED_INFO);
        }
        // Swipe-back is only allowed when editing from user info; the onboarding flow blocks it.
        setSwipeBackEnable(COME_FROM_USER_INFO == mComeFrom);
        // A missing extra is replaced by an empty info object so initView and the callbacks can
        // dereference it without null checks.
        if (null == mCollectedInfo) {
            mCollectedInfo = new PersonalCollectedInfo();
        }
        initView();
        // initView must run first because the fetch callback uses mLoadingView and mAdapter.
        getPreferenceData();
    }

    /**
     * Fetches the category list while the loading view shows; on failure the loading view switches
     * to its no-network state and the server message is toasted.
     */
    private void getPreferenceData() {
        mLoadingView.loadingShow();
        new PreferenceRequest().requestPreferences(new RequestCallbacks.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                PreferenceRequest response = (PreferenceRequest) o;
                mLoadingView.setVisibility(View.GONE);
                // The loading view is hidden before this check so a restored screen does not stay
                // behind the spinner.
                if (mPreferencesRestored) {
                    return;
                }
                mCollectedInfo.setPreferenceList(response.getPreferenceList());
                mAdapter.preferences = response.getPreferenceList();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.noNetworkNoStoreShow();
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void initView() {
        TextView stepSkipTextView, stepNextTextView;
        stepSkipTextView = (TextView) findViewById(R.id.interest_category_skip_step_btn);
        stepNextTextView = (TextView) findViewById(R.id.interest_category_next_step_btn);
        TitleBar titleBar = (TitleBar) findViewById(R.id.interested_category_title_bar);
        FrameLayout userInfoBackButtonLayout = (FrameLayout) findViewById(R.id.user_info_edit_back_layout);
        userInfoBackButtonLayout.setOnClickListener(this);
        // In user info mode the skip button is hidden, the next button reads as OK, a title bar
        // with its own back action appears, and the onboarding container is swapped for a
        // different count label.
        if (COME_FROM_USER_INFO == mComeFrom) {
            stepNextTextView.setText(R.string.ok);
            stepSkipTextView.setVisibility(View.INVISIBLE);
            userInfoBackButtonLayout.setVisibility(View.VISIBLE);
            titleBar.setTitle(getString(R.string.interested_category_select));
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setOnBackClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.interest_category_container).setVisibility(View.INVISIBLE);
            findViewById(R.id.interest_category_count_label_2).setVisibility(View.VISIBLE);
        } else {
            stepSkipTextView.setVisibility(View.VISIBLE);
        }
        mLoadingView = (LoadingView) findViewById(R.id.interest_category_loading);
        mCategoryGridView = (GridView) findViewById(R.id.interest_category_grid);
        // The adapter starts with whatever list the caller passed, which may be null until the
        // fetch succeeds.
        mAdapter = new GridAdapter(this, mCollectedInfo.getPreferenceList());
        mCategoryGridView.setAdapter(mAdapter);
        mCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles between 1 and 0 on the entry held by mCollectedInfo and redraws the
                // grid; clicks past the end of the list or on null entries are ignored.
                if (mCollectedInfo != null) {
                    List<UserPreference> preferences = mCollectedInfo.getPreferenceList();
                    if (preferences != null && position < preferences.size()) {
                        UserPreference preference = preferences.get(position);
                        if (preference != null) {
                            int status = preference.getStatus();
                            preference.setStatus(1 == status ? 0 : 1);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        stepSkipTextView.setOnClickListener(this);
        stepNextTextView.setOnClickListener(this);
        int sexAvatar;
        // Gender 1 maps to the male avatar, 2 to the female one, and every other value falls back
        // to the male avatar.
        switch (mCollectedInfo.getGender()) {
            case 1:
                sexAvatar = R.drawable.male_avatar;
                break;
            case 2:
                sexAvatar = R.drawable.female_avatar;
                break;
            default:
                sexAvatar = R.drawable.male_avatar;
                break;
        }
        CircleImageView sexAvatarImageView = (CircleImageView) findViewById(R.id.interest_category_sex_image);
        sexAvatarImageView.setImageResource(sexAvatar);
        mSharedView = sexAvatarImageView;
        ViewCompat.setTransitionName(mSharedView, "share_view");
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    /**
     * Falls back to a plain start when animations are disabled, no source view is given, or the
     * platform is older than Lollipop; otherwise the source view morphs into the avatar through
     * the shared "share_view" name.
     */
    public static void launchActivity(Activity context, View view, PersonalCollectedInfo collectedInfo, int comeFrom) {
        Intent intent = new Intent(context, InterestedCategoryActivity.class);
        intent.putExtra(EXTRA_COLLECTED_INFO, collectedInfo);
        intent.putExtra(EXTRA_COME_FROM, comeFrom);
        if (DeviceInfo.isAnimationDisabled() || view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            context.startActivity(intent);
        } else {
            ActivityOptions optionsCompat = ActivityOptions.makeSceneTransitionAnimation(context, view, "share_view");
            context.startActivity(intent, optionsCompat.toBundle());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip records a click event and then uploads the profile without any preferences.
            case R.id.interest_category_skip_step_btn:
                Map<String, String> map = new HashMap<String, String>();
                map.put("ID", "类别");
                map.put("actionType", "点击");
                map.put("zone", "跳过");
                BaseDotBuilder dotBuilder = new BaseDotBuilder();
                dotBuilder.attributeMap.putAll(map);
                dotBuilder.clickDot("userInfo");
                uploadCollectedInfo();
                break;
            case R.id.interest_category_next_step_btn:
                // In the onboarding flow next moves to the avatar and nickname step; in user info
                // mode it uploads the selection and closes.
                if (COME_FROM_SEX_SELECTION == mComeFrom) {
                    startTargetActivity();
                } else {
                    uploadInterestedCategory();
                }
                break;
            case R.id.user_info_edit_back_layout:
                finish();
                break;
        }
    }

    /**
     * Returns null when there are no preferences at all, otherwise the ids of entries with status
     * 1, which may be empty; the list is also stored on mCollectedInfo for the next screen.
     */
    private List<String> getSelectedCategoryIDList() {
        List<String> categoryIdList = null;
        List<UserPreference> preferences = mCollectedInfo.getPreferenceList();
        if (preferences == null || preferences.size() == 0) {
            return categoryIdList;
        }
        categoryIdList = new ArrayList<String>();
        for (UserPreference preference : preferences) {
            if (1 == preference.getStatus()) {
                categoryIdList.add(preference.getPreferenceId());
            }
        }
        mCollectedInfo.setPreferenceIdList(categoryIdList);
        return categoryIdList;
    }

    private void startTargetActivity() {
        List<String> categoryIdList = getSelectedCategoryIDList();
        // Null and empty are treated alike: the grid shakes instead of advancing.
        if (categoryIdList == null || categoryIdList.size() == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            mCategoryGridView.startAnimation(shake);
        } else {
            trackCategorySelection();
            AvatarNicknameSetActivity.launchActivity(this, null, mCollectedInfo);
        }
    }

    /**
     * Reports the selection twice, once to StatisticsTracker and once as a click dot. With entries
     * named A and C selected at indexes 0 and 2, names become "A&C" and locations the location
     * label with 1 and 3 joined the same way.
     */
    private void trackCategorySelection() {
        List<UserPreference> preferences = mCollectedInfo.getPreferenceList();
        if (null != preferences && preferences.size() > 0) {
            StringBuilder nameBuilder = new StringBuilder();
            StringBuilder locationBuilder = new StringBuilder();
            UserPreference preference;
            for (int i = 0, len = preferences.size(); i < len; i++) {
                preference = preferences.get(i);
                if (1 == preference.getStatus()) {
                    nameBuilder.append(preference.getName()).append("&");
                    // Positions are reported 1-based, so the first tile is 1.
                    locationBuilder.append("位置").append(i + 1).append("&");
                }
            }
            try {
                // Drop the trailing separator.
                if (nameBuilder.length() > 1) {
                    nameBuilder.deleteCharAt(nameBuilder.length() - 1);
                }
                if (locationBuilder.length() > 1) {
                    locationBuilder.deleteCharAt(locationBuilder.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> trackMap = new HashMap<String, String>();
            trackMap.put("内容", nameBuilder.toString());
            trackMap.put("位置", locationBuilder.toString());
            StatisticsTracker.trackEvent("个人信息", "类别", null, trackMap);
            trackMap = new HashMap<String, String>();
            trackMap.put("ID", "类别");
            trackMap.put("actionType", "点击");
            trackMap.put("zone", nameBuilder.toString());
            trackMap.put("location", locationBuilder.toString());
            BaseDotBuilder dotBuilder = new BaseDotBuilder();
            dotBuilder.attributeMap.putAll(trackMap);
            dotBuilder.clickDot("userInfo");
        }
    }

    /**
     * Requires a network connection; without one only a toast is shown and nothing is sent.
     */
    private void uploadCollectedInfo() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.network_connect_error));
            return;
        }
        mUploadProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
        mUploadProgressDialog.setCancelable(true);
        // The list is kept so a failed upload can put it back; only the preference list is
        // restored, while the ids, nickname and avatar stay cleared.
        final List<UserPreference> skippedPreferenceList = mCollectedInfo.getPreferenceList();
        // Preferences, nickname and avatar are cleared so the skip upload carries only the
        // remaining profile fields.
        mCollectedInfo.setPreferenceIdList(null);
        mCollectedInfo.setPreferenceList(null);
        mCollectedInfo.setNicknameQuanoto(null);
        mCollectedInfo.setAvatarQuanoto(null);
        ProfileRequest uploader = new ProfileRequest();
        uploader.updateProfile(mCollectedInfo, new ApiCallbacks.RequestCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissProgressDialog();
                mCollectedInfo.setPreferenceList(skippedPreferenceList);
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                Intent i = new Intent(InterestedCategoryActivity.this, MainActivity.class);
                int currentTab = mCollectedInfo.getCurrentTab();
                // A negative tab is clamped to 0, so -1 opens the first tab; CLEAR_TOP returns to
                // an existing main screen instead of stacking a new one.
                i.putExtra("intent.select.tab", currentTab < 0 ? 0 : currentTab);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    /**
     * Sends the selected ids and closes the screen on success; with nothing selected the grid
     * shakes and no request is made.
     */
    private void uploadInterestedCategory() {
        List<String> categoryIdList = getSelectedCategoryIDList();
        if (categoryIdList == null || categoryIdList.size() == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            mCategoryGridView.startAnimation(shake);
        } else {
            // The dialog is cancelable, which only hides it; the request and its callback still
            // run.
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
            mProgressDialog.setCancelable(true);
            RequestCallbacks.RequestCallback<Object> requestCallback = new RequestCallbacks.RequestCallback<Object>() {

                @Override
                public void onSuccess(Object o) {
                    dismissProgressDialog();
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    dismissProgressDialog();
                    ToastUtils.show(errorMsg);
                }
            };
            new PreferenceRequest().uploadPreferences(categoryIdList, requestCallback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Coming from sex selection, the back key is swallowed.
        if (COME_FROM_SEX_SELECTION == mComeFrom) {
            // For the back key the short-circuit skips super.onKeyDown, so default back handling
            // never starts; for any other key the result equals super's result.
            result = !(keyCode == KeyEvent.KEYCODE_BACK || !super.onKeyDown(keyCode, event));
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id list is cleared in place before saving, so the saved state carries the preference
        // statuses and the ids are rebuilt by getSelectedCategoryIDList when next needed.
        if (mCollectedInfo.getPreferenceIdList() != null) {
            mCollectedInfo.getPreferenceIdList().clear();
        }
        outState.putSerializable(EXTRA_COLLECTED_INFO, mCollectedInfo);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has built the adapter and started the fetch, so the adapter is
        // repointed at the restored list here.
        mCollectedInfo = (PersonalCollectedInfo) savedInstanceState.getSerializable(EXTRA_COLLECTED_INFO);
        List<UserPreference> restoredList = mCollectedInfo.getPreferenceList();
        // An empty or null restored list leaves the flag false so the fetched list can still fill
        // the grid.
        mPreferencesRestored = restoredList != null && !restoredList.isEmpty();
        mAdapter.preferences = restoredList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each dialog is dismissed only when it exists and is showing, so this is harmless to call
     * from onStop and from both upload callbacks.
     */
    private void dismissProgressDialog() {
        if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
            DialogUtils.dismiss((DialogInterface) mUploadProgressDialog);
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismiss((DialogInterface) mProgressDialog);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With an immersive title the root view is padded by the status bar height so its content
        // starts below the status bar.
        if (StatusBarHelper.isImmersiveTitle()) {
            View view = findViewById(R.id.interested_category_parent);
            int paddingTop = StatusBarHelper.getStatusBarHeight();
            view.setPadding(0, paddingTop, 0, 0);
        }
    }
}
