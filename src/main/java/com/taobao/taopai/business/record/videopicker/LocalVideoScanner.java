package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.CompletionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the device's videos, newest first, off the main thread. Videos shorter than the minimum
 * duration, or longer than the maximum (0: none), are skipped; each kept video is published as progress, up to the limit (0: no limit).
 */
public class LocalVideoScanner extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
    };

    private final Context mContext;
    private int mLimit;
    private long mMinDurationMs;
    private long mMaxDurationMs;
    private int mTotalVideoCount;

    public LocalVideoScanner(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setMinDuration(long minDurationMs) {
        mMinDurationMs = minDurationMs;
    }

    public void setMaxDuration(long maxDurationMs) {
        mMaxDurationMs = maxDurationMs;
    }

    /**
     * Fills in what the scan does not read from the media store: the file's rotation, its size as
     * shown and its ratio type. A file that can't be read keeps what it had.
     */
    public static void getVideoInfoExtend(VideoInfo videoInfo) {
        VideoInfo read = CompletionUtils.CompletionVideoInfo(videoInfo.getPath());
        if (read == null) {
            return;
        }
        videoInfo.setRotation(read.getRotation());
        videoInfo.setWidth(read.getWidth());
        videoInfo.setHeight(read.getHeight());
        videoInfo.setRatioType(read.getRatioType());
    }

    /** The number of videos that are long enough, the ones over the limit included. */
    public int getTotalVideoCount() {
        return mTotalVideoCount;
    }

    @Override
    protected List<VideoInfo> doInBackground(Void... voids) {
        List<VideoInfo> result = new ArrayList<>();
        int total = 0;
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext() && !isCancelled()) {
                long duration = cursor.getLong(2);
                if (duration < mMinDurationMs || (mMaxDurationMs > 0 && duration > mMaxDurationMs)) {
                    continue;
                }
                total++;
                if (mLimit > 0 && result.size() >= mLimit) {
                    continue;
                }
                VideoInfo videoInfo = new VideoInfo(cursor.getString(1));
                videoInfo.videoId = cursor.getLong(0);
                videoInfo.setDuration(duration);
                videoInfo.setWidth(cursor.getInt(3));
                videoInfo.setHeight(cursor.getInt(4));
                result.add(videoInfo);
                publishProgress(videoInfo);
            }
        } catch (RuntimeException e) {
            // No media store to read (or no permission): no videos.
        }
        mTotalVideoCount = total;
        return result;
    }
}
