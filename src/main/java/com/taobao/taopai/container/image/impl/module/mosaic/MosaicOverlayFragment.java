/*
 * Hosts the mosaic view for one image page and connects it to the module group. The page is fixed
 * from a restored draft or, failing that, from the editor's current page when the view is created.
 * The group's overlay interface is registered from onViewCreated and again on each page-change
 * event, but only when this fragment's page is the visible one, so group commands reach the view
 * on screen. A draft track that arrives before the view exists is kept and applied once the view
 * is created.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.DrawingTrack;

public class MosaicOverlayFragment extends CustomFragment<MosaicOverlayModule> {

    private MosaicView mMosaicView;
    private ImageEditor mImageEditor;
    /**
     * -1 means no page has been assigned yet; restoreDraft or onViewCreated sets it.
     */
    private int mCurrentPage = -1;
    /**
     * Track from a draft, held until the view exists and then cleared.
     */
    private DrawingTrack mRestoreValue;
    private View mView;

    IObserver mObserver = new IObserver() {
        @Override
        public void onEditorDataChanged(String key) {
            switch (key) {
                case "state_data_image_page_change":
                    // The mView check ensures registration only happens after onViewCreated has
                    // assigned the views the interface uses.
                    if (mView != null && mCurrentPage == getModule().getEditorSession().getImageEditor().getCurrentPage()) {
                        registerGroup();
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(String key, Object value) {

        }

        @Override
        public void onCommandResponse(String key, Object value) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so page events are only handled between those two
        // calls.
        getModule().getEditorSession().addObserver(mObserver);
        mImageEditor = getModule().getEditorSession().getImageEditor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drabelor_frag_mosaic_overlay, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getModule().getEditorSession().removeObserver(mObserver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mMosaicView = (MosaicView) view.findViewById(R.id.mosaic_view);
        // Keeps a page already set by restoreDraft instead of overwriting it with the visible
        // page.
        if (-1 == mCurrentPage) {
            mCurrentPage = mImageEditor.getCurrentPage();
        }

        mMosaicView.setImagePath(mImageEditor.getImagePath(mCurrentPage));
        // The interface methods use mMosaicView and mView, which are only assigned here, so
        // register once they exist and only for the visible page.
        if (mCurrentPage == mImageEditor.getCurrentPage()) {
            registerGroup();
        }
        if (mRestoreValue != null) {
            mMosaicView.restore(mRestoreValue, getModule().getEditorSession().getDecorationEditor().getCanvasMake());
            // Cleared so the draft is applied only once even if the view is created again.
            mRestoreValue = null;
        }
        // The root starts non-clickable; locked(false) from the group turns clicks on.
        view.setClickable(false);
    }

    @Override
    public void restoreDraft(int page, Object restoreValue) {
        super.restoreDraft(page, restoreValue);
        // Values of any other type are ignored, and the page is left as it was.
        if (restoreValue instanceof DrawingTrack) {
            mRestoreValue = (DrawingTrack) restoreValue;
            mCurrentPage = page;
        }
    }

    @Override
    public void saveDraft(DraftHelperV2 draftHelperV2) {
        super.saveDraft(draftHelperV2);
        // The draft is taken from the segments currently held by the mosaic view.
        draftHelperV2.setMosaicDraft(mMosaicView.getMosaicSegments());
    }

    private void registerGroup() {
        // Each call registers a fresh interface; as the group keeps only one, the most recent call
        // wins.
        getModule().getModuleGroup().registerOverlayInterface(new MosaicModuleGroup.IOverlayInterface() {
            @Override
            public void resetCurrent() {
                mMosaicView.resetCurrent();
            }

            @Override
            public void setStrokeWidth(int strokeWidth) {
                mMosaicView.setStrokeWidth(strokeWidth);
            }

            @Override
            public void undo() {
                mMosaicView.undo();
            }

            @Override
            public void locked(boolean lock) {
                // Locking makes the root non-clickable and has the mosaic view intercept;
                // unlocking reverses both.
                mView.setClickable(!lock);
                mMosaicView.setIntercept(lock);
            }
        });
    }
}
