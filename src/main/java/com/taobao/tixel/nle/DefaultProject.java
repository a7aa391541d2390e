/*
 * Project backed by a DefaultTixelDocument, holding the document, root track group, project and
 * cache directories and camera state. getSnapshotVideoTrack gathers every VideoTrack in the
 * document as MediaSegments sorted by in point. It returns a Single that joins them into one mp4
 * in the cache directory, named by an MD5 of the segments, and remembers the last segments and job
 * so an unchanged set reuses them. setProjectDir must run before snapshot or workspace calls,
 * since the cache directory comes from it.
 */
package com.taobao.tixel.nle;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.MediaSegment;
import com.taobao.drabelor.media.task.MediaTasks;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterators;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.nle.impl.DefaultTrackGroup;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import io.reactivex.Single;

/**
 * DefaultProject is the default Project implementation backed by a DefaultTixelDocument.
 */
public class DefaultProject implements Project {
    /**
     * Never null: the constructor substitutes an empty document when given null.
     */
    private final DefaultTixelDocument doc;
    private DefaultTrackGroup rootTrack;

    private int audioSampleRate;
    /**
     * Set by setVideoEncodeQuality and returned by getVideoEncodeQuality; it defaults to 0.
     */
    private int videoEncodeQuality;

    /**
     * Stays -1 until notifyCameraState is called.
     */
    private int mCameraState = -1;

    /**
     * The segments, track and job from the last snapshot request, used as its cache key and
     * result; they are transient, so serialisation leaves them out.
     */
    private transient MediaSegment[] snapshotSegments;
    private transient VideoTrack snapshotVideoTrack;
    private transient Single<VideoTrack> snapshotVideoJob;
    private File dir;
    /**
     * Always dir/cache, or null when dir is null; only setProjectDir writes it.
     */
    private File cacheDir;

    public DefaultProject(DefaultTixelDocument root) {
        if (root == null) {
            root = new DefaultTixelDocument(null);
        }

        this.doc = root;
    }

    /**
     * Each byte becomes two lowercase hex digits, with negative bytes formatted as unsigned, so a
     * 16-byte MD5 gives 32 characters.
     */
    private String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bArray) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private String computeMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] bytes = md.digest(str.getBytes());
            return bytesToHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Concatenates path, startTime, inPoint and outPoint of each segment in order, with no
     * separators. For example "/a.mp4", 0, 0, 2000000 gives "/a.mp4002000000", which is then
     * hashed.
     */
    private String getProjectMD5(MediaSegment[] MediaSegments) {
        StringBuilder sb = new StringBuilder();
        for (MediaSegment MediaSegment : MediaSegments) {
            sb.append(MediaSegment.path);
            sb.append(MediaSegment.startTime);
            sb.append(MediaSegment.inPoint);
            sb.append(MediaSegment.outPoint);
        }

        return computeMD5(sb.toString());
    }

    private String getSnapshotVideoPath(int hashCode) {
        File dir = getProjectCacheDir();
        // When setProjectDir was never called the cache dir is null, and the file name resolves
        // against the working directory.
        File file = new File(dir, "snapshot-video-" + hashCode + ".mp4");
        return file.getAbsolutePath();
    }

    /**
     * toMediaSegment from VideoTrack object
     *
     * @param videoTrack VideoTrack
     * @return MediaSegment
     */
    private static MediaSegment toMediaSegment(VideoTrack videoTrack) {
        float startTime = videoTrack.getStartTime();
        float inPoint = videoTrack.getInPoint();
        float outPoint = videoTrack.getOutPoint();
        // seconds to microseconds
        MediaSegment MediaSegment = new MediaSegment();
        MediaSegment.inPoint = (long) (inPoint * 1000000);
        MediaSegment.outPoint = (long) (outPoint * 1000000);
        // startTime holds the offset of the in point from the track start. With startTime 1.0,
        // inPoint 3.5 and outPoint 6.0 the segment gets inPoint 3500000, outPoint 6000000 and
        // startTime 2500000.
        MediaSegment.startTime = (long) ((inPoint - startTime) * 1000000);
        MediaSegment.path = videoTrack.getPath();

        return MediaSegment;
    }

    public void fillSessionData(Bundle destination) {
        // rootTrack may be null here if setRootTrack was never called.
        destination.putSerializable("drabelor_document", this.doc);
        destination.putSerializable("drabelor_root_track", this.rootTrack);
    }

    public int getHeight() {
        return this.getDocument().getHeight();
    }

    /**
     * getSnapshotVideoTrack
     *
     * @return Single<VideoTrack>
     */
    public Single<VideoTrack> getSnapshotVideoTrack() {
        TixelDocument doc = getDocument();
        TrackGroup root = doc.getDocumentElement_2();

        ArrayList<MediaSegment> mediaSegmentArrayList = new ArrayList<>();
        float volume = 1;
        TrackGroup audioRoot = null;
        TrackGroup videoRoot = null;

        // A preorder walk over the whole tree. Each VideoTrack adds a segment, and videoRoot ends
        // as the parent group of the last VideoTrack visited.
        Iterator<Node> iterator = NodeIterators.newDepthFirstPreorder(root);
        while (iterator.hasNext()) {
            Node node = iterator.next();
            if (node instanceof VideoTrack) {
                VideoTrack videoTrack = (VideoTrack) node;
                MediaSegment mediaSegment = toMediaSegment(videoTrack);
                mediaSegmentArrayList.add(mediaSegment);
                Node parent = videoTrack.getParentNode();
                if (parent instanceof TrackGroup) {
                    videoRoot = (TrackGroup) parent;
                }
            }
        }

        // Volume and mute come from that group; they stay 1 and false when no VideoTrack sits
        // directly under a TrackGroup.
        audioRoot = videoRoot;
        if (audioRoot != null) {
            volume = audioRoot.getVolume();
        }

        boolean mute = false;
        if (audioRoot != null) {
            mute = audioRoot.isMute();
        }

        MediaSegment[] tmp = mediaSegmentArrayList.toArray(new MediaSegment[0]);
        // Sorted by ascending inPoint; Arrays.sort is stable for objects, so tracks with equal in
        // points keep their walk order.
        Arrays.sort(tmp, (a, b) -> {
            if (a.inPoint > b.inPoint) {
                return 1;
            } else if (a.inPoint < b.inPoint) {
                return -1;
            }
            return 0;
        });

        // On the first call snapshotSegments is null and this is false. On a match only mute and
        // volume are refreshed on the existing track and the cached job is returned, so changing
        // volume does not trigger a new join.
        if (Arrays.equals(snapshotSegments, tmp)) { // the same MediaSegment array
            snapshotVideoTrack.setMute(mute);
            snapshotVideoTrack.setVolume(volume);
            return snapshotVideoJob;
        }

        // The track's path is set only when the job completes, either from the cache file or after
        // the join.
        VideoTrack track = new DefaultVideoTrack();
        track.setMute(mute);
        track.setVolume(volume);
        this.snapshotVideoTrack = track;

        // Nothing runs until the first subscription; cache() then replays that single result, or
        // error, to every later subscriber.
        Single<VideoTrack> job = Single.just(tmp)
                .flatMap(it -> {
                    String hash = getProjectMD5(it);
                    String projectPath = getSnapshotVideoPath(hash);
                    File projectFile = new File(projectPath); // project saved file

                    // A finished file with the same segment hash is reused without joining again.
                    if (projectFile.exists()) { // in cache to return quickly
                        track.setPath(projectPath);
                        return Single.just(track);
                    }

                    // The join writes to a "_temp" file that is renamed afterwards, so the final
                    // name exists only for a completed join and the exists check above does not
                    // see partial output.
                    String ioPath = getSnapshotVideoPath(hash + "_temp");
                    return MediaTasks.newJoinTask(ioPath)
                            .append(it)
                            .toSingle()
                            .map(rv -> { // rv is io path file, move io file to project cache file
                                new File(rv).renameTo(projectFile);
                                track.setPath(projectPath);
                                return track;
                            });
                })
                .cache();

        // Stored before the job runs, so a repeated request with the same segments returns this
        // job even while it is still in progress.
        this.snapshotSegments = tmp;
        this.snapshotVideoJob = job;

        return job;
    }

    public int getWidth() {
        return this.getDocument().getWidth();
    }

    @Override
    public void setProjectDir(File dir) {
        this.dir = dir;
        this.cacheDir = null != dir ? new File(dir, "cache") : null;
    }

    /**
     * dir must already be set, or this throws NullPointerException. It returns whether the
     * directory exists after mkdirs.
     */
    public boolean setUpWorkspace() {
        dir.mkdirs();
        return dir.isDirectory();
    }

    @Override
    public void fillSessionData(Intent destination) {
        destination.putExtra("drabelor_document", this.doc)
                .putExtra("drabelor_root_track", this.rootTrack);
    }

    /**
     * getSnapshotVideoPath
     *
     * @param hashCode hashCode
     * @return String
     */
    private String getSnapshotVideoPath(String hashCode) {
        File dir = getProjectCacheDir();
        File file = new File(dir, "snapshot-video-" + hashCode + ".mp4");
        return file.getAbsolutePath();
    }

    @Override
    public int getAudioSampleRate() {
        // Always 44100 Hz.
        return 44100;
    }

    @Override
    public int getCameraState() {
        return mCameraState;
    }

    @Override
    public TixelDocument getDocument() {
        return doc;
    }

    @Override
    public File getProjectCacheDir() {
        return this.cacheDir;
    }

    @Override
    public File getProjectDir() {
        return this.dir;
    }

    @Override
    public String getProjectName() {
        // Built from the identity hash code, so it differs between instances and between runs.
        return hashCode() + "";
    }

    @Override
    public TrackGroup getRootTrack() {
        return this.rootTrack;
    }

    @Override
    public int getVideoEncodeQuality() {
        return this.videoEncodeQuality;
    }

    public boolean hasProjectDir() {
        if (null != dir) {
            // mkdirs returns false when the directory already exists, so isDirectory covers that
            // case.
            return dir.mkdirs() || dir.isDirectory();
        }

        return false;
    }

    @Override
    public void notifyCameraState(int state) {
        mCameraState = state;
    }

    @Override
    public void setRootTrack(TrackGroup root) {
        // Any TrackGroup that is not a DefaultTrackGroup throws ClassCastException; null is
        // accepted.
        this.rootTrack = (DefaultTrackGroup) root;
    }

    public void setVideoEncodeQuality(int quality) {
        this.videoEncodeQuality = quality;
    }
}
