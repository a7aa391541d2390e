/*
 * Holds the publish screen's state as a data-binding observable. Most user choices live in one
 * PublishOptions1 object: title, description, location, save-to-album and push to Weitao. export
 * returns that object, and save writes it into the Project given to setProject. Linked goods come
 * from two places: the sanitized goods list in the launch params, which wins when it has entries,
 * and cards chosen through setSelectedGoods. Weitao identity and remaining quota from
 * setWeitaoData decide several capability checks. onPostResume creates the disposable container
 * that loadGoodsDetailList needs, and onPause disposes it, so detail requests only start between
 * those two calls.
 */
package com.taobao.drabelor.business.share;

import android.content.Context;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.taobao.tao.msgcenter.GoodCard;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.location.LocationInfo;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

public class PublishModel extends BaseObservable {

    private final Context context;

    private final DataService dataService;

    /**
     * Skips null cards and cards with empty ids, and returns null instead of an empty array when
     * nothing is left. For example, cards with ids "" and "7" give {"7"}.
     */
    private String[] getSelectedGoodsIds() {
        if (mSelectedGoods == null) {
            return null;
        }

        List<String> selectedIds = new ArrayList<>();
        for (GoodCard goodCard : mSelectedGoods) {
            if (goodCard == null) {
                continue;
            }

            String id = goodCard.getId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            selectedIds.add(id);
        }

        if (selectedIds.isEmpty()) {
            return null;
        }

        return selectedIds.toArray(new String[0]);
    }

    /**
     * Goods picked by the user. This stays null until setSelectedGoods is called, and it is only
     * consulted when the params carry no goods.
     */
    private List<GoodCard> mSelectedGoods;

    /**
     * Filled from the loadGoodsDetailList response; null means nothing has loaded yet.
     */
    private GoodsDetail[] goodsDetailList;

    /**
     * Non-null only between onPostResume and onPause. It also serves as the check that the screen
     * is still active.
     */
    private CompositeDisposable subscription;

    /**
     * An empty string means no Weitao data has arrived yet; isWeitaoPublishDepleted relies on
     * this.
     */
    private String weitaoIdentity = "";

    private int weitaoCount = 0;

    private DrabelorParams params;

    private Project project;

    private PublishOptions1 publishOptions = new PublishOptions1();

    private String itemIds;

    /**
     * Seeds the options from params. A later setProject that finds saved options replaces the
     * whole object, and these seeds are lost with it.
     */
    public PublishModel(Context context, DrabelorParams params, DataService dataService) {
        this.context = context;
        this.params = params;
        this.dataService = dataService;

        publishOptions.saveToDCIM = params.isShareSave();
        publishOptions.topicId = params.topicId;
        publishOptions.topicName = params.topicTitle;
    }

    /**
     * Returns null for a pos at or past the count, which covers every pos while no details are
     * loaded.
     */
    public GoodsDetail getGoodsDetail(int pos) {
        if (pos >= getGoodsDetailCount()) {
            return null;
        }
        return goodsDetailList[pos];
    }

    /**
     * Counts comma-separated entries, e.g. "a,b,c" gives 3. String.split drops trailing empty
     * strings, so "a,b," gives 2.
     */
    public int getSkuCount() {
        if (TextUtils.isEmpty(itemIds)) {
            return 0;
        }
        return itemIds.split(",").length;
    }

    /**
     * Does nothing when params have no goods or when called outside the resume window.
     */
    public void loadGoodsDetailList(final Consumer<Throwable> callback) {
        if (!params.hasGoodsList()) {
            return;
        }

        if (subscription == null) {
            return;
        }

        String[] ids = params.getSanitizedGoodsList();

        Disposable disposable = dataService.getGoodsDetailList(ids).subscribe(new BiConsumer<GoodsDetailQueryResult, Throwable>() {
            @Override
            public void accept(GoodsDetailQueryResult result, Throwable t) throws Exception {
                // A failed request delivers a null result, which keeps any earlier list.
                if (result != null) {
                    goodsDetailList = result.result;
                }
                // The callback is skipped once onPause has cleared subscription. It receives null
                // on success or the error on failure.
                if (callback != null && subscription != null) {
                    callback.accept(t);
                }
            }
        });
        // Adding the request to the container lets onPause dispose it.
        subscription.add(disposable);
    }

    /**
     * Returns the live options object, so changes made by the caller change this model.
     */
    public PublishOptions1 export() {
        return publishOptions;
    }

    /**
     * Uses the editable title when allowed, then the topic title for Q&A topics, and falls back to
     * the description.
     */
    public String getFinalVideoTitle() {
        if (hasEditableTitle()) {
            return publishOptions.videoTitle;
        } else if (params.isQnaTopic()) {
            return params.topicTitle;
        } else {
            return getVideoDesc();
        }
    }

    public int getGoodsDetailCount() {
        if (goodsDetailList != null) {
            return goodsDetailList.length;
        } else {
            return 0;
        }
    }

    public LocationInfo getLocationInfo() {
        return publishOptions.locationInfo;
    }

    public int getRemainingRecommendedGoodsCount() {
        return 6;
    }

    /**
     * Subtracts from a fixed limit of 6, e.g. 2 selected leaves 4.
     */
    public int getRemainingSelectedGoodsCount() {
        return 6 - getSelectedGoodsCount();
    }

    public int getSelectedGoodsCount() {
        if (mSelectedGoods != null) {
            return mSelectedGoods.size();
        }
        return 0;
    }

    public String getSkuList() {
        return itemIds;
    }

    public int getTopicGoodsCount() {
        return params.getSanitizedGoodsCount();
    }

    public String getTopicId() {
        return publishOptions.topicId;
    }

    public String getTopicTitle() {
        return publishOptions.topicName;
    }

    public String getVideoDesc() {
        return publishOptions.videoDesc;
    }

    public String getVideoTitle() {
        return publishOptions.videoTitle;
    }

    public boolean hasEditableTitle() {
        return !params.isUserTypeNormal() && !params.isQnaTopic();
    }

    public boolean hasGoodsDetailList() {
        return goodsDetailList != null;
    }

    public boolean hasPosterImage() {
        return !TextUtils.isEmpty(params.coverImagePath);
    }

    /**
     * Params goods take priority: 3 topic goods and 5 selected goods give 3. The selected count is
     * used only when params have none.
     */
    public int getLinkedGoodsCount() {
        int goodsCount = getTopicGoodsCount();
        if (goodsCount > 0) {
            return goodsCount;
        }

        return getSelectedGoodsCount();
    }

    /**
     * Follows the same priority as getLinkedGoodsCount and may return null when neither source has
     * ids.
     */
    public String[] getLinkedGoodsIds() {
        if (getTopicGoodsCount() > 0) {
            return params.getSanitizedGoodsList();
        }
        else {
            return getSelectedGoodsIds();
        }
    }

    public boolean isPublishWeitao() {
        return publishOptions.pushToWeitao;
    }

    public boolean isPublishWeitaoMutable() {
        return params.isPublishWeitaoMutable(weitaoIdentity);
    }

    public boolean isSaveEnabled() {
        return publishOptions.saveToDCIM;
    }

    public boolean isSmartRecommendationEnabled() {
        return params.hasSmartRecommendation(weitaoIdentity);
    }

    public boolean isVideoTagsMutable() {
        return params.hasPublishVideoTags(weitaoIdentity);
    }

    /**
     * True only after Weitao data has arrived with a non-empty identity and a quota of zero or
     * less; before setWeitaoData it is false.
     */
    public boolean isWeitaoPublishDepleted() {
        return weitaoCount <= 0 && !"".equals(weitaoIdentity);
    }

    public void onConfirmPublish() {
    }

    public void onDestroy() {
    }

    /**
     * Must follow onPostResume, because subscription is dereferenced without a null check.
     */
    public void onPause() {
        subscription.dispose();
        subscription = null;
    }

    public void onPostResume() {
        subscription = new CompositeDisposable();
    }

    /**
     * Does nothing until setProject has been called.
     */
    public void save() {
        if (project != null) {
            ProjectCompat.setPublishOptions(project, publishOptions);
        }
    }

    public void setLocationInfo(LocationInfo location) {
        publishOptions.locationInfo = location;
    }

    /**
     * Ignores empty paths. When the cover changes to a different path, the previous file is
     * deleted from disk and any failure is swallowed. The new path is written into the shared
     * params object.
     */
    public void setPosterImagePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // delete old image
        if (!TextUtils.isEmpty(params.coverImagePath) && !params.coverImagePath.equals(path)) {
            File oldFile = new File(params.coverImagePath);
            try {
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            } catch (Throwable t) {
                t.toString();
            }
        }

        params.coverImagePath = path;
    }

    /**
     * Saved options replace the current ones wholesale, discarding constructor seeds and earlier
     * edits. When the project has none, the current options are kept and later written to it by
     * save.
     */
    public void setProject(Project project) {
        PublishOptions1 saved = ProjectCompat.getPublishOptions(project);
        if (saved != null) {
            publishOptions = saved;
        }
        this.project = project;
    }

    public void setPublishWeitao(boolean enabled) {
        publishOptions.pushToWeitao = enabled;
    }

    public void setSaveEnabled(boolean enabled) {
        publishOptions.saveToDCIM = enabled;
    }

    public void setSelectedGoods(List<GoodCard> goods) {
        mSelectedGoods = goods;
    }

    public void setSkuList(String list) {
        itemIds = list;
    }

    /**
     * desc must be non-null because toString is called on it directly.
     */
    public void setVideoDesc(CharSequence desc) {
        publishOptions.videoDesc = desc.toString();
    }

    public void setVideoTitle(CharSequence title) {
        publishOptions.videoTitle = title.toString();
    }

    /**
     * Resets pushToWeitao to the params default for this identity, which overrides any earlier
     * setPublishWeitao choice.
     */
    public void setWeitaoData(WeitaoRemainModel model) {
        this.weitaoIdentity = model.identity;
        this.weitaoCount = model.getWeitaoCount();
        this.publishOptions.pushToWeitao = params.isDefaultPublishWeitao(weitaoIdentity);
    }

    /**
     * Returns false whenever the params supply goods; otherwise returns true in the link-item
     * scene or when the identity is a seller.
     */
    public boolean shouldLinkShopGoods() {
        boolean shouldShowGoodsDetania = shouldShowGoodsDetaiList();
        if (shouldShowGoodsDetania) {
            return false;
        }

        boolean linkFromNiuniu = params.isQianniuLinkItemScene();

        return linkFromNiuniu || DrabelorParams.isSeller(weitaoIdentity);
    }

    public boolean shouldShowGoodsDetaiList() {
        return getTopicGoodsCount() > 0;
    }

    /**
     * Replaces only params, so publishOptions keep the values seeded from the old params.
     */
    @Deprecated
    public void updateParams(DrabelorParams params) {
        this.params = params;
    }

    /**
     * The user's choice counts only while the Weitao quota is not used up.
     */
    public boolean willPublishWeitao() {
        return publishOptions.pushToWeitao && !isWeitaoPublishDepleted();
    }
}
