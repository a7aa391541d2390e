/*
 * Builds a placeholder payload for the goods detail page from a JSON template bundled in the app
 * assets. buildPreloadJson reads and parses the template and passes it to fillPreloadData, which
 * appends the goods image and, when the color card applies, color thumbnails and their names into
 * the template's carousel fields. Both functions return null when there is no template text or no
 * image to show, so callers must handle a missing preview.
 */
package com.quanoto.goodsdetail.preload

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.util2.ListUtils
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.utils.AssetStreamReader
import com.quanoto.modules.sku.model.PropertyValues

object PreloadDataBuilder {

    @JvmStatic
    fun buildPreloadJson(context: Context?, mGoodsViewModel: GoodsDataViewModel, detail: GoodsDetail?): JSONObject? {
        val json = AssetStreamReader.readAsset(context, "goodsdetailpreload/ultron_category_json.json")
        // Empty or null asset text skips parsing entirely and yields null.
        if (!TextUtils.isEmpty(json)) {
            val jsonObject = JSON.parseObject(json)
            return fillPreloadData(mGoodsViewModel, detail, jsonObject)
        }
        return null
    }

    /**
     * Fills the bundled preview template with the goods image and, for color cards, the color images.
     */
    fun fillPreloadData(model: GoodsDataViewModel, detail: GoodsDetail?, preloadJson: JSONObject): JSONObject? {
        // The detail's image wins when present; otherwise the view model's preload picture is
        // used, so a preview can be built with a null detail.
        val imgUrl = detail?.imgUrl ?: model.mPreloadPicUrl
        if (imgUrl.isNullOrBlank()) {
            return null
        }
        // The template must contain data.carouselForCategory.fields.perfumePicVO, holding the
        // imageUrlList, colorImageUrlList and colorDescList arrays used below.
        val data = preloadJson.getJSONObject("data")
        val perfumePicVO = data.getJSONObject("carouselForCategory")
                .getJSONObject("fields")
                .getJSONObject("perfumePicVO")
        val urlList = perfumePicVO.getJSONArray("imageUrlList")
        // The image is appended after any entries already in the template, so filling the same
        // object twice adds it twice.
        urlList.add(imgUrl)

        if (detail?.showColorCard() == true) {
            perfumePicVO.put("tmtImage", detail.colorSelection?.selections?.get(0)?.breviary)

            val skuGoodsPropertyList = detail.skuGoodsPropertyList
            if (ListUtils.isNotEmpty(skuGoodsPropertyList)) {
                // Only the first property group is read for color entries.
                val propertyValues = skuGoodsPropertyList?.get(0)?.propertyValues
                var item: PropertyValues
                if (propertyValues != null) {
                    for (i in propertyValues!!) {
                        item = i
                        // A value is added only when it has both an image and a name, so the two
                        // color arrays stay the same length and aligned by index.
                        if (!TextUtils.isEmpty(item.imageUrl) && !TextUtils.isEmpty(item.propertyValue)) {
                            perfumePicVO.getJSONArray("colorImageUrlList").add(item.imageUrl)
                            perfumePicVO.getJSONArray("colorDescList").add(item.propertyValue)
                        }
                    }
                }

            }
        }
        return preloadJson
    }
}
