/*
 * A full-width popup for the search key screen with two groups of chips. One holds recent
 * searches, kept in shared preferences as a JSON array of strings; the other holds hot keys passed
 * in through setHotKeys. Each chip is a TextView whose tag holds the HotKey or the key string, and
 * its click listener reads that tag, reports the choice through KeySelectListener and closes the
 * popup. Recent keys are reloaded from storage each time showAtLocation is called. The
 * package-visible fields are shared with those listener classes.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.widgets.FlowLayout;
import com.quanoto.spring.model.search.HotKey;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchRecommendPopup extends PopupWindow {
    private Context context;
    private LayoutInflater inflater;
    FlowLayout recentContainer;
    View noRecentView;
    private FlowLayout hotContainer;
    private ProgressBar hotLoading;
    private TextView noHotView;
    /**
     * Stat parameters shared with the chip listeners, which add entries to the map and create it
     * when it is null.
     */
    Map<String, String> statParams;
    
    /**
     * Receives key choices and empty-area taps; the listener classes check it for null before
     * calling it.
     */
    KeySelectListener listener;
    
    public SearchRecommendPopup(Context context, KeySelectListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }
    
    /**
     * Callback for the screen that owns the popup. For recent keys the url is null, because they
     * store only a name.
     */
    public interface KeySelectListener {
        void onKeySelected(String url, String name);
        void onEmptyAreaClick();
    }
    
    private void initView() {
        inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.recomment_popup_window, null);
        setContentView(popupView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        
        setFocusable(true);
        
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // ADJUST_NOTHING stops the popup from being resized or moved when the keyboard appears,
        // and INPUT_METHOD_NEEDED lets the keyboard stay usable while the popup is open.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        
        recentContainer = (FlowLayout) popupView.findViewById(R.id.search_recent_container);
        noRecentView = popupView.findViewById(R.id.search_no_recently_search);
        
        hotContainer = (FlowLayout) popupView.findViewById(R.id.search_hot_container);
        hotContainer.setIsCenter(false);
        hotLoading = (ProgressBar) popupView.findViewById(R.id.search_hot_loading);
        noHotView = (TextView) popupView.findViewById(R.id.search_no_hot);
        
        ImageView deleteImg = (ImageView) popupView.findViewById(R.id.search_delete);
        deleteImg.setOnClickListener(new ClearHistoryListener(this));
        
        View containerView = popupView.findViewById(R.id.search_container);
        containerView.setOnClickListener(new ContainerClickListener(this));
    }
    
    /**
     * The loading spinner is hidden in every case. A null or empty list only shows the no-hot view
     * and leaves any chips already in the container as they were.
     */
    private void fillHotKeys(List<HotKey> keys, FlowLayout container) {
        hotLoading.setVisibility(View.GONE);
        if(keys == null || keys.size() == 0){
            noHotView.setVisibility(View.VISIBLE);
            return;
        }
        noHotView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        
        for (HotKey key : keys) {
            TextView itemTV = (TextView) inflater.inflate(R.layout.category_third_item, null);
            itemTV.setText(key.getName());
            itemTV.setTag(key);
            itemTV.setBackgroundResource(R.drawable.round_corner_grey_border);
            itemTV.setOnClickListener(new HotKeyClickListener(this));
            // Bold keys get a highlighted background and text colour, which replace the grey
            // border set above.
            if (key.getIsBold()) {
                itemTV.setBackgroundResource(R.drawable.round_corner_red_yellow);
                itemTV.setTextColor(context.getResources().getColor(R.color.light_red_yellow));
            }
            container.addView(itemTV);
        }
    }
    
    /**
     * Rebuilds the recent chips from storage in stored order, newest first. An empty list hides
     * the container and shows the no-history view.
     */
    private void refreshRecentKeys() {
        List<String> recentKeys = loadRecentKeys();
        if (recentKeys != null && recentKeys.size() > 0) {
            recentContainer.setIsCenter(false);
            recentContainer.setVisibility(View.VISIBLE);
            recentContainer.removeAllViews();
            for (String key : recentKeys) {
                TextView itemTV = (TextView) inflater.inflate(R.layout.category_third_item, null);
                itemTV.setText(key);
                itemTV.setTag(key);
                itemTV.setBackgroundResource(R.drawable.round_corner_grey_border);
                itemTV.setOnClickListener(new RecentKeyClickListener(this));
                recentContainer.addView(itemTV);
            }
            noRecentView.setVisibility(View.GONE);
        } else {
            noRecentView.setVisibility(View.VISIBLE);
            recentContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * Erases only the stored value; ClearHistoryListener updates the views itself.
     */
    final void clearRecentKeys() {
        SpUtils.setString("recently_search_key", "");
    }
    
    /**
     * Never returns null. Missing data gives an empty list, and a parse error is printed while
     * keeping any entries read before it.
     */
    private List<String> loadRecentKeys() {
        List<String> recentList = null;
        String recentKey = SpUtils.getString("recently_search_key", null);
        recentList = new ArrayList<String>();
        if (recentKey != null) {
            try {
                JSONArray array = new JSONArray(recentKey);
                for (int index = 0; index < array.length(); index++) {
                    recentList.add(array.getString(index));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recentList;
    }
    
    public void saveRecentKey(String key) {
        // Blank keys and keys longer than 15 characters are not saved.
        if (StringUtils.isNotBlank(key) && key.length() <= 15) {
            List<String> oldKeys = loadRecentKeys();
            List<String> newKeys = null;
            JSONArray array = new JSONArray();
            if (oldKeys != null && oldKeys.size() > 0) {
                // A repeated key is moved to the front instead of being stored twice, and the list
                // is cut to the 10 newest. For example, ten stored keys plus a new key give 11
                // after insertion, so the oldest, last entry is dropped; saving a key that is
                // already stored keeps the count at ten.
                if (oldKeys.contains(key)) {
                    oldKeys.remove(key);
                }
                oldKeys.add(0, key);
                if (oldKeys.size() > 10) {
                    newKeys = oldKeys.subList(0, 10);
                } else {
                    newKeys = oldKeys;
                }
                if (newKeys.size() > 0) {
                    for (String k : newKeys) {
                        array.put(k);
                    }
                }
            } else {
                array.put(key);
            }
            SpUtils.setString("recently_search_key", array.toString());
        }
    }
    
    public void setHotKeys(List<HotKey> hotKeys) {
        fillHotKeys(hotKeys, hotContainer);
    }
    
    public void setStatParams(Map<String, String> params) {
        statParams = params;
    }
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Recent keys are reloaded before the popup is shown, so keys saved or cleared since the
        // last show appear.
        refreshRecentKeys();
        super.showAtLocation(parent, gravity, x, y);
    }
}
