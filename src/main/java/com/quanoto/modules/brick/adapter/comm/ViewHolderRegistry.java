/*
 * Contract that turns an item class plus sub-type into an integer view type and builds the view
 * holder registered for that type.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.content.Context;
import android.view.ViewGroup;

public interface ViewHolderRegistry {
    ViewHolderRegistry register(Class<? extends CommViewHolder<?>> holderClassName);

    CommViewHolder<?> createViewHolder(Context context, int viewType, ViewGroup parent);


    int getViewType(Class<?> type, int model_sub);


    int getTypeCount();


}
