/*
 * Support-library creator callbacks for VerticalViewPager.SavedState. createFromParcel passes the
 * class loader through to the state's constructor, and newArray returns an array of nulls.
 */
package com.quanoto.common.widgets;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {

    @Override
    public VerticalViewPager.SavedState[] newArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }

    @Override
    public VerticalViewPager.SavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new VerticalViewPager.SavedState(source, loader);
    }

}
