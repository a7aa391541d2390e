/*
 * Hosts the GraffitiView drawn over one image page and connects it to the module group. The
 * fragment keeps the page it belongs to, taken from restoreDraft or from the editor's current page
 * at view creation. It registers its IOverlayInterface only while that page is the current one,
 * checking both at view creation and on each page-change notification. A draft track passed to
 * restoreDraft before the view exists is held, then replayed into the view once it is created.
 * saveDraft writes the view's segments into the draft helper.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import com.quanoto.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.List;

public class GraffitiOverlayFragment extends CustomFragment<GraffitiOverlayModule> {

    private GraffitiView mGraffitiView;
    private View mView;
    /**
     * -1 means no page assigned yet; restoreDraft or the first onViewCreated sets it.
     */
    private int mCurrentPage = -1;
    /**
     * Held only from restoreDraft until onViewCreated, then cleared so the track is not replayed
     * into a recreated view.
     */
    private DrawingTrack mRestoreValue;

    /**
     * Returns null until the view has been created.
     */
    public List<GraffitiView.Segment> getSegments() {
        if (mGraffitiView != null) {
            return mGraffitiView.getSegments();
        }
        return null;
    }

    IObserver mObserver = new IObserver() {
        @Override
        public void onEditorDataChanged(String key) {
            switch (key) {
                case "state_data_image_page_change":
                    // The mView check skips page changes that arrive before the view exists;
                    // registering then would leave callbacks that dereference a null
                    // mGraffitiView.
                    if (mView != null && mCurrentPage == getModule().getEditorSession().getImageEditor().getCurrentPage()) {
                        registerGroup();
                    }
                    break;
            }

        }

        @Override
        public void onPlayStateChanged(String reason, Object value) {

        }

        @Override
        public void onCommandResponse(String command, Object value) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the session stops notifying this fragment once
        // it is destroyed.
        getModule().getEditorSession().addObserver(mObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getModule().getEditorSession().removeObserver(mObserver);
    }

    private void registerGroup() {
        getModule().getModuleGroup().registerOverlayInterface(new GraffitiModuleGroup.IOverlayInterface() {
            @Override
            public void locked(boolean locked) {
                // Locking makes the container unclickable and tells the graffiti view to
                // intercept; unlocking reverses both.
                mView.setClickable(!locked);
                mGraffitiView.setIntercept(locked);
            }

            @Override
            public void resetCurrent() {
                mGraffitiView.resetCurrent();
            }

            @Override
            public void setColor(int color) {
                mGraffitiView.setColor(color);
            }

            @Override
            public void undo() {
                mGraffitiView.undo();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.graffiti_overlay, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mGraffitiView = (GraffitiView) view.findViewById(R.id.graffiti_view);
        if (mRestoreValue != null) {
            // The canvas from the session's decoration editor is passed along with the saved
            // track.
            mGraffitiView.restore(mRestoreValue,getModule().getEditorSession().getDecorationEditor().getCanvasMake());
            mRestoreValue = null;
        }
        if (mCurrentPage == -1) {
            mCurrentPage = getModule().getEditorSession().getImageEditor().getCurrentPage();
        }
        // The callbacks use mView and mGraffitiView, which are set only here, so register once
        // they exist and only for the visible page.
        if (mCurrentPage == getModule().getEditorSession().getImageEditor().getCurrentPage()) {
            registerGroup();
        }
        view.setClickable(false);

    }

    @Override
    public void restoreDraft(int pageIndex, Object object) {
        super.restoreDraft(pageIndex, object);
        if (object instanceof DrawingTrack) {
            // The draft's page index replaces the default, so the fragment binds to the page the
            // track was saved for rather than whatever page is current.
            mCurrentPage = pageIndex;
            mRestoreValue = (DrawingTrack) object;
        }
    }

    @Override
    public void saveDraft(DraftHelperV2 draftHelper) {
        super.saveDraft(draftHelper);
        // mGraffitiView is only set in onViewCreated, so this must not run before the view is
        // created.
        draftHelper.setGraffitiDraft(mGraffitiView.getSegments());

    }
}
