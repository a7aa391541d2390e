/*
 * Abstract base screen for search and category results: a list that pages in goods, with a header
 * that slides away on drag, a sort bar, a row of filter chips, a full filter popup and a per-type
 * field popup. Subclasses supply intent handling, loadPage and the query string, and this class
 * calls loadPage whenever sort, filters or scrolling ask for more data. The header heights are
 * shared counters: headerHeight caps how far the header may slide up and listTopPadding is the
 * list's resting top padding, and each optional header part adds to or subtracts from them before
 * the padding is reapplied. Every filter path (popup, chips, field popup) ends in onFilterChanged,
 * which resets paging and reloads.
 */
package com.quanoto.spring.ui.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.framework.ui.AlphaAnimationView;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.spring.helper.BrandFilterApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.modules.search.model.PopShopModel;
import com.quanoto.spring.model.search.Field;
import com.quanoto.spring.model.search.Filter;
import com.quanoto.spring.model.search.SearchResult;
import com.quanoto.spring.model.search.SearchSortType;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.category.widget.BrandLinkView;
import com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailPOPShopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SearchCategoryActivity extends BaseActivity implements View.OnClickListener, FilterPopup.Listener {
  /**
   * Created in onCreate after initViews; the scroll listeners post delayed work on it, and back()
   * removes all pending callbacks before finishing.
   */
  protected Handler uiHandler;

  protected boolean promotionEnabled;
  protected String keyword;
  protected int filterMode;
  /**
   * Reset to 1 by every sort or filter change; scheduleReset only snaps the header back when this
   * is 1, and updateBrandLink shows the brand "show all" link when it is above 1.
   */
  protected int pageNum = 1;
  protected boolean twoColumn;
  protected boolean initialized;
  /**
   * -1 means no sort chosen yet, in which case the sort bar highlights its first entry.
   */
  protected int sortType = -1;
  /**
   * Flips between 0 and 1 for sorts that have a direction; 0 selects the price_up arrow, 1 the
   * price_down arrow.
   */
  protected int sortOrder = -1;
  protected int filterStep = 0;
  protected boolean imageFilterOn;// 是否开启了图片过滤
  protected boolean selfFilterOn;// 是否开启了是否自营过滤
  protected boolean refreshing;
  /**
   * While true, scrolling to within four items of the end calls loadPage; resetFilters clears it
   * and updateBrandLink hides the brand footer while it is set.
   */
  protected boolean endReached;
  /**
   * Set before a footer load so later scroll events do not start a second loadPage until it is
   * cleared.
   */
  protected boolean footLoading;
  /**
   * Last first-visible position and end of the visible range from onScroll; toggleColumn remaps
   * firstVisible and the page indicator reads visibleEnd.
   */
  int firstVisible;
  int visibleEnd;
  protected int pageNo;
  protected int itemOffset;

  protected int pageCount;
  protected List<Filter> searchFilters;
  protected List<FilterInfo> selectedFilters;

  private LayoutInflater inflater;

  private HorizontalScrollView conditionScroll;
  protected FilterPopup filterWindow;
  private FieldPopup conditionWindow;
  /**
   * Both start at 55dp; the sort bar adds 40dp and the pop shop 90dp to both, while the condition
   * row adds 45dp to listTopPadding only.
   */
  int headerHeight;
  int listTopPadding;
  /**
   * Header translation captured when the finger lifts; the next drag offsets are added to this
   * base.
   */
  float headerTranslation;
  long lastScrollTime;
  /**
   * Set on finger up and cleared by each accepted drag offset, so the page indicator is only
   * hidden once the user has let go.
   */
  boolean scrollPending;
  View headerView;
  View backTopView;
  protected DragRefreshListView listView;
  protected SearchResultAdapter listAdapter;
  protected GridAdapter gridAdapter;
  protected TextView headerTextView;
  protected View noResultView;
  protected BrandLinkView noResultRecommend;
  protected TextView noResultText;
  protected EditText searchEdit;
  private TextView filterText;
  protected LinearLayout sortContainer;
  protected LoadingView loadingView;
  protected View categoryIcon;
  protected TextView titleView;
  private View filterContainer;
  AlphaAnimationView pageIndicator;
  private BrandLinkView brandLinkView;
  private ImageView columnSwitch;
  private GoodsDetailPOPShopView popShopView;
  private View popShopContainer;

  private LinearLayout conditionContainer;
  private View conditionLine;

  protected abstract void handleIntent(Intent intent);

  protected abstract int getPageType();

  protected abstract void onFirstVisibleChanged(int firstVisible);

  public abstract void loadPage();

  public abstract String buildSearchParams(List<FilterInfo> filterList, boolean imageOn, boolean selfOn, boolean countOnly);

  protected void initViews() {
    inflater = LayoutInflater.from(this);
    listView = (DragRefreshListView) findViewById(R.id.search_category_list_view);
    backTopView = findViewById(R.id.search_back_top);
    categoryIcon = findViewById(R.id.search_category_icon);
    searchEdit = (EditText) findViewById(R.id.search_category_edit);
    titleView = (TextView) findViewById(R.id.search_category_title);
    filterText = (TextView) findViewById(R.id.search_filter);
    columnSwitch = (ImageView) findViewById(R.id.search_category_column);
    filterContainer = findViewById(R.id.search_filter_container);
    sortContainer = (LinearLayout) findViewById(R.id.search_sort_container);
    // Together with the filter button set to one fifth of the screen below, the sort bar's minimum
    // width fills the row.
    sortContainer.setMinimumWidth(DensityUtils.getScreenWidth() * 4 / 5);
    loadingView = (LoadingView) findViewById(R.id.search_category_loading);
    pageIndicator = (AlphaAnimationView) findViewById(R.id.search_page_num);
    noResultView = findViewById(R.id.search_category_no_result);
    noResultText = (TextView) findViewById(R.id.search_category_no_result_text);
    noResultRecommend = (BrandLinkView) findViewById(R.id.search_category_no_result_recommend);
    conditionContainer = (LinearLayout) findViewById(R.id.search_category_condition);
    conditionContainer.setMinimumWidth(DensityUtils.getScreenWidth());
    conditionLine = findViewById(R.id.search_category_condition_line);
    popShopView = (GoodsDetailPOPShopView) findViewById(R.id.search_category_pop_shop);
    popShopContainer = findViewById(R.id.search_category_pop_container);
    headerView = findViewById(R.id.search_category_header);
    // Base header height before the optional sort bar, condition row and pop shop are counted in.
    headerHeight = DensityUtils.dpToPx(55);
    listTopPadding = headerHeight;

    listAdapter = new SearchResultAdapter(this);
    gridAdapter = new GridAdapter(this);

    // The header row holds a text view that stays hidden until a subclass shows it;
    // onFilterChanged hides it again.
    HeaderView header = new HeaderView(this);
    headerTextView = header.getTextView();
    headerTextView.setVisibility(View.GONE);
    brandLinkView = new BrandLinkView(this);
    // The brand link sits in a full-width, wrap-height wrapper added as the list footer, so
    // updateBrandLink can show it under the last results.
    LinearLayout layout = new LinearLayout(this);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
    brandLinkView.setLayoutParams(params);
    layout.addView(brandLinkView);
    brandLinkView.setVisibility(View.GONE);
    listView.addHeaderView(header);
    listView.addFooterView(layout);
    listView.setAdapter(listAdapter);

    filterText.setOnClickListener(this);
    backTopView.setOnClickListener(this);
    columnSwitch.setOnClickListener(this);
    findViewById(R.id.search_category_back).setOnClickListener(this);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling settles after the finger was lifted, the page indicator is hidden 60ms
        // later.
        if (scrollState == SCROLL_STATE_IDLE) {
          if (scrollPending) {
            uiHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                pageIndicator.hide();
              }
            }, 60);
          }
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The back-to-top button appears only once the first visible position is past the header
        // rows.
        if (firstVisibleItem > listView.getHeaderViewsCount()) {
          backTopView.setVisibility(View.VISIBLE);
        } else {
          backTopView.setVisibility(View.GONE);
        }
        // visibleEnd is the position just after the last visible item.
        visibleEnd = firstVisibleItem + visibleItemCount;
        firstVisible = firstVisibleItem;
        onFirstVisibleChanged(firstVisibleItem);
        // Fires when fewer than four items remain below the visible range: with 40 items and
        // visibleEnd 37, 36 < 37 loads; with visibleEnd 36 it does not.
        if (!footLoading && endReached
            && totalItemCount - 4 < visibleEnd) {
          footLoading = true;
          // refreshing is cleared before loadPage, as in the sort and filter paths.
          refreshing = false;
          listView.setFootViewPadding(0);
          loadPage();
        }
      }
    });

    listView.setOnActionUpListener(new DragRefreshListView.OnActionUpListener() {
      @Override
      public void onActionUp() {
        scrollPending = true;
        headerTranslation = headerView.getTranslationY();
      }

      @Override
      public void onScroll(int offset) {
        // Drag offsets under 1dp are ignored, and within 20ms of the last accepted event so are
        // offsets under 3dp, which limits how often the header and padding are relaid out.
        long timeNow = System.currentTimeMillis();
        int absOffset = Math.abs(offset);
        if (absOffset < DensityUtils.dpToPx(1)) {
          return;
        }
        if (timeNow - lastScrollTime < 20 && absOffset < DensityUtils.dpToPx(3)) {
          return;
        }
        lastScrollTime = timeNow;
        scrollPending = false;
        // The header moves by the drag offset from its position at finger up, clamped to
        // [-headerHeight, 0]: with base -20px, offset -200px and headerHeight 150px, -220 clamps
        // to -150.
        int translation = (int) (headerTranslation + offset);
        if (translation > 0) {
          translation = 0;
        } else if (translation < -headerHeight) {
          translation = -headerHeight;
        }
        headerView.setTranslationY(translation);
        // The list padding shrinks by the same amount the header slides up, so the list top stays
        // aligned under the header.
        listView.setPadding(0, translation + listTopPadding, 0, 0);
        // After 50ms the page under the visible range is shown: with one header row and visibleEnd
        // 25 in single column, (25 - 1 - 1) / 10 + 1 = 3; grid mode divides by 20; the result is
        // capped at pageCount and nothing shows for a single page.
        uiHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (pageCount > 1) {
              int pageNum;
              if (twoColumn) {
                pageNum = (visibleEnd - listView.getHeaderViewsCount() - 1) / 20 + 1;
              } else {
                pageNum = (visibleEnd - listView.getHeaderViewsCount() - 1) / 10 + 1;
              }
              pageNum = pageNum > pageCount ? pageCount : pageNum;
              pageIndicator.setPage(pageNum, pageCount);
              pageIndicator.show();
            }
          }
        }, 50);
      }
    });
    View filterButton = findViewById(R.id.search_filter_button);
    ViewGroup.LayoutParams layoutParams = filterButton.getLayoutParams();
    layoutParams.width = DensityUtils.getScreenWidth() / 5;
    filterButton.setLayoutParams(layoutParams);
    // The loading view is shown at once and its click listener cleared until a subclass changes
    // it.
    loadingView.showLoading();
    loadingView.setOnClickListener(null);
    conditionScroll = (HorizontalScrollView) findViewById(R.id.search_category_scroll);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_category);
    initViews();
    uiHandler = new Handler();
    initialized = true;
    handleIntent(getIntent());
  }

  @Override
  public void onBackPressed() {
    back();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.search_back_top:
        scrollToTop();
        break;
      case R.id.search_filter:
        // Click tracking attributes are written into the shared dotBuilder map before clickDot
        // sends them.
        dotBuilder.attributeMap.put("actionType", "点击");
        dotBuilder.attributeMap.put("ID", getNextPageId());
        dotBuilder.attributeMap.put("zone", "列表");
        dotBuilder.attributeMap.put("Structure", "筛选");
        dotBuilder.attributeMap.put("content", this.keyword);
        dotBuilder.clickDot(getPageName());
        // Tapping the filter label while its popup is open closes and drops it; otherwise any
        // field popup is closed, the label turns red with an up arrow and a fresh popup is built
        // from the current filter state.
        if (filterWindow != null && filterWindow.isShowing()) {
          filterWindow.dismiss();
          filterWindow = null;
          break;
        }
        if (conditionWindow != null && conditionWindow.isShowing()) {
          conditionWindow.dismiss();
        }
        filterText.setTextColor(getResources().getColor(R.color.text_color_red));
        Drawable drawable = getResources().getDrawable(R.drawable.search_red_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterText.setCompoundDrawables(null, null, drawable, null);
        filterWindow = new FilterPopup(getApplicationContext(), imageFilterOn, selfFilterOn, promotionEnabled, this);
        filterWindow.setup(getPageType(), null);
        filterWindow.setFilters(searchFilters, selectedFilters, imageFilterOn, selfFilterOn);
        filterWindow.setCount(filterMode);
        filterWindow.keyword = keyword;
        filterWindow.dotId = getNextPageId();
        View filterLine = findViewById(R.id.search_filter_line);
        filterWindow.showAsDropDown(filterLine);
        // On dismissal the label goes back to red-down or gray-down depending on whether any
        // filter is active.
        filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
          @Override
          public void onDismiss() {
            updateFilterText();
          }
        });
        break;
      case R.id.search_category_column:
        dotBuilder.attributeMap.put("actionType", "点击");
        dotBuilder.attributeMap.put("ID", getNextPageId());
        dotBuilder.attributeMap.put("zone", "展示样式");
        dotBuilder.attributeMap.put("content", this.keyword);
        // Computed before toggleColumn flips twoColumn.
        dotBuilder.attributeMap.put("status", twoColumn ? "R1C1" : "R1C2");
        dotBuilder.clickDot(getPageName());
        toggleColumn();
        break;
      case R.id.search_category_back:
        back();
        break;
    }
  }

  /**
   * Back first closes an open filter popup, then an open field popup; only when neither is showing
   * does it stop the indicator, clear queued handler work and finish.
   */
  private void back() {
    if (filterWindow != null && filterWindow.isShowing()) {
      filterWindow.dismiss();
    } else if (conditionWindow != null && conditionWindow.isShowing()) {
      conditionWindow.dismiss();
    } else {
      pageIndicator.cancelHide();
      if (uiHandler != null) {
        uiHandler.removeCallbacksAndMessages(null);
      }
      finish();
    }
  }

  @Override
  protected void onStop() {
    // Popups are dismissed and dropped on stop so none stay attached to a window that is no longer
    // visible.
    if (filterWindow != null && filterWindow.isShowing()) {
      filterWindow.dismiss();
      filterWindow = null;
    }
    if (conditionWindow != null && conditionWindow.isShowing()) {
      conditionWindow.dismiss();
      conditionWindow = null;
    }
    super.onStop();
  }

  /**
   * Shows or hides the 40dp sort bar and moves both header counters by that amount; the equality
   * check stops a repeated call from counting the bar twice. Example: going from GONE to VISIBLE
   * takes headerHeight from 55dp to 95dp.
   */
  protected final void setFilterContainerVisible(int visibility) {
    if (visibility != filterContainer.getVisibility()) {
      int dimen = DensityUtils.dpToPx(40);
      filterContainer.setVisibility(visibility);
      if (visibility == View.GONE) {
        headerHeight -= dimen;
        listTopPadding -= dimen;
      } else {
        headerHeight += dimen;
        listTopPadding += dimen;
      }
      listView.setPadding(0, listTopPadding, 0, 0);
    }
  }

  protected final void toggleColumn() {
    twoColumn = !twoColumn;
    if (twoColumn) {
      columnSwitch.setImageResource(R.drawable.column_two);
      // The goods list is carried over from the adapter being left, so both layouts show the same
      // items.
      if (listAdapter.hasGoods()) {
        gridAdapter.setGoodsList(listAdapter.getGoodsList());
      }
      listView.setAdapter(gridAdapter);
      // Positions are remapped between layouts: list position 5 becomes grid position 9, and grid
      // position 9 becomes list position 4 + 1 = 5; position 0 stays 0.
      int position = firstVisible > 0 ? (firstVisible * 2 - 1) : firstVisible * 2;
      listView.setSelection(position);
    } else {
      columnSwitch.setImageResource(R.drawable.column_one);
      if (gridAdapter.hasGoods()) {
        listAdapter.setGoodsList(gridAdapter.getGoodsList());
      }
      listView.setAdapter(listAdapter);
      listView.setSelection(firstVisible / 2 + firstVisible % 2);
    }
  }

  /**
   * Colors the selected sort red with a direction arrow when the sort has one, and the others gray
   * with a neutral arrow or none; with no sort chosen the first entry is colored red. A view
   * without a SearchSortType tag throws, and the exception is only logged.
   */
  protected final void updateSortStyle() {
    try {
      if (sortContainer.getChildCount()==0){
        return;
      }
      if (sortType>=0) {
        for (int i = 0; i < sortContainer.getChildCount(); ++i) {
          TextView sortNameView = (TextView) sortContainer.getChildAt(i).findViewById(R.id.sort_item_name);
          SearchSortType item = (SearchSortType) sortNameView.getTag();
          if (item.getSortType() == sortType) {
            sortNameView.setTextColor(getResources().getColor(R.color.text_color_red));
            if (item.getHasDesc() == 1) {
              int drawableId = sortOrder == 0 ? R.drawable.price_up
                  : R.drawable.price_down;
              Drawable drawable = getResources().getDrawable(drawableId);
              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              sortNameView.setCompoundDrawables(null, null, drawable, null);
            } else {
              sortNameView.setCompoundDrawables(null, null, null, null);
            }
          } else {
            sortNameView.setTextColor(getResources().getColor(R.color.text_color_gray));
            if (item.getHasDesc() == 1) {
              Drawable drawable = getResources().getDrawable(R.drawable.price_normal);
              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              sortNameView.setCompoundDrawables(null, null, drawable, null);
            } else {
              sortNameView.setCompoundDrawables(null, null, null, null);
            }
          }
        }
      } else {
        ((TextView) sortContainer.getChildAt(0).findViewById(R.id.sort_item_name)).setTextColor(getResources().getColor(R.color.text_color_red));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Posted to the UI thread so it can be called from callbacks; does nothing when no view has
   * focus or the focused view has no window token.
   */
  public final void hideKeyboard() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        InputMethodManager mInputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
          IBinder token = view.getWindowToken();
          if (token != null) {
            mInputMethod.hideSoftInputFromWindow(token, 0);
          }
        }
      }
    });
  }

  /**
   * Clears the filter and paging state and hides the brand footer, but neither reloads nor
   * restyles the filter label and chips; the caller does that.
   */
  protected final void resetFilters() {
    imageFilterOn = false;
    selfFilterOn = false;
    endReached = false;
    pageNum = 1;
    filterStep = 0;
    brandLinkView.setVisibility(View.GONE);
    if (selectedFilters != null) {
      selectedFilters.clear();
    }
  }

  /**
   * Sets the counters back to 55dp and hides the condition line and sort bar directly, without
   * going through setFilterContainerVisible or touching the list padding.
   */
  public final void resetHeader() {
    headerHeight = DensityUtils.dpToPx(55);
    listTopPadding = headerHeight;
    conditionLine.setVisibility(View.GONE);
    filterContainer.setVisibility(View.GONE);
  }

  @Override
  public final void onFilterChanged(List<FilterInfo> filters, boolean imageOn, boolean selfOn) {
    selectedFilters = filters;
    if (imageFilterOn != imageOn) {
      imageFilterOn = imageOn;
      int count = conditionContainer.getChildCount();
      for (int i = 0; i < count; i++) {
        try {
          ConditionView view = (ConditionView) conditionContainer.getChildAt(i);
          if (view.getIsImage()) {
            view.setChecked(imageFilterOn);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    if (selfFilterOn != selfOn) {
      selfFilterOn = selfOn;
      int count = conditionContainer.getChildCount();
      for (int i = 0; i < count; i++) {
        try {
          ConditionView view = (ConditionView) conditionContainer.getChildAt(i);
          if (view.getIsSelf()) {
            view.setChecked(selfFilterOn);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    updateFilterText();
    refreshing = false;
    pageNum = 1;
    headerTextView.setVisibility(View.GONE);
    pageNo = 0;
    itemOffset = 0;
    loadPage();
  }

  /**
   * Rebuilds the sort bar from scratch; a null or empty list hides the bar and its 40dp.
   */
  protected final void showSortTypes(List<SearchSortType> sortTypes) {
    if (sortTypes != null && sortTypes.size() > 0) {
      sortContainer.removeAllViews();
      setFilterContainerVisible(View.VISIBLE);
      for (final SearchSortType sortItem : sortTypes) {
        View view = inflater.inflate(R.layout.sort_item_container, null);
        final TextView sortNameView = (TextView) view.findViewById(R.id.sort_item_name);
        sortNameView.setText(sortItem.getName());
        sortNameView.setTag(sortItem);
        sortNameView.setGravity(Gravity.CENTER);

        // Only sorts with a direction get the neutral price arrow.
        if (sortItem.getHasDesc() == 1) {
          Drawable drawable = getResources().getDrawable(R.drawable.price_normal);
          drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
          sortNameView.setCompoundDrawables(null, null, drawable, null);
        }
        sortNameView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // With no network the tap only shows a toast and changes nothing.
            if (!NetworkUtils.isNetworkAvailable()) {
              ToastUtils.show(SearchCategoryActivity.this, getString(R.string.no_network_toast));
              return;
            }
            refreshing = false;
            SearchSortType item = (SearchSortType) v.getTag();
            if (filterWindow != null && filterWindow.isShowing()) {
              filterWindow.dismiss();
              filterWindow = null;
            }
            if (conditionWindow != null && conditionWindow.isShowing()) {
              conditionWindow.dismiss();
              conditionWindow = null;
            }
            // Tapping the current sort flips its order only when it has a direction; otherwise the
            // tap does nothing. A different sort starts ascending at order 0 on page 1.
            if (sortType == item.getSortType()) {
              if (sortItem.getHasDesc() == 1) {
                sortOrder = sortOrder == 0 ? 1 : 0;
                pageNum = 1;
                loadPage();
              }
            } else {
              sortType = item.getSortType();
              sortOrder = 0;
              pageNum = 1;
              loadPage();
            }
          }
        });
        // Fewer than five sorts share the width equally through weight 1; five or more keep their
        // inflated size.
        if (sortTypes.size() < 5) {
          view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        sortContainer.addView(view);
      }
      // Picks the entry to highlight: the first child when no sort is chosen, otherwise the child
      // whose sort matches; if none matches the loop ends on the last child, which is then
      // highlighted.
      try {
        if (sortContainer.getChildCount() > 0) {
          TextView sortNameView = (TextView) sortContainer.getChildAt(0).findViewById(R.id.sort_item_name);
          if (sortType >= 0) {
            for (int i = 0; i < sortContainer.getChildCount(); ++i) {
              sortNameView = (TextView) sortContainer.getChildAt(i).findViewById(R.id.sort_item_name);
              SearchSortType item = (SearchSortType) sortNameView.getTag();
              if (item.getSortType() == sortType) {
                break;
              }
            }
          }
          sortNameView.setTextColor(getResources().getColor(R.color.text_color_red));
          SearchSortType item = (SearchSortType) sortNameView.getTag();
          if (item.getHasDesc() == 1) {
            int drawableId = sortOrder == 0 ? R.drawable.price_up : R.drawable.price_down;
            Drawable drawable = getResources().getDrawable(drawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sortNameView.setCompoundDrawables(null, null, drawable, null);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        // If highlighting fails the whole sort bar is hidden.
        setFilterContainerVisible(View.GONE);
      }
    } else {
      setFilterContainerVisible(View.GONE);
    }
  }

  /**
   * For each requested type in order, the first filter in searchFilters with that type is taken;
   * types with no match are skipped.
   */
  protected final void showConditions(List<Integer> filterTypes) {
    List<Filter> filters = new ArrayList<Filter>();
    if (searchFilters != null && searchFilters.size() > 0 && filterTypes != null && filterTypes.size() > 0) {
      for (Integer filterType : filterTypes) {
        int type = filterType;
        for (Filter filter : searchFilters) {
          if (filter.getFilterType() == type) {
            filters.add(filter);
            break;
          }
        }
      }
    }
    // The promotion chip needs promotionEnabled plus a stored logo value that is neither blank nor
    // the literal text "null".
    String promotionIcon = PreferenceUtils.getString("appPromotionsOutLogo", "");
    boolean showPromotion;
    if (promotionEnabled && StringUtils.isNotBlank(promotionIcon) && !promotionIcon.equals("null")) {
      showPromotion = true;
    } else {
      showPromotion = false;
    }
    // The row is hidden only when there are no matching filters and no promotion; otherwise it is
    // rebuilt from scratch and scrolled back to its start.
    if (filters.size() <= 0 && !showPromotion) {
      setConditionVisible(View.GONE);
    } else {
      setConditionVisible(View.VISIBLE);
      conditionScroll.scrollTo(0, 0);
      conditionContainer.removeAllViews();
      addConditionViews(filters, showPromotion, promotionIcon);
    }
  }

  /**
   * Shows or hides the condition row, moving only listTopPadding by 45dp. conditionLine is also
   * set directly by addConditionViews, showEmptyResult and resetHeader, and this guard compares
   * against whatever they left.
   */
  private void setConditionVisible(int visibility) {
    if (visibility != conditionLine.getVisibility()) {
      conditionLine.setVisibility(visibility);
      conditionContainer.setVisibility(visibility);
      int dimen = DensityUtils.dpToPx(45);
      if (visibility == View.GONE) {
        listTopPadding -= dimen;
      } else {
        listTopPadding += dimen;
      }
      listView.setPadding(0, listTopPadding, 0, 0);
    }
  }

  /**
   * The header is reset at once; the jump to position 0 and hiding the button happen 50ms later.
   */
  private void scrollToTop() {
    headerView.setTranslationY(0);
    listView.setPadding(0, listTopPadding, 0, 0);
    headerTranslation = 0;
    uiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        listView.setSelection(0);
        backTopView.setVisibility(View.GONE);
      }
    }, 50);
  }

  /**
   * Only for a first page: after 100ms the header snaps back, and 100ms after that the list jumps
   * to the top.
   */
  protected final void scheduleReset() {
    if (pageNum == 1) {
      uiHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          headerView.setTranslationY(0);
          headerTranslation = 0;
          listView.setPadding(0, listTopPadding, 0, 0);
          uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              listView.setSelection(0);
            }
          }, 100);
        }
      }, 100);
    }
  }

  protected final void showEmptyResult(String keyword) {
    // The condition line stays visible while any filter is active, so filters can still be changed
    // from an empty result.
    if (imageFilterOn || selfFilterOn || (selectedFilters!=null && selectedFilters.size()>0)){
      //do nothing
    } else {
      conditionLine.setVisibility(View.GONE);
    }
    listAdapter.setSearchResult((SearchResult) null, null);
    gridAdapter.setSearchResult((SearchResult) null, null);
    // Only the adapter in use has its goods cleared.
    if (twoColumn) {
      gridAdapter.setGoodsList((List) null);
    } else {
      listAdapter.setGoodsList((List) null);
    }
    // With filters active a generic message is shown; otherwise the keyword is formatted into the
    // message and highlighted red, falling back to the generic text for a blank keyword.
    if (imageFilterOn || selfFilterOn || (selectedFilters!=null && selectedFilters.size()>0)){
      noResultText.setText(getResources().getString(R.string.no_relative_goods));
    } else {
      String tipFormat = StringUtils.isBlank(keyword) ?
          getResources().getString(R.string.no_relative_goods) :
          String.format(getResources().getString(R.string.no_search_result), keyword);
      noResultText.setText(StringUtils.highlight(tipFormat, keyword,
          getResources().getColor(R.color.text_color_red)));
    }
    brandLinkView.setVisibility(View.GONE);
    noResultRecommend.setVisibility(View.GONE);
    // A brand recommendation is offered only when the first selected filter of type 0 holds
    // exactly one field.
    if (selectedFilters != null && selectedFilters.size() > 0) {
      for (FilterInfo filterInfo : selectedFilters) {
        if (filterInfo.filterType == 0) {
          Map<String, String> extras = new HashMap<String, String>();
          extras.put("搜索结果", keyword);
          if (filterInfo.fieldList != null && filterInfo.fieldList.size() == 1) {
            Field field = filterInfo.fieldList.get(0);
            extras.put("目标品牌", String.valueOf(field.getId()));
            noResultRecommend.bindBrand(field.getLogoURL(), field.getName(), field.getId(), "搜索结果页", extras);
            noResultRecommend.setVisibility(View.VISIBLE);
          }
          break;
        }
      }
    }
    noResultView.setVisibility(View.VISIBLE);
    backTopView.setVisibility(View.GONE);
    // The list shrinks to wrap its content so the no-result view below it can be seen.
    ViewGroup.LayoutParams lp = listView.getLayoutParams();
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    listView.setLayoutParams(lp);
  }

  /**
   * Shows the footer brand link when the first type-0 filter holds exactly one field; filters of
   * other types before it each hide it, and any other case hides it too. The "show all" part
   * appears from page 2 on.
   */
  protected final void updateBrandLink() {
    if (endReached){
      brandLinkView.setVisibility(View.GONE);
    } else if (selectedFilters != null && selectedFilters.size() > 0) {
      for (FilterInfo filterInfo : selectedFilters) {
        if (filterInfo.filterType == 0) {
          if (filterInfo.fieldList != null && filterInfo.fieldList.size() == 1) {
            Field field = filterInfo.fieldList.get(0);
            brandLinkView.bindBrand(field.getLogoURL(), field.getName(), field.getId(), "搜索结果页", null);
            brandLinkView.setVisibility(View.VISIBLE);
            listView.hideNoData();
          } else {
            brandLinkView.setVisibility(View.GONE);
          }
          break;
        } else {
          brandLinkView.setVisibility(View.GONE);
        }
      }
      brandLinkView.setShowAllVisible(pageNum > 1);
    } else {
      brandLinkView.setVisibility(View.GONE);
    }
  }

  /**
   * Adds chips in this order: promotion if wanted, self filter, then one per filter. The
   * promotionEnabled parameter shadows the field here and carries showConditions' decision.
   */
  private void addConditionViews(List<Filter> filters, boolean promotionEnabled, String promotionIcon) {
    conditionLine.setVisibility(View.VISIBLE);
    int count = filters.size();
    count++;// self filter
    ConditionView promotionFilter = null;
    if (promotionEnabled) {
      count++;// promotion filter
      promotionFilter = new ConditionView(this);
    }
    int rowHeight = DensityUtils.dpToPx(31);
    int lineHeight = DensityUtils.dpToPx(14);
    int conditionWidth;
    // Under four chips they share the screen after 10dp gaps: screen 1080px at density 3 with 3
    // chips gives (1080 - 30 * 4) / 3 = 320px; four or more get a quarter screen each.
    if (count < 4) {
      conditionWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * (count + 1)) / count;
    } else {
      conditionWidth = DensityUtils.getScreenWidth() / 4;
    }
    LinearLayout.LayoutParams conditionParams = new LinearLayout.LayoutParams(conditionWidth, rowHeight);
    conditionParams.leftMargin = DensityUtils.dpToPx(10);
    conditionParams.topMargin = lineHeight / 2;
    if (promotionFilter != null) {
      promotionFilter.setLayoutParams(conditionParams);
      conditionContainer.addView(promotionFilter);
      // The promotion chip reflects imageFilterOn and, when toggled, closes the field popup and
      // reloads with the other filters unchanged.
      promotionFilter.setPromotion(promotionIcon, imageFilterOn, new ConditionView.Listener() {
        @Override
        public void onFilterClick() {

        }

        @Override
        public void onImageFilterChanged(boolean isOn) {
          if (conditionWindow != null && conditionWindow.isShowing()) {
              conditionWindow.dismiss();
          }
          onFilterChanged(selectedFilters, isOn, selfFilterOn);
        }

        @Override
        public void onSelfFilterChanged(boolean isLeft) {

        }
      });
    }
    ConditionView selfFilter = new ConditionView(this);
    // The self chip toggles selfFilterOn the same way, keeping the other filters.
    selfFilter.setSelfFilter(selfFilterOn, new ConditionView.Listener() {
      @Override
      public void onFilterClick() {
      }

      @Override
      public void onImageFilterChanged(boolean isOn) {

      }

      @Override
      public void onSelfFilterChanged(boolean isLeft) {
        if (conditionWindow != null && conditionWindow.isShowing()) {
          conditionWindow.dismiss();
        }
        onFilterChanged(selectedFilters, imageFilterOn, isLeft);
      }
    });
    selfFilter.setLayoutParams(conditionParams);
    conditionContainer.addView(selfFilter);
    // With no filters only the self and promotion chips are shown.
    if (filters.size() == 0) {
      return;
    }
    for (final Filter filter : filters) {
      ConditionView view = new ConditionView(this);
      view.setFilter(filter, new ConditionView.Listener() {
        @Override
        public void onFilterClick() {
          if (filterWindow != null && filterWindow.isShowing()) {
            filterWindow.dismiss();
          }
          int filterType = filter.getFilterType();
          if (conditionWindow != null && conditionWindow.isShowing()) {
            if (filterType == conditionWindow.shownFilterType) {
              conditionWindow.dismiss();
              return;
            }
          } else {
            conditionWindow = new FieldPopup(SearchCategoryActivity.this, new FieldPopup.Listener() {
              @Override
              public void onScrollTop() {
                scrollToTop();
              }

              @Override
              public void onFieldsSelected(int filterType, List<Field> fieldList) {
                if (selectedFilters == null) {
                  selectedFilters = new ArrayList<FilterInfo>();
                }
                String selectFields = "";
                if (fieldList != null && fieldList.size() > 0) {
                  for (Field field : fieldList) {
                    selectFields += field.getName() + ",";
                  }
                  selectFields = selectFields.substring(0, selectFields.length() - 1);
                }
                boolean findFilter = false;
                if (selectedFilters.size() > 0) {
                  FilterInfo findFilterInfo= null;
                  for (FilterInfo filterInfo : selectedFilters) {
                    if (filterInfo.filterType == filterType) {
                      findFilterInfo = filterInfo;
                      findFilter = true;
                      break;
                    }
                  }
                  if (findFilter) {
                    if (StringUtils.isNotBlank(selectFields)) {
                      findFilterInfo.fieldList = fieldList;
                    } else {
                      selectedFilters.remove(findFilterInfo);
                    }
                  }
                }
                if (!findFilter && StringUtils.isNotBlank(selectFields)) {
                  FilterInfo newFilter = new FilterInfo();
                  newFilter.fieldList = fieldList;
                  newFilter.filterType = filterType;
                  selectedFilters.add(newFilter);
                }
                onFilterChanged(selectedFilters, imageFilterOn, selfFilterOn);
              }
            });
          }
          // Fields already chosen for this type are passed in so the popup opens with them
          // preselected.
          List<Field> selectFields = null;
          if (selectedFilters != null && selectedFilters.size() > 0) {
            for (FilterInfo info : selectedFilters) {
              if (info.filterType == filterType) {
                selectFields = info.fieldList;
                break;
              }
            }
          }
          conditionWindow.setData(filterType, filter.getFieldList(), selectFields, filter.isMultiChoose());
          conditionWindow.showAsDropDown(conditionLine);
          // Marks the chip whose popup is now showing; the dismiss listener clears the mark again.
          updateConditionStyle();
          conditionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				updateConditionStyle();
			}
		});
        }

        @Override
        public void onImageFilterChanged(boolean isOn) {

        }

        @Override
        public void onSelfFilterChanged(boolean isLeft) {
        }
      });
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(conditionWidth, rowHeight);
      params.leftMargin = DensityUtils.dpToPx(10);
      params.topMargin = lineHeight / 2;
      view.setLayoutParams(params);
      // New chips start unmarked, the same state updateConditionStyle gives chips whose popup is
      // not open.
      view.setInitialView(false);
      conditionContainer.addView(view);
    }
  }

  /**
   * Label is red with a down arrow when any filter is on, gray otherwise. Chips are then synced:
   * image chip via setChecked, self chip via updateChecked, other chips show their selected names
   * joined with commas or no text.
   */
  private void updateFilterText() {
    if ((selectedFilters != null && selectedFilters.size() > 0) || imageFilterOn || selfFilterOn) {
      filterText.setTextColor(getResources().getColor(R.color.text_color_red));
      Drawable drawable = getResources().getDrawable(R.drawable.search_red_down);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      filterText.setCompoundDrawables(null, null, drawable, null);
    } else {
      filterText.setTextColor(getResources().getColor(R.color.text_color_gray));
      Drawable drawable = getResources().getDrawable(R.drawable.search_down);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      filterText.setCompoundDrawables(null, null, drawable, null);
    }
    int count = conditionContainer.getChildCount();
    for (int i = 0; i < count; i++) {
      try {
        ConditionView view = (ConditionView) conditionContainer.getChildAt(i);
        if (view.getIsImage()) {
          view.setChecked(imageFilterOn);
          continue;
        }
        if (view.getIsSelf()) {
          view.updateChecked(selfFilterOn);
          continue;
        }
        boolean isViewFound = false;
        int filterType = view.getFilterType();
        if (selectedFilters != null && selectedFilters.size() != 0) {
          for (FilterInfo filterInfo : selectedFilters) {
            if (filterInfo.filterType == filterType) {
              String selectedFieldName = "";
              if (filterInfo.fieldList != null && filterInfo.fieldList.size() > 0) {
                for (Field field : filterInfo.fieldList) {
                  selectedFieldName += field.getName() + ",";
                }
                selectedFieldName = selectedFieldName.substring(0, selectedFieldName.length() - 1);
              }
              view.setText(selectedFieldName);
              isViewFound = true;
              break;
            }
          }
        } 
        if (!isViewFound) {
          view.setText(null);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * type stays -1 when no field popup is showing, and each chip is marked only if its filter type
   * equals the shown one.
   */
  private void updateConditionStyle(){
	  int count = conditionContainer.getChildCount();
	  int type = -1;
	  if (conditionWindow != null && conditionWindow.isShowing()) {
		  type = conditionWindow.shownFilterType;
	  }
	  for (int i = 0; i < count; i++) {
	      try {
	        ConditionView view = (ConditionView) conditionContainer.getChildAt(i);
	        if (view.getFilterType() == type){
	        	view.setInitialView(true);
	        } else {
	        	view.setInitialView(false);
	        }
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	  }
  }

  @Override
  public final void requestSearchCount(List<FilterInfo> filterList, boolean imageOn, boolean selfOn) {
    Map<String, String> params = new HashMap<String, String>();
    String url = buildSearchParams(filterList, imageOn, selfOn, true);
    params.put("search", url);
    BrandFilterApi.getSearchCount(params, new ResponseCallbacks.ResultCallback() {
      @Override
      public void onFailure(int retCode, String retValue) {
        Log.i("DebugLog", "code=" + retCode + "," + "msg=" + retValue);
      }

      @Override
      public void onSuccess(Object entity) {
        // The count goes to the popup only if it still exists; failures are just logged.
        Integer count = (Integer) entity;
        if (filterWindow != null) {
          filterWindow.setCount(count.intValue());
        }
      }
    });
  }

  /**
   * Aligns the loading view's top with the list's current top padding by changing its existing
   * layout params in place.
   */
  public final void syncLoadingMargin() {
    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
    layoutParams.topMargin = listView.getPaddingTop();
  }

  /**
   * A non-null model shows the shop row and adds 90dp to both counters on each call; a null model
   * hides the row without subtracting. The padding is reapplied in both cases.
   */
  public final void showPopShop(final PopShopModel model){
    if (model!=null){
      popShopContainer.setVisibility(View.VISIBLE);
      int addHeight = DensityUtils.dpToPx(90);
      headerHeight += addHeight;
      listTopPadding += addHeight;
      popShopView.setData(model);
      popShopView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Jump tracking attributes go into the static jumpAttributeMap before the shop URL is
            // opened; trackid is set only for a non-blank keyword.
            BaseDotBuilder.jumpAttributeMap.put("zone", "店铺");
            BaseDotBuilder.jumpAttributeMap.put("ID", SearchCategoryActivity.this.getNextPageId());
            BaseDotBuilder.jumpAttributeMap.put("nextUrl", model.getShopUrl());
            if (StringUtils.isNotBlank(keyword)) {
                BaseDotBuilder.jumpAttributeMap.put("trackid", keyword);
            }
          ActivityUtils.openUrl(SearchCategoryActivity.this, model.getShopUrl(), true);
        }
      });

      // An exposure event is recorded each time the shop row is shown.
      dotBuilder.attributeMap.put("actionType", "出现");
      dotBuilder.attributeMap.put("ID", getNextPageId());
      dotBuilder.attributeMap.put("zone", "店铺");
      dotBuilder.attributeMap.put("content", keyword);
      dotBuilder.responseDot(getPageName());
    } else {
      popShopContainer.setVisibility(View.GONE);
    }
    listView.setPadding(0, listTopPadding, 0, 0);
  }
}
