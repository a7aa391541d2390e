/*
 * Wires keyboard and search behaviour into a location search page built on a title layout. Text
 * typed into the title bar's search field triggers a search on the page's presenter. The keyboard
 * is hidden both when the search or done key is pressed and when a finger first touches the result
 * list. onTitleLayoutCreated has to run before the editor action is handled, since that handler
 * reads the field stored there.
 */
package com.quanoto.modules.seeding.location.decorator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.seeding.videomusic.basic.BaseSearchDecorator;
import com.quanoto.modules.seeding.videomusic.model.SearchPresenter;
import com.quanoto.modules.seeding.videomusic.model.VideoListModel;
import app.util.KeyboardUtils;

/**
 * 定位搜索页装饰类
 */
public final class KLLocationSearchViewDecorator extends BaseSearchDecorator implements TitleLayout.OnTextChangedListener, TextView.OnEditorActionListener {
    /**
     * Set from the title layout's search view in onTitleLayoutCreated; until then it is null and
     * onEditorAction cannot hide the keyboard.
     */
    public EditText searchEditText;

    static {
        ReportUtil.addClassCallTime(-583637953);
        ReportUtil.addClassCallTime(-384493065);
        ReportUtil.addClassCallTime(619812765);
    }

    public KLLocationSearchViewDecorator(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onTitleLayoutCreated(TitleLayout layout) {
        super.onTitleLayoutCreated(layout);
        layout.setonTextChangedListener(this);
        // The cast assumes the title layout's search view is an EditText; any other view class
        // throws ClassCastException here.
        EditText editText = (EditText) layout.getSearchView();
        if (editText != null) {
            editText.setOnEditorActionListener(this);
        }
        // Stored even when null, so a later title layout without a search view clears the earlier
        // reference.
        this.searchEditText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE) {
            // The keyboard can only be hidden through an Activity, so nothing happens when the
            // field is unset or its context is not an Activity, such as a wrapped context.
            Context context = searchEditText != null ? searchEditText.getContext() : null;
            if (context instanceof Activity) {
                KeyboardUtils.hideKeyboard((Activity) context);
            }
        }
        // Returning false leaves the action unconsumed, so TextView's own handling of the search
        // or done key still runs after the keyboard is hidden.
        return false;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // The view must contain R.id.recycler_view, otherwise the next call throws.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only ACTION_DOWN is acted on, so the keyboard is hidden once per gesture rather
                // than on every move event.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    Context context = rv.getContext();
                    if (context instanceof Activity) {
                        KeyboardUtils.hideKeyboard((Activity) context);
                    }
                }
                // Returning false never intercepts, so touches still reach the rows and the
                // scrolling; onTouchEvent below is only called after an intercept, so it never
                // runs here.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every text change runs a search with the whole current text, but only when the page's
        // request model is a SearchPresenter.
        VideoListModel presenter = releasePool != null ? releasePool.httpModel : null;
        if (presenter instanceof SearchPresenter) {
            ((SearchPresenter) presenter).search(String.valueOf(s));
        }
    }
}
