/*
 * Holds one component view produced by a ComponentPresenter for a named module. setData only
 * rebinds the existing view with the presenter's current component when the presenter, group and
 * module are unchanged and a view exists. Otherwise it stores the new keys, and rebuildAll
 * discards the old view, looks up the component and, if one is found, creates, binds and adds a
 * centred view. A missing component leaves the container empty.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.Objects;

import app.ultron.presenter.ComponentPresenter;

public class GoodsDetailPelriToView1 extends FrameLayout {

    private String mModuleName;
    private String mGroupName;
    private ComponentPresenter mHelper;
    private View mComponentView;

    public GoodsDetailPelriToView1(@NonNull Context context) {
        this(context, null);
    }


    public GoodsDetailPelriToView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPelriToView1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
    }

    private void addComponentView(DMComponent component) {
        // The view is created with this container as parent and bound before it is added, so it
        // already holds its data when attached.
        mComponentView = mHelper.createView(this, component);
        mHelper.bindView(mComponentView, component);
        ViewGroup.LayoutParams dxParentLayoutParams = mComponentView.getLayoutParams();
        if (dxParentLayoutParams == null) {
            dxParentLayoutParams = generateDefaultLayoutParams();
        }
        // Converts the component view's params, or FrameLayout defaults, into FrameLayout params
        // so gravity can be set.
        LayoutParams layoutParams = (LayoutParams) generateLayoutParams(dxParentLayoutParams);
        layoutParams.gravity = Gravity.CENTER;
        addView(mComponentView, layoutParams);
    }


    private void rebuildAll() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Cleared so that, if the lookup fails, setData's rebind path is not taken on the next
        // call.
        mComponentView = null;
        DMComponent component = mHelper.getComponent(mModuleName);
        if (component == null) {
            return;
        }
        addComponentView(component);
    }

    private void reBind() {
        // The component is fetched again on each rebind, so the view picks up whatever the
        // presenter holds for the module at that moment.
        DMComponent component = mHelper.getComponent(mModuleName);
        mHelper.bindView(mComponentView, component);
    }

    public void setData(ComponentPresenter helper, String groupName, String moduleName) {
        // The group name takes part only in this comparison; the component lookup uses the module
        // name alone.
        if (mHelper == helper && Objects.equals(mGroupName, groupName) && Objects.equals(mModuleName, moduleName) && mComponentView != null) {
            reBind();
            return;
        }
        mHelper = helper;
        mGroupName = groupName;
        mModuleName = moduleName;
        rebuildAll();
    }
}
