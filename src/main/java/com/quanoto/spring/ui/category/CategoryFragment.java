/*
 * Hosts the category tab: a list whose header holds a search box and an image banner, with one
 * CategoryGroupView per top-level category below it. onCreateView builds the views, sizes the
 * banner, then starts the category and hot-key requests, whose callbacks write results back into
 * this fragment's package-visible fields. Each load also arms refreshHandler, which reloads once
 * ten minutes have passed since lastRefreshTime. Rows behave as an accordion: selectedPosition
 * names the single expanded row, and updateSelection syncs the visible rows with it.
 */
package com.quanoto.spring.ui.category;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.base.ui.TitleBar;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoBanner;
import com.quanoto.spring.model.category.CategoryBannerItem;
import com.quanoto.spring.model.category.CategoryData;
import com.quanoto.spring.model.category.CategoryDataItem;
import com.quanoto.spring.service.CategoryApi;
import com.quanoto.spring.service.SearchManager;
import com.quanoto.spring.ui.BaseFragment;
import com.quanoto.spring.ui.category.widget.CategoryGroupView;

import java.util.List;

/**
 * 分类tab
 */
public class CategoryFragment extends BaseFragment implements CategoryGroupView.OnToggleListener {
    private ListView listView;
    private View headerView;
    QuanotoBanner banner;
    TextView searchText;
    List<CategoryDataItem> categoryItems;
    List<CategoryBannerItem> bannerItems;
    CategoryData categoryData;
    CategoryAdapter adapter;
    LoadingView loadingView;

    /**
     * Set on each load; CategoryRefreshHandler measures elapsed time against it.
     */
    long lastRefreshTime;
    /**
     * Adapter position of the expanded row, or -1 when no row is expanded.
     */
    private int selectedPosition = -1;

    Handler refreshHandler = new CategoryRefreshHandler(this);
    QuanotoBanner.OnBannerItemClickListener bannerClickListener = new BannerItemClickListener(this);

    @Override
    public void trackRefresh() {
        super.trackRefresh();
        // Click listeners in this package send tracking events only while the session token equals
        // this string.
        SessionState.setToken("\u5206\u7c7btab\u9875");
        SessionState.restoreReferer("http://shop.example/categoryTab.html");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_category, container, false);
        TitleBar titleBar = (TitleBar)view.findViewById(R.id.category_title);
        titleBar.setTitle(getString(R.string.category));
        listView = (ListView)view.findViewById(R.id.category_list_view);
        loadingView = (LoadingView)view.findViewById(R.id.categroy_loading);
        adapter = new CategoryAdapter();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.category_tab_header, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        banner = (QuanotoBanner)headerView.findViewById(R.id.category_tab_banner);
        searchText = (TextView) headerView.findViewById(R.id.category_search);
        headerView.findViewById(R.id.category_search_container).setOnClickListener(new SearchClickListener(this));
        listView.setAdapter(adapter);

        int width = DensityUtils.getScreenWidth();
        // The banner keeps a 64:23 width-to-height ratio using integer division, so a 1080 px
        // screen gives 23 * 1080 / 64 = 388 px.
        int height = 23 * width / 64;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = width;
        params.height = height;
        banner.setLayoutParams(params);

        loadCategories();
        loadHotKey();
        return view;
    }

    final void showMessageDialog(String message) {
        // Skips the dialog when the fragment is detached or its activity is closing, since the
        // builder needs a live activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.del_order_sure), new DismissDialogListener2(this));
        // The dialog is not cancelable, so only the positive button, through
        // DismissDialogListener2, closes it.
        builder.setCancelable(false);
        builder.create().show();
    }

    final void loadCategories() {
        lastRefreshTime = System.currentTimeMillis();
        // Each load posts a check one minute later; CategoryRefreshHandler keeps re-posting until
        // ten minutes have passed, then calls this method again.
        refreshHandler.sendEmptyMessageDelayed(0, DateUtils.MINUTE_IN_MILLIS);
        CategoryApi categoryApi = new CategoryApi();
        categoryApi.loadCategories(new CategoryDataCallback2(this));
    }

    /**
     * 获取搜索栏热搜词
     */
    private void loadHotKey() {
        SearchManager.getHotKeys(new SearchHotKeyCallback(this));
    }

    class CategoryAdapter extends BaseAdapter {
        private CategoryAdapter() {
        }

        @Override
        public int getCount() {
            return categoryItems == null ? 0 : categoryItems.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryItems == null ? null : categoryItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryGroupView groupView;
            // Rows are recycled. bind collapses the reused view and resets its cells, then
            // setExpanded restores this row's state from selectedPosition.
            if (convertView == null) {
                groupView = new CategoryGroupView(getActivity());
            } else {
                groupView = (CategoryGroupView) convertView;
            }
            groupView.bind(position, categoryItems.get(position), categoryData.getIsJump());
            // updateSelection reads this tag back to learn each visible child's adapter position.
            groupView.setTag(position);
            groupView.setExpanded(position == selectedPosition);
            groupView.setListener(CategoryFragment.this);
            return groupView;
        }
    }

    @Override
	public void updateSelection(boolean isExpanded, int position) {
		// Collapsing a row that is not the selected one leaves the selection unchanged.
		if (isExpanded) {
			selectedPosition = position;
		} else {
			if (selectedPosition == position) {
				selectedPosition = -1;
			}
		}
		
        // 第一个可见项为HeaderView时跳过它
        int startIndex = listView.getFirstVisiblePosition() > 0 ? 0 : 1;
        // getFirstVisiblePosition counts the header as position 0. A value above 0 therefore means
        // every child is a CategoryGroupView; otherwise child 0 is the header and the loop starts
        // at 1.
        try {
            for (int i = startIndex; i < listView.getChildCount(); i++) {
                CategoryGroupView child = (CategoryGroupView) listView.getChildAt(i);
                if (child != null) {
                    int pos = Integer.parseInt(child.getTag().toString());
                    boolean b = (selectedPosition == pos);
                    child.setExpanded(b);
                    if (b) {
                        // When the expanded row is one of the last two visible children, the list
                        // scrolls 450 px over 100 ms to bring its cells into view. With 7
                        // children, that means i is 5 or 6.
                        if (i >= listView.getChildCount() - 2) {
                            listView.smoothScrollBy(450, 100);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
}
