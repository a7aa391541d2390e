/*
 * Turns each goods id set on goodsIdData into a combo-list request and exposes the result as
 * comboListData. switchMap calls the function once per id value and forwards only the LiveData
 * returned by the latest call. A superseded request therefore never reaches observers. Nothing is
 * fetched until an id is set and comboListData has an active observer.
 */
package com.quanoto.modules.goodsdetail.viewmodel;

import android.app.Application;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import goodsdetail.GoodsDetailNetManager;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ResponseParser;
import com.quanoto.modules.packages.model.ComboListModel;

public class ComboViewModel extends AndroidViewModel {
    public final MutableLiveData<Long> goodsIdData;
    public final LiveData<ComboListModel> comboListData;

    public ComboViewModel(Application application) {
        super(application);
        goodsIdData = new MutableLiveData<>();
        // Requests the combo list again whenever the goods id changes
        LiveData<ComboListModel> switchComboListData =
                Transformations.switchMap(goodsIdData, new Function1<Long, LiveData<ComboListModel>>() {
                    @Override
                    public LiveData<ComboListModel> invoke(Long goodsId) {
                        // A null id becomes the text "null" here, so the request path still gets
                        // built.
                        String goodsIdText = String.valueOf(goodsId);
                        MutableLiveData<ComboListModel> comboLiveData = new MutableLiveData<>();
                        // The id 123 gives the path "/api/goods/123/combo". The callback receives
                        // the same LiveData that is returned below, which is where the parsed
                        // ComboListModel arrives.
                        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/goods/" + goodsIdText + "/combo", null, null,
                                "/api/goods/", ResponseParser.create(ComboListModel.class),
                                new GoodsDetailNetManager.ComboListCallback(comboLiveData));
                        return comboLiveData;
                    }
                });
        comboListData = switchComboListData;
    }
}
