/*
 * Builds the goods-detail preview by parsing a bundled JSON template and writing goods values into
 * it in place. buildPreviewJson picks the path. For a non-purchase view it fills the carousel,
 * color card and subtitle. For a purchase view it deletes those component names from the hierarchy
 * structure arrays instead. Both paths then fill the title and mind tags. Each fill helper walks a
 * fixed key chain under data, appends or puts values, and returns early when the source value is
 * missing.
 */
package app.cursor

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel
import com.quanoto.goodsdetail.model.GoodsDetail
import com.quanoto.goodsdetail.utils.AssetStreamReader
import app.util2.ListUtils

/**
 * 从 assets 读取预览 JSON，并按商品数据做一层最小填充与裁剪。
 */
object GoodsDetailPreviewLoader {
    @JvmStatic
    fun buildPreviewJson(
        context: Context,
        vm: GoodsDataViewModel,
        goodsDetail: GoodsDetail,
        isPurchase: Boolean
    ): JSONObject? {
        val assetJson = AssetStreamReader.readAsset(context, "goodsdetailpreload/ultron_dynamic_preview.json")
        // Returns null when the asset is missing or empty, so callers must handle having no
        // preview.
        if (TextUtils.isEmpty(assetJson)) {
            return null
        }
        val previewJson = JSON.parseObject(assetJson)
        val data = previewJson.getJSONObject("data")
        val hierarchy = previewJson.getJSONObject("hierarchy")
        if (!isPurchase) {
            fillCarouselImage(data, vm, goodsDetail)
            fillColorCard(goodsDetail, data, hierarchy)
            fillSubTitle(goodsDetail, data)
        } else {
            val structure = hierarchy?.getJSONObject("structure")
            structure?.getJSONArray("dynamic_goodsdetail")?.apply {
                // JSONArray is a List, so remove deletes the first entry equal to the name and
                // does nothing when it is absent.
                remove("carouselContainer")
            }
            structure?.getJSONArray("firstCardContainer")?.apply {
                remove("detailColorCard")
                remove("subTitle")
            }
        }
        fillTitle(vm, goodsDetail, data)
        fillMindTags(goodsDetail, data)
        return previewJson
    }

    fun fillCarouselImage(
        ultronData: JSONObject,
        goodsViewModel: GoodsDataViewModel,
        goodsDetail: GoodsDetail
    ) {
        // The preload URL is used only when imgUrl is null; an empty imgUrl is kept, then fails
        // the blank check, so nothing is added.
        val imgUrl = goodsDetail.imgUrl ?: goodsViewModel.mPreloadPicUrl
        if (imgUrl.isNullOrBlank()) {
            return
        }
        ultronData.getJSONObject("carousel")
            .getJSONObject("fields")
            .getJSONObject("carousel")
            .getJSONArray("imageUrlList").add(imgUrl)
    }

    fun fillColorCard(
        gd: GoodsDetail,
        data: JSONObject,
        hierarchy: JSONObject?
    ) {
        // When the color card is hidden, its name is dropped from firstCardContainer so the
        // template shows no card.
        if (!gd.showColorCard()) {
            val firstCardContainer = hierarchy?.getJSONObject("structure")?.getJSONArray("firstCardContainer")
            firstCardContainer?.remove("detailColorCard")
            return
        }
        val colorCard = data.getJSONObject("detailColorCard")
        val field = colorCard.getJSONObject("fields")
        val colorCardVO = field.getJSONObject("colorCardVO")
        val colorImageUrlList = colorCardVO.getJSONArray("colorImageUrlList")
        val colorDescList = colorCardVO.getJSONArray("colorDescList")
        // 取第一个颜色的缩略图作为主图
        val firstColorImage = gd.colorSelection?.selections
        if (ListUtils.isEmptyCollection(firstColorImage)) {
            return
        }
        val colorImage = firstColorImage?.get(0)?.breviary
        colorCardVO.put("mainPicUrl", colorImage)
        val skuGoodsPropertyList = gd.skuGoodsPropertyList
        if (ListUtils.isEmptyCollection(skuGoodsPropertyList)) {
            return
        }
        // Only the first SKU property is used. A value lacking either an image or a text is
        // skipped whole, so both lists gain the same number of entries and each image stays paired
        // with its description.
        skuGoodsPropertyList?.get(0)?.propertyValues?.forEach {
            if (!TextUtils.isEmpty(it.imageUrl) && !TextUtils.isEmpty(it.propertyValue)) {
                colorImageUrlList.add(it.imageUrl)
                colorDescList.add(it.propertyValue)
            }
        }
    }

    fun fillMindTags(gd: GoodsDetail, data: JSONObject) {
        val goodsTags = gd.goodsTags
        if (goodsTags.isNullOrEmpty()) {
            return
        }
        val mindTags = data.getJSONObject("goodsDetailMindTags464")
            .getJSONObject("fields")
            .getJSONObject("newMindTagsVO")
            .getJSONArray("newMindTagItemList")
        // New tags go after any items already in the template; for tags [A, B], A gets isFirst
        // true, B gets false, and both get code 1.
        mindTags.addAll(goodsTags.mapIndexed { index, tag ->
            JSONObject(
                mapOf(
                    "name" to tag.name,
                    "isFirst" to (index == 0),
                    "code" to 1
                )
            )
        })
    }

    fun fillTitle(
        goodsViewModel: GoodsDataViewModel,
        gd: GoodsDetail,
        data: JSONObject
    ) {
        var title = gd.title
        // As with the carousel image, the preload title is used only when title is null, not when
        // it is blank.
        if (title == null) {
            title = goodsViewModel.mPreloadTitle
        }
        if (title.isNullOrBlank()) {
            return
        }
        data.getJSONObject("detailTitle")
            .getJSONObject("fields")
            .getJSONObject("title").put("text", title)
    }

    fun fillSubTitle(
        gd: GoodsDetail,
        data: JSONObject
    ) {
        val subTitle = gd.subTitle
        // The subtitle has no fallback; a blank value leaves the template text as it is.
        if (subTitle.isNullOrBlank()) {
            return
        }
        val subTitleData = data.getJSONObject("subTitle")
            .getJSONObject("fields")
            .getJSONObject("subTitle")
        subTitleData.put("text", subTitle)
    }
}
