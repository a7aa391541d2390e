/*
 * Live brand search screen: each edit of the search box filters a cached, sectioned brand list and
 * shows the matches in a fresh adapter. The text watcher lazily loads the list into the activity's
 * BrandListCache from the "BrandsList" preference, stored as JSON. It then walks the cache's items
 * and keeps each section header in front of its first matching brand. An item matches in three
 * cases: a one-character query is a letter or "#" found in its index list; the query is a prefix
 * of its name; or, for names with multi-byte characters, the query is a prefix of the part after
 * the last space. The delete button clears the text, which reruns the filter with an empty query.
 */
package com.quanoto.spring.ui.brands;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import com.bradelor.superslim.LayoutManager;
import com.quanoto.spring.helper.BrandListCache;
import com.quanoto.spring.model.brand.BrandListData;
import com.quanoto.spring.model.brand.BrandListItem;
import com.quanoto.spring.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BrandsListSearchActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    private TextView cancelView;
    private EditText searchEdit;
    private ImageView deleteView;
    /**
     * Public, and filled on the first text change; once brandList is set, the preference is not
     * read again for this activity.
     */
    public BrandListCache brandCache = new BrandListCache();
    private BrandsSearchAdapter adapter;
    private List<BrandListItem> results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brands_list_search_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        overridePendingTransition(R.anim.home_search_view_in, R.anim.home_search_view_out);
        deleteView = (ImageView) findViewById(R.id.brands_list_search_delete);
        cancelView = (TextView) findViewById(R.id.brands_list_search_cancel);
        searchEdit = (EditText) findViewById(R.id.brands_list_search_edit);
        searchEdit.requestFocus();
        recyclerView = (RecyclerView) findViewById(R.id.brands_list_search_recycler_view);
        recyclerView.setLayoutManager(new LayoutManager(this));
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null Editable counts as an empty query; an empty query gives an empty result
                // list and hides the delete icon.
                String query = "";
                if (editable != null) {
                    query = editable.toString().trim();
                }
                deleteView.setVisibility(StringUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
                BrandListCache cache = BrandsListSearchActivity.this.brandCache;
                // Load the brand list from the saved preferences on first use
                if (cache.brandList == null) {
                    // If the preference is missing or empty, or parses to null, brandList stays
                    // null, nothing matches, and the load is tried again on the next text change.
                    String cachedJson = PreferenceUtils.getString("BrandsList", null);
                    if (StringUtils.isNotEmpty(cachedJson)) {
                        cache.data = JSON.parseObject(cachedJson, BrandListData.class);
                        if (cache.data != null) {
                            cache.brandList = cache.data.getBrandList();
                        }
                    }
                }
                List<BrandListItem> matched = new ArrayList<>();
                if (StringUtils.isNotEmpty(query) && cache.brandList != null && cache.brandList.size() > 0) {
                    BrandListItem header = null;
                    // The current header's index in matched is recorded here, and it stays correct
                    // because a header is only added just before its section's first match. With
                    // matches A1 and A2 in section A and B1 in section B, matched is [A, A1, A2,
                    // B, B1], so A gets 0 and B gets 3. A section with no match adds nothing, and
                    // the next header reuses the same index.
                    int sectionFirstPosition = 0;
                    for (BrandListItem item : cache.getItems()) {
                        if (item.isHeader()) {
                            sectionFirstPosition = matched.size();
                            item.setSectionFirstPosition(sectionFirstPosition);
                            header = item;
                            continue;
                        }
                        // A single letter or "#" matches by the brand's index letters ("#" is index 26)
                        if (query.length() == 1 && "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".contains(query.toUpperCase())) {
                            // 'A' is 65, so "c" gives 'C' - 65 = 2, and "#" gives 26; a letter
                            // query missing from the index list still falls through to the name
                            // tests below.
                            int charIndex = query.equals("#") ? 26 : query.toUpperCase().charAt(0) - 65;
                            if (item.getCharsetList().contains(charIndex)) {
                                if (!matched.contains(header)) {
                                    matched.add(header);
                                }
                                item.setSectionFirstPosition(sectionFirstPosition);
                                matched.add(item);
                                continue;
                            }
                        }
                        // Prefix match on the brand name
                        String brandName = item.getBrandName().trim();
                        // The substring is clamped to the name length, so a query longer than the
                        // name compares the whole name and cannot match: "App" against "Apple"
                        // compares "App" and matches, while "Applesauce" compares "Apple" and
                        // fails.
                        if (brandName.substring(0, query.length() > brandName.length() ? brandName.length() : query.length()).equalsIgnoreCase(query)) {
                            if (!matched.contains(header)) {
                                matched.add(header);
                            }
                            item.setSectionFirstPosition(sectionFirstPosition);
                            matched.add(item);
                            continue;
                        }
                        // Names with multi-byte characters: prefix match on the part after the last space
                        if (brandName.getBytes().length != brandName.length()) {
                            int lastIndexOf = brandName.lastIndexOf(" ");
                            if (lastIndexOf != -1) {
                                // end is clamped to the name length: for a name of length 10 with
                                // its last space at 4, a 3-letter query compares the tail 5..8,
                                // and a 7-letter query compares 5..10.
                                int end = query.length() > brandName.length() - lastIndexOf - 1 ? brandName.length()
                                        : lastIndexOf + 1 + query.length();
                                lastIndexOf++;
                                if (brandName.substring(lastIndexOf, end).equalsIgnoreCase(query)) {
                                    if (!matched.contains(header)) {
                                        matched.add(header);
                                    }
                                    item.setSectionFirstPosition(sectionFirstPosition);
                                    matched.add(item);
                                }
                            }
                        }
                    }
                }
                results = matched;
                // A new adapter is built and set on every text change, replacing the previous
                // adapter and its list.
                adapter = new BrandsSearchAdapter(BrandsListSearchActivity.this, results);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brands_list_search_cancel:
                onBackPressed();
                break;
            case R.id.brands_list_search_delete:
                // Setting null text fires afterTextChanged, which empties the results and hides
                // this button.
                searchEdit.setText(null);
                break;
            default:
        }
    }
}
