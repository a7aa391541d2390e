/*
 * Serializable value object for one video to publish. It holds the local paths, title and content,
 * size, duration, business and topic codes, goods ids, URL and extension parameters, and upload
 * results. Fields are public and are written directly by builders and callers. The three upload
 * start times are transient, so they come back as 0 after deserialization. Equality and hash code
 * depend only on the local cover path, so two infos with the same cover count as equal whatever
 * their other fields hold.
 */
package com.taobao.taopai.business.share.model;

import com.taobao.taopai.business.request.location.LocationInfo;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareVideoInfo implements Serializable {

  private static final long serialVersionUID = -727433472766565251L;

  public int videoType;
  public String videoId;
  public String fileId;
  public String coverUrl;
  public String fileUrl;
  public String shareUrl;

  /**
   * 相关商品推荐
   */
  public String recommondIds;
  public String itemIds;//商品id ","分割
  public String cpcItemIds;//cpc商品id ","分割
  public LocationInfo locationInfo;

  public int width;
  public int height;

  public String session;
  public AudioTrack audioTrack;

  public String mLocalVideoPath;
  public String mLocalVideoCoverPath;
  // 标题
  public String mTitle;

  public String mContent;

  public int mDuration;

  public String templateId = "";

  public List<String> mTags;

  /**
   * 业务scene
   */
  public String bizScene;
  /**
   * 业务code
   */
  public String mUploadVideoBizCode;

  public String mBizType;

  public String contentBitCode;

  public String topicBizId;
  public String topicBizType;

  /**
   * 资源Scene
   */
  public String srcScene;

  public String activityId;

  public transient long videoUploadStartTime;

  public transient long posterUploadStartTime;

  public transient long publishStartTime;

  public Map<String, String> urlParams;

  /**
   * extendParams starts as an empty map, so entries can be put without a null check; urlParams
   * starts as null.
   */
  public HashMap<String, String> extendParams = new HashMap<>();

  public boolean uploadCover = true;

  public boolean publishWeitao = false;

  public String topicId;

  public String rippleType = "itemRelation";

  /**
   * 标记为AI推荐标签
   */
  public boolean aiRecommend;

  public String tagName = "";


  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ShareVideoInfo that = (ShareVideoInfo) o;

    return mLocalVideoCoverPath != null ? mLocalVideoCoverPath
        .equals(that.mLocalVideoCoverPath) : that.mLocalVideoCoverPath == null;
  }

  public String getAspect() {
    // Returns width and height as stored, without reducing them, so 1080 and 1920 give
    // "1080:1920"; if either is zero or negative, the result is "1:1".
    String range = "1:1";//默认为1:1
    if (width > 0 && height > 0) {
      range = width + ":" + height;
    }
    return range;
  }

  @Deprecated
  public void setAspectRatio(int aspectRatioMode) {
    // Maps mode 2, 1, 4 and 8 to 1:1, 9:16, 16:9 and 3:4; any other mode leaves width and height
    // untouched.
    if (2 == aspectRatioMode) {
      width = 1;
      height = 1;
    } else if (1 == aspectRatioMode) {
      width = 9;
      height = 16;
    } else if (4 == aspectRatioMode) {
      width = 16;
      height = 9;
    } else if (8 == aspectRatioMode) {
      width = 3;
      height = 4;
    }
  }


  @Override
  public int hashCode() {
    return mLocalVideoCoverPath != null ? mLocalVideoCoverPath.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "ShareVideoInfo{" +
        "mLocalVideoPath='" + mLocalVideoPath + '\'' + ", mLocalVideoCoverPath='"
        + mLocalVideoCoverPath + '\'' + ", videoId='"
        + videoId + '\'' + '}';
  }
}
