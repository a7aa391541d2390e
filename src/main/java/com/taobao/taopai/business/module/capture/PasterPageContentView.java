/*
 * Wraps one page of the paster pager: a RecyclerView of the style directory's items, with an error
 * flow and a progress bar that reflect the directory's load state. The property callback is
 * registered only while the view is attached to a window, and the state is refreshed on creation
 * and on each attach. The reload button and requestMaterial both ask the directory to load its
 * content.
 */
package com.taobao.taopai.business.module.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class PasterPageContentView implements View.OnClickListener {
    private final StyleContentDirectory node;
    public final View view;
    private final RecyclerView recyclerView;
    private final View errorView;
    private final PasterItemAdapter adapter;
    private ProgressBar mProgressBar;
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            onNodeStateChanged();
        }
    };

    public PasterPageContentView(View view, DrabelorParams params, StyleContentDirectory node, CatalogNavigation navigation) {
        this.view = view;
        this.node = node;
        // The subscription follows attachment, so a page that the pager has detached does not keep
        // updating its views.
        this.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                node.addOnPropertyChangedCallback(onPropertyChanged);
                // State is refreshed on attach to pick up any change that happened while the view
                // was detached and not subscribed.
                onNodeStateChanged();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                node.removeOnPropertyChangedCallback(onPropertyChanged);
            }
        });
        this.recyclerView = (RecyclerView) view.findViewById(R.id.paster_item_list);
        // Without an item animator, a selection change redraws rows at once instead of
        // cross-fading them.
        this.recyclerView.setItemAnimator(null);
        this.adapter = new PasterItemAdapter(navigation, node, params);
        this.recyclerView.setAdapter(adapter);
        this.errorView = view.findViewById(R.id.paster_load_fail_flow);
        view.findViewById(R.id.paster_load_fail_reload).setOnClickListener(this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.paster_item_progressbar);
        onNodeStateChanged();
    }

    public static PasterPageContentView newInstance(ViewGroup parent, DrabelorParams params, StyleContentDirectory node, CatalogNavigation navigation) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drabelor_paster_item_list, parent, false);
        return new PasterPageContentView(view, params, node, navigation);
    }

    private void onNodeStateChanged() {
        final boolean hasError = node.hasError();
        errorView.setVisibility(hasError ? View.VISIBLE : View.GONE);
        // Loading means no error and no content yet, e.g. hasError=false and hasContent=false
        // shows only the progress bar, and an error hides it in favour of the error view.
        final boolean isLoading = !hasError && !node.hasContent();
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paster_load_fail_reload) {
            node.loadContent();
        }
    }

    /**
     * Called by the pager adapter whenever this page becomes the primary page.
     */
    public void requestMaterial() {
        node.loadContent();
    }
}
