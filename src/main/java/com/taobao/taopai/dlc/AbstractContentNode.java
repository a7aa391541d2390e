/*
 * Base for catalog nodes that load in two stages, first a download url and then the content,
 * tracking progress in a state bitmask. loadUrl and loadContent start a subclass request only when
 * none is in flight and the bits allow it, and keep the returned Disposable as the in-flight
 * marker. The subclass reports back through onLoadUrlResult or onLoadContentResult, which set the
 * bit on success, clear the marker, record the error and notify both the parent node and
 * data-binding observers.
 */
package com.taobao.taopai.dlc;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableList;

import io.reactivex.disposables.Disposable;

/**
 * State bits: 2 = url available, 4 = content available.
 */

abstract class AbstractContentNode extends BaseObservable implements ContentNode {
    /**
     * a reference to the DownloadableContentCatalog for accessing cache and data service.
     */
    protected final DownloadableContentCatalog catalog;

    private int state;
    private Throwable lastError;
    private AbstractContentNode parentNode;
    private int index;
    /**
     * Non-null while the matching request is running; isLoading and the re-entry guards read
     * these.
     */
    private Disposable pendingUrl;
    private Disposable pendingContent;

    public AbstractContentNode(DownloadableContentCatalog catalog, int state) {
        this.catalog = catalog;
        this.state = state;
    }

    @Override
    public void loadContent() {
        if( null != pendingContent ) {
            //already requested.
            return;
        }
        if( ( this.state & 4 ) != 0 ) {
            //content already available.
            return;
        }
        // Content can only be fetched once bit 2 is set, so a fresh node must complete loadUrl
        // first.
        if( ( this.state & 2 ) == 0 ) {
            //no usable url found
            return;
        }
        this.lastError = null;
        this.pendingContent = doLoadContent();
        // Notifies at once so observers can see isLoading turn true.
        doNotifyChanged();
    }

    public final void loadUrl() {
        if( null != pendingUrl ) {
            //already requested.
            return;
        }
        if( ( this.state & 2 ) != 0 ) {
            //url already available.
            return;
        }
        this.lastError = null;
        this.pendingUrl = doLoadUrl();
    }

    /**
     * The error is overwritten even when null, so a success clears an earlier failure from
     * hasError.
     */
    public void onLoadContentResult(boolean success, Throwable e) {
        if( success ) {
            this.state |= 4;
        }
        this.pendingContent = null;
        this.lastError = e;
        doNotifyChanged();
    }

    public void onLoadUrlResult(boolean success, Throwable e) {
        if( success ) {
            this.state |= 2;
        }
        this.pendingUrl = null;
        this.lastError = e;
        doNotifyChanged();
    }

    public Disposable doLoadContent() {
        return null;
    }

    public Disposable doLoadUrl() {
        return null;
    }

    @Override
    public ObservableList<? extends ContentNode> getChildNodes() {
        return null;
    }

    @Override
    public boolean hasContent() {
        return ( this.state & 4 ) != 0;
    }

    @Override
    public boolean hasError() {
        return null != lastError;
    }

    public boolean isLoading() {
        return ( null != pendingUrl ) || ( null != pendingContent );
    }

    /**
     * Must be called onece.
     * @param node a ContentNode
     * @param index a unique index for the node in the ObservableList held by the parent.
     */
    public void setParentNode(AbstractContentNode node, int index) {
        this.parentNode = node;
        this.index = index;
    }

    /**
     * The parent is told first, using the index given in setParentNode, then this node's own
     * observers.
     */
    private void doNotifyChanged() {
        if( null != this.parentNode ) {
            this.parentNode.notifyChildChanged(this, index);
        }
        this.notifyChange();
    }

    public void notifyChildChanged(ContentNode node, int index) {
    }

}
