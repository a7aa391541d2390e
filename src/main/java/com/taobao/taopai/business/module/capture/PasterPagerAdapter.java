/*
 * Supplies the paster ViewPager with one page per child of the root category directory, titled by
 * that child's name. It listens to the root's child list so the page count follows catalog
 * changes. Each page is a PasterPageContentView built for its StyleContentDirectory and kept in a
 * list until the pager destroys it. The primary page is asked to load its materials.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.databinding.PagerAdapterListChangedCallback;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.ContentNode;
import com.taobao.taopai.dlc.StyleContentDirectory;

import java.util.ArrayList;
import java.util.List;

public class PasterPagerAdapter extends PagerAdapter {
    private final CategoryDirectory node;
    private final PagerAdapterListChangedCallback onListChanged;
    private final CatalogNavigation navigation;
    /**
     * Holds the page objects the pager has instantiated and not yet destroyed.
     */
    List<PasterPageContentView> pageContentViews = new ArrayList<>();

    private DrabelorParams params;

    public PasterPagerAdapter(DrabelorParams params, CatalogNavigation navigation) {
        this.node = navigation.getRootNode();
        this.navigation = navigation;
        this.params = params;
        this.onListChanged = new PagerAdapterListChangedCallback<>(this);
        this.node.getChildNodes().addOnListChangedCallback(onListChanged);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((PasterPageContentView) object).view);
        pageContentViews.remove(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each root child is cast to StyleContentDirectory; any other node type would throw here.
        StyleContentDirectory node = (StyleContentDirectory) this.node.getChildNodes().get(position);
        PasterPageContentView contentView = PasterPageContentView.newInstance(container, params, node, navigation);
        container.addView(contentView.view);
        pageContentViews.add(contentView);
        // The page object, not its view, is the key; isViewFromObject maps it back to its view.
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof PasterPageContentView
                && ((PasterPageContentView)object).view == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager can call setPrimaryItem many times for the same page, so loadContent may be
        // requested repeatedly for one directory.
        if (object instanceof PasterPageContentView) {
            ((PasterPageContentView)object).requestMaterial();
        }
    }

    @Override
    public int getCount() {
        return node.getChildNodes().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ContentNode) node.getChildNodes().get(position)).getName();
    }
}
