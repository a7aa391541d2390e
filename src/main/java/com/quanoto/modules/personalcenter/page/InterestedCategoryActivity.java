/*
 * Lets the user pick interest categories from a three-column grid, starting from the preference
 * list carried in the launching intent and then replaced by a network fetch. Tapping a cell flips
 * that item's status in the list held by mCollectedInfo, and the adapter redraws from its own list
 * reference; both references are set from the same source after a load or a restore. Confirm
 * collects the ids whose status is 1 and uploads them, shaking the grid when none are selected.
 * The skip path logs a click event and sends a profile update instead. Both uploads share one
 * dismiss routine, which onStop also calls.
 */
package com.quanoto.modules.personalcenter.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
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

import androidx.core.view.ViewCompat;

import com.quanoto.R;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.spring.model.user.UserPreference;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DeviceInfo;
import app.util.DialogUtils;
import app.util.StatusBarHelper;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.component.RequestCallbacks.RequestCallback;
import com.quanoto.modules.brick.image.ImageRequest;
import fragment.TrackablePage;
import lib.kaola.modules.personal.request.PreferenceRequest;
import app.common.feature.personal.request.ProfileRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestedCategoryActivity extends BaseActivity implements View.OnClickListener, TrackablePage {

    public LoadingView mLoadingView;
    public PersonalCollectedInfo mCollectedInfo;
    private GridView mCategoryGridView;
    public CategoryAdapter mAdapter;
    private boolean mPreferencesRestored;
    private View mSharedView;
    private ProgressDialog mProgressDialog;
    private ProgressDialog mUploadProgressDialog;

    static {
        ReportUtil.addClassCallTime(-888367821);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1655659146);
    }

    /**
     * Falls back to a plain start when animations are disabled, no shared view is given, or the
     * device is below Lollipop; otherwise the shared view morphs into the gender image, which
     * initView tags with the same "share_view" transition name.
     */
    public static void launchActivity(Activity activity, View sharedView, PersonalCollectedInfo collectedInfo) {
        Intent intent = new Intent(activity, InterestedCategoryActivity.class);
        intent.putExtra("extra_collected_info", collectedInfo);
        if ((DeviceInfo.isAnimationDisabled()) || (sharedView == null) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent);
        } else {
            Bundle sharedViewBundle = ActivityOptions.makeSceneTransitionAnimation(activity, sharedView, "share_view").toBundle();
            activity.startActivity(intent, sharedViewBundle);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content-transitions feature is requested before setContentView, because Android
        // rejects window features once content has been added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Slide slide = new Slide(5);
            getWindow().setEnterTransition(slide);
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.act_page_in_from_bottom, 0);
        setContentView(R.layout.personal_center_activity_interested_category);

        Intent intent = getIntent();
        if (intent != null) {
            mCollectedInfo = (PersonalCollectedInfo) intent.getSerializableExtra("extra_collected_info");
        }

        setSwipeBackEnable(true);
        // A missing extra becomes an empty info object, so initView and the request callbacks can
        // read mCollectedInfo without null checks.
        if (mCollectedInfo == null) {
            mCollectedInfo = new PersonalCollectedInfo();
        }
        initView();
        getPreferenceData();
    }

    /**
     * Shows the loading view, then fills the grid from the response unless a saved selection was
     * already restored.
     */
    private void getPreferenceData() {
        mLoadingView.loadingShow();
        PreferenceRequest request = new PreferenceRequest();
        request.requestPreferences(new RequestCallback<PreferenceRequest>() {
            @Override
            public void onSuccess(PreferenceRequest preferenceRequest) {
                mLoadingView.setVisibility(View.GONE);
                // A restored, non-empty list holds the user's own toggles, so a response arriving
                // after restoration is dropped rather than resetting them.
                if (mPreferencesRestored) {
                    return;
                }
                mCollectedInfo.setPreferenceList(preferenceRequest.getPreferenceList());
                mAdapter.setPreferences(preferenceRequest.getPreferenceList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String msg) {
                // The error state appears only when the grid has nothing to show; if items are
                // already present, for example restored ones, the failure just hides the loading
                // view.
                if (mAdapter.preferences == null || mAdapter.preferences.size() == 0) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.noNetworkNoStoreShow();
                    ToastUtils.show(msg);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        TextView jumping = (TextView) findViewById(R.id.interested_category_jumping);
        TextView confirm = (TextView) findViewById(R.id.interested_category_confirm);
        confirm.setText(R.string.personal_center_interested_category_confirm);
        FrameLayout backContainer = (FrameLayout) findViewById(R.id.common_title_left_container);
        jumping.setVisibility(View.INVISIBLE);
        backContainer.setVisibility(View.VISIBLE);
        backContainer.setOnClickListener(this);
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        bar.setTitle(this.getString(R.string.personal_center_person_info));
        bar.setVisibility(View.VISIBLE);
        bar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View titleBarHidden = findViewById(R.id.common_title_right_icon_zone);
        View titleBarCartLayout = findViewById(R.id.title_bar_cart_layout);
        titleBarHidden.setVisibility(View.INVISIBLE);
        titleBarCartLayout.setVisibility(View.VISIBLE);

        mLoadingView = (LoadingView) findViewById(R.id.personal_category_loading_view);
        mCategoryGridView = (GridView) findViewById(R.id.interested_category_grid_view);
        // The adapter starts with whatever list came in the intent, which may be null; getCount
        // then reports 0 until data arrives.
        mAdapter = new CategoryAdapter(this, mCollectedInfo.getPreferenceList());
        mCategoryGridView.setAdapter(mAdapter);
        mCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCollectedInfo == null) {
                    return;
                }
                List<UserPreference> list = mCollectedInfo.getPreferenceList();
                // Guards against a click landing after the list was swapped out or shortened.
                if (list == null || position >= list.size()) {
                    return;
                }
                UserPreference preference = list.get(position);
                if (preference == null) {
                    return;
                }
                // Status 1 means selected; any other value, including an unexpected one, becomes
                // 1, and 1 becomes 0.
                preference.setStatus(1 == preference.getStatus() ? 0 : 1);
                mAdapter.notifyDataSetChanged();
            }
        });
        jumping.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // Gender 2 picks the woman icon; 1 and any other value fall back to the man icon.
        int gender = mCollectedInfo.getGender();
        int icon = R.drawable.personal_center_man_icon;
        if (1 == gender) {
            icon = R.drawable.personal_center_man_icon;
        } else if (2 == gender) {
            icon = R.drawable.personal_center_woman_icon;
        }
        CircleImageView genderImage = (CircleImageView) findViewById(R.id.interested_category_gender_image);
        genderImage.setImageResource(icon);
        mSharedView = genderImage;
        // This name must match the one passed to makeSceneTransitionAnimation in launchActivity,
        // or the shared-element animation has nothing to attach to.
        ViewCompat.setTransitionName(mSharedView, "share_view");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With an immersive title the layout draws under the status bar, so the title bar is
        // pushed down by the status bar height.
        if (StatusBarHelper.isImmersiveTitle()) {
            View titleBarForKitkat = findViewById(R.id.title_bar_container);
            titleBarForKitkat.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps a progress dialog from staying open while the activity is in the
        // background.
        dismissProgressDialog();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved info replaces the one built in onCreate. The flag is set only for a non-empty
        // list, so an empty or missing saved list still lets the network response fill the grid.
        mCollectedInfo = (PersonalCollectedInfo) savedInstanceState.getSerializable("extra_collected_info");
        List<UserPreference> restoredList = mCollectedInfo.getPreferenceList();
        mPreferencesRestored = restoredList != null && !restoredList.isEmpty();
        mAdapter.setPreferences(restoredList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id list is derived data that getSelectedCategoryIDList rebuilds on every confirm, so
        // it is emptied rather than carried through saved state.
        if (mCollectedInfo.getPreferenceIdList() != null) {
            mCollectedInfo.getPreferenceIdList().clear();
        }
        outState.putSerializable("extra_collected_info", mCollectedInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.interested_category_confirm) {
            uploadInterestedCategory();
        } else if (id == R.id.interested_category_jumping) {
            // Builds the click event for the skip button before the profile upload starts; the
            // event is sent whether or not the network is available.
            Map<String, String> params = new HashMap<>();
            params.put("ID", "类别");
            params.put("actionType", "点击");
            params.put("zone", "跳过");
            BaseDotBuilder builder = new BaseDotBuilder();
            builder.attributeMap.putAll(params);
            builder.clickDot("userInfo");
            uploadCollectedInfo();
        } else if (id == R.id.common_title_left_container) {
            finish();
        }
    }

    /**
     * Uploads the ids selected in the grid and finishes on success; on failure the dialog closes,
     * the message is shown, and the user stays on the page to retry.
     */
    private void uploadInterestedCategory() {
        PreferenceRequest request = new PreferenceRequest();
        List<String> idList = getSelectedCategoryIDList();
        if (idList == null || idList.size() == 0) {
            // Nothing selected: shake the grid instead of uploading
            Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
            mCategoryGridView.startAnimation(shakeAnim);
            return;
        }
        // The dialog is cancelable, but cancelling it does not stop the request; the callbacks
        // still run and dismiss or finish afterwards.
        mProgressDialog = ProgressDialog.show(this, "", getString(R.string.in_the_setting), true);
        mProgressDialog.setCancelable(true);
        request.uploadPreferences(idList, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                dismissProgressDialog();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * Without a network only a toast is shown and nothing is changed; with one, the profile is
     * updated and the activity finishes whether the request succeeds or fails.
     */
    private void uploadCollectedInfo() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(getString(R.string.common_network_check_retry));
        } else {
            mUploadProgressDialog = ProgressDialog.show(this, null, getString(R.string.in_the_setting), true);
            mUploadProgressDialog.setCancelable(true);

            // These four fields are cleared on the shared mCollectedInfo itself before the
            // request, so they stay null on the object afterwards, including in any later saved
            // state.
            mCollectedInfo.setPreferenceIdList(null);
            mCollectedInfo.setPreferenceList(null);
            mCollectedInfo.setNicknameQuanoto(null);
            mCollectedInfo.setAvatarQuanoto(null);

            ProfileRequest profileRequest = new ProfileRequest();
            profileRequest.updateProfile(mCollectedInfo, new RequestCallbacks.RequestCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    dismissProgressDialog();
                    finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    dismissProgressDialog();
                    ToastUtils.show(msg);
                    finish();
                }
            });
        }
    }

    /**
     * Handles either dialog, since only one upload path is normally active. The isShowing checks
     * make repeated calls from the callbacks and from onStop harmless.
     */
    public void dismissProgressDialog() {
        if ((mUploadProgressDialog != null) && mUploadProgressDialog.isShowing()) {
            DialogUtils.dismiss(mUploadProgressDialog);
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismiss(mProgressDialog);
        }
    }

    /**
     * Returns null when there is no list or it is empty, and an empty list when nothing has status
     * 1; the caller treats both as "nothing selected". For statuses [1, 0, 1], the result holds
     * the first and third ids. The result is also stored in mCollectedInfo as a side effect.
     */
    private List<String> getSelectedCategoryIDList() {
        List<UserPreference> list = mCollectedInfo.getPreferenceList();
        if (list == null || list.size() == 0) {
            return null;
        }

        List<String> idList = new ArrayList<>();
        for (UserPreference preference : list) {
            if (1 == preference.getStatus()) {
                idList.add(preference.getPreferenceId());
            }
        }
        mCollectedInfo.setPreferenceIdList(idList);
        return idList;
    }

    @Override
    public String getStatisticPageType() {
        return "interestedCategoryPage";
    }

    /**
     * Static nested adapter, so it holds no implicit reference to the activity; it receives a
     * Context, and its preference list can be swapped with setPreferences followed by
     * notifyDataSetChanged.
     */
    public static class CategoryAdapter extends BaseAdapter {
        public Context context;
        public List<UserPreference> preferences;
        public int itemWidth;
        public int itemHeight;

        static {
            ReportUtil.addClassCallTime(603012832);
        }

        public CategoryAdapter(Context context, List<UserPreference> preferences) {
            this.context = context;
            this.preferences = preferences;
            // Cell width is the screen width minus two 43dp margins and two 20dp gaps, split three
            // ways, with height at a 75:65 ratio. For a 1080px screen at density 3: 1080 − 258 −
            // 120 = 702, 702 / 3 = 234 wide, and 234 × 75 / 65 = 270 high, using integer division.
            itemWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(43) * 2 - DensityUtils.dpToPx(20) * 2;
            itemWidth = itemWidth / 3;
            itemHeight = itemWidth * 75 / 65;
        }

        /**
         * Replaces only the reference; callers must call notifyDataSetChanged themselves, as both
         * callers in the activity do.
         */
        public void setPreferences(List<UserPreference> pre) {
            this.preferences = pre;
        }

        @Override
        public int getCount() {
            return preferences != null ? preferences.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Only the null-list case is handled; an out-of-range position still throws from
            // List.get.
            return preferences != null ? preferences.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            ViewHolder holder = null;
            // Layout params are applied only when a cell is inflated, which is enough because
            // every cell has the same size; recycled cells reuse the views cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = LayoutInflater.from(context).inflate(R.layout.personal_center_category_grid_item, parent, false);
                holder.image = (QuanotoImageView) itemView.findViewById(R.id.category_selected_image);
                holder.nameText = (TextView) itemView.findViewById(R.id.category_selected_name);
                holder.selectedIcon = (ImageView) itemView.findViewById(R.id.category_selected_icon);
                holder.unselectedIcon = (ImageView) itemView.findViewById(R.id.category_unselected_icon);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                holder.image.setLayoutParams(layoutParams);
                holder.selectedIcon.setLayoutParams(layoutParams);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }

            UserPreference preference = preferences.get(position);
            // Exactly one of the two overlay icons is visible, chosen by whether status equals 1.
            boolean status = 1 == preference.getStatus();
            holder.unselectedIcon.setVisibility(status ? View.GONE : View.VISIBLE);
            holder.selectedIcon.setVisibility(status ? View.VISIBLE : View.GONE);
            String imgUrl = preference.getLogo();
            // A new request is built on every bind, sized to the cell, so a recycled cell is given
            // the current item's logo.
            ImageRequest effectOptions = new ImageRequest();
            effectOptions.setImageView(holder.image);
            effectOptions.setSize(itemWidth, itemHeight);
            effectOptions.setUrl(imgUrl);
            ImageLoader.load(effectOptions);
            holder.nameText.setText(preference.getName());
            return itemView;
        }

        /**
         * Caches the four child views of a cell so getView skips findViewById when a cell is
         * recycled.
         */
        public static final class ViewHolder {
            public QuanotoImageView image;
            public ImageView selectedIcon;
            public ImageView unselectedIcon;
            public TextView nameText;

            static {
                ReportUtil.addClassCallTime(1373329685);
            }
        }
    }
}
