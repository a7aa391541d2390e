/*
 * Lets the user mark interest categories in a grid and then either moves on in a sign-up flow or
 * saves the choice, depending on the "extra_come_from" value. onCreate shows a gender avatar and
 * requests the category list from the server. collectedInfo and the adapter hold the same
 * UserPreference list, so a tap that flips an item's status is both drawn and later read when ids
 * are gathered. The next button needs at least one selected item. The skip button submits the user
 * info with preferences, nickname and avatar cleared and opens the main screen. Saved state is
 * restored into the same shared list, and a flag stops the still-pending server reply from
 * overwriting it.
 */
package com.quanoto.spring.ui.quanoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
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
import com.quanoto.modules.brick.component.RequestCallbacks;
import lib.kaola.modules.personal.request.PreferenceRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.modules.brick.image.QuanotoImageView;
import app.util.DeviceInfo;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.ResponseCallbacks.ResultCallback;
import com.quanoto.spring.model.user.PersonalCollectedInfo;
import com.quanoto.spring.model.user.UserPreference;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.quanoto.userinfo.UserInfoRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我感兴趣的类别选择页面
 */
public class InterestedCategoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The gender avatar, kept as the shared-element target whose transition name matches the one
     * start() uses.
     */
    private View sexImageView;
    private GridView gridView;
    private LoadingView loadingView;
    /**
     * Package-visible so the anonymous callbacks and onRestoreInstanceState can swap its list
     * directly.
     */
    CategoryAdapter adapter;
    /**
     * Never null after onCreate, which falls back to an empty object when the intent has no info.
     */
    PersonalCollectedInfo collectedInfo;
    /**
     * Shown only while preferences are uploaded in the non-sign-up branch of the next button.
     */
    private ProgressDialog progressDialog;
    /**
     * Shown only while the skip submission runs; either dialog may still be null when
     * dismissDialogs runs.
     */
    private ProgressDialog skipProgressDialog;
    /**
     * 1 (the default when the extra is missing) is the sign-up flow; 2 switches the layout to an
     * edit page with a title bar and an OK button.
     */
    private int comeFrom;
    /**
     * Set in onRestoreInstanceState when a non-empty list came back, so the server reply in
     * onCreate leaves that list alone.
     */
    private boolean preferencesRestored;

    /**
     * Passes the collected info and origin as extras. The shared-element transition needs
     * animations enabled, Lollipop or later and a non-null headIcon; otherwise a plain start is
     * used. The "share_view" name must match the one set on the avatar in onCreate.
     */
    public static void start(Activity activity, View headIcon, PersonalCollectedInfo personalCollectedInfo, int comeFrom) {
        Intent intent = new Intent(activity, InterestedCategoryActivity.class);
        intent.putExtra("extra_collected_info", personalCollectedInfo);
        intent.putExtra("extra_come_from", comeFrom);
        if (!DeviceInfo.isAnimationDisabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && headIcon != null) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, headIcon, "share_view").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
    /**
     * Checks each dialog for null and isShowing, so it can be called from callbacks and onStop in
     * any order without error.
     */
    final void dismissDialogs() {
        if (skipProgressDialog != null && skipProgressDialog.isShowing()) {
            skipProgressDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final String getPageName() {
        return "interestedCategoryPage";
    }

    /**
     * Lays out the categories three to a row; an item counts as selected when its status is 1.
     */
    static final class CategoryAdapter extends BaseAdapter {
        private Context context;
        /**
         * Not a copy: it is the same list object as collectedInfo's, and the activity reassigns it
         * directly before calling notifyDataSetChanged.
         */
        List<UserPreference> preferenceList;
        private int itemWidth;
        private int itemHeight;
        public CategoryAdapter(Context context, List<UserPreference> userPreferenceList) {
            this.context = context;
            this.preferenceList = userPreferenceList;
            // Screen width minus 43dp and 20dp margins on each side, split in three. Example: a
            // 1080px screen at density 3 gives 1080 - 258 - 120 = 702, so each item is 234px wide.
            itemWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(43) * 2 - DensityUtils.dpToPx(20) * 2;
            itemWidth /= 3;
            // Height keeps a 65:75 aspect, so 234 wide gives 234 * 75 / 65 = 270 high.
            itemHeight = itemWidth * 75 / 65;
        }

        @Override
        public final int getCount() {
            // A null list, as before the server answers, shows an empty grid instead of failing.
            return null == preferenceList ? 0 : preferenceList.size();
        }

        @Override
        public final Object getItem(int position) {
            return null == preferenceList ? null : preferenceList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new view is inflated and sized only when there is none to recycle; a recycled view
            // reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.interested_category_item, parent, false);
                holder.image = (QuanotoImageView) convertView.findViewById(R.id.interested_category_image);
                holder.title = (TextView) convertView.findViewById(R.id.interested_category_title);
                holder.background = (ImageView) convertView.findViewById(R.id.interested_category_bg);
                holder.selectedMark = (ImageView) convertView.findViewById(R.id.interested_category_selected);
                // One params object sizes both the image and the selection background so they
                // overlap exactly.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                holder.image.setLayoutParams(layoutParams);
                holder.background.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserPreference userPreference = preferenceList.get(position);
            // Any status other than 1 is drawn as unselected.
            boolean selected = 1 == userPreference.getStatus();
            holder.selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.background.setVisibility(selected ? View.VISIBLE : View.GONE);
            String logo = userPreference.getLogo();
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.imageView = holder.image;
            // The url is set on the request that resize returns, and that request is the one
            // loaded.
            ImageRequest sizedRequest = imageRequest.resize(itemWidth, itemHeight);
            sizedRequest.url = logo;
            ImageLoader.load(sizedRequest);
            holder.title.setText(userPreference.getName());
            return convertView;
        }


        static final class ViewHolder {
            public QuanotoImageView image;
            public TextView title;
            public ImageView background;
            public ImageView selectedMark;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Content transitions are requested after super.onCreate but before setContentView,
        // because window features must be requested before content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        }
        overridePendingTransition(R.anim.slide_in_right, 0);
        setContentView(R.layout.activity_interested_category);
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra falls back to 1, the sign-up flow.
            comeFrom = intent.getIntExtra("extra_come_from", 1);
            collectedInfo = (PersonalCollectedInfo) intent.getSerializableExtra("extra_collected_info");
        }
        if (null == collectedInfo) {
            collectedInfo = new PersonalCollectedInfo();
        }
        TextView skipTextView = (TextView) findViewById(R.id.interest_category_skip_step_btn);
        TextView nextTextView = (TextView) findViewById(R.id.interest_category_next_step_btn);
        FrameLayout backLayout = (FrameLayout) findViewById(R.id.user_info_edit_back_layout);
        backLayout.setOnClickListener(this);

        // In edit mode the skip button is hidden but keeps its space (INVISIBLE), and the title
        // bar's back action closes the page.
        if (2 == comeFrom) {
            nextTextView.setText(R.string.ok);
            skipTextView.setVisibility(View.INVISIBLE);
            backLayout.setVisibility(View.VISIBLE);
            TitleBar titleBar = (TitleBar) findViewById(R.id.interested_category_title_bar);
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
            skipTextView.setVisibility(View.VISIBLE);
        }
        loadingView = (LoadingView) findViewById(R.id.interest_category_loading);
        gridView = (GridView) findViewById(R.id.interest_category_grid);
        // The list may still be null here; the adapter then shows nothing until the server or
        // restored state supplies one.
        adapter = new CategoryAdapter(this, collectedInfo.getPreferenceList());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap that lands while the list is missing or has been replaced
                // by a shorter one.
                if (collectedInfo != null) {
                    List<UserPreference> preferenceList = collectedInfo.getPreferenceList();
                    if (preferenceList != null && position < preferenceList.size()) {
                        UserPreference userPreference = preferenceList.get(position);
                        if (userPreference != null) {
                            // Flips between 1 and 0; any other status value also becomes 1 on the
                            // first tap.
                            userPreference.setStatus(1 == userPreference.getStatus() ? 0 : 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        skipTextView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);

        int resId;
        // Gender 2 gets the female avatar; 1 and every other value, including unset, get the male
        // one.
        switch (collectedInfo.getGender()) {
            case 1:
                resId = R.drawable.male_avatar;
                break;
            case 2:
                resId = R.drawable.female_avatar;
                break;
            default:
                resId = R.drawable.male_avatar;
                break;
        }
        CircleImageView sexImage = (CircleImageView) findViewById(R.id.interest_category_sex_image);
        sexImage.setImageResource(resId);
        sexImageView = sexImage;
        ViewCompat.setTransitionName(sexImageView, "share_view");
        // The loading view stays up until one of the callbacks below replaces it.
        loadingView.loadingShow();
        PreferenceRequest preferenceLoader = new PreferenceRequest();
        preferenceLoader.requestPreferences(new RequestCallbacks.RequestCallback<PreferenceRequest>() {
            @Override
            public void onSuccess(PreferenceRequest p) {
                loadingView.setVisibility(View.GONE);
                // The loading view is hidden first, so a restored page does not stay stuck in the
                // loading state even when the reply is ignored.
                if (preferencesRestored) {
                    return;
                }
                // The same list goes to both holders, so later toggles in the grid are seen by
                // collectPreferenceIds.
                collectedInfo.setPreferenceList(p.getPreferenceList());
                adapter.preferenceList = p.getPreferenceList();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failure leaves the grid empty and turns the loading view into its no-network
                // state.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.noNetworkShow();
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        boolean result;
        // In the sign-up flow the back key returns false without reaching the superclass, so back
        // skips the base handling and the user must pick, skip or use the on-screen back.
        if (1 == comeFrom) {
            result = i != KeyEvent.KEYCODE_BACK && super.onKeyDown(i, keyEvent);
        } else {
            result = super.onKeyDown(i, keyEvent);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.interest_category_skip_step_btn:
                // The skip click is tracked before the network check, so it is recorded even when
                // offline.
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("ID", "类别");
                map1.put("actionType", "点击");
                map1.put("zone", "跳过");

                BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                baseDotBuilder.attributeMap.putAll(map1);
                baseDotBuilder.clickDot("userInfo");

                // No dialog or request is started while offline; only a toast is shown.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.network_connect_error));
                    return;
                }
                skipProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
                skipProgressDialog.setCancelable(true);
                // Kept so that a failed submission can put the list back and the grid state is not
                // lost.
                final List<UserPreference> skippedPreferenceList = collectedInfo.getPreferenceList();
                // These fields are cleared so the skip submission sends no preferences, nickname
                // or avatar.
                collectedInfo.setPreferenceIdList(null);
                collectedInfo.setPreferenceList(null);
                collectedInfo.setNicknameQuanoto(null);
                collectedInfo.setAvatarQuanoto(null);
                UserInfoRequest userInfoRequest = new UserInfoRequest();
                userInfoRequest.submitUserInfo(collectedInfo, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissDialogs();
                        Intent intent = new Intent(InterestedCategoryActivity.this, MainActivity.class);
                        int tabId = collectedInfo.getCurrentTab();
                        // A negative tab, such as -1, is clamped to 0 so the main screen opens on
                        // its first tab.
                        if (tabId < 0) {
                            tabId = 0;
                        }
                        intent.putExtra("intent.select.tab", tabId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        dismissDialogs();
                        // Only the preference list is restored; the id list, nickname and avatar
                        // stay null after a failed skip.
                        collectedInfo.setPreferenceList(skippedPreferenceList);
                        ToastUtils.show(errorMsg);
                    }
                });
                break;
            case R.id.interest_category_next_step_btn:
                // collectPreferenceIds also writes the ids into collectedInfo, which is what the
                // next sign-up step receives.
                if (1 == comeFrom) {
                    List<String> preferenceIdList = collectPreferenceIds();
                    // Null (no list) and empty (nothing selected) are treated alike: the grid
                    // shakes and nothing proceeds.
                    if (preferenceIdList == null || preferenceIdList.size() == 0) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                        gridView.startAnimation(shakeAnim);
                        return;
                    }

                    //标签统计
                    List<UserPreference> preferenceList = collectedInfo.getPreferenceList();
                    if (preferenceList != null && preferenceList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        StringBuilder sb2 = new StringBuilder();
                        int size = preferenceList.size();
                        // Builds "&"-joined names and 1-based positions of selected items.
                        // Example: selected items A at index 0 and C at index 2 give "A&C" and
                        // "位置1&位置3".
                        for (int i = 0; i < size; i++) {
                            UserPreference userPreference = preferenceList.get(i);
                            if (1 == userPreference.getStatus()) {
                                sb.append(userPreference.getName()).append("&");
                                sb2.append("位置").append(i + 1).append("&");
                            }
                        }
                        try {
                            // Removes the trailing "&"; with nothing selected both builders stay
                            // empty and are left as they are.
                            if (sb.length() > 1) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            if (sb2.length() > 1) {
                                sb2.deleteCharAt(sb2.length() - 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("内容", sb.toString());
                        map.put("位置", sb2.toString());
                        TrackUtils.trackEvent("个人信息", "类别", null, map);

                        Map<String, String> map2 = new HashMap<String, String>();
                        map2.put("ID", "类别");
                        map2.put("actionType", "点击");
                        map2.put("zone", sb.toString());
                        map2.put("location", sb2.toString());
                        BaseDotBuilder baseDotBuilder2 = new BaseDotBuilder();
                        baseDotBuilder2.attributeMap.putAll(map2);
                        baseDotBuilder2.clickDot("userInfo");
                    }

                    AvatarNicknameSetActivity.start(this, collectedInfo);
                } else {
                    // Outside the sign-up flow the selection is uploaded directly, and the page
                    // closes only after the server confirms.
                    PreferenceRequest preferenceLoader = new PreferenceRequest();
                    List<String> preferenceIdList1 = collectPreferenceIds();
                    if (preferenceIdList1 == null || preferenceIdList1.size() == 0) {
                        Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                        gridView.startAnimation(shakeAnim);
                        return;
                    }
                    progressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
                    progressDialog.setCancelable(true);
                    RequestCallbacks.RequestCallback<Object> responseCallback = new RequestCallbacks.RequestCallback<Object>() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            dismissDialogs();
                            ToastUtils.show(errorMsg);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            dismissDialogs();
                            finish();
                        }
                    };
                    preferenceLoader.uploadPreferences(preferenceIdList1, responseCallback);
                }
                break;
            // The back layout is shown only in edit mode, where it simply closes the page.
            case R.id.user_info_edit_back_layout:
                finish();
                break;
        }
    }

    /**
     * Returns null when there is no list or it is empty. Otherwise it returns the ids of items
     * whose status is 1, which may be an empty list, and stores that list in collectedInfo as a
     * side effect.
     */
    private List<String> collectPreferenceIds() {
        List<String> preferenceIdList = null;
        List<UserPreference> preferenceList = collectedInfo.getPreferenceList();
        if (preferenceList != null && preferenceList.size() != 0) {
            preferenceIdList = new ArrayList<String>();
            for (UserPreference preference : preferenceList) {
                if (1 == preference.getStatus()) {
                    preferenceIdList.add(preference.getPreferenceId());
                }
            }
            collectedInfo.setPreferenceIdList(preferenceIdList);
        }
        return preferenceIdList;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id list is emptied in place on the live object too; it is derived state that
        // collectPreferenceIds rebuilds from the statuses, so only the list and its statuses need
        // to survive.
        if (collectedInfo.getPreferenceIdList() != null) {
            collectedInfo.getPreferenceIdList().clear();
        }
        outState.putSerializable("extra_collected_info", collectedInfo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the adapter already exists and can take the restored list
        // directly.
        collectedInfo = (PersonalCollectedInfo) savedInstanceState.getSerializable("extra_collected_info");
        List<UserPreference> restoredList = collectedInfo.getPreferenceList();
        // Only a non-empty restored list blocks the pending server reply; a null or empty one lets
        // the reply fill the grid.
        preferencesRestored = restoredList != null && !restoredList.isEmpty();
        adapter.preferenceList = restoredList;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Whenever the page stops being visible, any open progress dialog is closed; a later
        // callback calling dismissDialogs again does no harm because of the isShowing checks.
        dismissDialogs();
    }
}
