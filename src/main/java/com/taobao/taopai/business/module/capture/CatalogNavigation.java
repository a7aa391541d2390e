/*
 * Tracks which downloadable content item is selected, and delays selecting an item until its
 * content has loaded. tryActivate either makes the item current at once or stores it as the single
 * pending item, starts its load and listens for its property changes. When the pending item
 * reports content, it is promoted to current. Each change of current notifies the old and new
 * parent directories at the item's index, then fires property id 15 to this object's observers. A
 * new pending item replaces the old one and unsubscribes it.
 */
package com.taobao.taopai.business.module.capture;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;

import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.ContentItem;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class CatalogNavigation extends BaseObservable {
    private final DownloadableContentCatalog catalog;
    private final CategoryDirectory root;
    private ContentItem pendingItem;                // item waiting for its content to load
    private StyleContentDirectory pendingDir;
    private int pendingIndex;
    private ContentItem currentItem;               // current selected item
    private StyleContentDirectory currentDir;
    /**
     * -1 together with a null currentItem means nothing is selected.
     */
    private int currentIndex = -1;
    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable observable, int propertyId) {
            onPendingItemChanged();
        }
    };

    public CatalogNavigation(DownloadableContentCatalog catalog, CategoryDirectory root) {
        this.catalog = catalog;
        this.root = root;
    }

    /**
     * Runs on any property change of the pending item, but promotes only once hasContent is true,
     * so loading or failed states leave it pending.
     */
    private void onPendingItemChanged() {
        if (null == pendingItem) {
            return;
        }
        if (!pendingItem.hasContent()) {
            return;
        }

        final ContentItem item = pendingItem;
        final StyleContentDirectory parent = pendingDir;
        final int index = pendingIndex;
        // Pending is cleared before promotion so the callback is detached and the same item cannot
        // be promoted twice by a later change.
        setPendingItem(null, null, -1);
        setCurrent(parent, item, index);
    }

    private void setCurrent(StyleContentDirectory parent, ContentItem item, int index) {
        final StyleContentDirectory oldDir = currentDir;
        final ContentItem oldItem = currentItem;
        final int oldIndex = currentIndex;
        // Compares by identity, so reselecting the current item sends no notifications;
        // setCurrent(null, null, -1) with nothing selected also returns here.
        if (oldItem == item) {
            return;
        }

        currentDir = parent;
        currentItem = item;
        currentIndex = index;

        // The old directory is notified first so its row can drop the highlight; the new directory
        // then marks the new row at currentIndex.
        if (null != oldDir && null != oldItem) {
            oldDir.notifyChildChanged(oldItem, oldIndex);
        }
        if (null != currentDir && null != currentItem) {
            currentDir.notifyChildChanged(currentItem, currentIndex);
        }
        notifyPropertyChanged(15);
    }

    private void setPendingItem(StyleContentDirectory parent, ContentItem item, int index) {
        // The previous pending item is unsubscribed so a load that finishes later cannot still
        // activate it.
        if (null != pendingItem) {
            pendingItem.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        pendingDir = parent;
        pendingItem = item;
        pendingIndex = index;
        if (null != pendingItem) {
            pendingItem.addOnPropertyChangedCallback(onPropertyChanged);
            // The load starts only after the callback is attached, so a content change raised
            // during loadContent is not missed.
            pendingItem.loadContent();
        }
    }

    /**
     * Clears the selection and also abandons any pending load, so an item still downloading will
     * not become current afterwards.
     */
    public void clearCurrent() {
        setCurrent(null, null, -1);
        setPendingItem(null, null, -1);
    }

    public void tryActivate(StyleContentDirectory parent, ContentItem item, int index) {
        if (!item.hasContent()) {
            // load content asynchronously, activate once it is available
            setPendingItem(parent, item, index);
        } else if (isCurrent(item) && item.getMetadata().itemId != null) {
            // A current item with a non-null itemId is left alone; a current item with a null
            // itemId falls through, which only cancels any pending item because setCurrent ignores
            // the same item.
            return;
        } else {
            setPendingItem(null, null, -1);
            setCurrent(parent, item, index);
        }
    }

    public PasterItemBean getCurrentMetadata() {
        return null != currentItem ? currentItem.getMetadata() : null;
    }

    public CategoryDirectory getRootNode() {
        return root;
    }

    public boolean isCurrent(ContentItem item) {
        return currentItem == item;
    }
}
