/*
 * Gathers the outcome of a capture or edit session into a Bundle through a chainable Builder. It
 * also copies selected result extras from an Intent into a WVResult for the JS bridge, and checks
 * result files before they are handed back. The Builder writes fixed string keys ("videoURL",
 * "coverImage", "fileId", "duration" and others), and copy, getVideoPath and getVideoCoverPath
 * read them back by the same names, so renaming a key means changing every place that uses it.
 * sanitizeResult runs the video, image and session-id checks in turn on a result Intent and
 * reports problems to the Tracker with the Intent's extras serialized to JSON. A bad video or
 * cover path is also removed from the extras.
 */
package com.taobao.taopai.business.session;

import com.taobao.drabelor.business.session.SessionClient;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.ErrorCode;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.drabelor.util.MathUtil;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionResult
{

    /**
     * Every setter writes into the single Bundle owned by this builder and returns this. A later
     * write to the same key replaces the earlier one, so the order of calls decides the final
     * values. For example, setVideoPath called after setProject(DrabelorParams) replaces the
     * videoURL taken from the params.
     */
    public static class Builder {

        private final Bundle result = new Bundle();

        public Builder() {
        }

        /**
         * Returns the builder's own Bundle rather than a snapshot, so setter calls made after
         * get() still change what the caller holds.
         */
        public Bundle get() {
            return (result);
        }

        public Builder setMissionId(String missionId) {
            result.putString("missionId", missionId);
            return this;
        }

        public Builder setFileId(String fileId) {
            result.putString("fileId", fileId);
            return this;
        }

        /**
         * A null uploadInfo leaves the bundle unchanged. videoURL is written only when a local
         * path exists, so an earlier videoURL survives. fileId, fileURL and videoId are always
         * written, even as null, which overwrites any value set earlier by setFileId.
         */
        public Builder setUploadInfo(ShareVideoInfo uploadInfo) {
            if (null != uploadInfo) {
                if (null != uploadInfo.mLocalVideoPath) {
                    result.putString("videoURL", uploadInfo.mLocalVideoPath);
                }
                result.putString("fileId", uploadInfo.fileId);
                result.putString("fileURL", uploadInfo.fileUrl);
                result.putString("videoId", uploadInfo.videoId);
            }
            return this;
        }

        public Builder setDuration(int duration) {
            result.putInt("duration", duration);
            return this;
        }

        public Builder setDurationMillis(int millis) {
            result.putInt("duration_ms", millis);
            return this;
        }

        /**
         * Always stores the raw milliseconds under "duration_ms". When setSeconds is true it also
         * stores whole seconds under "duration", derived by MathUtil.divRound(millisVal, 1000).
         */
        public Builder setDurationMillis(int millisVal, boolean setSeconds){
            setDurationMillis(millisVal);
            if (setSeconds){
                setDuration(MathUtil.divRound(millisVal, 1000 ));
            }
            return this;
        }


        /**
         * The music keys are written only when ProjectCompat reports a non-empty audio track.
         * Width and height are always written, so project must not be null.
         */
        public Builder setProject(Project project) {
            final AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
            if (!ProjectCompat.isEmpty(audioTrack)){
                result.putString("musicPath", audioTrack.getPath());
                float start = ProjectCompat.getAudioTimeRangeStartMillis(audioTrack);
                result.putFloat("musicStartMs", start);
            }

            result.putInt( "height", project.getHeight() );
            result.putInt( "width", project.getWidth() );
            return this;
        }

        public Builder setVideoPath(String path) {
            result.putString("videoURL", path);
            // The value from TPVideoUtil is divided by 1,000,000 and rounded, so it is treated as
            // microseconds: 12,600,000 gives 12.6, which rounds to 13 seconds. Math.round on a
            // double returns a long, hence the int cast.
            result.putInt("duration", (int) Math.round(TPVideoUtil.getVideoDuration(path) * 1.0 / 1000000));
            return this;
        }

        /**
         * A null params leaves the bundle unchanged. videoURL is written only for a non-null
         * videoPath, so an existing value survives; the other strings are written even when null.
         * "index" is written only when a recording guide is present.
         */
        public Builder setProject(DrabelorParams params) {
            if (params == null) {
                return this;
            }
            result.putString("launchUri", params.uri);
            result.putString("selected_pose_id", params.selectedPoseId);
            if (params.videoPath != null) {
                result.putString("videoURL", params.videoPath);
            }
            result.putString("coverImage", params.coverImagePath);
            result.putString("coverUrl", params.coverImageCdnUrl);
            result.putString("materialId", params.materialId);
            DrabelorParams.RecordingGuide recordingGuide = params.getRecordingGuide();
            if (recordingGuide != null) {
                result.putInt("index", recordingGuide.index);
            }
            return this;
        }

        /**
         * Writes missionId, then fileSource, then the music and size keys from
         * setProject(Project), all from the client's single project.
         */
        public Builder setSession(SessionClient sessionClient) {
            Project project = sessionClient.getProject();
            setMissionId(sessionClient.getId());
            setFileResource(project);
            return setProject(project);
        }

        public Builder setError(Throwable throwable) {
            if (throwable != null) {
                result.putString("message", throwable.getMessage() );
            }
            return this;
        }

        public Builder setError(String message) {
            result.putString("message", message);
            return this;
        }

        /**
         * fileSource is "import" when the first video track has a non-empty original path and
         * "record" when that path is empty. With no video track, the first ImageTrack in the
         * document is judged the same way; with neither track it defaults to "import". For
         * example, a recorded clip with no original path gives "record".
         */
        public Builder setFileResource( Project project){
            String value = null;

            Document document = project.getDocument();
            VideoTrack videoTrackCompat = ProjectCompat.getVideoTrackByIndex(project, 0);

            if (videoTrackCompat != null) {
                value = ( !TextUtils.isEmpty(videoTrackCompat.getOriginalPath()) ? "import" : "record");
            } else {
                final ImageTrack imageTrack = ProjectCompat.findByType(document.getDocumentElement(), ImageTrack.class);
                if ( imageTrack != null ) {
                    value = ( !TextUtils.isEmpty(imageTrack.getOriginalPath()) ? "import" : "record");
                } else {
                    value = "import";
                }
            }

            result.putString("fileSource", value);

            return this;
        }
    }

    public static String getVideoPath(Bundle result){
        return result.getString("videoURL");
    }

    public static String getVideoCoverPath(Bundle result){
        return result.getString("coverImage");
    }

	/**
	 * Absent string extras are added as null and absent int extras as 0. Only the keys listed here
	 * reach the WVResult; videoURL and coverImage, for example, are not copied.
	 */
	public static void copy(Intent source, WVResult result) {
		result.addData("fileId"      , source.getStringExtra("fileId"));
		result.addData("fileURL"     , source.getStringExtra("fileURL"));
		result.addData("videoId"     , source.getStringExtra("videoId"));
		result.addData("height" , source.getIntExtra("height", 0));
		result.addData("width"  , source.getIntExtra("width", 0));

		result.addData("duration"       , source.getIntExtra("duration", 0));
		result.addData("duration_ms" , source.getIntExtra("duration_ms", 0));

		result.addData("message", source.getStringExtra("message"));
		copyString(result, source, "launchUri");
		copyString(result, source, "missionId");

		copyString(result, source, "fileSource");
        copyString(result, source, "bindState");
	}

	private static void copyString(WVResult result, Intent source, String key) {
		result.addData(key, source.getStringExtra(key));
	}


	/**
	 * A missing or empty value is skipped. A value that fails verification is reported with the
	 * Intent's extras as JSON and then removed, so callers never receive that path.
	 */
	private static void sanitizeImagePath(Intent result, String key, @ErrorCode String errorCode, Tracker tracker){
        final String imagePath = result.getStringExtra(key);
        if (TextUtils.isEmpty(imagePath)){
            return;
        }

        // verify files
        try {
            verifyImagePath(imagePath);
        } catch (Throwable throwable) {
            // report the invalid image
            tracker.sendMessage(errorCode, "", throwable, ()->{ return JSON.toJSONString(toMap(result));});

            // remove the invalid image
            result.removeExtra(key);
        }
    }


    /**
     * IMAGE_PATH holds a JSON array of Image. If it fails to parse or parses to null, the method
     * stops without reporting. Null entries are skipped. Each unverifiable path sends its own
     * INVALID_RESULT_IMAGE report, but the extra is left in place.
     */
    private static void sanitizeImageResult( Intent result, Tracker tracker ){
        final String path = result.getStringExtra("IMAGE_PATH");
        if ( TextUtils.isEmpty(path) ) {
            return;
        }

        final Image[] images;
        try {

            images = JSON.parseObject(path, Image[].class);

        } catch (Throwable throwable) {
            return;
        }

        if ( images == null ) {
            return;
        }

        for ( int i = 0; i < images.length; i++ ){
            final Image image = images[i];
            if ( image == null ){
                continue;
            }

            try {
                verifyImagePath(  image.getPath() );
            } catch (Throwable throwable) {
                // report the invalid image
                sendMessage( tracker, "INVALID_RESULT_IMAGE", throwable, result );
            }
        }

    }

    /**
     * The video checks run first. Any videoURL or coverImage they remove is therefore already gone
     * from the extras attached to later image or missing-session reports.
     */
    public static void sanitizeResult(Intent result, Tracker tracker) {
        sanitizeVideoResult(result, tracker);
        sanitizeImageResult(result, tracker);
        sanitizeSessionMetadata( result, tracker );
    }

    /**
     * An absent or empty missionId is only reported, never filled in. The one-argument sendMessage
     * supplies a fresh RuntimeException because there is no real failure to attach.
     */
    private static void sanitizeSessionMetadata( Intent result, Tracker tracker ){
        if ( TextUtils.isEmpty( result.getStringExtra( "missionId" ))){
            sendMessage( tracker, "MISSING_SESSION_ID", result );
        }
    }

    private static void sanitizeVideoPath(Intent result, String key, @ErrorCode String errorCode, Tracker tracker){
        final String videoPath = result.getStringExtra(key);
        if (TextUtils.isEmpty(videoPath)){
            return;
        }

        // verify files
        try {
            verifyVideoPath(videoPath);
        } catch (Throwable throwable) {
            // report the invalid video
            sendMessage(tracker, errorCode, throwable, result);

            // remove the invalid video
            result.removeExtra(key);
        }
    }

    /**
     * videoURL is verified as a video and coverImage as an image; each failure removes only its
     * own key.
     */
    private static void sanitizeVideoResult(Intent intent, Tracker tracker){
        sanitizeVideoPath(intent, "videoURL", "INVALID_RESULT_VIDEO", tracker);
        sanitizeImagePath( intent, "coverImage", "INVALID_RESULT_VIDEO_POSTER", tracker);
    }

    /**
     * Creates a new RuntimeException so reports about missing data still carry a throwable and a
     * stack trace.
     */
    private static void sendMessage( Tracker tracker, @ErrorCode String errorCode, Intent context ){
        sendMessage( tracker, errorCode, new RuntimeException(), context );
    }

    private static void sendMessage(Tracker tracker, @ErrorCode String errorCode, Throwable throwable, Intent intent){
        // The tracker receives a callback rather than a string, and the callback serializes the
        // Intent's extras to JSON.
        tracker.sendMessage(errorCode, "", throwable, ()->JSON.toJSONString( toMap( intent )));
    }

    /**
     * Every value is cast to Serializable, so a bundle holding a non-serializable value throws
     * ClassCastException while the map is being built.
     */
    private static Map<String, Serializable> toMap(Bundle bundle){
        Map<String, Serializable> map = new HashMap<>(bundle.size());
        for ( String key : bundle.keySet() ){
            map.put(key, (Serializable)bundle.get(key));
        }
        return map;
    }

    /**
     * The extras are nested under the single key "extras". An Intent without extras yields an
     * empty map, which serializes as {}.
     */
    private static Map<String, Object> toMap(Intent intent){
        Map<String, Object> map = new HashMap<>(1);
        Bundle bundle = intent.getExtras();
        if ( bundle != null ){
            map.put("extras", toMap(bundle));
        }
        return map;
    }

    /**
     * A path passes when it names an existing regular file and MediaMetadataSupport reports a
     * duration of at least 0, so a zero-length video is accepted.
     */
    private static void verifyVideoPath(String path) throws Throwable {

        File file = new File(path);

        if (!file.isFile()){
            throw new FileNotFoundException(path);
        }

        long duration = MediaMetadataSupport.getDurationMillis(path);
        if (duration < 0){
            throw new RuntimeException("invalid video duration: " + duration);
        }
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the dimensions, without allocating pixels. If
     * the file cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1, which
     * triggers the size check below.
     */
    static private void verifyImagePath( String path ) throws Throwable {
        File file = new File(path);

        if (!file.isFile()){
            throw new FileNotFoundException(path);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if( options.outWidth <= 0 || options.outHeight <= 0 ){
            throw new RuntimeException("invalid image size: " + options.outWidth + "x" + options.outHeight);
        }
    }

}
