/*
 * Downloads a template zip from a URL, unzips it beside the downloaded file, and loads the MLT
 * document asynchronously. From that document it extracts the user video clips, the audio track,
 * the sticker element and the table filter element. It then starts the music, sticker and filter
 * downloads through the catalog, each guarded by its own loading flag. Every completion calls
 * checkAndReturnTemplate, which delivers a TemplateModel to the callback only once no flag is set
 * and no failure has been recorded. Every failure goes through templateFail, and all of this state
 * is held in instance fields shared by one download at a time.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.material.MaterialCenter;
import com.taobao.taopai.business.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.request.business.musicurl.IMusicUrlListener;
import com.taobao.taopai.business.material.request.business.musicurl.MusicUrlParams;
import com.taobao.taopai.business.music.helper.FileFetcher;
import com.taobao.taopai.business.music.helper.UnZipManager;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.template.TemplateLoader;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.impl.ParameterizedItemFinder;
import com.taobao.taopai.business.template.mlt.impl.VideoClip;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.api.content.BaseMaterial;
import com.taobao.tixel.api.content.FilterDocument2;
import com.taobao.tixel.api.content.MaiMaterial;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.dom.v1.AudioTrack;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordTemplateParser {

    private String TAG = "TemplateRecordAction";

    static {
        ReportUtil.addClassCallTime(-569970684);
    }

    public RecordTemplateParser(Context context,
            DownloadableContentCatalog catalog) {
        this.context = context;
        this.catalog = catalog;
    }

    private final DownloadableContentCatalog catalog;

    /**
     * Same as the three-argument overload with null extras.
     */
    public void downloadTemplateData(String tempUrl, TopicMediaAction.TopicCallback callback) {
        downloadTemplateData(tempUrl, callback, null);
    }

    /**
     * The callback is stored in a field because every later asynchronous stage reports through it,
     * and the extras are handed to the fetcher as they are (TopicMediaAction passes its TopicModel
     * here).
     */
    public void downloadTemplateData(String tempUrl, TopicMediaAction.TopicCallback callback, Object extras) {
        this.callback = callback;
        // Without this reset, a failure left over from an earlier download on this instance would
        // keep checkAndReturnTemplate from ever delivering a model.
        this.templateFailed = false;
        FileFetcher fileFetcher = FileFetcher.getTemplateInstace(context);
        fileFetcher.fetchFileByUrl(tempUrl, templateDetailFetchListener, true, ".zip", extras);//.zip
    }

    /**
     * Builds one guide per user clip, with index set to the clip's position in userVideoList. When
     * there are no clips it returns null rather than an empty list, so
     * TemplateModel.recordingGuides may be null.
     */
    private ArrayList<DrabelorParams.RecordingGuide> getRecordGuideList() {
        DrabelorParams.RecordingGuide guide;
        if (userVideoList != null && userVideoList.length != 0) {
            ArrayList<DrabelorParams.RecordingGuide> list = new ArrayList<>();
            for (int i = 0; i < userVideoList.length; i++) {
                guide = new DrabelorParams.RecordingGuide();
                ParameterizedVideo v = userVideoList[i];
                guide.index = i;
                guide.duration = v.getDuration();
                guide.path = v.getSamplePath();
                guide.description = v.getDescription();
                guide.guideImage = v.getGuideImage();
                guide.title = v.getTitle();
                list.add(guide);
            }
            return list;
        } else {
            return null;
        }
    }

    private static final VideoClip[] EMPTY_USER_VIDEO_ARRAY = new VideoClip[0];
    /**
     * setData resets this to the shared empty array before parsing, so a document that fails
     * validation does not leave clips from a previous template behind.
     */
    private VideoClip[] userVideoList = EMPTY_USER_VIDEO_ARRAY;

    /**
     * loadPaster replaces this with null when the template has no sticker, so the delivered model
     * then carries no sticker bean.
     */
    private PasterItemBean pasterItemBean = new PasterItemBean();
    private MLTGLFaceFilterElement pasterElement;

    private MLTGLTableFilterElement mGLFilterElement;

    /**
     * mIsFilterLoading, pasterLoading and musicLoading are each true while their download runs,
     * and checkAndReturnTemplate waits until all three are false.
     */
    private boolean mIsFilterLoading = false;
    private FilterRes1 mFilterRes;

    private boolean pasterLoading;

    private boolean musicLoading;
    private MLTDocumentElement mltDoc;
    private AudioTrack audioTrack;
    private final Context context;


    /**
     * setData returns ERROR_NONE or ERROR_NOT_FOUND, and setTemplateData turns any other result
     * into a failure message such as "1".
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_FOUND = 1;
    public static final int DOWNLOADED = 1;
    public static final int UN_DOWNLOAD = 0;

    /**
     * Returns ERROR_NOT_FOUND when the document is null or has no producers. In that case only
     * userVideoList is cleared, while audioTrack, pasterElement and mGLFilterElement keep whatever
     * values they held before.
     */
    private int setData(MLTDocumentElement mltDoc) {
        int err = 0;
        userVideoList = EMPTY_USER_VIDEO_ARRAY;
        if (mltDoc == null || mltDoc.mlt.length == 0) {
            err = ERROR_NOT_FOUND;
        } else {
            // The last producer of the mlt array is the one searched, so with three producers the
            // finder receives mlt[2].
            MLTProducer mltProducer = mltDoc.mlt[mltDoc.mlt.length - 1];
            ParameterizedItemFinder finder = new ParameterizedItemFinder(new AssetProvider(context.getAssets()));
            userVideoList = finder.find(mltDoc, mltProducer);
            audioTrack = finder.getAudioTrack();
            pasterElement = finder.getPasterElement();

            mGLFilterElement = finder.getGLTableFilterElement();
        }
        return err;
    }

    /**
     * Two steps: MaterialCenter first resolves the track's listen URL, then the catalog downloads
     * from that URL. If the URL lookup fails, the whole template fails.
     */
    private void loadNewMusic(String tid,int type){
        MusicUrlParams params = new MusicUrlParams(tid,type);
        MaterialCenter materialCenter = new MaterialCenter();
         materialCenter.getMusicUrl(params, new IMusicUrlListener() {
            @Override
            public void onSuccess(MusicUrlBean bean) {
                catalog.addMusic(tid, bean.listenUrl).subscribe((file, error) -> handleLoadMusicSuccess(file, error));

            }

            @Override
            public void onFail(String code, String fail) {
                templateFail(fail);
            }
        });

    }

    /**
     * Instead of a resolved URL, this path passes the track's audio type id as the second argument
     * to addMusic.
     */
    private void loadOldMusic(String tid){
        catalog.addMusic(tid, ProjectCompat.getAudioTypeId(audioTrack)).subscribe((file, error) -> handleLoadMusicSuccess(file, error));

    }

    /**
     * Clears musicLoading on both outcomes. On success it writes the downloaded file's absolute
     * path into the audio track, so the delivered model refers to the local file.
     */
    private void handleLoadMusicSuccess(File file, Throwable e){
        musicLoading = false;
        if (file != null) {
            String path = file.getAbsolutePath();
            ProjectCompat.setPath(audioTrack, path);
            checkAndReturnTemplate();
        } else {
            templateFail(e.getMessage());
        }
    }

    private final FileFetcher.FetchListener templateDetailFetchListener = new FileFetcher.FetchListener() {

        // When the event has no file, the template fails.
        @Override
        public void onFetchSuccess(FileFetcher.FetchEvent e) {
            if (e.file != null) {
                // The unzip folder has a fixed name inside the zip's parent directory, so every
                // template fetched into the same folder is unzipped into the same directory.
                final File dir = new File(e.file.getParentFile(), "template_unzip_dir");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                UnZipManager.getInstance(context).unZipFile(e, dir, new UnZipManager.UnZipListener() {
                    @Override
                    public void UnZipSuccess(UnZipManager.UnZipEvent event) {
                        new StringBuilder("UnZipSuccess:path= ").append(event.targetDir.getAbsolutePath());
                        // The loaded document reaches the consumer as null when loading fails, and
                        // that case is reported as a template failure.
                        new TemplateLoader(event.targetDir.getAbsolutePath()).readModel2Async(new Consumer<MLTDocumentElement>() {
                            @Override
                            public void accept(MLTDocumentElement mltDocumentElement) {
                                if (mltDocumentElement == null) {
                                    templateFail(context.getString(R.string.drabelor_template_load_error));
                                } else {
                                    // This must run first, because loadMusic, loadPaster and
                                    // updateFilter read audioTrack, pasterElement and
                                    // mGLFilterElement, which setData fills. If it fails,
                                    // templateFailed is set, so the loads below still start but no
                                    // model is delivered.
                                    setTemplateData(mltDocumentElement);
                                    String tid = ProjectCompat.getTrackTid(audioTrack);
                                    loadMusic(tid);
                                    loadPaster();
                                    updateFilter(tid);
                                    // This covers templates with no music tid, no sticker and no
                                    // filter: no download then starts, and without this call
                                    // nothing would trigger delivery.
                                    checkAndReturnTemplate();
                                }
                            }
                        });
                    }

                    @Override
                    public void UnZipFailure(UnZipManager.UnZipEvent event) {
                        templateFail("template parse fail");
                    }

                });
            } else {
                templateFail(context.getString(R.string.drabelor_template_load_error));
            }
        }

        // Without a sticker resource id, the model gets a null sticker and no flag is set.
        // Otherwise a fresh bean is created with the tid, and it is filled with the zip URL, the
        // zip path and a material type once the catalog finishes.
        private void loadPaster() {
            if (pasterElement == null || pasterElement.getResourceId() == null) {
                pasterItemBean = null;
            } else {
                pasterLoading = true;
                pasterItemBean = new PasterItemBean();
                pasterItemBean.tid = pasterElement.getResourceId();
                catalog.addSticker(pasterElement.getResourceId()).subscribe((bean, e) ->
                {
                    if (bean == null) {
                        pasterLoading = false;
                        templateFail(e.getMessage());
                        return;
                    }
                    pasterItemBean.zipUrl = bean.zipUrl;
                    pasterItemBean.materialType = "9";
                    pasterItemBean.zipPath = bean.zipPath;
                    pasterLoading = false;
                    checkAndReturnTemplate();
                });
            }

        }

        // An empty or null tid means no music download at all, and musicLoading stays false.
        // Otherwise the OrangeUtil switch chooses between the URL-lookup path and the direct
        // catalog path.
        private void loadMusic(String tid) {
            if (!TextUtils.isEmpty(tid)) {
                musicLoading = true;
                if(OrangeUtil.isUseNewMusic()){
                    loadNewMusic(tid,ProjectCompat.getAudioTypeId(audioTrack));
                }else {
                    loadOldMusic(tid);
                }

            }
        }

        // The tid passed in is the audio track's tid, taken by the caller, and it is what gets
        // stored as the filter's tid. Format 1 takes its name from the FilterDocument2, format 2
        // takes it from the first child of the MAI module tree, and any other format leaves the
        // name unset.
        private void updateFilter(String tid) {
            if (mGLFilterElement == null || mGLFilterElement.getResourceId() == null) {
                mFilterRes = null;
                return;
            }
            mIsFilterLoading = true;
            catalog.addFilter(mGLFilterElement.getResourceId())
                    .map(file -> {
                        BaseMaterial material = StickerDocuments.parseFilter(file);
                        FilterRes1 res = new FilterRes1();
                        res.tid = tid;
                        res.status = 1;
                        if (material.getMaterialFormat() == 1) {
                            FilterDocument2 document2 = (FilterDocument2) material;
                            res.name = StickerDocuments.getName(document2);
                        } else if (material.getMaterialFormat() == 2) {
                            MaiMaterial material1 = (MaiMaterial) material;
                            res.name = material1.moduleTree.children[0].name;
                        }
                        return res;
                    })
                    .subscribe((filterRes1, throwable) -> {
                        // A filter error is not fatal: the flag is cleared and the template is
                        // still delivered, only with a null filterRes.
                        if (filterRes1 != null) {
                            mIsFilterLoading = false;
                            mFilterRes = filterRes1;
                        } else {
                            mIsFilterLoading = false;
                            mFilterRes = null;
                        }
                        checkAndReturnTemplate();
                    });
        }

        // The document is stored before validation, so checkAndReturnTemplate reads recordAttr
        // from it whenever it is non-null.
        private void setTemplateData(MLTDocumentElement mltDocumentElement) {
            RecordTemplateParser.this.mltDoc = mltDocumentElement;
            int err = RecordTemplateParser.this.setData(mltDocumentElement);
            if (err != ERROR_NONE) {
                templateFail(String.valueOf(err));
            }
        }

        // Fetch failures are reported as a template failure; progress and start are not forwarded.
        @Override
        public void onFetchFailure(FileFetcher.FetchEvent e) {
            // Any fetch failure is reported with the same localized load-error message, whatever
            // the event holds.
            templateFail(context.getString(R.string.drabelor_template_load_error));
        }

        @Override
        public void onFetchProgress(int length) {

        }

        @Override
        public void onDownloadStart() {

        }
    };

    private TopicMediaAction.TopicCallback callback;

    private boolean templateFailed;

    /**
     * Assembles the model from the fields as they are at the moment of the call, so every part has
     * to be written before its loading flag is cleared.
     */
    private void checkAndReturnTemplate() {
        if (callback != null && !templateFailed && !musicLoading && !pasterLoading && !mIsFilterLoading) {//音乐贴纸下载完毕再回调
            TemplateModel model = new TemplateModel();
            model.recordingGuides = getRecordGuideList();
            model.recordAttr = mltDoc != null ? mltDoc.getRecordAttr() : null;
            model.audioTrack = audioTrack;
            model.pasterItemBean = pasterItemBean;
            model.filterRes = mFilterRes;
            callback.templateParseReady(model);
        }
    }

    /**
     * Pending downloads are not cancelled, and each failing stage reports on its own. If both the
     * music and the sticker fail, the callback receives two templateParseFail calls, while the
     * recorded flag blocks any later delivery.
     */
    private void templateFail(String err) {
        templateFailed = true;
        if (callback != null) {
            callback.templateParseFail(err);
        }
    }

    /**
     * Any part the template lacks stays null. This is an inner class, so each instance holds a
     * reference to the parser that created it.
     */
    public class TemplateModel {
        public List<DrabelorParams.RecordingGuide> recordingGuides;
        public MLTDocumentElement.RecordAttr recordAttr;
        public AudioTrack audioTrack;
        public PasterItemBean pasterItemBean;
        public FilterRes1 filterRes;

        static {
            ReportUtil.addClassCallTime(-576381425);
        }
    }


}
