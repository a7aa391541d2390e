/*
 * Contract that exposes one GoodsDataViewModel from whatever object implements it.
 */
package app.goodsdetail3;

import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;

/**
 * 子Ui获取父ViewModel的实现
 */
public interface GoodsDetailViewModelProvider {
  GoodsDataViewModel getDetailViewModel();
}
