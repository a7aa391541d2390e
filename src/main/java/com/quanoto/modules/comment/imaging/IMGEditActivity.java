/*
 * Hosts the image editor and forwards each toolbar action to the current edit fragment, doing
 * nothing when there is no current fragment. When the user taps Done, the stickers on every
 * IMGEditFragment are locked on the UI thread. MergeTask then calls complete() on each of those
 * fragments in the background and hands the resulting list of file paths to onEditBack on the main
 * thread. The mMergeTask field is set once and never cleared, so only the first Done tap starts a
 * merge.
 */
package com.quanoto.modules.comment.imaging;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.quanoto.annotation.page.PageName;
import com.quanoto.modules.comment.imaging.core.IMGMode;
import com.quanoto.modules.comment.imaging.core.StickerText;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@PageName(name = "imgEditPage")
public class IMGEditActivity extends IMGBaseActivity {
    /**
     * Stays non-null after the first Done tap, which is what blocks a second merge from starting.
     */
    private MergeTask mMergeTask;

    static {
        ReportUtil.addClassCallTime(1108740990);
    }

    @Override
    public void onText(StickerText stickerText) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onTabText(stickerText);
        }
    }

    @Override
    public void onTabModeClick(IMGMode mode) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onTabModeClick(mode);
            // The UI is updated with the mode that was requested, even though the fragment may
            // have turned it into NONE because that mode was already active.
            updateModeUI(mode);
            if (mode == IMGMode.CLIP) {
                // Entering clip mode switches the op display to 1; other modes leave the display
                // unchanged here.
                setOpDisplay(1);
            }
        }
    }

    @Override
    public void onUndoClick() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onUndoClick();
        }
    }

    @Override
    public void onUndoClickAll() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onUndoClickAll();
        }
    }

    @Override
    public void onImageClick(Drawable drawable) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onTabImage(drawable);
        }
        // Passing NONE always ends in NONE: the fragment's toggle rule turns a repeated mode into
        // NONE, and it passes any other mode through unchanged. Adding an image sticker therefore
        // always closes the current tool.
        onTabModeClick(IMGMode.NONE);
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onDoneClick() {
        if (this.mMergeTask == null) {

            // Stickers are locked on the UI thread before the background task reads each
            // fragment's view.
            for(Fragment fragment : this.fragments){
                if(fragment instanceof IMGEditFragment){
                        ((IMGEditFragment) fragment).stickerLocked();
                }
            }

            this.mMergeTask = new MergeTask();
            // The fragment list is wrapped in a one-element array because the task takes varargs;
            // doInBackground reads it back from lists[0].
            this.mMergeTask.execute(new List[]{this.fragments});
        }
    }

    @Override
    public IMGMode onCancelClipClick() {
        if (getCurrentFragment() != null) {
            // The display follows the mode the fragment reports after cancelling: 1 if it is still
            // CLIP, otherwise 0.
            setOpDisplay(getCurrentFragment().onCancelClipClick() == IMGMode.CLIP ? 1 : 0);
        }
        return null;
    }

    @Override
    public IMGMode onDoneClipClick() {
        if (getCurrentFragment() != null) {
            setOpDisplay(getCurrentFragment().onDoneClipClick() == IMGMode.CLIP ? 1 : 0);
        }
        return null;
    }

    @Override
    public void onRotateClipClick() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onRotateClipClick();
        }
    }

    public void onColorChanged(int checkedColor) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onColorChanged(checkedColor);
        }
    }

    /**
     * Runs complete() on every IMGEditFragment off the UI thread and collects the returned paths
     * in list order. Fragments of any other type are skipped.
     */
    final class MergeTask extends AsyncTask {
        {
            ReportUtil.addClassCallTime(2129882670);
        }

        public MergeTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            List[] lists = (List[]) params;
            ArrayList arrayList = new ArrayList();
            Iterator it = lists[0].iterator();
            while (it.hasNext()) {
                Fragment fragment = (Fragment) it.next();
                if (fragment instanceof IMGEditFragment) {
                    arrayList.add(((IMGEditFragment) fragment).complete());
                }
            }
            return arrayList;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            // Runs on the main thread with the ArrayList built in doInBackground. Each entry is
            // either a newly saved path or the fragment's original path.
            IMGEditActivity.this.onEditBack((ArrayList) obj);
        }
    }

    @Override
    public void onResetClipClick() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onResetClipClick();
        }
    }
}
