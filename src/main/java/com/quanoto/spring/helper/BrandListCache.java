package com.quanoto.spring.helper;

import com.quanoto.spring.model.brand.BrandListData;
import com.quanoto.spring.model.brand.BrandListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The all-brands list of the brand pages, as the server or the saved copy gave it, and the same
 * brands in letter sections for the sectioned lists.
 */
public class BrandListCache {

    public BrandListData data;
    public List<BrandListItem> brandList;

    /**
     * One header per letter A to Z then '#', each followed by the brands whose letter indexes hold
     * that section (A is 0, '#' is 26); a brand with several indexes stands in several sections and
     * sections without brands are left out. Each row knows the position of its section's header.
     */
    public List<BrandListItem> getItems() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        List<BrandListItem> items = new ArrayList<>();
        if (brandList == null) {
            return items;
        }
        for (int i = 0; i < letters.length(); i++) {
            int headerPosition = items.size();
            List<BrandListItem> section = new ArrayList<>();
            for (BrandListItem brand : brandList) {
                if (brand.getCharsetList() != null && brand.getCharsetList().contains(i)) {
                    BrandListItem row = brand.clone();
                    row.setSectionFirstPosition(headerPosition);
                    row.setHeaderNum(i);
                    section.add(row);
                }
            }
            if (!section.isEmpty()) {
                items.add(new BrandListItem(true, headerPosition, letters.substring(i, i + 1)));
                items.addAll(section);
            }
        }
        return items;
    }
}
