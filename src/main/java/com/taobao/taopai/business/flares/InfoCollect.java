/*
 * Collects details of the video being edited into one process-wide instance, then reports them,
 * and image details, as JSON strings in local broadcasts. A flow calls one of the initVideoInfo
 * overloads first, which reset the collected state. It may then call updateVideoInfo,
 * updateVideoCutInfo and apply as edits happen, and ends with sendVideoInfo. sendImageInfo stands
 * alone. Exceptions while collecting are swallowed, so a field that fails keeps its earlier value.
 */
package com.taobao.taopai.business.flares;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.flares.image.ImageCollectInfo;
import com.taobao.taopai.business.flares.video.VideoCollectInfo;
import com.taobao.taopai.business.flares.video.VideoCutInfo;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class InfoCollect {

    private VideoCollectInfo mVideoCollectInfo = new VideoCollectInfo();
    private ImageCollectInfo mImageCollectInfo = new ImageCollectInfo();

    private InfoCollect(){

    }


    /**
     * The JVM creates instance when Holder is first loaded, which happens on the first getInstance
     * call, and class initialization makes this thread-safe.
     */
    public static final class Holder {
        private static InfoCollect instance = new InfoCollect();

        private Holder() {}
    }

    public static InfoCollect getInstance() {
        return Holder.instance;
    }

    /**
     * Import flow: stores the source path, its duration and its in-point; sendVideoInfo later adds
     * the in-point to the cut times. A null info leaves the earlier state untouched.
     */
    public void initVideoInfo(VideoInfo info){
        if (info == null) {
            return;
        }
        try{
            mVideoCollectInfo.reset();
            mVideoCollectInfo.mType = "import";
            mVideoCollectInfo.mOriginPath = info.getPath();
            mVideoCollectInfo.mOriginDuration = info.getDuration();
            mVideoCollectInfo.mOriginStart = info.inPoint;
        }catch (Exception e){

        }
    }

    /**
     * Record flow: the document duration scaled by 1000 (12.5 becomes 12500) also becomes the cut
     * duration, so a send with no cut reports the whole clip.
     */
    public void initVideoInfo(Project project,String path){
        try{
            mVideoCollectInfo.reset();
            mVideoCollectInfo.mType = "record";
            mVideoCollectInfo.mPath = path;
            {
                mVideoCollectInfo.mDuration = project.getDocument().getDuration()*1000.0f;
                mVideoCollectInfo.mCutInfo.mDuration = mVideoCollectInfo.mDuration;
            }
        }catch (Exception e){

        }
    }

    public void updateVideoInfo(Project project){
        try{
            // Expects a VideoTrack as the first child of the first child of the document element.
            // Any other shape throws inside the try, and the path and duration stay as they were.
            mVideoCollectInfo.mPath = ((VideoTrack)(project.getDocument().getDocumentElement().getFirstChild().getFirstChild())).getPath();
            {
                mVideoCollectInfo.mDuration = project.getDocument().getDuration()*1000.0f;
                mVideoCollectInfo.mCutInfo.mDuration = mVideoCollectInfo.mDuration;
            }
        }catch (Exception e){

        }
    }

    public void updateVideoCutInfo(long startTime,long endTime){
        mVideoCollectInfo.mCutInfo.update(startTime,endTime);
    }

    public void apply(){
        mVideoCollectInfo.mCutInfo.applyInfo();
    }

    public void sendVideoInfo(Context context){
        try{
            String action = "action_report_video";
            String statsInfo = "key_report_video";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("origin_path",mVideoCollectInfo.mOriginPath);
            jsonObject.put("origin_duration",String.valueOf((long)(mVideoCollectInfo.mOriginDuration)));
            jsonObject.put("origin_start",String.valueOf((long)(mVideoCollectInfo.mOriginStart)));

            jsonObject.put("path",mVideoCollectInfo.mPath);
            jsonObject.put("duration",String.valueOf((long)(mVideoCollectInfo.mDuration)));
            // Cut times are shifted by the source in-point. For example, in-point 2000, cut start
            // 500 and cut duration 3000 give startTime 2500 and endTime 5500. The values are
            // truncated to long and sent as strings.
            jsonObject.put("startTime",String.valueOf((long)(mVideoCollectInfo.mCutInfo.mStartTime+mVideoCollectInfo.mOriginStart)));
            jsonObject.put("endTime",String.valueOf((long)(mVideoCollectInfo.mCutInfo.mStartTime+mVideoCollectInfo.mOriginStart+mVideoCollectInfo.mCutInfo.mDuration)));

            jsonObject.put("type",mVideoCollectInfo.mType);
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra(statsInfo, jsonObject.toJSONString());
            // LocalBroadcastManager delivers only inside this app's process, to receivers
            // registered for this action.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }catch (Exception e){
            Log.e("InfoCollect","sendVideoInfo",e);
        }

    }

    public void sendImageInfo(Context context, List<MediaImage> imageList) {
        // A null or empty list sends nothing. Null entries are skipped, so a list holding only
        // nulls still sends an empty array.
        if (imageList != null && imageList.size() > 0) {
            try{
                String action = "action_report_img";
                String statsInfo = "key_report_img";
                JSONArray jsonArray = new JSONArray();
                for (MediaImage mediaImage : imageList) {
                    if(mediaImage == null){
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("path", mediaImage.getPath());
                    // Width and height go out as JSON numbers, not as strings as in sendVideoInfo.
                    jsonObject.put("width", Long.valueOf(mediaImage.getWidth()));
                    jsonObject.put("height", Long.valueOf(mediaImage.getHeight()));
                    jsonArray.add(jsonObject);
                }
                Intent intent = new Intent();
                intent.setAction(action);
                intent.putExtra(statsInfo, jsonArray.toJSONString());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }catch (Exception e){
                Log.e("InfoCollect","sendImageInfo",e);
            }

        }
    }
}
