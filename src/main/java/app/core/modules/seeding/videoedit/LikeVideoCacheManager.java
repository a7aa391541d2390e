package app.core.modules.seeding.videoedit;

import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.util.AppContextHolder;

/**
 * The video the like-publish flow last saved; the edit page reopens it from a link.
 */
public final class LikeVideoCacheManager {

    private static final String CACHE_FILE = "like_video_cache";
    private static final LikeVideoCacheManager sInstance = new LikeVideoCacheManager();

    private PublishVideoIdeaInfo mCachedVideoInfo;
    private String mCoverPath;
    private String mVideoPath;

    public static LikeVideoCacheManager getInstance() {
        return sInstance;
    }

    /**
     * Reads the saved video from the app's files, if there is one.
     */
    public void loadCache() {
        if (AppContextHolder.sApplication == null) {
            return;
        }
        File file = new File(AppContextHolder.sApplication.getFilesDir(), CACHE_FILE);
        if (!file.exists()) {
            return;
        }
        try (FileInputStream fin = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fin)) {
            Object cached = in.readObject();
            if (cached instanceof PublishVideoIdeaInfo) {
                mCachedVideoInfo = (PublishVideoIdeaInfo) cached;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PublishVideoIdeaInfo getCachedVideoInfo() {
        return mCachedVideoInfo;
    }

    /**
     * Keeps the video (with its edit params) and writes it to the app's files for loadCache.
     */
    public void setVideoIdeaInfo(PublishVideoIdeaInfo info) {
        mCachedVideoInfo = info;
        if (AppContextHolder.sApplication == null || info == null) {
            return;
        }
        File file = new File(AppContextHolder.sApplication.getFilesDir(), CACHE_FILE);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The cover chosen for the video is kept on the video itself. */
    public void saveVideoCover(String coverPath, PublishVideoIdeaInfo info) {
        if (info != null) {
            info.setLikeCoverImgPath(coverPath);
        }
    }

    public void setCoverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }
}
