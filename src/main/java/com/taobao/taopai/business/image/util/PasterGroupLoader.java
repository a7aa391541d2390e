/*
 * Loads sticker groups for the image editor from one of two sources, chosen once in the
 * constructor by a remote boolean config. The new path asks DataService for the material types of
 * the template given in params, then requests each type's items and reports all groups together
 * once every request has answered with data. The old path fetches a mapping through
 * StickerMappingLoader, picks the entries matching the requested ids or else the default and hot
 * ones, downloads each entry's JSON as GBK text and parses it into groups.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PasterGroupLoader {

    private boolean mUseNewMaterial = true; // Orange 新素材
    private Context mContext;
    private StickerMappingLoader mMappingLoader;
    private DrabelorParams params;

    public PasterGroupLoader(Context context, DrabelorParams params) {
        mContext = context;
        this.params = params;
        // mMappingLoader is only built when the config turns the new request off, and the old
        // branch of start relies on it, so this choice must stay fixed for the object's life.
        mUseNewMaterial = OrangeUtil.getBooleanConfig("imageStickerNewRequest", true);

        if (!mUseNewMaterial)
            mMappingLoader = new StickerMappingLoader(context);
    }

    /**
     * Matches each requested id against the mapping case-insensitively, taking only the first item
     * per id and keeping the order of ids. When no id matches, or ids is empty, it falls back to
     * every item whose id is default or hot, in mapping order; for ids [a, x] with mapping [hot,
     * A, default] the result is [A], and for ids [x] it is [hot, default].
     */
    private List<StickerMappingLoader.MappingItem> getMatchMappingItem(List<String> ids,
                                                                       List<StickerMappingLoader.MappingItem> mappingItems) {
        List<StickerMappingLoader.MappingItem> matchItems = new ArrayList<>();
        if (!Collections.isEmpty(ids)) {
            for (String id : ids) {
                for (StickerMappingLoader.MappingItem item : mappingItems) {
                    if (id.equalsIgnoreCase(item.id)) {
                        matchItems.add(item);
                        break;
                    }
                }
            }
        }

        if (Collections.isEmpty(matchItems)) {
            for (StickerMappingLoader.MappingItem item : mappingItems) {
                if ("default".equalsIgnoreCase(item.id)) {
                    matchItems.add(item);
                } else if ("hot".equalsIgnoreCase(item.id)) {
                    matchItems.add(item);
                }
            }
        }
        return matchItems;
    }

    public void start(List<String> ids, final OnPasterLoaderListener listener) {
        if (mUseNewMaterial) {
            // Everything else runs inside this subscribe callback, so the item requests start only
            // after the types arrive; a null type list reports e1 as text.
            DataService.newInstance().getMaterialTypes(5, null,Long.valueOf(params.getImageStickerTemplateId()), MaterialVerHelper.getVer(mContext)).subscribe((materialTypes, e1) -> {
                if (materialTypes != null) {
                    // Reset for each types response. Each start() call keeps its own
                    // counter.
                    final int[] retrieveCount = {0};
                    final boolean[] failed = {false};
                    // A LinkedHashMap keyed by type keeps the types' order, and the empty group
                    // put first reserves each slot, so the final list follows the type order
                    // whatever order the item responses arrive in.
                    Map<MaterialType,PasterGroup> map = new LinkedHashMap<MaterialType, PasterGroup>(6);
                    for (MaterialType type:materialTypes){
                        map.put(type,new PasterGroup());
                        // One request per type, all issued in the loop; each lambda captures its
                        // own type, so each response fills its own slot in the map.
                        DataService.newInstance().getMaterialDatas(null, 1, 200, 5,params.getImageStickerTemplateId(),type.categoryId, MaterialVerHelper.getVer(mContext)).subscribe((materialData, e2) -> {
                            // A null response reports one failure for this run, and
                            // onLoaderSuccess is then never called. An empty
                            // materialTypes list still ends with no callback.
                            if (materialData != null && materialData.items != null) {
                                List<Paster> pasters = new ArrayList<>();
                                for (PasterItemBean item : materialData.items) {
                                    // Each item becomes a Paster holding the cover URL as its
                                    // image and the zip URL as its resource.
                                    Paster Paster = new Paster();
                                    Paster.setImgUrl(item.coverUrl);
                                    Paster.setResourceUrl(item.zipUrl);
                                    pasters.add(Paster);
                                }
                                PasterGroup pasterGroup =new PasterGroup();
                                pasterGroup.setName(type.name);
                                pasterGroup.setList(pasters);
                                map.put(type,pasterGroup);

                                // The failed check comes first, so after a failure the counter
                                // stops advancing and no success call can follow; the count
                                // reaches the type count only when every type has answered with
                                // data.
                                if (!failed[0] && ++retrieveCount[0] == materialTypes.size()) {
                                    listener.onLoaderSuccess(new ArrayList<>(map.values()));
                                }
                            } else if (!failed[0]) {
                                // Setting the flag before the callback means later null responses
                                // in this run stay silent, so the listener hears of failure once.
                                failed[0] = true;
                                listener.onLoaderFail(String.valueOf(e2));
                            }
                        });
                    }
                } else {
                    listener.onLoaderFail(String.valueOf(e1));
                }
            });

        } else {
            mMappingLoader.start(new StickerMappingLoader.OnMappingCallback() {
                @Override
                public void onMappingSuccess(StickerMappingLoader.Mapping mapping) {
                    List<StickerMappingLoader.MappingItem> matchItems = getMatchMappingItem(ids, mapping.mapping);
                    List<String> urls = new ArrayList<>();
                    for (StickerMappingLoader.MappingItem item : matchItems) {
                        urls.add(item.url);
                    }

                    // One wrapper is shared by all downloads below, so it can put the texts back
                    // in URL order and call onFinish once after the last one; with no matching
                    // items the URL list is empty, no download starts and no listener method is
                    // called.
                    MultipleDownloadListenerWrapper downloadListener =
                            new MultipleDownloadListenerWrapper(urls, new MultipleDownloadListenerWrapper.MultipleTextListener() {
                                @Override
                                public void onFinish(List<String> texts) {
                                    List<PasterGroup> pasterGroups = new ArrayList<>();
                                    // The try surrounds the whole loop, so a parse error drops the
                                    // current text and all after it, yet onLoaderSuccess still
                                    // runs with the groups parsed so far.
                                    try {
                                        for (String content : texts) {
                                            PasterGroup pasterGroup = JSON.parseObject(content, PasterGroup.class);
                                            pasterGroups.add(pasterGroup);
                                        }
                                    } catch (Exception e) {
                                        Log.e("PasterGroupLoader", "Parse photo sticker error: ", e);
                                    }
                                    listener.onLoaderSuccess(pasterGroups);
                                }

                                @Override
                                public void onFail(String errMsg) {
                                    listener.onLoaderFail(errMsg);
                                }
                            });
                    // If the GBK lookup throws, the error is logged and charset stays null, which
                    // is then handed to every TextDownloader as is.
                    Charset charset = null;
                    try {
                        charset = Charset.forName("gbk");
                    } catch (Throwable throwable) {
                        Log.e("PasterGroupLoader", "gbk charset not supported", throwable);
                    }
                    for (String url : urls) {
                        // A new TextDownloader per URL, built on the application context; each
                        // posts its result to the main thread, where the shared wrapper counts it.
                        new TextDownloader(mContext.getApplicationContext()).download(url, charset, downloadListener);
                    }
                }

                @Override
                public void onMappingFailed(String errMsg) {
                    listener.onLoaderFail(errMsg);
                }
            });
        }
    }

    private int mRetrieveCount;

    public interface OnPasterLoaderListener {
        void onLoaderSuccess(List<PasterGroup> pasterGroupList);
        void onLoaderFail(String error);
    }
}
