/*
 * Shows the installed version name and a title bar whose left area closes the screen and whose
 * right area opens a share panel at the bottom of the content. Each share tap builds a ShareData
 * from string resources and keeps the new panel in shareDialog, so that onKeyDown and onDestroy
 * can dismiss it. Pressing back while the panel is showing hides only the panel and leaves the
 * screen open.
 */
package com.quanoto.ui.quanoto;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.share.SharePopWindow;
import com.quanoto.share.ShareData;
import com.quanoto.spring.ui.BaseActivity;

public class AboutQuanotoActivity extends BaseActivity implements
        View.OnClickListener {
    
    private LinearLayout contentLayout;
    /**
     * Null until the first share tap. Each later tap replaces it with a new panel, so only the
     * most recent panel is dismissed afterwards.
     */
    private SharePopWindow shareDialog;
    private TextView versionText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_quanoto);
        
        versionText = (TextView) findViewById(R.id.app_version);
        contentLayout = (LinearLayout)findViewById(R.id.about_quanoto_content);
        
        String versionFormat = getResources().getString(R.string.version_format);
        String currentVersion = AppInfo.getVersionName();
        // version_format must hold one specifier for the version name; for example "v%s" with
        // "1.2.0" displays "v1.2.0".
        versionText.setText(String.format(versionFormat, currentVersion));
        
        ((FrameLayout)findViewById(R.id.left_layout)).setOnClickListener(this);
        
        FrameLayout rightLayout = (FrameLayout)findViewById(R.id.right_layout);
        rightLayout.setVisibility(View.VISIBLE); // 显示分享按钮
        rightLayout.setOnClickListener(this);
        
        ((TextView)findViewById(R.id.right_title)).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.right_image)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.middle_title)).setText(R.string.about_quanoto);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_layout:
            finish();
            break;
        case R.id.right_layout:
            onSelectionChanged();
            break;
        default:
            break;
        }
    }
    
    private void onSelectionChanged() {
        ShareData data = buildShareData();
        shareDialog = new SharePopWindow(this, data, true, false);
        // Anchored to contentLayout, so that view has to be looked up in onCreate before any share
        // tap can arrive.
        shareDialog.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    
    private ShareData buildShareData() {
        String shareUrl = getResources().getString(R.string.download_quanoto_app_url);
        String imageUrl = getResources().getString(R.string.quanoto_logo_url);
        String title = getResources().getString(R.string.share_quanoto_title);
        String content = getResources().getString(R.string.share_kaoal_description);
        ShareData data = new ShareData();
        data.url = shareUrl;
        data.imageUrl = imageUrl;
        data.title = title;
        data.description = content;
        return data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Dismissing here keeps the popup from staying attached after the activity's window is
        // destroyed.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // 如果分享面板处于显示状态，那么用户点击后退按钮，会将分享面板隐藏，而非退出该界面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (shareDialog != null)
                && shareDialog.isShowing()) {
            shareDialog.dismiss();
            // Returning without calling super means the back key does not reach the default
            // handling, so the activity is not finished.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
