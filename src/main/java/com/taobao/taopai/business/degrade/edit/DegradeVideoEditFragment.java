/*
 * Plays one video in a loop, extracts a cover frame from it in the background, and returns the
 * video path and cover to the caller on the next button. The video comes from a single
 * "VIDEO_PATH" argument or, if that is empty, from a VideoInfo list in the activity intent, and
 * only the first entry is used. GenerateCoverTask writes the cover file and stores its path in
 * mCoverImagePath, which the next button waits for. A content-URI video is first copied to the
 * cache by CopyVideoTask. onNext can upload the cover and store its URL in the params before
 * sendResult sets the activity result and pops the controller stack.
 */
package com.taobao.taopai.business.degrade.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import uploader.ImageUploadResult;

public class DegradeVideoEditFragment extends Fragment implements MediaPlayer.OnCompletionListener {
    /**
     * Also written in onNext: the uploaded cover URL is stored back into it and then read by
     * sendResult.
     */
    public DrabelorParams mDrabelorParams;

    private Toolbar mToolbar;

    private VideoView mVideoView;

    /**
     * Local cover file path; it stays null until GenerateCoverTask finishes, and the next button
     * does nothing until then.
     */
    private String mCoverImagePath;

    /**
     * Only index 0 is ever read.
     */
    private List<VideoInfo> mVideoInfos;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read under "drabelor_enter_param", a different key from the image screen's.
        mDrabelorParams = (DrabelorParams) (getArguments().getSerializable("drabelor_enter_param"));
        return inflater.inflate(R.layout.fragment_video_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null)
            return;

        setupToolbar(view);
        initVideoView(view);
        // Must run after initVideoView, which fills mVideoInfos; before that the list is still
        // null and no cover would be made.
        generateVideoCover();
    }

    private void generateVideoCover() {
        if (mVideoInfos == null || mVideoInfos.isEmpty()) {
            return;
        }
        new GenerateCoverTask(DegradeVideoEditFragment.this).execute();
    }

    /**
     * Extracts a frame of the first video with OPTION_CLOSEST_SYNC, saves it as a JPEG in the
     * process cache "poster" directory, and stores that path on the fragment on the main thread.
     */
    public static class GenerateCoverTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<DegradeVideoEditFragment> weakFragment;
        File cacheDir;

        public GenerateCoverTask(DegradeVideoEditFragment f) {
            this.weakFragment = new WeakReference<>(f);
            this.cacheDir = DirectoryLayout.getProcessCacheDirByType(f.getContext(), "poster");
        }

        @Override
        public String doInBackground(Void... voids) {
            DegradeVideoEditFragment f = weakFragment.get();
            if (f == null || f.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();
            File fileCh = new File(cacheDir, "cover" + f.mVideoInfos.get(0).hashCode() + ".jpg");
            // The result is the path worked out here; it does not depend on what the save call
            // reports.
            String result = fileCh.getAbsolutePath();
            Uri uri = f.mVideoInfos.get(0).getContentUri();
            // A content URI is read through the context; otherwise the plain file path is used.
            if (uri != null) {
                MediaUtil.saveToFile(fileCh, MediaUtil.getKeyFrame(f.getContext(), uri, -1, -1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
            } else {
                MediaUtil.saveToFile(fileCh, MediaUtil.getKeyFrame(f.mVideoInfos.get(0).getPath(), -1, -1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            DegradeVideoEditFragment f = weakFragment.get();
            if (f == null || f.isDetached()) {
                return;
            }

            // The next button checks this path, so clicks take effect only from here on.
            f.mCoverImagePath = result;
        }

    }

    private void initVideoView(View view) {
        // A non-empty "VIDEO_PATH" wins; otherwise the list comes from the activity's own intent
        // extra "drabelor_clip_local_video_info", not from the fragment arguments.
        String videoPath = getArguments().getString("VIDEO_PATH");
        if (TextUtils.isEmpty(videoPath)) {
            mVideoInfos = (List<VideoInfo>) getActivity().getIntent().getSerializableExtra("drabelor_clip_local_video_info");
        } else {
            mVideoInfos = new ArrayList<>();
            VideoInfo videoInfo = new VideoInfo(videoPath);
            mVideoInfos.add(videoInfo);
        }
        if (mVideoInfos == null || mVideoInfos.isEmpty()) {
            // With no video the view is never looked up, so mVideoView stays unset.
            return;
        }

        mVideoView = view.findViewById(R.id.videoView);
        Uri uri = mVideoInfos.get(0).getContentUri();
        if (uri != null) {
            mVideoView.setVideoURI(uri);
        } else {
            mVideoView.setVideoPath(mVideoInfos.get(0).getPath());
        }
        // This fragment is the completion listener, and onCompletion restarts playback, so the
        // video loops without end.
        mVideoView.setOnCompletionListener(this);
        mVideoView.start();
    }

    private void onNext(final String videoPath) {
        // Both the success and the error handler end in sendResult, so the video is returned
        // either way; only a non-empty URL is stored as coverImageCdnUrl.
        if (mDrabelorParams.syncUploadVideoCover == true) {
            DataService.newInstance().sendImage(mCoverImagePath, null).subscribe(
                    new Consumer<ImageUploadResult>() {
                        @Override
                        public void accept(final ImageUploadResult imageUploadResult) throws Exception {
                            String url = imageUploadResult.getFileUrl();
                            if (!TextUtils.isEmpty(url)) {
                                mDrabelorParams.coverImageCdnUrl = url;
                            }
                            sendResult(videoPath);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(final Throwable e) throws Exception {
                            Log.e("DrabeLor", "error upload cover:" + e.toString());
                            sendResult(videoPath);
                        }
                    });
        } else {
            sendResult(videoPath);
        }
    }

    private void sendResult(final String videoPath) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        Intent data = new Intent();
        // "videoURL" is the local or cache-copied path, "coverImage" the local cover file, and
        // "coverUrl" is added only when an uploaded URL exists.
        data.putExtra("videoURL", videoPath);
        data.putExtra("coverImage", mCoverImagePath);
        if (!TextUtils.isEmpty(mDrabelorParams.coverImageCdnUrl)) {
            data.putExtra("coverUrl", mDrabelorParams.coverImageCdnUrl);
        }
        activity.setResult(Activity.RESULT_OK, data);

        // Without a controller manager the result stays set but nothing is popped.
        TPControllerManager controllerManager = TPControllerManager.getInstance(activity);
        if (controllerManager == null)
            return;
        controllerManager.popAll(data);
    }

    private final CustomClickListener nextClickListener = new CustomClickListener() {
        @Override
        public void onSingleClick() {
            // Ignored until the cover task has stored a path, so a click right after opening does
            // nothing.
            if (TextUtils.isEmpty(mCoverImagePath)) {
                return;
            }
            // Content-URI videos are copied to a cache file first, so onNext always receives a
            // file path.
            if (mVideoInfos.get(0).getContentUri() != null) {
                new CopyVideoTask(DegradeVideoEditFragment.this).execute();
            } else {
                onNext(mVideoInfos.get(0).getPath());
            }
        }

        @Override
        public void onFastClick() {
        }
    };

    private void setupToolbar(@NonNull View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.drabelor_ic_chevron_left_light_24dp);
        mToolbar.setNavigationOnClickListener(v -> getActivity().finish());
        View nextView = view.findViewById(R.id.nav_go_next);
        nextView.setOnClickListener(nextClickListener);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mVideoView.start();
    }

    /**
     * Copies the first video's content URI into the process cache "video" directory as "video"
     * plus its hashCode plus ".mp4" and calls onNext with that path on the main thread. The weak
     * reference and detach checks stop it if the fragment is gone.
     */
    public static class CopyVideoTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<DegradeVideoEditFragment> weakFragment;
        File cacheDir;

        public CopyVideoTask(DegradeVideoEditFragment f) {
            this.weakFragment = new WeakReference<>(f);
            this.cacheDir = DirectoryLayout.getProcessCacheDirByType(f.getContext(), "video");
        }

        @Override
        public String doInBackground(Void... voids) {
            DegradeVideoEditFragment f = weakFragment.get();
            if (f == null || f.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();
            File file = new File(cacheDir, "video" + f.mVideoInfos.get(0).hashCode() + ".mp4");
            // The path is computed before the copy and returned as it is.
            String result = file.getAbsolutePath();
            TPFileUtils.copyFile(f.getContext(), f.mVideoInfos.get(0).getContentUri(), file);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            DegradeVideoEditFragment f = weakFragment.get();
            if (f == null || f.isDetached()) {
                return;
            }

            f.onNext(result);
        }
    }
}
