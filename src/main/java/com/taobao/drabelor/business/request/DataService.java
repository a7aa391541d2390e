/*
 * Wraps each remote call of the media editing and publishing flow in an RxJava Single. Most
 * methods fill a parameter object, pass it to RequestBuilder with an API name, a version and
 * method, e-code and session flags, then narrow the typed Response down to what the caller needs.
 * The music list and like calls instead run a business object that reports to a listener and
 * return nothing. submitVideo chains two uploads, made through the uploader from UploadHelper,
 * into a submit request. The nested empty Response subclasses exist because Java has no class
 * literal for a parameterized type such as Response<TagResultModel>.
 */
package com.taobao.drabelor.business.request;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.module.upload.UploaderTaskAdapter;
import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;
import com.taobao.taopai.business.music2.request.category.MusicCategoryParams;
import com.taobao.taopai.business.music2.request.like.MusicLikeBusiness;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.like.MusicLikeParams;
import com.taobao.taopai.business.music2.request.like.MusicUnlikeBusiness;
import com.taobao.taopai.business.music2.request.list.MusicListLikeBusiness;
import com.taobao.taopai.business.music2.request.list.MusicListLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicListLikeParams;
import com.taobao.taopai.business.music2.request.list.MusicListTagModel;
import com.taobao.taopai.business.music2.request.list.MusicListTagParams;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.music2.request.url.MusicUrlParams;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.request.areffects.ArContentModel;
import com.taobao.taopai.business.request.areffects.ArContentRequestParams;
import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai.business.request.areffects.ArTemplateListRequestParams;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocation;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus;
import com.taobao.taopai.business.request.faceswap.AlgorithmRequest;
import com.taobao.taopai.business.request.faceswap.FaceSwapRequest;
import com.taobao.taopai.business.request.faceswap.InvocationStatusQuery;
import com.taobao.taopai.business.request.faceswap.RemotePath;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagRequestParams;
import com.taobao.taopai.business.request.kfc.KfcModel;
import com.taobao.taopai.business.request.kfc.KfcRequestParams;
import com.taobao.taopai.business.request.material.data.MaterialDataRequestParam;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;
import com.taobao.taopai.business.request.material.type.MaterialTypeRequestParams;
import com.taobao.taopai.business.request.material.type.MaterialTypeResultModel;
import com.taobao.taopai.business.request.mediatype.MaterialStyleRequestParams;
import com.taobao.taopai.business.request.mediatype.MaterialStyleResultModel;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.request.share.FetchTagsRequestParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.share.SubmitRelationshipParams;
import com.taobao.taopai.business.request.share.SubmitVideoParams;
import com.taobao.taopai.business.request.share.SubmitVideoResult;
import com.taobao.taopai.business.request.share.UnifiedPublishResult;
import com.taobao.taopai.business.request.share.VideoRelationshipModel;
import com.taobao.taopai.business.request.share.VideoSaveResult;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.request.tag.TagRequestParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.Observer;

import io.reactivex.functions.Function;

import uploader.ImageUploadResult;
import app.network.upload.UploadHelper;

/**
 * Entry point for the app's mtop requests and file uploads. Each method builds its request lazily
 * and returns a Single. Most of them unwrap the response's data field, so a missing body
 * surfaces as an error inside the stream.
 */
public class DataService {
    /**
     * Hands back the instance installed through setInstance when there is one. Otherwise it builds
     * a new DataService on every call without storing it, so two calls made before setInstance
     * return two distinct objects.
     */
    public static DataService newInstance() {
        if (sInstance != null) return sInstance;
        return new DataService();
    }

    /**
     * 获取标签
     */
    public Single<TagResultModel> getVideoTag(String bizType,
                                                String favorResourceType,
                                                String albumTmplId,
                                                String ext,
                                                Map<String, String> urlParams) {
        // tagJson stays null unless a template id or URL parameters are given, so calls such as
        // fetchShopTag send no tag JSON at all. Passing only urlParams still builds a TagJson, and
        // its template id is then null.
        FetchTagsRequestParams.TagJson tagJson = null;
        if (albumTmplId != null || urlParams != null) {
            tagJson = new FetchTagsRequestParams.TagJson(albumTmplId);
            tagJson.urlParams = urlParams;
        }
        FetchTagsRequestParams requestParams = new FetchTagsRequestParams(bizType,
                favorResourceType, tagJson, ext);
        // POST with both e-code and session switched on. Only the response's data field reaches
        // callers.
        return new RequestBuilder<>(requestParams, GetVideoTagResponse.class)
                .setTarget("mtop.media.video.tag.get", "2.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * 获取微淘标签
     *
     * @param urlParams 请求附带的urlParams
     */
    public Single<TagResultModel> fetchWeitaoTag(Map<String, String> urlParams) {
        // Fixed biz type with no resource type, template or ext. A non-null urlParams alone is
        // enough to make getVideoTag build a TagJson.
        return getVideoTag("weitao", null, null,
                null, urlParams);
    }

    /**
     * 获取店铺里的标签
     */
    public Single<TagResultModel> fetchShopTag() {
        return getVideoTag("qn_seller", "shopAlbum", null,
                null, null);
    }

    /**
     * 获取详情记录的标签
     */
    public Single<TagResultModel> fetchQnDetailRecordTag(String itemId) {
        // The item id travels as the ext argument, not inside the tag JSON. Both albumTmplId and
        // urlParams are null here, so no TagJson is sent.
        return getVideoTag("qn_seller", "categoryTag", null,
                itemId, null);
    }

    /**
     * 获取模板的标签
     *
     * @param headAnchor 作为albumTmplId传入的模板id
     */
    public Single<TagResultModel> fetchQnItemTemplateTag(String headAnchor) {
        // The literal "headAnchor" is the resource type, and the argument becomes the template id.
        // A non-null argument therefore always makes getVideoTag build a TagJson that carries it.
        return getVideoTag("qn_seller", "headAnchor", headAnchor,
                null, null);
    }

    public Single<MusicUrlModel> getMusicUrl(String id, int type) {
        // Sets no method, e-code or session flag, which leaves all three to RequestBuilder's
        // defaults. The two music list requests below do the same.
        return new RequestBuilder<>(new MusicUrlParams(id, type), MusicUrlResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType", "1.0")
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * One page of the music of a category (pageType) for the given page size.
     */
    public Single<MusicListTagModel> getMusic2ItemList(int pageType, int page, int pageSize) {
        MusicListTagParams params = new MusicListTagParams();
        params.type = pageType;
        params.pageNo = page;
        params.pageSize = pageSize;
        // pageType is sent as the params' type field, and page and pageSize are passed unchanged,
        // with no range check here.
        return new RequestBuilder<>(params, MusicListTagResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.listByType", "1.0")
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * The music categories of a channel.
     */
    public Single<MusicCategoryModel> getMusic2CategoryList(int channelCode) {
        MusicCategoryParams params = new MusicCategoryParams();
        params.channelCode = channelCode;
        return new RequestBuilder<>(params, MusicCategoryResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.category.list", "1.0")
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * One page of the user's liked music; the answer goes to listener.
     */
    public void getMusicLikeItemList(MtopRequestListener<MusicListLikeModel> listener, int page, int channelCode) {
        // Nothing is returned, so the call can't be composed or disposed like the Single-based
        // methods. A new MusicListLikeBusiness is created for each call, and its outcome is
        // visible only through listener.
        MusicListLikeParams params = new MusicListLikeParams();
        params.pageNo = page;
        params.channelCode = channelCode;
        new MusicListLikeBusiness().execute(params, listener);
    }

    /**
     * Like and unlike build the same MusicLikeParams from musicId and type. They differ only in
     * the business object that executes it.
     */
    public void doMusicLike(MtopRequestListener<MusicLikeModel> listener, String musicId, int type) {
        new MusicLikeBusiness().execute(new MusicLikeParams(musicId, type), listener);
    }

    public void doMusicUnlike(MtopRequestListener<MusicLikeModel> listener, String musicId, int type) {
        new MusicUnlikeBusiness().execute(new MusicLikeParams(musicId, type), listener);
    }

    /**
     * Differs from getStickerList only in the style id string handed to getMaterialByTypeId.
     */
    public Single<PasterData> getFilterList(
            int page,
            int pageSize,
            int sceneId,
            PasterType pasterType) {
        return getMaterialByTypeId(page, pageSize, sceneId, "14", pasterType);
    }

    /**
     * Same path as getFilterList, with a different style id string.
     */
    public Single<PasterData> getStickerList(
            int page,
            int pageSize,
            int sceneId,
            PasterType pasterType) {
        return getMaterialByTypeId(page, pageSize, sceneId, "9", pasterType);
    }

    public Single<PasterData> getMaterialByTypeId(
            int page,
            int pageSize,
            int sceneId,
            String materialStyleId,
            PasterType pasterType) {
        // pasterType is dereferenced here, before any request exists, so a null pasterType throws
        // at the call rather than inside the returned Single.
        return getVideoMaterialList(page, pageSize, sceneId, materialStyleId, pasterType.videoMaterialCode)
                .map(new Function<Response<ArTemplateListModel>, PasterData>() {
                    @Override
                    public PasterData apply(Response<ArTemplateListModel> response) {
                        // The same pasterType tags the resulting PasterData. response.data is read
                        // without a check, so a missing body throws inside apply, and map delivers
                        // that as the Single's error.
                        return PasterData.newInstance(pasterType, response.data.module);
                    }
                });
    }

    /**
     * Returns the whole Response instead of its data, which leaves unwrapping to callers such as
     * getMaterialByTypeId. E-code and session are both switched off explicitly.
     */
    public Single<Response<ArTemplateListModel>> getVideoMaterialList(
            int page,
            int pageSize,
            int sceneId,
            String materialStyleId,
            String pasterTypeCode) {
        ArTemplateListRequestParams params = new ArTemplateListRequestParams(page, pageSize, sceneId, materialStyleId, pasterTypeCode);
        return new RequestBuilder<>(params, VideoMaterialListResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    public Single<MaterialContent> getVideoMaterialContentParsed(String contentId) {
        return getVideoMaterialContent(contentId).map(new Function<Response<ArContentModel>, MaterialContent>() {
            @Override
            public MaterialContent apply(Response<ArContentModel> response) {
                // The data's content field is itself a JSON string, parsed a second time into
                // MaterialContent. If parseObject yields null, RxJava's map reports an error,
                // because map may not emit null.
                return JSON.parseObject(response.data.content, MaterialContent.class);
            }
        });
    }

    /**
     * Raw Response form of the content request, used by getVideoMaterialContentParsed. Its flags
     * match getVideoMaterialList.
     */
    public Single<Response<ArContentModel>> getVideoMaterialContent(String contentId) {
        ArContentRequestParams params = new ArContentRequestParams(contentId);
        return new RequestBuilder<>(params, VideoMaterialContentResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.content", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    public Single<KfcModel> getKfc(String content, ArrayList<String> contentTaskIds) {
        KfcRequestParams requestParams = new KfcRequestParams(content, contentTaskIds);
        // The only request here that sends the session but not the e-code. The tag, submit and
        // face swap calls turn both on, and the material calls turn both off.
        return new RequestBuilder<>(requestParams, KfcResponse.class)
                .setTarget("mtop.media.video.subtitle.validate", "1.0")
                .withoutECode()
                .withSession()
                .useMethod(MethodEnum.POST)
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Two getMaterialTypes overloads exist. This one takes (int, String, Long, int) and returns
     * List<MaterialType> from data.model. The other takes (String, int, int) and returns
     * List<PasterType> from data.result. Only the parameter types tell them apart.
     */
    public Single<List<MaterialType>> getMaterialTypes(int system, String namespace, Long categoryId, int scene) {
        // namespace and system swap places when the params are built, following the constructor's
        // order rather than this method's. categoryId is a boxed Long and is passed as given, null
        // included.
        return new RequestBuilder<>(new MaterialTypeRequestParams(namespace, system, categoryId, scene), MaterialTypeResponse.class)
                .setTarget("mtop.acp.drabelor.material.category.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.model);
    }

    public Single<TagModel> getTags(String needTypeNum, String videoId) {
        // Both strings go into TagRequestParams unchanged. The answer is unwrapped to data with no
        // further checks.
        return new RequestBuilder<>(new TagRequestParams(needTypeNum, videoId), TagResponse.class)
                .setTarget("mtop.taobao.onion.tag.get", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    public Single<InputRecommendTagModel> getRecommendTags(String captionText) {
        // Sends the caption text as is, with e-code and session off, and returns the
        // recommendation payload.
        return new RequestBuilder<>(new InputRecommendTagRequestParams(captionText), InputRecommendTagResponse.class)
                .setTarget("mtop.taobao.wlpublish.plugin.tag.recommend", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    public Single<PasterData> getMaterialDatas(String categoryId,
                                                      int colUserId,
                                                      int itemSize,
                                                      int sort,
                                                      Long packageId,
                                                      Long lastItemId,
                                                      int system) {
        // The seven arguments reach MaterialDataRequestParam in a different order: sort,
        // packageId, lastItemId, categoryId, colUserId, itemSize, system. A change to either
        // signature has to keep this mapping aligned, since the three ints are easy to swap
        // silently.
        return new RequestBuilder<>(new MaterialDataRequestParam(sort, packageId, lastItemId, categoryId, colUserId, itemSize, system), MaterialDataResponse.class)
                .setTarget("mtop.acp.drabelor.template.material.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<MaterialDataResultModel>, PasterData>() {
                    @Override
                    public PasterData apply(Response<MaterialDataResultModel> response) {
                        // Unlike getMaterialByTypeId, no PasterType is attached here. The
                        // PasterData is built from data.model alone, and a null data throws inside
                        // apply.
                        return PasterData.newInstance(response.data.model);
                    }
                });
    }

    public Single<List<PasterType>> getMaterialTypes(String namespace, int system, int scene) {
        // The params take (system, namespace, scene), again in a different order from this
        // method's arguments.
        return new RequestBuilder<>(new MaterialStyleRequestParams(system, namespace ,scene), MaterialStyleResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.style.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * @param title        标题
     * @param videoPath    视频文件地址
     * @param imagePath    图片文件地址
     * @param videoBizType 视频biztype
     * @param imageBizType 图片biztype
     * @param bizCode      wireless_video对应的bizcode
     */
    public <T> Single<UnifiedPublishResult> submitVideo(String title, final String videoPath, final String imagePath, String videoBizType, String imageBizType, String bizCode,
                                                               Observer<Integer> videoOnProgress, Observer<Integer> imageOnProgress, Function<Single<UnifiedPublishResult>, ? extends SingleSource<UnifiedPublishResult>> converter) {
        // Subscribing starts both uploads, and zip waits until both succeed. If either fails, zip
        // disposes the other and the error ends the chain before any submit. cache() makes each
        // upload run at most once per call, so resubscribing to the returned Single replays the
        // upload results instead of uploading again.
        return Single.zip(
                sendVideo(videoPath, videoBizType, videoOnProgress).cache(),
                sendImage(imagePath, imageBizType, imageOnProgress).cache(),
                (videoResult, imageResult) -> {
                    // The video upload's biz result is a JSON string. Its mediaCloudFileId becomes
                    // both the returned videoFileId and the fileId sent to the server. If the
                    // parse yields null, the field access throws, and the whole chain fails.
                    UploadBizResult bizResult = JSON.parseObject(videoResult.getBizResult(), UploadBizResult.class);
                    // data is filled in two stages: the file URLs and file id now, and the
                    // contentId only after the submit request answers.
                    UnifiedPublishResult data = new UnifiedPublishResult();

                    data.posterImageUrl = imageResult.getFileUrl();
                    data.videoFileId = bizResult.mediaCloudFileId;
                    data.videoUrl = videoResult.getFileUrl();

                    SubmitVideoParams videoParams = new SubmitVideoParams();
                    // The image upload's URL serves both as the poster URL returned to the caller
                    // and as the snapshot URL sent with the submission.
                    videoParams.snapshotUrl = imageResult.getFileUrl();
                    videoParams.title = title;
                    videoParams.bizCode = bizCode;
                    videoParams.fileId = bizResult.mediaCloudFileId;

                    // submit is only assembled here, not run. The zip function returns it as a
                    // SingleSource, and the flatMap below subscribes to it, so the submit request
                    // starts only after both uploads are done.
                    Single<UnifiedPublishResult> submit = submitVideo(videoParams)
                            .map(response -> {
                                // A missing response, data or model becomes a
                                // NullPointerException. A result that reaches the caller therefore
                                // always has contentId taken from a non-null model.
                                if (isSubmitDataNull(response)) {
                                    throw new NullPointerException("submitResult data is null");
                                }
                                data.contentId = response.data.model;
                                return data;
                            });

                    // When given, converter receives the submit Single before anything subscribes
                    // to it, and its returned source is used in place of submit.
                    if (converter != null) {
                        return (SingleSource<UnifiedPublishResult>) converter.apply(submit);
                    }
                    return (SingleSource<UnifiedPublishResult>) submit;
                })
                .flatMap(source -> source);
    }

    /**
     * The checks run outward-in, so each dereference is reached only after the level before it
     * proved non-null.
     */
    private boolean isSubmitDataNull(Response<SubmitVideoResult> response) {
        return response == null || response.data == null
                || response.data.model == null;
    }

    /**
     * The uploader is fetched when upload is called, but uploadAsync runs only on subscription,
     * and again on each new subscription. The emitter goes to UploaderTaskAdapter, so the Single
     * completes only when that adapter signals it. uploadType is passed to the adapter unchanged.
     */
    public Single<ImageUploadResult> upload(UploaderTask task, Observer<Integer> onProgress, int uploadType) {
        final uploader.Uploader uploaderImpl = UploadHelper.getUploader();
        return Single.create(emitter -> uploaderImpl.uploadAsync(task,
                new UploaderTaskAdapter(uploaderImpl, task, emitter, onProgress, uploadType),
                new Handler()));
    }

    public Single<ImageUploadResult> sendVideo(final String videoPath, String videoBizType, Observer<Integer> onProgress) {
        // Video uploads pass uploadType 0 and image uploads pass 1. Nothing else in this class
        // reads the value.
        return upload(UploaderTask.newVideo()
                        .setFilePath(videoPath)
                        .setBizType(videoBizType)
                        .get(), onProgress,
                0);
    }

    public Single<ImageUploadResult> sendImage(final String imagePath, String imageBizType, Observer<Integer> onProgress) {
        return upload(UploaderTask.newImage()
                .setFilePath(imagePath)
                .setBizType(imageBizType)
                .get(), onProgress, 1);
    }

    public Single<ImageUploadResult> sendImage(final String imagePath, Observer<Integer> onProgress) {
        // Convenience form that fills in a fixed image biz type string.
        return sendImage(imagePath, "m_tb_svideo_preimg", onProgress);
    }

    public Single<Response<SubmitVideoResult>> submitVideo(SubmitVideoParams params) {
        // Returns the raw Response so that the upload-chaining submitVideo can check data and
        // model itself.
        return new RequestBuilder<>(params, SubmitVideoResponse.class)
                .setTarget("mtop.taobao.content.publish.wireless.video.submit", "1.0")
                .useMethod(MethodEnum.POST)
                .withSession()
                .withECode()
                .toSingle();
    }

    /**
     * 保存视频信息
     */
    public Single<VideoSaveResult> saveVideo(ShareVideoInfo videoInfo) {
        // Copies the share info field by field into the relationship model. publishWeitao is
        // inverted into noWeitao, so publishWeitao true sends noWeitao false.
        VideoRelationshipModel.Builder builder = new VideoRelationshipModel.Builder()
                .fileId(videoInfo.fileId)
                .videoUrl(videoInfo.fileUrl)
                .duration(videoInfo.mDuration)
                .cover(videoInfo.coverUrl)
                .title(videoInfo.mTitle)
                .content(videoInfo.mContent)
                .tags(videoInfo.mTags)
                .itemIds(videoInfo.itemIds)
                .aspect(videoInfo.getAspect())
                .extendParams(videoInfo.extendParams)
                .topic(new VideoRelationshipModel.TopicParam(videoInfo.topicBizId, videoInfo.topicBizType))
                .bizScene(videoInfo.bizScene)
                .rippleType(videoInfo.rippleType)
                .tagName(videoInfo.tagName)
                .noWeitao(!videoInfo.publishWeitao)
                .recommondIds(videoInfo.recommondIds)
                .cpcItemIds(videoInfo.cpcItemIds)
                .aiRecommend(videoInfo.aiRecommend)
                .setTemplateId(videoInfo.templateId)
                .setTopicId(videoInfo.topicId);
        VideoRelationshipModel model = builder.build();
        // These three fields go straight onto the built model, without the builder, and must be
        // set before the model is serialized below.
        model.activityId = videoInfo.activityId;
        model.srcScene = videoInfo.srcScene;
        model.urlParams = videoInfo.urlParams;
        // The whole model travels as one JSON string next to the biz type and file id, so the file
        // id appears both outside and inside that string.
        SubmitRelationshipParams setVideoRelationshipParams =
                new SubmitRelationshipParams(videoInfo.mBizType, videoInfo.fileId, JSON.toJSONString(model));

        // POST with e-code and session, like the other publishing calls. Only data is returned.
        return new RequestBuilder<>(setVideoRelationshipParams, VideoSaveResponse.class)
                .setTarget("mtop.media.item.video.save", "1.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * 根据商品id列表返回商品信息
     *
     * @param itemIds 商品ID
     */
    public Single<GoodsDetailQueryResult> getGoodsDetailList(String... itemIds) {
        GoodsDetailQueryParams queryParams = new GoodsDetailQueryParams();
        // With varargs, a call with no ids passes an empty array, not null. An explicit null
        // argument passes null.
        queryParams.setItemIdList(itemIds);
        return new RequestBuilder<>(queryParams, GoodsDetailQueryResponse.class)
                .setTarget("mtop.taobao.media.drabelor.item.query", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Function<Response<GoodsDetailQueryResult>, GoodsDetailQueryResult>() {
            @Override
            public GoodsDetailQueryResult apply(Response<GoodsDetailQueryResult> response) {
                return response.data;
            }
        });
    }


    public final Single<Response<AlgorithmInvocation>> requestFaceSwapImage(String src, String fileUrl, String requestId) {
        // Image and video face swap differ only in the service id string, "2" here and "1" below.
        // The argument order is reshuffled: the caller's requestId is sent as videoId, and src
        // moves to the third position.
        return requestFaceSwap(requestId, fileUrl, src, "2");
    }

    public final Single<Response<AlgorithmInvocation>> requestFaceSwapVideo(String src, String fileUrl, String requestId) {
        return requestFaceSwap(requestId, fileUrl, src, "1");
    }

    /**
     * The face swap request is serialized to a JSON string and nested in the params field of a
     * generic algorithm call, which also names the service and the source. remotePath is wrapped
     * in a RemotePath under image.
     */
    public Single<Response<AlgorithmInvocation>> requestFaceSwap(String videoId, String remotePath, String src, String serviceId) {
        FaceSwapRequest request = new FaceSwapRequest();
        request.videoId = videoId;
        request.image = new RemotePath();
        request.image.remotePath = remotePath;

        AlgorithmRequest algorithmRequest = new AlgorithmRequest();
        algorithmRequest.serviceId = serviceId;
        algorithmRequest.params = JSON.toJSONString(request);
        algorithmRequest.src = src;

        return new RequestBuilder<>(algorithmRequest, AlgorithmInvocationResponse.class)
                .setTarget("mtop.taobao.tmap.gateway.TmapService.asyncCallAlgorithm", "1.0")
                .useMethod(MethodEnum.POST)
                .withSession()
                .withECode()
                .toSingle();
    }

    /**
     * 调用算法通用接口查询结果
     */
    public Single<Response<AlgorithmInvocationStatus<String>>> getAlgorithmInvocationStatus(String requestId, String src) {
        InvocationStatusQuery request = new InvocationStatusQuery();
        request.requestId = requestId;
        request.src = src;

        // Queries by requestId. The algorithm output stays a raw string in algoData, which the
        // TypeReference overload below parses.
        return new RequestBuilder<>(request, AlgorithmInvocationStatusResponse.class)
                .setTarget("mtop.taobao.tmap.gateway.TmapService.getDataByRequestId", "1.0")
                .withSession()
                .withECode()
                .useMethod(MethodEnum.POST)
                .toSingle();
    }

    /**
     * Copies the raw status answer into a new typed Response one level at a time: errCode, then
     * algoErrCode and algoErrMsg, then algoData parsed with the given TypeReference. The second
     * argument is sent as src to the query.
     */
    public final <T> Single<Response<AlgorithmInvocationStatus<T>>> getAlgorithmInvocationStatus(String requestId, String remoteUrl, final TypeReference<T> algoData) {
        return getAlgorithmInvocationStatus(requestId, remoteUrl).map(new Function<Response<AlgorithmInvocationStatus<String>>, Response<AlgorithmInvocationStatus<T>>>() {
            @Override
            public Response<AlgorithmInvocationStatus<T>> apply(Response<AlgorithmInvocationStatus<String>> response) throws Exception {
                Response<AlgorithmInvocationStatus<T>> t = new Response<>();
                t.from(response);
                // Each null level ends the copy early and returns what was built so far. A caller
                // can therefore get data null, data.data null or algoData null, and must check
                // each one.
                if (response.data == null) {
                    return t;
                }

                t.data = new AlgorithmInvocationStatus<>();
                t.data.errCode = response.data.errCode;
                if (response.data.data == null) {
                    return t;
                }

                t.data.data = new AlgorithmInvocationStatus.Data<>();
                t.data.data.algoErrCode = response.data.data.algoErrCode;
                t.data.data.algoErrMsg = response.data.data.algoErrMsg;
                if (response.data.data.algoData == null) {
                    return t;
                }

                // Only algoData needs parsing. A malformed string makes fastjson throw, and map
                // delivers that as the Single's error.
                t.data.data.algoData = JSON.parseObject(response.data.data.algoData,
                        algoData);

                return t;
            }
        });
    }

    /**
     * Fixing the payload type on the superclass keeps the type argument in the class file, where
     * reflection can read it at runtime. Every subclass below follows the same pattern.
     */
    public static class VideoSaveResponse extends Response<VideoSaveResult> {
    }

    public static class GetVideoTagResponse extends Response<TagResultModel> {
    }

    public static class MaterialStyleResponse extends Response<MaterialStyleResultModel> {
    }

    public static class MaterialTypeResponse extends Response<MaterialTypeResultModel> {
    }

    public static class SubmitVideoResponse extends Response<SubmitVideoResult> {
    }

    public static class AlgorithmInvocationResponse extends Response<AlgorithmInvocation> {
    }

    /**
     * AlgorithmInvocationStatus<String> keeps algoData as an unparsed string until the
     * TypeReference overload converts it.
     */
    public static final class AlgorithmInvocationStatusResponse extends Response<AlgorithmInvocationStatus<String>> {
    }

    public static final class MaterialDataResponse extends Response<MaterialDataResultModel> {
    }

    public static final class TagResponse extends Response<TagModel> {
    }

    public static final class InputRecommendTagResponse extends Response<InputRecommendTagModel> {
    }

    public static final class KfcResponse extends Response<KfcModel> {
    }

    public static final class VideoMaterialContentResponse extends Response<ArContentModel> {
    }

    public static final class VideoMaterialListResponse extends Response<ArTemplateListModel> {
    }

    public static class MusicUrlResponse extends Response<MusicUrlModel> {
    }

    public static class GoodsDetailQueryResponse extends Response<GoodsDetailQueryResult> {
    }

    public static class MusicListTagResponse extends Response<MusicListTagModel> {
    }

    public static class MusicCategoryResponse extends Response<MusicCategoryModel> {
    }

    /**
     * The context is ignored, so this overload behaves exactly like newInstance().
     */
    public static DataService newInstance(Context context) {
        return newInstance();
    }

    /**
     * Installs the object that newInstance hands out from now on. Passing null goes back to a new
     * object per call.
     */
    public static void setInstance(DataService instance) {
        sInstance = instance;
    }

    /**
     * Stays null until setInstance is called with a non-null value.
     */
    private static DataService sInstance;
}
