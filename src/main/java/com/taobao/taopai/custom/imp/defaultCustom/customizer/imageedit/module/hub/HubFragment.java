/*
 * Builds the image editor's top bar and bottom tool row for a HubModule, and keeps both in step
 * with the module's MediaEditorSession. When the view is created, it reads the module group config
 * from the tool customizer, or else from the built-in image config. It turns each bottomToolSet
 * group into a labelled icon button and registers an observer on the session. Button taps, the
 * confirm button and overlay groups all go through a PluginCompat built on that session. Session
 * events update the page title, reveal the tool row once the image has loaded, and hide the row or
 * slide the toolbar while certain modules are open. Back and Up both ask for confirmation before
 * the activity is finished.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.quanoto.R;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.module.ModuleConfig;
import com.taobao.taopai.container.edit.module.descriptor.ModuleGroupDescriptor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.api.edit.EditorImageToolCustomizer;

import app.util.StatusBarUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HubFragment extends CustomFragment<HubModule> {

    private Toolbar mToolbar;
    private LinearLayout mToolsetLayout;
    private TextView mSureView;
    /**
     * Keyed by showName, which is also each tool button's tag, so a tap can find its descriptor. A
     * later group with the same showName replaces the earlier entry, and both buttons then open
     * the later group.
     */
    private HashMap<String, ModuleGroupDescriptor> mModuleGroupIndexMap;
    private EditorImageToolCustomizer mCustomizerTool;
    /**
     * Holds every parsed group, bucketed by its category property, with the groups in JSON array
     * order.
     */
    private HashMap<String, List<ModuleGroupDescriptor>> mModuleGroupItems;
    /**
     * Stays null when the config has no bottomToolSet group or parsing threw. In that case no
     * buttons are added and no overlays are shown.
     */
    private List<ModuleGroupDescriptor> mToolsetModuleGroups;

    private MediaEditorSession editorSession;
    private ActionBar mActionBar;
    private ImageEditor imageEditor;
    private PluginCompat pluginCompat;
    private HashMap<String, Integer> mResourceMap;
    private View mView;

    /**
     * Set by getContentType from a group's icon property. Only RESOURCE icons are looked up; every
     * other type falls back to the default tool drawable.
     */
    public enum ContentType {
        RESOURCE,
        URL,
        UNKNOWN
    }

    /**
     * Opens the panel module for the tapped tool, using the view tag, which holds the descriptor's
     * showName.
     */
    private final View.OnClickListener mOpenPanelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ModuleGroupDescriptor descriptor = mModuleGroupIndexMap.get(view.getTag());
            buriedPoint(descriptor);
            // The bundle carries per-group extras. Filter gets from=image. The Tag group sets
            // good_mode to true or false depending on which of its two show names was tapped.
            // Every other group gets an empty bundle.
            Bundle bundle = new Bundle();
            if (descriptor.groupName.equals("Filter")) {
                bundle.putString("from", "image");
            } else if(descriptor.showName.equals("商品")&&descriptor.groupName.equals("Tag")){
                bundle.putBoolean("good_mode",true);
            }else if(descriptor.showName.equals("标签")&&descriptor.groupName.equals("Tag")){
                bundle.putBoolean("good_mode",false);
            }
            pluginCompat.showImageModule(descriptor.groupName,bundle);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_tool_set, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // Without a module there is no session to edit, so the host activity is closed and setup
        // stops here.
        if (getModule() == null) {
            getActivity().finish();
            return;
        }
        editorSession = getModule().getEditorSession();
        // The observer is registered before the views exist. Its handlers use mToolsetLayout and
        // mToolbar, which initView sets a few lines later.
        editorSession.addObserver(observer);
        imageEditor = editorSession.getImageEditor();
        pluginCompat = new PluginCompat(editorSession);
        // initData must run before initView, because initView builds buttons from
        // mToolsetModuleGroups and looks up icons in mResourceMap.
        initData();
        initView(view);
    }

    private void buriedPoint(ModuleGroupDescriptor descriptor) {
        if (descriptor == null || descriptor.groupName == null){
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void addBottomMenuItems() {
        if (mToolsetModuleGroups != null) {
            for (final ModuleGroupDescriptor desc : mToolsetModuleGroups) {
                addToolsetItem(desc);
                // Groups whose autoShowType is Overlay are shown without waiting for a tap. The
                // call is posted to the layout's queue, so it runs after the current setup pass.
                // The observer shows these groups again on every page change.
                if(desc.autoShowType.equals("Overlay")){
                    mToolsetLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            pluginCompat.showImageOverlayModule(desc.groupName,null);
                        }
                    });
                }
            }
        }
    }

    private void addToolsetItem(ModuleGroupDescriptor descriptor) {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(Color.WHITE);
        textView.setCompoundDrawablePadding(dp2px(5));
        // A group with no name property gets a fixed default label.
        textView.setText(descriptor.getProperty("name", "模块"));
        textView.setOnClickListener(mOpenPanelClickListener);
        textView.setTag(descriptor.showName);
        mModuleGroupIndexMap.put(descriptor.showName, descriptor);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params;
        // The default value icon_default has no @resid prefix, so it is classed as URL and the
        // default tool drawable is used.
        String resource = descriptor.getProperty("icon", "icon_default");
        Drawable drawable;
        if (ContentType.RESOURCE == getContentType(resource)) {
            drawable = getActivity().getResources().getDrawable(getResId(resource));
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.icon_edittool_default);
        }
        // The width is fixed at 32 dp, and the height keeps the drawable's aspect ratio using
        // integer math. For example, a 64x96 px intrinsic size gives 96*32/64 = 48, so the icon
        // gets a 32x48 dp box.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int targetWidth = dp2px(32);
        int targetHeight = dp2px(height * 32 / width);
        drawable.setBounds(0, 0, targetWidth, targetHeight);
        textView.setCompoundDrawables(null, drawable, null, null);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        params.leftMargin = 40;
        params.rightMargin = 40;
        mToolsetLayout.addView(textView, params);
    }

    public static ContentType getContentType(String resource) {
        if (TextUtils.isEmpty(resource)) {
            return ContentType.UNKNOWN;
        }
        if (resource.startsWith("@resid")) {
            return ContentType.RESOURCE;
        } else if (resource.startsWith("@url")) {
            return ContentType.URL;
        }
        return ContentType.URL;
    }

    /**
     * Built-in names are resolved from mResourceMap first. Other names go to CustomManager, whose
     * Integer.MIN_VALUE result means not found and maps to the default tool icon.
     */
    public final int getResId(String resource) {
        if (mResourceMap.containsKey(resource)) {
            return mResourceMap.get(resource);
        } else {
            int id = CustomManager.getInstance().getResourceId(resource);
            if (id == Integer.MIN_VALUE) {
                return R.drawable.icon_edittool_default;
            }
            return id;
        }
    }

    private void initData() {
        mResourceMap = new HashMap<>();
        mModuleGroupItems = new HashMap<>();
        mModuleGroupIndexMap = new HashMap<>();
        // Request code 5 asks CustomManager for the image tool customizer. If the result is not an
        // EditorImageToolCustomizer, mCustomizerTool stays null.
        TaopaiCustomizer customizer = CustomManager.getInstance().getCustomizer(5);
        if (customizer instanceof EditorImageToolCustomizer) {
            mCustomizerTool = (EditorImageToolCustomizer) customizer;
        }
        mapInnerResource();
        try {
            JSONObject editModuleObject = mCustomizerTool != null ?
                    mCustomizerTool.getEditModuleConfig() : null;
            // When there is no customizer, or it returns a null config, the built-in image config
            // JSON is parsed instead.
            if (editModuleObject == null) {
                editModuleObject = new JSONObject(ModuleConfig.getImageConfig());
            }
            JSONArray groupArray = editModuleObject.optJSONArray("groups");
            // 加载分组
            for (int pos = 0; groupArray != null && pos < groupArray.length(); pos++) {
                JSONObject object = groupArray.optJSONObject(pos);
                ModuleGroupDescriptor descriptor = ModuleGroupDescriptor.createFromJson(object);

                // A null descriptor is skipped, and loading goes on with the next group.
                if (descriptor == null) {
                    continue;
                }
                // Groups without a category land in the default bucket. Within a bucket, order
                // follows the JSON array, and that order sets the left-to-right button order.
                String category = descriptor.getProperty("category", "default");
                List<ModuleGroupDescriptor> target;
                if (mModuleGroupItems.containsKey(category)) {
                    target = mModuleGroupItems.get(category);
                } else {
                    target = new LinkedList<>();
                    mModuleGroupItems.put(category, target);
                }
                target.add(descriptor);
            }
            // Only the bottomToolSet bucket becomes tool buttons.
            mToolsetModuleGroups = mModuleGroupItems.get("bottomToolSet");
        } catch (JSONException exception) {
            return;
        }
    }

    private void initView(View view) {
        // Sets a 91 dp bottom margin on the activity's fl_wrapper view, leaving room for this
        // fragment's bottom bar.
        View contentView = getActivity().findViewById(R.id.fl_wrapper);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, dp2px(91));
        contentView.setLayoutParams(layoutParams);
        setupActionBar(view);
        initKeyEvent(view);
        mToolsetLayout = view.findViewById(R.id.ll_toolset);
        // The tool row stays hidden until the observer sees the image state reach STATE_LOADED.
        mToolsetLayout.setVisibility(View.GONE);
        mSureView = view.findViewById(R.id.tv_sure);
        mSureView.setOnClickListener((v)->{
            // Confirm runs the image merge through the plugin.
            pluginCompat.runImageMerge();
        });

        addBottomMenuItems();
    }

    private void mapInnerResource() {
        mResourceMap.put("@resid:icon_edittool_image_filter", R.drawable.icon_edittool_image_filter);
        mResourceMap.put("@resid:icon_edittool_image_paster", R.drawable.icon_edittool_image_paster);
        mResourceMap.put("@resid:icon_edittool_image_edit", R.drawable.icon_edittool_image_edit);
        mResourceMap.put("@resid:icon_edittool_image_cut", R.drawable.icon_edittool_image_cut);
        mResourceMap.put("@resid:icon_edittool_image_goods", R.drawable.icon_edittool_image_goods);
        mResourceMap.put("@resid:icon_edittool_image_tags", R.drawable.icon_edittool_image_tags);
    }

    private void setupActionBar(View view) {
        mToolbar = view.findViewById(R.id.actionbar);
        mToolbar.setTitleTextColor(this.getResources().getColor(R.color.q4));
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        activity.setSupportActionBar(mToolbar);
        mActionBar = activity.getSupportActionBar();

        this.setHasOptionsMenu(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);
        ViewCompat.setElevation(mToolbar, 2);
        Drawable drawable = mToolbar.getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(
                    getResources().getColor(R.color.q4), PorterDuff.Mode.SRC_ATOP
            );
        }
        // setupActionbar then replaces the q4 title and icon tint set above with white, and sets
        // the page title.
        setupActionbar();
    }

    private void setupActionbar() {
        mToolbar.setTitleTextColor(Color.WHITE);
        Drawable drawable = mToolbar.getNavigationIcon();
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        updateActionbarTitle(imageEditor.getCurrentPage());
    }

    /**
     * The page index is zero-based, so page 0 of 3 images reads 1/3.
     */
    private void updateActionbarTitle(int pos) {
        mActionBar.setTitle((pos + 1) + "/" + imageEditor.getImageSize());
    }

    /**
     * get(this, 1) passes request code 1, which is the code onActivityResult checks before
     * finishing the activity.
     */
    private void showAlert() {
        new AlertDialogFragment.Builder()
                .setMessage(R.string.tp_confirm_exit_edit)
                .setPositiveButton(R.string.tp_ok)
                .setNegativeButton(R.string.tp_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(1)
                .get(this, 1)
                .showAllowingStateLoss(getFragmentManager(), null);
    }


    private IObserver observer = new IObserver() {

        @Override
        public void onEditorDataChanged(String key) {
            // A page change refreshes the title and re-shows every Overlay group for the new page.
            // A state change only reveals the tool row, on STATE_LOADED, and never hides it.
            switch (key) {
                case "state_data_image_page_change":
                    updateActionbarTitle(imageEditor.getCurrentPage());

                    if (mToolsetModuleGroups != null) {
                        for (ModuleGroupDescriptor descriptor : mToolsetModuleGroups) {
                            if(descriptor.autoShowType.equals("Overlay")) {
                                pluginCompat.showImageOverlayModule(descriptor.groupName, null);
                            }
                        }
                    }
                    break;
                case "state_data_image_state_change":
                    String state = imageEditor.getCurrentState();
                    if (TextUtils.equals(state, ImageEditor.STATE_LOADED)) {
                        mToolsetLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCommandResponse(String command, Object body) {
            switch (command) {
                case "plugin_image_editor_module": {
                    // The body of this command is cast to a map that carries action and
                    // module_name.
                    Map<String, Object> infoMap = (Map<String, Object>) body;
                    String action = (String) infoMap.get("action");
                    if (TextUtils.equals(action, "showCustomModule")) {
                        mToolsetLayout.setVisibility(View.GONE);
                        // For Graffiti and Mosaic, the toolbar slides up by its own height plus
                        // the status bar height, which takes it fully off screen. Closing either
                        // module slides it back to 0.
                        if(infoMap.get("module_name").equals("Graffiti")||infoMap.get("module_name").equals("Mosaic")) {
                            mToolbar.animate().translationY(-(mToolbar.getHeight() + getStatusBarHeight(getContext()))).start();
                        }
                    } else if (action.equals("closeCustomModule")||action.equals("closePanelModule")) {
                        mToolsetLayout.setVisibility(View.VISIBLE);
                        if(infoMap.get("module_name").equals("Graffiti")||infoMap.get("module_name").equals("Mosaic")) {
                            mToolbar.animate().translationY(0).start();
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onPlayStateChanged(String state, Object data) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the exit confirmation from showAlert, and a positive answer closes the
        // editor activity. The null check covers a fragment that is already detached.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the session is never set when the fragment finished early for a missing module
        if (editorSession != null) {
            editorSession.removeObserver(observer);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up shows the exit confirmation instead of leaving, and the event still goes on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            showAlert();
        }
        return super.onOptionsItemSelected(item);
    }

    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Rounds to the nearest pixel. At density 2.75, 32 dp gives 88.0 + 0.5 = 88.5, which is cast
     * down to 88.
     */
    public int dp2px(float e) {
        float dpi = this.getResources().getDisplayMetrics().density;
        return (int) (e * dpi + 0.5F);
    }

    private void initKeyEvent(View mView) {
        mView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled on key up only. The down event returns false, so one press shows
                // one dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showAlert();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Focus is dropped while paused and restored in onResume. The back-key listener only
        // receives key events while the root view holds focus.
        if(mView != null){
            mView.setFocusableInTouchMode(false);
            mView.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mView != null){
            // Focus is requested again after 200 ms through a Handler on the current thread's
            // looper.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mView.setFocusableInTouchMode(true);
                            mView.requestFocus();
                        }
                    }
                    ,200);
        }
    }
}
