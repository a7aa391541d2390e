/*
 * Holds two static helpers for the merge flow. commitCompleteEvent builds a string map from the
 * project and params and commits it as the Editing_Done tracking event on Page_VideoPreview. The
 * map holds biz type, duration, template, mission, aspect-ratio code, speed code, music and filter
 * ids, magic tool ids and segment count. copyForAndroidQ copies a media-store video, selected by
 * id, into a new project output file on a background AsyncTask. It hands the absolute path, or
 * null on failure, to the callback, which AsyncTask runs on the main thread.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频合成操作助手类
 */
public class VideoMergeHelper {
    public static void commitCompleteEvent(Project project, DrabelorParams drabelorParams,
        int speed, String magicToolIds, int mSegmentCount) {
        Map<String, String> map = new HashMap<>();
        map.put("biz_type", drabelorParams.bizType);
        map.put("time", String.valueOf(ProjectCompat.getDurationS(project)));
        map.put("template_id", drabelorParams.materialId);
        map.put("missionID", drabelorParams.missionId);
        // Codes: 9:16 gives 1, 3:4 gives 2, 1:1 gives 3, anything else 0. The comparison is exact
        // float equality, so a ratio of 0.5626 gives 0.
        int frame_switch = 0;
        float ratio = ProjectCompat.getAspectRatio(project);
        if (ratio == (9f / 16f)) {
            frame_switch = 1;
        } else if (ratio == (3f / 4f)) {
            frame_switch = 2;
        } else if (ratio == 1) {
            frame_switch = 3;
        }
        map.put("frame_switch", String.valueOf(frame_switch));
        // Speed -2..2 maps to 0..4; any other value maps to 2, the same code as speed 0, so the
        // initial 3 is always overwritten.
        int speedSwitch = 3;
        switch (speed) {
            case -2: {
                speedSwitch = 0;
                break;
            }
            case -1: {
                speedSwitch = 1;
                break;
            }
            case 0: {
                speedSwitch = 2;
                break;
            }
            case 1: {
                speedSwitch = 3;
                break;
            }
            case 2: {
                speedSwitch = 4;
                break;
            }
            default: {
                speedSwitch = 2;
                break;
            }
        }
        map.put("speed_switch", String.valueOf(speedSwitch));
        // 背景音乐
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        // Music and filter ids are added only when those tracks exist; the key is absent
        // otherwise.
        if (audioTrack != null) {
            map.put("music_id", ProjectCompat.getTrackTid(audioTrack));
        }
        // 滤镜
        FilterTrack recorderFilterTrack = ProjectCompat.getRecorderFilter(project);
        if (recorderFilterTrack != null) {
            map.put("filter_id", ProjectCompat.getTrackTid(recorderFilterTrack));
        }
        // Put unconditionally, so a null magicToolIds is stored as a null value.
        map.put("magicTool_id", magicToolIds);
        // A segment count of zero leaves the segment key out.
        if (mSegmentCount != 0) {
            map.put("segment", String.valueOf(mSegmentCount));
        }
        // 合成完成
        TPUTUtil.commit("Page_VideoPreview", "Button", "Editing_Done", map);

    }

    public interface OnTPMergeManagerCallback {
        void onAndroidQCopyComplete(String outputPath);
    }


    public static void copyForAndroidQ(Context context, Project project, long videoId,
        OnTPMergeManagerCallback callback) {
        // The output file is resolved on the calling thread before the background task starts.
        final File outFile = ProjectCompat.createVideoOutputPath(context, project);
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    // Builds the content URI by appending the video id to the external video
                    // collection URI.
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        .buildUpon()
                        .appendPath(String.valueOf(videoId)).build();
                    // Opened read-only; the copy then writes the whole stream into outFile.
                    ParcelFileDescriptor intputPFD = context.getContentResolver().openFileDescriptor(uri, "r");
                    FileUtil.copy(intputPFD, outFile);
                    return outFile.getAbsolutePath();
                } catch (Exception e) {
                    Log.e("VideoMergeHelper", "", e);
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(String outputPath) {
                super.onPostExecute(outputPath);
                // With a null callback the result is discarded.
                if (null != callback) {
                    callback.onAndroidQCopyComplete(outputPath);
                }
            }
        }.execute();
    }

}
