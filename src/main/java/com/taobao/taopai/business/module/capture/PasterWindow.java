/*
 * Sets up the paster panel inside a given view: category tabs linked to a ViewPager of item pages,
 * a reset button, and an error or progress display for the root category. The window registers
 * itself as the root directory's property callback, so every root change re-runs the state update.
 * Retry reloads the root, and reset clears the current selection through CatalogNavigation.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.dlc.CategoryDirectory;

/**
 * The class is its own property callback, so it can be registered directly on the root directory.
 */
public class PasterWindow extends Observable.OnPropertyChangedCallback implements View.OnClickListener{

    private TabLayout tab;
    private ViewPager pager;
    private PasterPagerAdapter pagerAdapter;
    private ImageView resetPaster;
    private final CatalogNavigation navigation;
    private View errorFlow;
    private ProgressBar progressBar;
    private View retry;

    public PasterWindow(View view, DrabelorParams params, CatalogNavigation navigation) {
        this.navigation = navigation;
        navigation.getRootNode().addOnPropertyChangedCallback(this);
        tab = (TabLayout) view.findViewById(R.id.tab_paster_list);
        pager = (ViewPager) view.findViewById(R.id.paster_list);
        resetPaster = (ImageView) view.findViewById(R.id.reset_paster);
        resetPaster.setOnClickListener(this);
        pagerAdapter = new PasterPagerAdapter(params, navigation);
        pager.setAdapter(pagerAdapter);
        // Tabs take their titles from the adapter's getPageTitle and follow the pager's current
        // page.
        tab.setupWithViewPager(pager);
        errorFlow = view.findViewById(R.id.categories_load_fail_flow);
        progressBar = (ProgressBar) view.findViewById(R.id.paster_progressbar);
        retry = view.findViewById(R.id.categories_load_fail_reload);
        retry.setOnClickListener(this);
        // Sets the initial state, since no root change may arrive if the root has already loaded.
        onCategoryDirectoryStateChanged();
    }

    private void onCategoryDirectoryStateChanged() {
        final CategoryDirectory node = navigation.getRootNode();
        final boolean hasError = node.hasError();
        errorFlow.setVisibility(hasError ? View.VISIBLE : View.GONE);
        // With no error and no content the progress bar shows; content present hides both the
        // progress bar and the error flow.
        final boolean isLoading = !hasError && !node.hasContent();
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (hasError) {
            // A toast appears on each property change received while the root is in error, not
            // only on the first failure.
            ToastUtil.toastShow(errorFlow.getContext(), R.string.drabelor_retry_tip_text);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.categories_load_fail_reload) {
            navigation.getRootNode().loadContent();
        } else if (id == R.id.reset_paster) {
            // Reset drops both the selected item and any pending download.
            navigation.clearCurrent();
        }
    }

    @Override
    public void onPropertyChanged(Observable observable, int propertyId) {
        onCategoryDirectoryStateChanged();
    }
}
