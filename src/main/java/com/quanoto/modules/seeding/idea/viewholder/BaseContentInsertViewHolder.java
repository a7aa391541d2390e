/*
 * A base list holder for content loaded into a row; it drives a NovelLoadingStateView through
 * numbered state types while subclasses supply views, loading and binding. The constructor calls
 * initViews and then builds loadCallback. bindItem resets the row and then either calls loadData
 * or, when hasMoreData is false, calls updateView. The callback binds each page and keeps the
 * loading state up while hasMoreData stays true.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;
import com.quanoto.modules.seeding.idea.widget.NovelLoadingStateView;

import app.util.DensityUtils;

import app.callbacks.StateListener;

import java.io.Serializable;
import java.util.List;

public abstract class BaseContentInsertViewHolder<T extends StateListener, E extends Serializable> extends BaseViewHolder {
    public static final int horizontalPadding = DensityUtils.dpToPx(15.0F);
    /**
     * Both sizes are computed once, when the class loads. contentWidth is the screen width at that
     * moment less 40 dp.
     */
    public static final int contentWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40.0F);
    public CallbackHolder.SafeCallback<List<E>> loadCallback;

    public NovelLoadingStateView loadingStateView;

    public BaseContentInsertViewHolder(final View itemView) {
        super(itemView);
        // initViews runs before the subclass's own field initializers, so a subclass field that
        // has an initializer overwrites any view stored in it here. loadingStateView must be set
        // here for the retry listener below to be attached.
        initViews();
        initLoadCallback();
        if (loadingStateView != null) {
            loadingStateView.setOnClickListener(v -> {
                if (!isHostDestroyed()) {
                    loadData();
                }
            });
        }
    }

    public abstract void initViews();

    public abstract void loadData();

    public abstract void bindData(List<E> data);

    public abstract T getController();

    @Override
    public void bindItem(int position) {
        resetState();
        if (isHostDestroyed()) {
            showLoading();
            return;
        }
        // With nothing more to load, the row is drawn from data already held and the state view
        // gets type 5. This branch uses loadingStateView without a null check.
        if (hasMoreData()) {
            loadData();
        } else {
            updateView();
            loadingStateView.setType(5);
        }
    }

    public NovelCell getNovelCell() {
        return (NovelCell) item;
    }

    public final void showLoading() {
        if (loadingStateView != null) {
            loadingStateView.setType(1);
        }
    }

    public int getEmptyStateType() {
        return 4;
    }

    public final void initLoadCallback() {
        loadCallback = new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<E>>() {
            @Override
            public void onFail(int errorCode, String msg) {
                showLoading();
            }

            @Override
            public void onSuccess(List<E> data) {
                if (isHostDestroyed()) {
                    return;
                }
                // A null list is not treated as empty and goes on to bindData; only an empty list
                // shows getEmptyStateType and stops.
                if (data != null && data.size() == 0 && loadingStateView != null) {
                    loadingStateView.setType(getEmptyStateType());
                    return;
                }
                if (loadingStateView != null) {
                    loadingStateView.setType(0);
                }
                bindData(data);
                // While more data remains the loading state stays up; the last page sets type 5
                // and calls updateView.
                if (hasMoreData()) {
                    showLoading();
                } else {
                    loadingStateView.setType(5);
                    updateView();
                }
            }
        }, (BaseActivity) context);
    }

    public abstract boolean hasMoreData();

    public final void resetState() {
        if (loadingStateView != null) {
            loadingStateView.setType(0);
            if (!loadingStateView.isShown()) {
                loadingStateView.setVisibility(View.VISIBLE);
            }
        }
        if (getController() != null) {
            getController().initState(contentWidth);
        }
        if (item instanceof NovelCell) {
            // NovelCell items set the top padding. The bottom padding is always 0 and both sides
            // use horizontalPadding.
            itemView.setPadding(horizontalPadding, ((NovelCell) item).getPaddingTop(), horizontalPadding, 0);
        }
    }

    public abstract boolean isHostDestroyed();

    public abstract void updateView();
}
