package com.quanoto.modules.netlive.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.netlive.model.purchase.PurchaseBaseItem;
import com.quanoto.modules.netlive.model.purchase.PurchaseData;
import com.quanoto.modules.netlive.model.purchase.PurchaseTimeData;

import java.util.ArrayList;
import java.util.List;

import app.json.TimedJson;

/**
 * The live room's goods timeline (/api/live/roomDetail/purchase), one request at a time: the
 * server's timeline laid out as the goods page's rows, the activity banner first; the last row
 * draws no line below it.
 */
public class PurchaseLoader {
    public boolean mIsLoading;
    /** The rows of the last answer. */
    public final List<PurchaseBaseItem> itemList = new ArrayList<>();

    /** Lays the data's timeline out as its rows (purchaseList). */
    public static PurchaseData arrange(PurchaseData data) {
        if (data == null) {
            return null;
        }
        List<PurchaseBaseItem> rows = new ArrayList<>();
        if (data.getBannerInfo() != null) {
            rows.add(data.getBannerInfo());
        }
        if (data.getPurchaseItemList() != null) {
            for (PurchaseTimeData node : data.getPurchaseItemList()) {
                rows.addAll(node.toRows(data.getHasTimeInfo()));
            }
        }
        if (!rows.isEmpty()) {
            rows.get(rows.size() - 1).setShowVerticalLine(false);
        }
        data.setPurchaseList(rows);
        return data;
    }

    public JsonResponseParser<PurchaseData> parser() {
        return new JsonResponseParser<PurchaseData>() {
            @Override
            public PurchaseData onSimpleParse(String body) throws Exception {
                PurchaseData data = arrange(TimedJson.parseBean(body, PurchaseData.class));
                if (data != null) {
                    itemList.addAll(data.getPurchaseList());
                }
                return data;
            }
        };
    }

    /** The answer: another request may start; handed on to the page. */
    public QuanotoRequestEngine.NetCallback<PurchaseData> listener(final RequestCallbacks.RequestCallback2 callback) {
        return new QuanotoRequestEngine.NetCallback<PurchaseData>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(PurchaseData data) {
                mIsLoading = false;
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message, Object extra) {
                mIsLoading = false;
                callback.onFail(code, message);
            }
        };
    }
}
