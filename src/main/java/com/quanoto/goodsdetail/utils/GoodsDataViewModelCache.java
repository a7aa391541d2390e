/*
 * Process-wide singleton that maps a goods detail preload key to its GoodsDataViewModel.
 * putViewModel stores a model under a key, and getViewModel looks it up later.
 */
package com.quanoto.goodsdetail.utils;

import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;

import java.util.HashMap;
import java.util.Map;

public class GoodsDataViewModelCache {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile GoodsDataViewModelCache instance;

    public static GoodsDataViewModelCache getInstance() {
        if (instance == null) {
            synchronized (GoodsDataViewModelCache.class) {
                if (instance == null) {
                    instance = new GoodsDataViewModelCache();
                }
            }
        }
        return instance;
    }

    /**
     * A plain HashMap: putting an existing key replaces its model, and an unknown key returns
     * null. The map itself is not synchronized.
     */
    public Map<String, GoodsDataViewModel> viewModels = new HashMap<>();

    public GoodsDataViewModel getViewModel(String goodsDetailPreloadKey) {
        return viewModels.get(goodsDetailPreloadKey);
    }

    public void putViewModel(String goodsDetailPreloadKey, GoodsDataViewModel viewModel) {
        viewModels.put(goodsDetailPreloadKey, viewModel);
    }
}
