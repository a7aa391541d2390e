package com.quanoto.modules.brick.adapter.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.model.NullView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The holder types of a {@link MultiTypeAdapter}: each registered {@link BaseViewHolder} class
 * carries an {@link ItemBinding} that names the model class it shows (and a modelType for models
 * with several row types), and its view: a view class, a layout id, or a nested
 * {@link BaseViewHolder.LayoutIdProvider} of the holder. The (model class, modelType) pair gets a
 * view type, its index here; the adapter asks for the view type of each item's class and creates
 * the holder registered for it.
 */
public class HolderTypeRegistry {
    /**
     * Layouts of the library holders, indexed by ItemBinding.libraryHolder().
     */
    public static final int[] LIBRARY_LAYOUT_IDS = DefaultViewHolderRegistry.LIBRARY_LAYOUT_IDS;

    private final List<String> typeKeys = new ArrayList<>();
    private final Map<Integer, Class<? extends BaseViewHolder<?>>> holderClasses = new HashMap<>();
    private final Map<Integer, Class<?>> viewClasses = new HashMap<>();
    private final Map<Integer, Integer> layoutIds = new HashMap<>();

    public HolderTypeRegistry() {
    }

    /**
     * Registers a holder class by its binding. Throws when the class carries no binding, has
     * no view, or its (model, modelType) pair is registered already.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public HolderTypeRegistry register(Class<? extends BaseViewHolder> holderClass) {
        if (holderClass == null) {
            throw new NullPointerException("holder should not be null");
        }
        ItemBinding binding = holderClass.getAnnotation(ItemBinding.class);
        if (binding == null) {
            throw new NullPointerException("no ItemBinding on " + holderClass.getName());
        }
        Class<?> modelClass = binding.model();
        Class<?> viewClass = binding.view();
        int layoutId = binding.resId();
        if (binding.libraryHolder() >= 0) {
            layoutId = LIBRARY_LAYOUT_IDS[binding.libraryHolder()];
        } else if (layoutId <= 0 && NullView.class.equals(viewClass)) {
            layoutId = layoutIdOf(holderClass);
            if (layoutId <= 0) {
                throw new RuntimeException(holderClass.getName()
                        + " names no view: give it a view class, a resId or a static BaseViewHolder.LayoutIdProvider");
            }
        }
        String key = typeKey(modelClass, binding.modelType());
        if (typeKeys.contains(key)) {
            throw new IllegalStateException(holderClass.getName() + ": " + modelClass.getName()
                    + " (type " + binding.modelType() + ") is registered already");
        }
        typeKeys.add(key);
        int viewType = typeKeys.size() - 1;
        holderClasses.put(viewType, (Class<? extends BaseViewHolder<?>>) (Class) holderClass);
        viewClasses.put(viewType, viewClass);
        layoutIds.put(viewType, layoutId);
        return this;
    }

    /**
     * The layout id of the holder's nested LayoutIdProvider class (declared ones first, then
     * public inherited ones), or -1.
     */
    private static int layoutIdOf(Class<?> holderClass) {
        List<Class<?>> nested = new ArrayList<>();
        for (Class<?> c : holderClass.getDeclaredClasses()) {
            nested.add(c);
        }
        for (Class<?> c : holderClass.getClasses()) {
            nested.add(c);
        }
        for (Class<?> c : nested) {
            if (BaseViewHolder.LayoutIdProvider.class.isAssignableFrom(c) && !c.isInterface()) {
                try {
                    Constructor<?> constructor = c.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return ((BaseViewHolder.LayoutIdProvider) constructor.newInstance()).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Creates the holder of a view type: its view built from the view class (a constructor
     * taking a Context) or inflated from the layout into parent.
     */
    public BaseViewHolder<?> createViewHolder(Context context, int viewType, ViewGroup parent) {
        Class<? extends BaseViewHolder<?>> holderClass = holderClasses.get(viewType);
        if (holderClass == null) {
            throw new IllegalArgumentException("no holder registered for view type " + viewType);
        }
        try {
            Class<?> viewClass = viewClasses.get(viewType);
            View view;
            if (viewClass != null && !NullView.class.equals(viewClass)) {
                view = (View) viewClass.getConstructor(Context.class).newInstance(context);
            } else {
                view = LayoutInflater.from(context).inflate(layoutIds.get(viewType), parent, false);
            }
            Constructor<? extends BaseViewHolder<?>> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + holderClass.getName(), e);
        }
    }

    /**
     * The view type of a model class and modelType (-1 for items that are not TypedItem), or -1
     * when no holder is registered for it.
     */
    public int getViewType(Class<?> modelClass, int modelType) {
        return typeKeys.indexOf(typeKey(modelClass, modelType));
    }

    public int getTypeCount() {
        return typeKeys.size();
    }

    private static String typeKey(Class<?> modelClass, int modelType) {
        return modelClass.getName() + ":" + modelType;
    }
}
