/*
 * Assembles a ShareVideoInfo for publishing through chained calls. The constructor seeds an empty
 * tag list and a random session id. from(SessionClient) copies the project's audio track, size and
 * aspect. initialize copies scene, business codes, file paths, topic fields and URL parameters,
 * and measures the video duration. from(PublishModel) adds the title, description and linked
 * goods. Every call writes into one ShareVideoInfo and returns the builder, and get returns that
 * same instance. A later call overwrites fields set by an earlier one, so call order decides which
 * cover path or item id list is kept.
 */
package com.taobao.taopai.business.share.model;

import android.text.TextUtils;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.drabelor.business.share.PublishModel;
import com.taobao.taopai.business.util.MediaUtil;

import java.util.ArrayList;
import java.util.UUID;

public class PublishInfoBuilder{

  private final ShareVideoInfo shareVideoInfo = new ShareVideoInfo();

  public PublishInfoBuilder() {
    shareVideoInfo.mTags = new ArrayList<>();
    // The random id is kept only until from(SessionClient) replaces it with the session's own id.
    shareVideoInfo.session = UUID.randomUUID().toString();
  }

  public PublishInfoBuilder from(SessionClient sessionClient){
    shareVideoInfo.audioTrack = ProjectCompat.getAudioTrack(sessionClient.getProject());
    shareVideoInfo.session = sessionClient.getId();
    Project project = sessionClient.getProject();
    // The project's pixel width and height are copied first; setAspectRatio then overwrites them
    // with a ratio pair for the modes it maps, and any other mode leaves the pixel size in place.
    shareVideoInfo.width = project.getWidth();
    shareVideoInfo.height = project.getHeight();
    shareVideoInfo.setAspectRatio(ProjectCompat.getAspectRatioMode(project));
    return this;
  }

  public PublishInfoBuilder initialize(DrabelorParams drabelorParams) {
    shareVideoInfo.srcScene = drabelorParams.srcScene;
    shareVideoInfo.bizScene = drabelorParams.bizScene;
    shareVideoInfo.templateId = drabelorParams.templateId;
    shareVideoInfo.mUploadVideoBizCode = drabelorParams.bizCode;
    shareVideoInfo.mBizType = drabelorParams.bizType;
    shareVideoInfo.contentBitCode = drabelorParams.contentBizCode;
    shareVideoInfo.mLocalVideoPath = drabelorParams.videoPath;
    shareVideoInfo.mLocalVideoCoverPath = drabelorParams.coverImagePath;
    // Divides the value from MediaUtil by 1000 in floating point and truncates the result, so
    // 12890 becomes 12.
    shareVideoInfo.mDuration = (int)(MediaUtil.getVideoDuration(shareVideoInfo.mLocalVideoPath) * 1.0 / 1000);

    // 设置话题
    shareVideoInfo.topicBizId = drabelorParams.topicBizId;
    shareVideoInfo.topicBizType = drabelorParams.topicBizType;
    shareVideoInfo.topicId = drabelorParams.topicId;
    shareVideoInfo.activityId = drabelorParams.activityId;
    shareVideoInfo.urlParams = drabelorParams.getParameters();
    String[] topicGoodsIds = drabelorParams.topicGoodsID;
    // Goods ids are joined with commas. A null array leaves itemIds as it was, and
    // from(PublishModel) may overwrite it later.
    if(topicGoodsIds != null){
      shareVideoInfo.itemIds = TextUtils.join(",", topicGoodsIds);
    }
    return this;
  }

  @Deprecated
  public PublishInfoBuilder setTitle(DrabelorParams params,CharSequence title) {
    // When params.isQnaTopic() holds, the topic title from params is used and the given title is
    // ignored.
    if (params.isQnaTopic()) {
      shareVideoInfo.mTitle = params.topicTitle;
    } else {
      shareVideoInfo.mTitle = title.toString();
    }
    return this;
  }

  public PublishInfoBuilder setTitle(String title) {
    shareVideoInfo.mTitle = title;
    return this;
  }

  public PublishInfoBuilder from(PublishModel model) {
    setDescription(model.getVideoDesc());
    setTitle(model.getFinalVideoTitle());
    shareVideoInfo.publishWeitao = model.willPublishWeitao();
    String[] itemIds = model.getLinkedGoodsIds();
    if(itemIds != null){
      shareVideoInfo.itemIds = TextUtils.join(",", itemIds);
    }
    // aiRecommend is set to false whatever its earlier value.
    shareVideoInfo.aiRecommend = false;

    return this;
  }

  public ShareVideoInfo get(){
    return shareVideoInfo;
  }

  public PublishInfoBuilder setDescription(CharSequence description) {
    // A null description stays null instead of becoming the text "null".
    shareVideoInfo.mContent = description != null ? description.toString() : null;
    return this;
  }

  public PublishInfoBuilder setVideoPosterPath(String posterPath) {
    shareVideoInfo.mLocalVideoCoverPath = posterPath;
    return this;
  }
}
