package app.shared.module.seeding.videoedit.request;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.videoedit.common.model.SensemeSourceModel;
import com.quanoto.modules.seeding.videoedit.senseme.ISenseMeContact;

import account.BaseView;
import app.common.module.seeding.effect.resource.download.StickerDownloadManager;
import app.util.StringHelper;

/**
 * Loads the effect source config from the community host; StickerDownloadManager takes its
 * filters and stickers (and fetches their resources), then the view gets the lists it asked for.
 * A failed request leaves the lists as they were. The path is a chosen name in the pattern of the
 * community's video paths.
 */
public class RequestPresenterImpl implements RequestPresenter {

    public static final String PATH = "/api/video/senseme/source";

    private ISenseMeContact.ISenseMeView mView;

    @Override
    public void attachView(BaseView view) {
        mView = view instanceof ISenseMeContact.ISenseMeView ? (ISenseMeContact.ISenseMeView) view : null;
    }

    @Override
    public void request(final boolean loadFilters, final boolean loadStickers) {
        RequestBuilder<SensemeSourceModel> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(PATH).setParams(null);
        builder.setParser(new JsonResponseParser<SensemeSourceModel>() {
            @Override
            public SensemeSourceModel onSimpleParse(String json) {
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, SensemeSourceModel.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SensemeSourceModel>() {
            @Override
            public void onSuccess2(SensemeSourceModel response) {
                onLoaded(response, loadFilters, loadStickers);
            }

            @Override
            public void onError(int code, String message, Object extra) {
            }
        });
        new QuanotoRequestEngine().get(builder);
    }

    void onLoaded(SensemeSourceModel source, boolean loadFilters, boolean loadStickers) {
        StickerDownloadManager.Companion.update(source);
        if (mView == null || source == null) {
            return;
        }
        if (loadFilters) {
            mView.onFilterItemLoad(StickerDownloadManager.Companion.getFilters());
        }
        if (loadStickers) {
            mView.onStickerItemLoad(StickerDownloadManager.Companion.getStickers());
        }
    }
}
