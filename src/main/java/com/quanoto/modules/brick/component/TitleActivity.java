/*
 * Base activity that sets itself as the TitleLayout's action listener and applies the status-bar
 * style once creation finishes. Immersive mode starts on only from API 23, and onPostCreate
 * narrows it to the layout's own immersive setting before the style is applied. Back and menu
 * actions from the title bar are routed to onBackPressed and to the TitleMenu popup, which is
 * hidden on stop. Each focus gain saves the status-bar height, or 0 below API 23, as ExtraHeight.
 */
package com.quanoto.modules.brick.component;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.title.TitleLayout;

import app.util.ActivityStack;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;

public abstract class TitleActivity extends SwipeBackActivity implements TitleLayout.OnTitleActionListener {
    public TitleLayout mTitleLayout;

    /**
     * onPostCreate can only lower this value: when it is already false, the layout's setting is
     * not read.
     */
    private boolean mIsImmersiveTitle = Build.VERSION.SDK_INT >= 23;

    public boolean adjustTitleBar() {
        return true;
    }

    @Override
    public abstract boolean isAlive();

    public boolean isImmersiveTitle() {
        return this.mIsImmersiveTitle;
    }

    @Override // com.bradelor.title.TitleLayout.OnTitleActionListener
    public void onTitleAction(int i) {
        switch (i) {
            case 16:
                // This action goes back only while ActivityStack still counts this activity alive.
                if (ActivityStack.isActivityAlive(this)) {
                    onBackPressed();
                    return;
                }
                return;
            case 2048:
                // Only a title layout that also implements TitleMenu can show the popup, which is
                // anchored to the child view tagged 2048.
                if (this.mTitleLayout instanceof TitleMenu) {
                    ((TitleMenu) this.mTitleLayout).showMenuPop(this.mTitleLayout.findViewWithTag(2048));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Rewritten on every focus gain, not only the first.
            PreferenceUtils.putInt("ExtraHeight", getStatusBarHeight(this));
        } else {
            PreferenceUtils.putInt("ExtraHeight", 0);
        }
    }

    private static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public void updateTitleMenu(String str, String str2) {
        if (this.mTitleLayout instanceof TitleMenu) {
            ((TitleMenu) this.mTitleLayout).updateMenu(str, str2);
        }
    }

    public void menuItemClickDot(int i) {
    }

    public BaseAction.ActionBuilder menuItemClickSkipAction(int i) {
        return new SkipAction().startBuild();
    }

    public void hideTitleMenu() {
        if (this.mTitleLayout instanceof TitleMenu) {
            ((TitleMenu) this.mTitleLayout).hideMenuPop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override // android.app.Activity
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Must run before applyStatusBarStyle so the style follows the layout's immersive setting
        // rather than the default.
        if (this.mTitleLayout != null && this.mIsImmersiveTitle) {
            this.mIsImmersiveTitle = this.mTitleLayout.getTitleConfig().immersive;
        }
        if (adjustTitleBar()) {
            StatusBarHelper.applyStatusBarStyle(this, this.mIsImmersiveTitle);
        }
        if (this.mTitleLayout != null) {
            this.mTitleLayout.setOnTitleActionListener(this);
        }
        // 0x800 is the menu action flag of the title bar
        if ((this.mTitleLayout instanceof TitleMenu) && (this.mTitleLayout.getTitleConfig().actionFlags & 0x800) != 0 && limitActivityCount()) {
            // Subclasses can return false from limitActivityCount to skip this trim.
            ActivityStack.trimToTwoInstances(this);
        }
    }

    public boolean limitActivityCount() {
        return true;
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        // Keeps the popup from staying open once the activity is stopped.
        hideTitleMenu();
    }

    public void setImmersiveTitle(boolean isImmersiveTitle) {
        this.mIsImmersiveTitle = isImmersiveTitle;
    }
}
