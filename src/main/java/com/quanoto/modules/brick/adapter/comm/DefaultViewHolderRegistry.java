/*
 * Maps each registered holder class, through its ItemBinding annotation, to an integer view type.
 * That type is the position of a "modelClassHash:modelType" key in typeKeys. Three maps keyed by
 * that integer keep the holder class, the view class and the layout id. createViewHolder uses them
 * reflectively: it builds the custom view or inflates the layout, then passes that view to the
 * holder's View constructor. Registration order therefore fixes the view type numbers.
 */
package com.quanoto.modules.brick.adapter.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.model.NullView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultViewHolderRegistry implements ViewHolderRegistry{
    /**
     * Indexed by ItemBinding.libraryHolder. Index 0 is the only entry, so any other non-negative
     * value throws ArrayIndexOutOfBoundsException in register.
     */
    public final static int[] LIBRARY_LAYOUT_IDS= {R.layout.model_item_load_more_footer};


    /**
     * A registration's view type is its index here; keys are only appended, never removed.
     */
    public final List<String> typeKeys= new ArrayList<>();
    public final Map<Integer, Class<View>> viewClasses = new HashMap<>();
    public final Map<Integer, Class<CommViewHolder<?>>> holderClasses = new HashMap<>();
    public final Map<Integer, Integer> layoutIds = new HashMap<>();


    @SuppressWarnings("unchecked")
    @Override
    public CommViewHolder<?> createViewHolder(Context context, int viewType, ViewGroup parent) {
        try {
            CommViewHolder<?> holder;
            // An unknown view type gives null classes and fails below. Every failure is printed
            // and rethrown as a RuntimeException naming the view type.
            Class<CommViewHolder<?>> MHolderClass = holderClasses.get(viewType);
            Class<View> MModelClass = viewClasses.get(viewType);

            View view = null;
            // A real view class wins and is built through its public (Context) constructor.
            // Otherwise the registered layout id is inflated into parent without attaching.
            if(MModelClass!=null&&!MModelClass.equals(NullView.class)){
                Constructor<?> modelConstructor = MModelClass.getConstructor(Context.class);
                view = (View) modelConstructor.newInstance(context);
            }else{
                view = LayoutInflater.from(context).inflate(layoutIds.get(viewType), parent, false);
            }
            Constructor<?> holderConstructor;
            // Holders need a public constructor taking a single View.
            holderConstructor = MHolderClass.getConstructor(View.class);
            holder = (CommViewHolder<?>) holderConstructor.newInstance(view);
            return holder;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new RuntimeException("Failed to create view holder for view type " + viewType, throwable);
        }
    }

    @Override
    public ViewHolderRegistry register(Class<? extends CommViewHolder<?>> holderClass) {
        if(holderClass == null){
            throw new NullPointerException("holder should not be null");
        }
        // A missing ItemBinding throws NullPointerException, as does a null class.
        ItemBinding annotation = holderClass.getAnnotation(ItemBinding.class);
        if(annotation == null){
            throw new NullPointerException("ModelView can't find");
        }
        Class<?> MModelClass = annotation.model();
        Class<?> MViewClass = annotation.view();
        int MLayoutId = annotation.resId();

        // Layout source order: a libraryHolder index replaces resId. Otherwise a resId above -1 or
        // a real view class is used as given. Only when both are absent does the nested
        // ValueGetter search run.
        if (annotation.libraryHolder() >= 0) {
            MLayoutId = LIBRARY_LAYOUT_IDS[annotation.libraryHolder()];
        } else {
            if (MLayoutId > -1 || !MViewClass.equals(NullView.class)) {
                // skip
            } else {
                // no layout id and no view class: take the layout id from the holder's nested getter class
                boolean getLayout = false;
                try {
                    for (Class c : holderClass.getDeclaredClasses()) {
                        // Matches only when ValueGetter is the first interface of the nested
                        // class, which is built with its no-argument constructor.
                        if (c.getInterfaces().length > 0 && c.getInterfaces()[0] == CommViewHolder.ValueGetter.class) {
                            CommViewHolder.ValueGetter valueGetter = (CommViewHolder.ValueGetter) c.newInstance();
                            MLayoutId = valueGetter.get();
                            getLayout = true;
                            break;
                        }
                    }

                    if (MLayoutId == -1) {
                        // getClasses also sees public member classes inherited from superclasses,
                        // so a getter declared on a base holder is found here.
                        for (Class c : holderClass.getClasses()) {
                            if (c.getInterfaces().length > 0 && c.getInterfaces()[0] == CommViewHolder.ValueGetter.class) {
                                CommViewHolder.ValueGetter valueGetter = (CommViewHolder.ValueGetter) c.newInstance();
                                MLayoutId = valueGetter.get();
                                getLayout = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a caught exception: a missing getter, or a layout id of zero
                    // or below, ends registration with this RuntimeException.
                    if (!getLayout || MLayoutId <= 0) {
                        throw new RuntimeException("Your Holder should extends static BaseViewHolder.LayoutId");
                    }
                }
            }
        }
        int modelsub = annotation.modelType();
        // Example: a model class whose hashCode is 12345 with modelType 2 gives key "12345:2". A
        // second holder for the same model and modelType throws here.
        if (typeKeys.contains(typeKey(MModelClass, modelsub))) {
            throw new NullPointerException("holder  has bean registed");
        }

        return addType(MModelClass, holderClass, MViewClass, MLayoutId,modelsub);
    }

    public final ViewHolderRegistry addType(Class<?> MModelClass, Class<?> holderClass, Class<?> MViewClass, int MLayoutId,int model_sub) {
        String key = typeKey(MModelClass, model_sub);
        typeKeys.add(key);
        // register rejects duplicates first, so indexOf finds the key just appended, giving view
        // types 0, 1, 2 in registration order.
        holderClasses.put(typeKeys.indexOf(key), (Class<CommViewHolder<?>>) holderClass);
        viewClasses.put(typeKeys.indexOf(key), (Class<View>) MViewClass);
        layoutIds.put(typeKeys.indexOf(key), MLayoutId);
        return this;
    }



    @Override
    public int getViewType(Class<?> type, int model_sub) {
        // Returns -1 when the class and sub-type pair was never registered.
        return typeKeys.indexOf(typeKey(type, model_sub));
    }

    @Override
    public int getTypeCount() {
        return typeKeys.size();
    }


    public final String typeKey(Class<?> type, int modelsub) {
        return type.hashCode() + ":" + modelsub;
    }
}
