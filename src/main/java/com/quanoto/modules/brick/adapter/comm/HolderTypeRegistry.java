package com.quanoto.modules.brick.adapter.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.adapter.model.NullView;

import app.ui.corner.ListItem;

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
 * the holder registered for it. A {@link CommViewHolder} class (whose view comes from its binding or a
 * nested {@link CommViewHolder.ValueGetter}) is registered the same way; the adapter gets it inside a
 * {@link CommHolderSlot}.
 */
public class HolderTypeRegistry {
    /**
     * Layouts of the library holders, indexed by ItemBinding.libraryHolder().
     */
    public static final int[] LIBRARY_LAYOUT_IDS = DefaultViewHolderRegistry.LIBRARY_LAYOUT_IDS;

    private final List<String> typeKeys = new ArrayList<>();
    private final Map<Integer, Class<?>> holderClasses = new HashMap<>();
    private final Map<Integer, Class<?>> viewClasses = new HashMap<>();
    private final Map<Integer, Integer> layoutIds = new HashMap<>();

    public HolderTypeRegistry() {
    }

    /**
     * Registers a holder class by its binding. Throws when the class carries no binding, has
     * no view, or its (model, modelType) pair is registered already to another holder.
     */
    public HolderTypeRegistry register(Class<? extends RecyclerView.ViewHolder> holderClass) {
        if (holderClass == null) {
            throw new NullPointerException("holder should not be null");
        }
        if (!BaseViewHolder.class.isAssignableFrom(holderClass) && !CommViewHolder.class.isAssignableFrom(holderClass)) {
            throw new IllegalArgumentException(holderClass.getName() + " is neither a BaseViewHolder nor a CommViewHolder");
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
        if (typeKeys.contains(key) && holderClass.equals(holderClasses.get(typeKeys.indexOf(key)))) {
            return this;
        }
        if (typeKeys.contains(key)) {
            throw new IllegalStateException(holderClass.getName() + ": " + modelClass.getName()
                    + " (type " + binding.modelType() + ") is registered already");
        }
        typeKeys.add(key);
        int viewType = typeKeys.size() - 1;
        holderClasses.put(viewType, holderClass);
        viewClasses.put(viewType, viewClass);
        layoutIds.put(viewType, layoutId);
        return this;
    }

    /**
     * The layout id of the holder's nested LayoutIdProvider (or, for a CommViewHolder, ValueGetter)
     * class (declared ones first, then public inherited ones), or -1.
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
            boolean provider = BaseViewHolder.LayoutIdProvider.class.isAssignableFrom(c);
            if ((provider || CommViewHolder.ValueGetter.class.isAssignableFrom(c)) && !c.isInterface()) {
                try {
                    Constructor<?> constructor = c.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    Object getter = constructor.newInstance();
                    return provider ? ((BaseViewHolder.LayoutIdProvider) getter).get()
                            : ((CommViewHolder.ValueGetter) getter).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Creates the holder of a view type: its view built from the view class (a constructor
     * taking a Context) or inflated from the layout into parent. A CommViewHolder comes inside a
     * CommHolderSlot, since the adapters of this registry hold BaseViewHolders.
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder<?> createViewHolder(Context context, int viewType, ViewGroup parent) {
        Class<?> holderClass = holderClasses.get(viewType);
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
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            Object holder = constructor.newInstance(view);
            if (holder instanceof CommViewHolder) {
                return new CommHolderSlot((CommViewHolder<ListItem>) holder);
            }
            return (BaseViewHolder<?>) holder;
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

    /**
     * The CommViewHolder inside a CommHolderSlot, or the holder itself.
     */
    public static Object unwrap(Object holder) {
        return holder instanceof CommHolderSlot ? ((CommHolderSlot) holder).holder : holder;
    }

    /**
     * Puts a CommViewHolder into an adapter of BaseViewHolders: the slot shows the holder's item
     * view and binds it through the holder's bindHolder. Its CommAdapterHost is the adapter seen
     * through this slot: actions of the holder reach the adapter's ActionCallback (custom actions
     * its ExtendedActionCallback.onAction) with this slot as the holder.
     */
    public static class CommHolderSlot extends BaseViewHolder<ListItem> implements CommAdapterHost {
        public final CommViewHolder<ListItem> holder;
        private AdapterContext adapter;
        private final ActionListenerAdapter listener = new ActionListenerAdapter() {
            @Override
            public void onAfterAction(CommViewHolder<?> target, int position, int action) {
                if (adapter != null && adapter.getActionCallback() != null) {
                    adapter.getActionCallback().onAfterAction(CommHolderSlot.this, position, action);
                }
            }

            @Override
            public void onCustomAction(CommViewHolder<?> target, int position, int action, Object extra) {
                if (adapter != null && adapter.getActionCallback() instanceof ExtendedActionCallback) {
                    ((ExtendedActionCallback) adapter.getActionCallback()).onAction(CommHolderSlot.this, position, action, extra);
                }
            }
        };

        public CommHolderSlot(CommViewHolder<ListItem> holder) {
            super(holder.itemView);
            this.holder = holder;
        }

        @Override
        public void bindVM(ListItem item, int position, AdapterContext adapter) {
            this.adapter = adapter;
            holder.bindHolder(item, position, this);
        }

        @Override
        public ViewActionListener getListener() {
            return listener;
        }

        @Override
        public android.os.Handler getHandler() {
            return adapter != null ? adapter.getHandler() : null;
        }

        @Override
        public int countItems() {
            return adapter != null ? adapter.getSize() : 0;
        }

        @Override
        public void notifyDataChanged() {
            if (adapter != null) {
                adapter.refresh();
            }
        }

        @Override
        public fragment.TrackablePage getDotter() {
            return adapter != null ? adapter.getItemListener() : null;
        }

        @Override
        public void setSelectedPosition(int position) {
            if (adapter != null) {
                adapter.setSelectedPosition(position);
            }
        }
    }
}
