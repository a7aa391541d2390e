/*
 * Loads filter materials, downloads each filter's archive and reports progress to a
 * MaterialCallback. initBeautyFilterRes seeds the list with a none entry at index 0 and calls
 * requestMaterial. With a templateId other than -1, that fetches material types and then the first
 * category's materials; otherwise it fetches the channel's filter list and then each item's
 * content to learn its download URL. Both paths append to resArrayList, call onFilterUpdate and
 * download through requestArTempDetailData. Only SharedPreferences flags, read in
 * updateDownStatus, keep download state across restarts.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.dlc.DownloadableContentCache;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class FilterManager {

    /**
     * Built-in entry meaning no filter, created by initNoneFilter in the constructor.
     */
    public FilterRes1 filterNone;
    /**
     * The list handed to initBeautyFilterRes; network results are appended to this same object.
     */
    private ArrayList<FilterRes1> resArrayList;
    /**
     * Holds only the channel filter-list request.
     */
    private CompositeDisposable subscription = new CompositeDisposable();

    private final Context context;
    private final DownloadableContentCache cache;
    private DataService dataService;
    private MaterialCallback materialCallback;
    /**
     * Remote switch read once at construction; when false, every entry from the category path is
     * marked downloaded (status 1) regardless of saved flags.
     */
    private boolean mFixNewFilterDownloadStatus;

    private final int mCurrentChannelCode;
    private final Long templateId;
    private final String bizLine;

    public FilterManager(Context context, DataService dataService, DownloadableContentCache cache, int currentChannelCode, Long templateId, String bizLine) {
        this.context = context;
        this.cache = cache;
        this.dataService = dataService;
        this.mFixNewFilterDownloadStatus = OrangeUtil.shouldFixNewFilterDownloadStatus();
        this.mCurrentChannelCode = currentChannelCode;
        this.templateId = templateId;
        this.bizLine = bizLine;

        // filterNone must exist before initBeautyFilterRes adds it to an empty list.
        initNoneFilter();
    }

    private void onNewContentCategoryList(
        List<MaterialType> materialTypes, Throwable error
    ) {
        // Only the first category is used; a null or empty result ends the load here.
        if (materialTypes != null && materialTypes.size() > 0) {
            MaterialType item = materialTypes.get(0);
            int ver = MaterialVerHelper.getVer(context);
            // Requests page 1 with up to 80 items of that category.
            dataService.getMaterialDatas(
                bizLine, 1, 80, 1,
                templateId,
                item.categoryId,
                ver
            ).subscribe(this::onNewContentListResult);
        }
    }

    /**
     * Status updates here target the newly built entry. It is appended after the none entry, so
     * its filterIndex is index + 1.
     */
    private void onNewContentListResult(PasterData pasterData, Throwable error) {
        if (pasterData != null && pasterData.items != null) {
            int length = pasterData.items.size();
            for (int index = 0; index < length; index++) {
                FilterRes1 filterRes = new FilterRes1();
                filterRes.logo = pasterData.items.get(index).coverUrl;
                // Ids start at 1 so the none entry keeps 0 and ids stay distinct for the adapter's
                // stable ids.
                filterRes.id = index + 1;
                filterRes.tid = pasterData.items.get(index).tid;
                filterRes.name = pasterData.items.get(index).name;
                filterRes.zipUrl = pasterData.items.get(index).zipUrl;
                // Sets status 1 when a saved flag exists for this tid.
                updateDownStatus(filterRes.tid, filterRes, index);
                if (!mFixNewFilterDownloadStatus) {
                    filterRes.status = 1;
                }
                filterRes.filterIndex = index + 1;
                resArrayList.add(filterRes);
                // Starts the archive download; a null tid or zipUrl is only reported.
                requestArTempDetailData(filterRes.tid, filterRes.zipUrl, index);
            }

            // Called once, after all items are appended.
            if (materialCallback != null) {
                materialCallback.onFilterUpdate(resArrayList);
            }
        }
    }

    /**
     * Marks entries ready only when the archive is usable, but tells the callback about url either
     * way; exceptions are printed and swallowed.
     */
    private void parseFilterData(File file, String url) {
        try {
            if (FilterHelper.isFilterValid(file, url)) {
                updateFilterRes(url, file);
            }
            if (materialCallback != null) {
                materialCallback.updateFilterItemStatus(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateFilterRes(String tUrl, File file) {
        if (resArrayList != null && !resArrayList.isEmpty()) {
            // Index 0 is skipped; every entry sharing tUrl gets status 1 and the unpacked
            // directory, with dirPath left as it was when file is null.
            for (int i = 1; i < resArrayList.size(); i++) {
                FilterRes1 bean = resArrayList.get(i);
                if (Objects.equals(bean.zipUrl, tUrl)) {
                    bean.status = 1;
                    bean.dir = file;
                    if (file != null) {
                        bean.dirPath = file.getAbsolutePath();
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first entry whose name equals name, or -1 for a null name or no
     * match.
     */
    public int getIndexByName(String name) {
        if (name == null) return -1;

        for (int index = 0; index < resArrayList.size(); index++) {
            if (name.equals(resArrayList.get(index).name)) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Creates an empty list on first use so callers never receive null.
     */
    public ArrayList<FilterRes1> getResArrayList() {
        if (resArrayList == null) {
            resArrayList = new ArrayList<>();
        }
        return resArrayList;
    }

    /**
     * A non-empty list counts as already loaded and is returned with no request. Otherwise the
     * none entry is added and requestMaterial runs; example: an empty list comes back as [none]
     * and grows as results arrive.
     */
    public ArrayList<FilterRes1> initBeautyFilterRes(ArrayList<FilterRes1> mFilterArrayList) {
        resArrayList = mFilterArrayList;
        if (resArrayList == null || resArrayList.isEmpty()) {
            if (mFilterArrayList == null) {
                mFilterArrayList = new ArrayList<>();
            }
            mFilterArrayList.add(filterNone);
            requestMaterial(mCurrentChannelCode);
            return mFilterArrayList;
        } else {
            return resArrayList;
        }
    }

    //添加默认滤镜
    public void initNoneFilter() {
        // id 0, status 1 and choosed true make it selectable and selected without any download.
        filterNone = new FilterRes1();
        this.filterNone.id = 0;
        filterNone.status = 1;
        filterNone.name = context.getString(R.string.tp_camera_beauty_none);
        filterNone.choosed = true;
        filterNone.drawableId = R.drawable.tp_icon_camera_filter_none;
        filterNone.tid = "";
    }

    /**
     * Fetches the parsed content of tid to learn its download URL; the result goes to
     * updateFilterResUrl even on error, where a null data is ignored.
     */
    public void requestArContent(final String tid) {
        dataService.getVideoMaterialContentParsed(tid)
            .subscribe(new BiConsumer<MaterialContent, Throwable>() {
                @Override
                public void accept(MaterialContent data, Throwable error) {
                    updateFilterResUrl(tid,data);
                }
            });
    }

    /**
     * Downloads and unpacks url into the content cache under type 14 and tid; a cached file goes
     * to parseFilterData, and a failure is reported to the media tracker with its error.
     */
    public void requestArTempDetailData(final String tid, final String url, final int index) {
        // Without both tid and url nothing can be fetched, so the pair is reported as not ready
        // and skipped.
        if (url == null || tid == null) {
            Trackers.sendMessage(
                "DLC_NOT_READY",
                null,
                "tid=%s url=%s",
                tid,
                url
            );
            return;
        }
        cache
            .addArchiveToCache(14, tid, url)
            .subscribe((file, err) -> {
                if (file != null) {
                    parseFilterData(file, url);
                } else {
                    MediaModuleTracker.TRACKER.onContentDownloadFailure(
                        14,
                        tid,
                        url,
                        err
                    );
                }
            });
    }


    public void requestMaterial(int channelId) {
        // Page start and page size passed to the list requests.
        int MIN_FILTER_POS = 1;
        int MAX_PAGE_SIZE = 80;
        // A template selects the category path; otherwise the channel filter list is used.
        if (-1 != templateId) {
            int ver = MaterialVerHelper.getVer(context);
            dataService.getMaterialTypes(
                MIN_FILTER_POS,
                bizLine,
                templateId,
                ver
            ).subscribe((types, error) -> onNewContentCategoryList(types, error));
        } else {
            //获取动态滤镜,filterIndex从1开始，0是none
            PasterType pasterType = new PasterType();
            subscription.add(dataService.getFilterList(channelId, MIN_FILTER_POS, MAX_PAGE_SIZE, pasterType)
                .doFinally(new Action() {
                    @Override
                    public void run() {
                    }
                })
                .subscribe(new Consumer<PasterData>() {
                        @Override
                        public void accept(PasterData data) {
                            // Routes to the PasterData overload, which appends to resArrayList.
                            initBeautyFilterRes(data);
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    }));
        }
    }

    /**
     * When a "tp_" + tid flag was saved, marks filterRes downloaded; because dir is not persisted,
     * a null dir triggers a fresh fetch so the directory is filled in again.
     */
    public void updateDownStatus(String tid, FilterRes1 filterRes, int index) {
        //只有下载状态持久化到Sp，dir并未持久化，应用首次启动时dir为空
        if (FilterHelper.getFilterFromSp(context, "tp_" + filterRes.tid)) {
            filterRes.status = 1;
            if (filterRes.dir == null) {
                requestArTempDetailData(tid,filterRes.zipUrl, index);
            }
        }
    }

    public void updateFilterResUrl(String tid,MaterialContent data) {
        if (resArrayList != null && resArrayList.size() > 0 && data != null) {
            int size = resArrayList.size();
            // Starting at 1 skips the none entry; each entry with a matching tid gets the URL,
            // status 1 and filterIndex equal to its list position, then its archive is requested.
            for (int index = 1; index < size; index++) {
                if (resArrayList.get(index).tid.equals(tid)) {
                    resArrayList.get(index).zipUrl = data.downloadUrl;
                    updateDownStatus(tid, resArrayList.get(index), index);
                    resArrayList.get(index).status = 1;
                    resArrayList.get(index).filterIndex = index;
                    requestArTempDetailData(tid,data.downloadUrl, index);
                }
            }
        }
    }

    /**
     * Channel path: items arrive without download URLs, so each entry is appended with id index +
     * 1 and requestArContent is called for its tid. onFilterUpdate runs even when no items
     * arrived.
     */
    private ArrayList<FilterRes1> initBeautyFilterRes(PasterData pasterData) {
        if (pasterData != null && pasterData.items != null && pasterData.items.size() > 0) {
            int length = pasterData.items.size();
            for (int index = 0; index < length; index++) {
                FilterRes1 filterRes = new FilterRes1();
                filterRes.logo = pasterData.items.get(index).coverUrl;
                filterRes.id = index + 1;
                filterRes.tid = pasterData.items.get(index).tid;
                filterRes.name = pasterData.items.get(index).name;
                resArrayList.add(filterRes);
                requestArContent(pasterData.items.get(index).tid);
            }
        }
        if (materialCallback != null) {
            materialCallback.onFilterUpdate(resArrayList);
        }
        return resArrayList;
    }

    /**
     * The first argument is the preference key and the second its stored value; the adapter passes
     * "tp_" + tid and tid.
     */
    public static void saveFilter2Sp(Context context, String filterUrl, String url) {
        FilterHelper.saveFilter2Sp(context, filterUrl, url);
    }

    /**
     * Forwards a selection to the callback, if one is set.
     */
    public void onItemOnClick(FilterRes1 filterRes, int currSelectIndex) {
        if (materialCallback != null) {
            materialCallback.onItemOnClick(filterRes, currSelectIndex);
        }
    }

    public void setMaterialCallback(MaterialCallback materialCallback) {
        this.materialCallback = materialCallback;
    }

    /**
     * updateFilterItemStatus is called after each parsed download, onFilterUpdate after entries
     * are appended, and onItemOnClick through this class's forwarder.
     */
    public interface MaterialCallback {
        void updateFilterItemStatus(String filterUrl);

        void onItemOnClick(FilterRes1 filterRes, int currSelectIndex);

        void onFaceUpdate();

        void onFilterUpdate(ArrayList<FilterRes1> beautyArray);
    }
}
