/*
 * Key for GoodsDetailCache. Data-class equality covers all twelve fields, nulls included, so a
 * lookup hits only when every field matches.
 */
package app.goodsdetail.net

data class GoodsDetailNetCacheKey(
    // 商详入参
    val goodsId: String?,
    val from: Int?,
    val skuId: String?,
    val refer: String?,
    val districtCode: String?,
    val streetCode: String?,
    val defaultDistrict: Int?,
    val contactId: String?,
    val addressDetail: String?,
    val expectedOpenCardType: Int?,
    val isAutoRefresh: Boolean?,
    val businessLabel: Long?,
)
