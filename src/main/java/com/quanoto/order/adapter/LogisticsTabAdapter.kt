/*
 * Shows one tab per logistics detail model, each holding a pull-up-to-load list in a two-column
 * staggered grid. instantiateItem builds a page's list and actions, and bindPage fills it with
 * header items chosen by track state and flags, then the track nodes, then recommended feeds
 * loaded page by page. setData must run before any page is built, because it sets the order ids
 * used for tracking and sizes the per-tab paging arrays. The full track-node list passes from
 * buildVisibleItems to the page through the shared hiddenItems field, so a page copies it right
 * after binding.
 */
package com.quanoto.order.adapter


import com.quanoto.modules.brick.adapter.comm.ActionCallback
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.main.csection.model.RecFeedResponse
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.ExposureAction
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.holder.BannerHolder
import com.quanoto.order.holder.DivideLineHolder
import com.quanoto.order.holder.LogisticsCabinetHolder
import com.quanoto.order.holder.LogisticsCompanyHolder
import com.quanoto.order.holder.LogisticsDeliveryHolder
import com.quanoto.order.holder.LogisticsNodeItemHolder
import com.quanoto.order.holder.LogisticsNoticeHolder
import com.quanoto.order.holder.LogisticsOrderInfoHolder
import com.quanoto.order.holder.LogisticsQualityGoodsHolder
import com.quanoto.order.holder.LogisticsStatusHeadHolder
import com.quanoto.order.holder.OrderRecDxHolder
import com.quanoto.order.holder.RecommendTitleHolder
import com.quanoto.order.model.CertifiedView
import com.quanoto.order.model.DivideLineModel
import com.quanoto.order.model.NoticeTips
import com.quanoto.order.model.logistics.BannerModel
import com.quanoto.order.model.logistics.LogisticsModel
import com.quanoto.order.model.logistics.LogisticsModel.LogisticsCabinetItem
import com.quanoto.order.model.logistics.LogisticsModel.LogisticsCompanyItem
import com.quanoto.order.model.logistics.LogisticsModel.LogisticsDeliveryItem
import com.quanoto.order.model.logistics.LogisticsModel.LogisticsDetailModel
import com.quanoto.order.model.logistics.LogisticsModel.LogisticsItemInfo
import com.quanoto.order.model.recommend.RecommendTitleModel
import com.quanoto.order.widget.OrderRecDxDecoration
import com.bradelor.refresh.SmartRefreshLayout
import com.taobao.codetrack.sdk.util.ReportUtil

import shared.app.base.util.DensityUtil
import app.util.ToastUtils
import com.quanoto.base.util.collections.CollectionUtils
import shared.app.logistics.SmsSender
import shared.app.logistics.api.LogisticsApi
import shared.app.modules.api.ApiCallbacks
import shared.app.modules.common.multitype.adapter.MultiTypeFactory
import app.ui.corner.ListItem
import shared.app.modules.common.net.RequestCallbacks.DataCallback
import shared.app.modules.recommend.request.RecommendRequest
import shared.app.modules.track.ActionTracker
import shared.app.modules.track.recycler.FeedBinder

class LogisticsTabAdapter(private val context: Context) : PagerAdapter() {
	/**
	 * lateinit, so tracking calls in bindPage and click handling throw if setData has not run yet.
	 */
	private lateinit var gOrderId: String
	private lateinit var orderId: String
	private var noticeTips: NoticeTips? = null
	private var certifiedView: CertifiedView? = null
	private var isCompact = false
	private var showOrderInfo = false
	/**
	 * Per-tab index of the next recommend page to request; starts at 1 and stays null until
	 * setData.
	 */
	private var pageStates: IntArray? = null
	/**
	 * Per-tab flag that stops further recommend loads once false.
	 */
	private var pageHasMore: BooleanArray? = null
	private var detailModels: ArrayList<LogisticsModel.LogisticsDetailModel>? = ArrayList()
	/**
	 * Holds the full node list from the latest buildVisibleItems call; the next page's bind
	 * overwrites it, so it is only valid until instantiateItem copies it.
	 */
	private val hiddenItems = ArrayList<ListItem>()

	/**
	 * The cast holds because instantiateItem returns the inflated root view as the page key.
	 */
	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		container.removeView(`object` as View)
	}

	/**
	 * Returns null for a negative or too-large position or when there are no models, so callers
	 * must handle a missing page.
	 */
	fun getDetailModel(position: Int): LogisticsModel.LogisticsDetailModel? {
		return if (detailModels != null && position >= 0 && position < detailModels!!.size) {
			detailModels!![position]
		} else null
	}

	fun hasMoreAt(position: Int): Boolean {
		return if (pageHasMore != null && position >= 0 && position < pageHasMore!!.size) {
			pageHasMore!![position]
		} else false
	}

	/**
	 * An unknown position falls back to 1, the first recommend page.
	 */
	fun getPageState(position: Int): Int {
		return if (pageStates != null && position >= 0 && position < pageStates!!.size) {
			pageStates!![position]
		} else 1
		// default is one page
	}

	override fun getCount(): Int {
		return detailModels?.size ?: 0
	}

	/**
	 * Tab titles count from 1, so position 0 is formatted as 1.
	 */
	override fun getPageTitle(position: Int): CharSequence {
		val format = context.resources.getString(R.string.vc)
		return String.format(format, position + 1)
	}

	/**
	 * 根据情况构建要展示的，当前流转信息
	 */
	fun buildVisibleItems(detailModel: LogisticsModel.LogisticsDetailModel, itemInfos: ArrayList<LogisticsItemInfo>): List<ListItem> {
		// Flags the first node and hides the timeline on the last; these flags change the caller's
		// items in place. With a single node, that node gets both flags.
		if (itemInfos.size > 0) {
			itemInfos[0].setFirstItem(true)
			itemInfos[itemInfos.size - 1].setHideTimeLine(true)
		}
		val itemModels = ArrayList<ListItem>()
		// In states 130 or 140 with more than three nodes, only the first three are shown and the
		// third is masked. For example, 5 nodes show nodes 0–2, and the expand-all button exposure
		// is tracked.
		if ((detailModel.getCurrTrackState() == 130 || detailModel.getCurrTrackState() == 140) && itemInfos.size > 3) {
			itemInfos[2].setShowMask(true)
			itemModels.addAll(itemInfos.subList(0, 3))
			ActionTracker.track(context, ExposureAction().startBuild()
					.buildActionType("出现展开全部按钮")
					.buildID(gOrderId)
					.buildZone("物流轨迹页").commit())
		} else {
			itemModels.addAll(itemInfos)
		}
		// Always receives every node, collapsed or not, so a later expand can insert the rest.
		hiddenItems.clear()
		hiddenItems.addAll(itemInfos)
		return itemModels
	}

	fun bindPage(layout: SmartRefreshLayout, recAdapter: RecDxMultiTypeAdapter, position: Int) {
		// For an unknown position nothing is added and no recommend feed is requested.
		val detailModel = getDetailModel(position) ?: return
		// In order-info mode only the order info comes before the track; notice, header, certified
		// view and banner are all skipped.
		if (showOrderInfo) {
			if (detailModel.getOrderInfo() != null) {
				recAdapter.addItem(detailModel.getOrderInfo())
			}
		} else {
			if (!TextUtils.isEmpty(noticeTips?.getTipsContent())) {
				recAdapter.addItem(noticeTips!!)
			}
			if (!isCompact) {
				if (!TextUtils.isEmpty(detailModel.getLogisticCompanyPhone())) {
					ActionTracker.track(context, ExposureAction().startBuild()
							.buildActionType("出现物流客服电话")
							.buildID(gOrderId)
							.buildZone("官方电话").commit())
				}
				// States 10–40 add only the rounded header. States 50–100 add a square header plus
				// the company row. Any other state adds a cabinet pickup block when takeOut is 0
				// or 1, a delivery-person block when there is a distributer phone, otherwise a
				// bare header, and then the company row.
				when (detailModel.getCurrTrackState()) {
					10, 20, 30, 40 -> {
						detailModel.setRoundCorner(true)
						recAdapter.addItem(detailModel)
					}
					50, 60, 70, 80, 100 -> {
						detailModel.setRoundCorner(false)
						recAdapter.addItem(detailModel)
						recAdapter.addItem(LogisticsCompanyItem(detailModel.getBillno(), detailModel.getLogisticCompanyIdStr()))
					}
					else -> {
						// top holder
						if (detailModel.getTakeOut() == 0 ||
								detailModel.getTakeOut() == 1) {
							// 自提柜，展示取件信息
							detailModel.setRoundCorner(true)
							recAdapter.addItem(detailModel)
							recAdapter.addItem(DivideLineModel())
							recAdapter.addItem(LogisticsCabinetItem(detailModel.getOrderId(),
									detailModel.getBillno(),
									detailModel.getPickUpAddress(),
									detailModel.getTakeOut(),
									detailModel.getDistributerPhone(),
									detailModel.getPickupCodeRetry()))
						} else {
							if (!TextUtils.isEmpty(detailModel.getDistributerPhone())) {
								detailModel.setRoundCorner(true)
								recAdapter.addItem(detailModel)
								recAdapter.addItem(DivideLineModel())
								recAdapter.addItem(LogisticsDeliveryItem(detailModel.getDistributer(),
										detailModel.getDistributerPhone()))
							} else {
								detailModel.setRoundCorner(false)
								recAdapter.addItem(detailModel)
							}
						}
						// append logistics company
						recAdapter.addItem(LogisticsCompanyItem(detailModel.getBillno(), detailModel.getLogisticCompanyIdStr()))
					}
				}
			}

			// 口碑
			if (certifiedView != null) {
				recAdapter.addItem(DivideLineModel())
				recAdapter.addItem(certifiedView)
			}

			// the banner
			val position = recAdapter.dataCount
			LogisticsApi.getBanners(BannerLoadCallback(recAdapter, position))
		}

		// Track nodes are framed by dividers, and recommend feeds follow the closing one.
		recAdapter.addItem(DivideLineModel())
		// 物流轨迹
		recAdapter.addAll(buildVisibleItems(detailModel, detailModel.detailInfoDtoList))
		recAdapter.addItem(DivideLineModel())

		loadRecommendFeeds(layout, recAdapter, position)
	}

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val view = LayoutInflater.from(context).inflate(R.layout.a4z, null)
		val refreshLayout: SmartRefreshLayout = view.findViewById(R.id.c26)
		val recyclerView: RecyclerView = view.findViewById(R.id.c23)
		// Two columns, so recommend cards lay out side by side.
		recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
		recyclerView.addItemDecoration(OrderRecDxDecoration())

		val typeFactory = MultiTypeFactory().apply {
			register(RecommendTitleHolder::class.java)
			register(OrderRecDxHolder::class.java)
			register(LogisticsNoticeHolder::class.java)
			register(LogisticsStatusHeadHolder::class.java)
			register(LogisticsCabinetHolder::class.java)
			register(LogisticsDeliveryHolder::class.java)
			register(LogisticsCompanyHolder::class.java)
			register(LogisticsQualityGoodsHolder::class.java)
			register(BannerHolder::class.java)
			register(LogisticsNodeItemHolder::class.java)
			register(LogisticsOrderInfoHolder::class.java)
			register(DivideLineHolder::class.java)
		}

		val recAdapter = RecDxMultiTypeAdapter(typeFactory)
		// Page-local copy of the full node list, taken from hiddenItems once bindPage returns, so
		// later pages cannot overwrite it.
		val pageHiddenItems = ArrayList<ListItem>()
		FeedBinder.bind(context as LifecycleOwner, recyclerView)
		// Each load-more reads this page's own paging state through the captured page position.
		refreshLayout.setOnLoadMoreListener { loadRecommendFeeds(refreshLayout, recAdapter, position) }
		recAdapter.actionCallback = object : ActionCallback {
			override fun onBindAction(holder: BaseViewHolder<*>, position: Int) {
			}

			override fun onAfterAction(holder: BaseViewHolder<*>, position: Int, clickType: Int) {
				when (holder) {
					is LogisticsCabinetHolder -> {
						ActionTracker.track(context, ClickAction().startBuild()
								.buildID(orderId)
								.commit())
						// Asks the server to resend the pickup code for this cabinet row's order
						// and bill number.
						LogisticsApi.sendSmsCode(holder.t!!.getOrderId(),
								holder.t!!.getBillno(), SmsSendCallback(holder))
					}

					is LogisticsStatusHeadHolder -> {
						ActionTracker.track(context, ClickAction().startBuild()
								.buildActionType("点击")
								.buildID(gOrderId)
								.buildZone("官方电话")
								.buildPosition("点击").commit())
						ActionTracker.track(context, UTClickAction().startBuild()
								.buildActionType("点击")
								.buildID(gOrderId)
								.buildUTBlock("official_phone")
								.builderUTPosition("点击").commit())
					}

					is LogisticsNodeItemHolder -> {
						ActionTracker.track(context, ClickAction().startBuild()
								.buildActionType("点击展开全部按钮")
								.buildID(gOrderId)
								.buildZone("物流轨迹页").commit())
						ActionTracker.track(context, UTClickAction().startBuild()
								.buildActionType("点击展开全部按钮")
								.buildID(gOrderId)
								.buildUTBlock("logistics_track_page").commit())
						// Here position is the clicked row's index in the list, not the page. With
						// more than three nodes, nodes from index 3 onward go right after the
						// clicked row; for example, 6 nodes insert nodes 3–5.
						if (pageHiddenItems.size > 3) {
							if ((position + 1) < recAdapter.dataCount) {
								recAdapter.insertItems(pageHiddenItems.subList(3, pageHiddenItems.size), position + 1)
							}
						}
					}
				}
			}
		}
		recyclerView.adapter = recAdapter

		// Resets paging before binding, so a re-created page requests recommend page 1 again.
		setPageState(position, 1)
		setHasMoreAt(position, true)
		bindPage(refreshLayout, recAdapter, position)
		pageHiddenItems.addAll(hiddenItems)
		container.addView(view)
		return view
	}

	override fun isViewFromObject(view: View, `object`: Any): Boolean {
		return view == `object`
	}

	/**
	 * Shows the no-more-data footer once the tab's hasMore flag is false.
	 */
	fun finishPageLoad(layout: SmartRefreshLayout, position: Int) {
		if (hasMoreAt(position)) {
			layout.finishLoadMore()
		} else {
			layout.finishLoadMoreWithNoMoreData()
		}
	}

	fun loadRecommendFeeds(layout: SmartRefreshLayout, recAdapter: RecDxMultiTypeAdapter, position: Int) {
		// Skips the request entirely once the server has reported no more feeds.
		if (!hasMoreAt(position)) {
			return
		}
		val pageIndex = getPageState(position)
		RecommendRequest.requestFeeds(7, pageIndex, "0", "RECOMMENDS_FEEDS_LOGISTICS", 0, object : DataCallback<RecFeedResponse> {
			override fun onSuccess(result: RecFeedResponse?) {
				// A null or empty result leaves the page index and hasMore unchanged, so the next
				// pull retries the same page.
				if (result != null && !CollectionUtils.isEmpty(result.recList)) {
					setHasMoreAt(position, result.hasMore == 1)

					// The recommend title is added only with the first page of results.
					if (pageIndex == 1) {
						// 精品推荐
						recAdapter.addItem(RecommendTitleModel())
					}
					// Advances only after a non-empty result; for example, after page 1 succeeds
					// the next pull requests page 2.
					setPageState(position, pageIndex + 1)
					recAdapter.addAll(result.recList)
				}
				finishPageLoad(layout, position)
			}

			override fun onFail(errorCode: Int, msg: String?) {
				finishPageLoad(layout, position)
			}
		}, null)

	}

	/**
	 * Only the cabinet holder's click passes this callback, which makes the cast in onSuccess
	 * hold. On success the user gets a toast and SmsSender receives the bill number; on failure
	 * the server message is toasted if present.
	 */
	private class SmsSendCallback internal constructor(private val holder: BaseViewHolder<*>) : ApiCallbacks.Listener<Void?> {
		override fun onSuccess(result: Void?) {
			ToastUtils.showToast("短信已发送至收件人手机")
			SmsSender.getInstance().send((holder as LogisticsCabinetHolder).t!!.getBillno())
		}

		override fun onFail(errCode: Int, errMsg: String?, cancelled: Any?) {
			if (!TextUtils.isEmpty(errMsg)) {
				ToastUtils.showToast(errMsg)
			}
		}
	}

	/**
	 * Inserts the banner at the index captured in bindPage, only when it has an image, with 10 dp
	 * padding on each side. Failures are ignored, so the page simply has no banner.
	 */
	private class BannerLoadCallback internal constructor(private val adapter: RecDxMultiTypeAdapter, private val position: Int) : ApiCallbacks.Listener<BannerModel?> {
		override fun onSuccess(result: BannerModel?) {
			if (result != null && !TextUtils.isEmpty(result.getResourceBannerImage())) {
				result.leftPadding = DensityUtil.dp2px(10)
				result.rightPadding = DensityUtil.dp2px(10)
				adapter.insertItem(result, position)
			}
		}

		override fun onFail(errCode: Int, errMsg: String?, cancelled: Any?) {}
	}

	/**
	 * Out-of-range positions, or a call before setData, are ignored silently.
	 */
	fun setHasMoreAt(position: Int, hasMore: Boolean) {
		if (pageHasMore != null && position >= 0 && position < pageHasMore!!.size) {
			pageHasMore!![position] = hasMore
		}
	}

	fun setPageState(position: Int, state: Int) {
		if (pageStates != null && position >= 0 && position < pageStates!!.size) {
			pageStates!![position] = state
		}
	}

	/**
	 * Replaces all page data and rebuilds both paging arrays to the new count, so every tab
	 * restarts at recommend page 1 with more data assumed.
	 */
	fun setData(gOrderId: String, orderId: String, isCompact: Boolean, noticeTips: NoticeTips?, certifiedView: CertifiedView?,
				detailModels: ArrayList<LogisticsDetailModel>?) {
		this.isCompact = isCompact
		this.gOrderId = gOrderId
		this.orderId = orderId
		this.noticeTips = noticeTips
		this.certifiedView = certifiedView
		this.detailModels = detailModels

		// update page state
		pageStates = IntArray(count)
		for (i in 0 until count) {
			pageStates!![i] = 1
		}

		// update page has more state
		pageHasMore = BooleanArray(count)
		for (i in 0 until count) {
			pageHasMore!![i] = true
		}
	}
}
