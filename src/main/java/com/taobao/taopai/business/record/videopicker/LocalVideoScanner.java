package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.business.record.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the device's videos, newest first, off the main thread. Videos shorter than the minimum
 * duration are skipped; each kept video is published as progress, up to the limit (0: no limit).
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
                if (duration < mMinDurationMs) {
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
