// Stand-in for the media SDK's camera recorder page
// (com.taobao.drabelor.business.record.fragment.SocialRecordVideoFragment; a device SDK with its
// own camera, compositor and Dagger graph, not part of this build). It shows nothing and records
// nothing.
package com.taobao.drabelor.business.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;

/**
 * Recorder page without a camera: its view is empty, no take is ever made, so the hooks below
 * (progress, next step, edit) are never called by this stand-in.
 */
public class SocialRecordVideoFragment extends Fragment {

    /** Extra under which the page receives its params. */
    public static final String EXTRA_PARAMS = "pissaro_drabelor_param";

    protected RecorderModel modelRecorder = new RecorderModel();
    public DrabelorParams mDrabelorParams;
    protected EditorSession editorSession = new EditorSession();
    /** No media session: nothing is recorded, so there is nothing to merge. */
    protected SessionClient session;
    protected SessionBootstrap bootstrap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Object params = args == null ? null : args.getSerializable(EXTRA_PARAMS);
        mDrabelorParams = params instanceof DrabelorParams ? (DrabelorParams) params : new DrabelorParams();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No viewfinder: an empty view.
        return new View(inflater.getContext());
    }

    /** Progress of a merge, in percent. */
    public void showProgress(int progress) {
    }

    public void dismissProgress() {
    }

    /** Called with the path of a taken photo. */
    public void goNext(String filePath) {
    }

    /** Called with the path of a finished recording. */
    public void openEditActivity(String outPutPath) {
    }

    /** Recording state of the page: nothing recorded, default 9:16 output. */
    public static class RecorderModel {
        private int videoAspectRatioMode = 1;
        private int videoOutputWidth = 720;
        private int videoOutputHeight = 1280;

        public int getVideoAspectRatioMode() {
            return videoAspectRatioMode;
        }

        public void setVideoAspectRatioMode(int mode) {
            videoAspectRatioMode = mode;
        }

        /** Length of the recorded takes in seconds: always 0, nothing is recorded. */
        public float getTimelineDuration() {
            return 0f;
        }

        public int getVideoOutputWidth() {
            return videoOutputWidth;
        }

        public int getVideoOutputHeight() {
            return videoOutputHeight;
        }
    }

    /** Editing state of the page. */
    public static class EditorSession {
        private final VideoEditor videoEditor = new VideoEditor();

        public VideoEditor getVideoEditor() {
            return videoEditor;
        }
    }

    public static class VideoEditor {
        /** Current ratio scope (1 = 9:16, 2 = 1:1, 4 = 16:9, 8 = 3:4). */
        public int getCurrentRatio() {
            return 1;
        }
    }
}
