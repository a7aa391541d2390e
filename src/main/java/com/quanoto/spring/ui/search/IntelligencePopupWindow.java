/*
 * A popup list of search suggestions. setSuggestions feeds a ListView through SuggestionAdapter. A
 * tap on a row goes to SuggestionClickListener, and any touch on the list goes to
 * IntelligenceTouchListener. Both listeners report through IntelligenceCallback, and statParams
 * holds extra tracking values that are logged with a chosen suggestion.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntelligencePopupWindow extends PopupWindow {

    private ListView suggestList;

    private List<String> suggestions;

    private LayoutInflater inflater;

    private Context context;

    private SuggestionAdapter suggestAdapter;

    /**
     * Read by the listeners, which check it for null before use.
     */
    IntelligenceCallback callback;

    /**
     * Extra tracking values. SuggestionClickListener creates the map when it is null and writes
     * the chosen text into it.
     */
    Map<String, String> statParams;

    public interface IntelligenceCallback {
        public void onSuggestionSelected(String suggestion);
        public void onSelectionChanged();
    }

    /**
     * Null or empty input swaps in a new empty list, refreshes the list and closes the popup.
     * Otherwise the given list is kept as passed and shown.
     */
    public void setSuggestions(List<String> suggestions) {
        if (suggestions == null || suggestions.size() <= 0) {
            this.suggestions = new ArrayList<String>();
            suggestAdapter.notifyDataSetChanged();
            dismiss();
        } else {
            this.suggestions = suggestions;
            suggestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The map is stored as passed, so later puts by the click listener land in the caller's map.
     */
    public void setStatParams(Map<String, String> statParams) {
        this.statParams = statParams;
    }

    public IntelligencePopupWindow(Context context,
            IntelligenceCallback callback) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.callback = callback;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.intelligence_pop_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with INPUT_METHOD_NEEDED keeps the soft keyboard usable while the popup shows.
        // ADJUST_NOTHING stops the window from resizing when the keyboard appears.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        suggestList = (ListView) view.findViewById(R.id.intelligence_list_view);
        // Starts empty so the adapter has a list before setSuggestions is first called.
        suggestions = new ArrayList<String>();
        suggestAdapter = new SuggestionAdapter();
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnTouchListener(new IntelligenceTouchListener(this));
    }

    class SuggestionAdapter extends BaseAdapter {
        // owning popup, used by the item click listener
        final IntelligencePopupWindow popup = IntelligencePopupWindow.this;

        private SuggestionAdapter() {
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView itemText;
            // The TextView is kept as the row's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.intelligence, null);
                itemText = (TextView) convertView
                        .findViewById(R.id.intelligence_item);
                convertView.setTag(itemText);
            } else {
                itemText = (TextView) convertView.getTag();
            }
            itemText.setText(suggestions.get(position));
            // The click listener sits on the TextView itself, so SuggestionClickListener receives
            // it as v and reads the text from it.
            itemText.setOnClickListener(new SuggestionClickListener(this));
            return convertView;
        }
    }
}
