/*
 * Subclass of the data binding mapper whose only addition is a shared, empty SparseIntArray
 * constant.
 */
package com.quanoto.seeding;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray EMPTY_SPARSE_INT_ARRAY = new SparseIntArray(0);
}
