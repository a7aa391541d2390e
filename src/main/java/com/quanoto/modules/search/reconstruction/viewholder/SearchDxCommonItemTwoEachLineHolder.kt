/*
 * Binds a search result item, laid out two per row, to a DinamicX-rendered card and handles the
 * card's events. bindVM parses the card template from the item. It then either reuses the card
 * view already inside the R.id.id_13 container or renders a new one into that container. Both
 * paths tag the card view with this holder and fire exposure tracking. The DX callbacks handle a
 * product click, a long click, a keyword action and a brand button, using the model, trackInfo and
 * adapter state held by the base holder.
 */
package com.quanoto.modules.search.reconstruction.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import app.image2.ImageLoaderManager
import app.log.KLog
import app.search.dx2.DxViewHolderUtils
import app.search.dx3.DxCommonItemBaseHolder
import app.search.track.SearchTrackHelper
import app.util.DensityUtils
import com.alibaba.fastjson.JSON
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.KeyRecommend
import search.pelrito.SearchDxTwoColumnAdapter
import com.quanoto.modules.search.reconstruction.model.SearchStandardItemInfo
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import router.RouteRequest
import router.RouterInitializer
import track.TemplateTrack

/**
 * 类型：  2014
 * 模板：  CommonDxItem
 * 搜索结果列表每行放2个商品
 */
@ItemBinding(model = SearchStandardItemInfo::class, modelType = 2014)
class SearchDxCommonItemTwoEachLineHolder(itemView: View) : DxCommonItemBaseHolder(itemView) {


    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.layout_id_19
        }
    }

    override fun onDxItemActionClick(
        event: DXEvent,
        args: Array<Any>,
        actionType: String,
        trackInfo: DxTrackInfo,
        dxRuntimeContext: DXRuntimeContext,
    ) {
        // Only the "list-pit_words" action is handled here; any other actionType does nothing. The
        // card must pass the keyword object at args[2] and the action id at args[3].
        if ("list-pit_words" == actionType) {//   商品三级跳搜索词
            // Serializes args[2] to JSON and parses it back to turn the untyped DX argument into a
            // RecommendKeyWord.
            val recommendKeyWord = JSON.parseObject(
                JSON.toJSONString(args[2]),
                KeyRecommend.RecommendKeyWord::class.java
            )
            // args[3] must be a numeric string; toInt() throws NumberFormatException on anything
            // else, and the cast fails if the value is not a String.
            sendAction(innerAdapter, bindVmPosition, (args[3] as String).toInt(), recommendKeyWord)
            TrackHelper.trackAction(
                context,
                UTClickAction().startBuild()
                    .buildUTScm(trackInfo.utScm)
                    .buildUTSpm(trackInfo.utSpm)
                    .buildUTLogMap(trackInfo.utLogMap)
                    .commit()
            )
        }
    }

    //==================点击事件相关==================  start
    //商品点击
    override fun onDxItemClick(event: DXEvent, args: Array<Any>) {
        // Opens the goods detail page, passing a 130-unit preview size scaled by DensityUtils and
        // the original image and title from goodsCardInfo. The structure string depends on
        // hasVideoDetail, e.g. goodsId 42 with video gives "商品-42-视频" and without video gives
        // "商品-42-普通".
        SearchTrackHelper.openGoodsDetailPreload(
            context,
            model?.getLongValue("goodsId"),
            model?.getIntValue("specialGoodsType"),  //特殊商品标类型
            "",
            model?.getFloatValue("currentPrice"),
            model?.getJSONObject("goodsCardInfo")?.getString("originGoodsImg"),
            model?.getJSONObject("goodsCardInfo")?.getString("originGoodsTitle"),
            DensityUtils.scaleInt(130),
            DensityUtils.scaleInt(130),
            SkipAction().startBuild()
                .buildNextId(model?.getString("goodsId"))
                .buildNextType("productPage")
                .buildStructure(
                    if (model?.getBooleanValue("hasVideoDetail") == true) {  //商品是否有视频的字段
                        "商品-${model?.getLongValue("goodsId")}-视频"
                    } else {
                        "商品-${model?.getLongValue("goodsId")}-普通"
                    }
                )
                .buildUTScm(trackInfo?.utScm)
                .buildUTSpm(trackInfo?.utSpm)
                .buildUTLogMap(trackInfo?.utLogMap)
                .commit(),
            model?.getString("advertClickUrl")
            , model?.getString("skuId")
        )
        // Tells the host adapter about the click with this item's model, after navigation has been
        // started.
        sendAction(innerAdapter, bindVmPosition, 2019030702, model)

        TrackHelper.trackAction(
            context,
            UTClickAction().startBuild().buildUTSpm(trackInfo?.utSpm)
                .buildUTLogMap(trackInfo?.utLogMap)
                .buildUTScm(trackInfo?.utScm).commit()
        )
    }

    //商品长按
    override fun onDxItemLongClick(event: DXEvent, args: Array<Any>) {
        // Without the similar-items overlay, the long click is ignored.
        mSimilarLayout ?: return//空判断
        mSimilarLayout?.visibility = View.VISIBLE
        // The overlay hides itself on its next tap, so it shows again only on another long click.
        mSimilarLayout?.setOnClickListener { view ->
            mSimilarLayout?.visibility = View.GONE //点击后隐藏
        }
    }

    override fun otherAction(event: DXEvent, args: Array<Any>, btnId: Int) {
        // Placeholders are only counted when the host is a SearchDxTwoColumnAdapter; otherwise the offset
        // is 0.
        val placeCount =
            if (innerAdapter is SearchDxTwoColumnAdapter) (innerAdapter as SearchDxTwoColumnAdapter).headerCount else 0//上方占位数量
        // Only button id 3 is handled; any other btnId does nothing. The position is 1-based and
        // excludes header placeholders. For example, adapterPosition 5 with headerCount 2 gives
        // "4".
        if (btnId == 3) {

            // 品牌三级跳
            RouterInitializer.createRouter(context)
                .url(model?.getString("brandShopEntranceUrl"))
                .putExtra<RouteRequest>(
                    "com_quanoto_modules_track_skip_action",
                    SkipAction().startBuild().buildUTLogMap(trackInfo?.utLogMap)
                        .buildUTBlock("productlistbrandentrance")
                        .builderUTPosition((adapterPosition - placeCount + 1).toString())//坑位id（坑位相对位置） 占位
                        .buildUTScm(trackInfo?.utScm)
                        .commit()
                )
                .start()
        }
    }


    override fun bindVM(
        vm: SearchStandardItemInfo?,
        position: Int,
        innerAdapter: CommAdapterHost?,
    ) {
        // Items whose template is not "CommonDxItem" return before super.bindVM, so the base
        // holder does not bind them.
        if (!checkDxTemplate(vm, "CommonDxItem")) {
            return
        }
        super.bindVM(vm, position, innerAdapter)

        //=================增加骨架屏显示 start====================
        ivBone?.run {
            // Loads the skeleton placeholder image. It is hidden only after a fresh render
            // succeeds.
            ImageLoaderManager.loadResourceImage(R.drawable.search_dx_common_item_two_each_line_holder_img_1, this)
        }
        //=================增加骨架屏显示 end =====================

        if (innerAdapter != null) {
            //首先解析模板
            val cardTemplate = DxViewHolderUtils.parseCardTemplate(vm!!);
            //判断是否可以复用，如果不可以走外层逻辑，进行布局加载
            //R.id.id_13 为模板容器 FrameLayout
            val oldView: View? = itemView.findViewById(R.id.id_13)

            // Requires the parsed template to have a two-per-line variant; the !! throws if it is
            // null.
            val templateInfo = DxViewHolderUtils.toTemplateItem(cardTemplate.dxCardTemplateTwoEachLine!!);


            // Requires pelriToEngine to be set. When the existing container child can be reused,
            // the holder skips re-rendering and only re-tags the child and re-sends exposure.
            if (DxViewHolderUtils.canReuseView(oldView, templateInfo, vm, pelriToEngine!!)) {
                //如果这里可以复用，直接走逻辑，内部会进行View的绑定相关动作
                val frameLayout = itemView.findViewById<FrameLayout>(R.id.id_13)
                // Relies on the container holding exactly one child, the card view, which the
                // render path below ensures with removeAllViews before addView.
                val newCacheView = frameLayout.getChildAt(0);
                newCacheView.setTag(this)
                UTTrackHelper.exposeByKey(
                    itemView,
                    trackInfo?.utSpm,
                    trackInfo?.utScm
                )
                // Logs at error level so that reuse and non-reuse show up in the SearchTlog
                // channel.
                KLog.error(
                    "SearchTlog",
                    "SearchDxCommonItemTwoEachLineHolder",
                    "SearchDxCommonItemTwoEachLineHolder multiplexingCheck    -->  复用   position   $position"
                )
                return; //可以复用，不进行布局加载
            }
            KLog.error(
                "SearchTlog",
                "SearchDxCommonItemTwoEachLineHolder",
                "SearchDxCommonItemTwoEachLineHolder multiplexingCheck     -->  未复用   position   $position"
            )


            //由于各种原因，不能复用，在当前Item那个内部布局加载，所以需要先统一移除父容器，确保干净

            val dxCardTemplateTwoEachLine = cardTemplate.dxCardTemplateTwoEachLine

            //不可以复用创建模板
            val dxTemplateItem = DxViewHolderUtils.toTemplateItem(dxCardTemplateTwoEachLine!!);
            // If rendering fails, the method returns and the container keeps its previous content.
            val view = createAndRenderDXView(dxTemplateItem, vm, position, innerAdapter, "CommonDxItem")
                ?: return
            //移除父容器
            val group: ViewGroup = itemView.findViewById<FrameLayout>(R.id.id_13)
            // Clears any stale card first, so that the reuse check and getChildAt(0) always see
            // the current card.
            group.removeAllViews();
            group.addView(view)
            //success 后续骨架屏处理相关
            ivBone?.visibility = View.GONE

            // Tags the new card with this holder, the same way the reuse path tags the cached
            // child.
            view.tag = this
            //模板加载成功
            TemplateTrack.trackTemplateSuccess(context, "CommonDxItem", "SearchDxCommonItemTwoEachLineHolder")
            // Exposure is sent on both paths, so each bind of a valid item produces one exposure
            // event.
            UTTrackHelper.exposeByKey(
                itemView,
                trackInfo?.utSpm,
                trackInfo?.utScm
            )
        }
    }
}
