/*
 * Shows a vertical list of debug entries supplied by DebugItemAdapter, which gets this activity
 * both as its context and as the listener it calls to refresh itself. On creation the layout is
 * set, the list is wired and the UT exposure log flag is switched on by reflection. Public
 * callbacks raise a toast after an account token login succeeds and open a formatted JSON dialog
 * for response data.
 */
package com.quanoto.modules.debugpanel;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.debugpanel.library.JsonFormatDialogFragment;

import app.util.ToastUtils;

import java.lang.reflect.Field;

public class DebugPanelActivity extends BaseActivity implements DebugItemAdapter.AdapterUpdateListener {
    private DebugItemAdapter mDebugPanelAdapter;

    private void initView() {
        // mTitleLayout is an inherited field, filled here from this layout's title view.
        mTitleLayout = findViewById(R.id.title_layout);
        mTitleLayout.setTitleText(getString(R.string.test_page));
        RecyclerView rlv = findViewById(R.id.rlv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(linearLayoutManager);
        // The activity is passed twice: as context, and as the AdapterUpdateListener whose
        // updateAdapter refreshes this same adapter.
        mDebugPanelAdapter = new DebugItemAdapter(this, this);
        rlv.setAdapter(mDebugPanelAdapter);
    }

    /**
     * 打开或关闭UT的打印日志开关
     *
     * @param isEnable 是否打开
     */
    private void switchUTLog(boolean isEnable) {
        try {
            // If the class is not on the classpath or lacks the field, the exception is caught
            // below and only printed, so the screen still opens.
            Field field = Class.forName("com.ut.mini.exposure.ExpLogger").getDeclaredField("enableLog");
            field.setAccessible(true);
            field.set(field, isEnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_panel);
        // initView must follow setContentView because it looks up views in the inflated layout.
        initView();
        switchUTLog(true);
    }

    public void loginCallback(String eventContent) {

    }

    public void loginOutCallback(String eventContent) {
        ServiceRegistry.getService(AccountService.class).loginWithToken(new AccountService.SuccessCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showTextToast("注销成功");
            }
        }, DebugPanelActivity.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void reqSuccessCallback(String eventContent, String data) {
        // The data string is handed to the JSON dialog, which is shown with an empty fragment tag.
        JsonFormatDialogFragment.newInstance(data).show(getSupportFragmentManager(), "");
    }

    @Override
    public void updateAdapter() {
        // This redraws the whole list rather than single items.
        mDebugPanelAdapter.notifyDataSetChanged();
    }
}
