/*
 * Fetches the sections of a brand page from backend endpoints and turns each response into a list
 * of ListItem rows, or into null when that section should not appear. Most load methods build a
 * RequestBuilder with a parser, a callback that forwards to the caller's SafeCallback, a JSON body
 * carrying brandId, a host and a path, and then post it through a new QuanotoRequestEngine. The
 * parsers apply each section's rules, such as minimum item counts and caps, and several append a
 * BrandSeeAllEntity whose type number differs per section. The static builders for new goods and
 * rank take no network input and are shared by the loaders through the toNewGoodsItems and
 * toRankItems wrappers.
 */
package app.brand;

import android.text.TextUtils;

import brand.list.BrandGoodsApi;

import app.util2.ListUtils;
import app.util2.MapUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brands.branddetail.model.BrandLiveData;
import com.quanoto.modules.brands.branddetail.model.BrandNavModel;
import com.quanoto.modules.brands.branddetail.model.BrandNewGoodsRowModel;
import com.quanoto.modules.brands.branddetail.model.BrandNewGoodsWrapper;
import com.quanoto.modules.brands.branddetail.model.BrandRankResult;
import com.quanoto.modules.brands.branddetail.model.BrandRealRankRowModel;
import com.quanoto.modules.brands.branddetail.model.BrandRecommend;
import com.quanoto.modules.brands.branddetail.model.BrandSeeAllEntity;
import com.quanoto.modules.brands.branddetail.model.RecommendNoCommentGoodsModel;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.search.model.BrandNewGoods;
import com.quanoto.modules.search.reconstruction.brand.model.BrandListSingleGoods;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.json.TimedJson;

import app.ui.corner.ListItem;

import app.log2.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.seeding2.SeedingView;

import account.ServiceRegistry;

import app.util.StringHelper;

/**
 * 接口加载品牌列表
 */
public class BrandFeedApi {

	/**
	 * builds new goods
	 */
	public static List<ListItem> buildNewGoodsSection(BrandNewGoods result){
		// A null input gives null rather than an empty list, the same way the other builders
		// report a section that has nothing to show.
		if (null == result){return  null;}
		// 所有的
		List<BrandNewGoodsWrapper> list = new ArrayList<>();
		// Fills up to six slots in priority order: today, then this week, then this month, with
		// each call capped by the slots still free and tagged 1, 2 or 3. Example: 4 today, 5 this
		// week and 3 this month gives 4, then 6-4=2 from the week, and then the month call finds
		// the list full and adds nothing.
		appendNewGoods(list, result.getReleaseToday(), 6, 1);
		appendNewGoods(list, result.getReleaseThisWeek(),6 - list.size(), 2);
		appendNewGoods(list, result.getReleaseThisMonth(),6 - list.size(), 3);
		// Exactly six goods are needed for two rows of three. With fewer, for example 2+1+2=5, the
		// whole section is dropped and null is returned.
		if (6 == list.size()){
			List<ListItem> rowModels = buildNewGoodsRows(list);
			if (ListUtils.isEmptyCollection(rowModels)){return  null;}
			BrandSeeAllEntity allEntity = new BrandSeeAllEntity();
			// Type 3 sets this see-all entry apart from the ones the other sections add (types 5,
			// 6 and 100).
			allEntity.setType(3);
			rowModels.add(allEntity);
			return rowModels;
		}else {
			return null;
		}
	}

	/**
	 * Wraps each goods item with the same type tag and keeps the input order. goods must not be
	 * null, because it is iterated without a check.
	 */
	public static List<BrandNewGoodsWrapper> wrapGoods(List<CommonSearchModuleSingleGoodsInfo>goods, int type){
		List<BrandNewGoodsWrapper> result = new ArrayList<>();
		for (CommonSearchModuleSingleGoodsInfo goodsInfo : goods){
			result.add(new BrandNewGoodsWrapper(goodsInfo,type));
		}
		return result;
	}

	/**
	 * Appends at most fetchLimit goods from fetched to result, in order. buildNewGoodsSection
	 * passes six minus the current size, so result never grows past six. A negative limit would
	 * make subList throw.
	 */
	public static void appendNewGoods(List<BrandNewGoodsWrapper> result,List<CommonSearchModuleSingleGoodsInfo>fetched,int fetchLimit, int type){
		if (ListUtils.isEmptyCollection(fetched)){
			return;
		}
		// 判断 表头 商品 数量
		if (6 == result.size()) {// 如果已经满模板个数
			return;
		}
		// 如果满足条件
		if (fetched.size() >= fetchLimit) {// 如果未加进来的商品 大于 最大模板允许加的size
			// subList is only a view of fetched, but wrapGoods copies its items into new wrappers,
			// so result never holds the view itself.
			result.addAll(wrapGoods(fetched.subList(0,fetchLimit),type));
		}else {
			result.addAll(wrapGoods(fetched.subList(0,fetched.size()),type));
		}
	}

	public static List<ListItem> buildNewGoodsRows(List<BrandNewGoodsWrapper> goods){
		// Anything other than exactly six goods gives null, so the fixed slices below can never go
		// out of range.
		if (ListUtils.isEmptyCollection(goods) || 6 != goods.size()){
			return  null;
		}
		List<ListItem> result = new ArrayList<>();
		// The rows take goods 0-2 and 3-5, with 0 and 1 passed in row order. Both slices are
		// subList views of goods, so a later change to goods shows up in the rows.
		result.add(new BrandNewGoodsRowModel(goods.subList(0,3),0));
		result.add(new BrandNewGoodsRowModel(goods.subList(3,6),1));
		return result;
	}

	/**
	 * Needs at least three ranked goods and shows only the first three, in one
	 * BrandRealRankRowModel followed by a type-6 see-all that carries the rank page URL. Example:
	 * 10 goods give the row of goods 0-2 plus the see-all, while 2 goods give null.
	 */
	public static List<ListItem> buildRankSection(BrandRankResult result){
		if (null == result ||
				ListUtils.isEmptyCollection(result.getGoods())){
			return  null;
		}
		if (result.getGoods().size() < 3){
			return null;
		}
		List<ListItem> result2 = new ArrayList<>();
		result2.add(new BrandRealRankRowModel(result.getGoods().subList(0,3)));
		BrandSeeAllEntity allEntity = new BrandSeeAllEntity();
		allEntity.setType(6);
		allEntity.setPageUrl(result.getRankPageUrl());
		result2.add(allEntity);
		return result2;
	}

	/**
	 * Copies string pairs into a new JSONObject, and an empty map gives an empty object. If put
	 * throws for one entry, that entry is logged and skipped, and the remaining entries still go
	 * in.
	 */
	public static JSONObject toJsonObject(Map<String,String>map){
		JSONObject object = new JSONObject();
		if (!MapUtils.isEmptyMap(map)){
			for (Map.Entry<String,String> entry : map.entrySet()){
				try {
					object.put(entry.getKey(), entry.getValue());
				} catch (Exception e) {
					ErrorReporter.printIfDebug(e);
				}
			}
		}
		return  object;
	}

	/**
	 * 加载推荐商品列表
	 * @param callback 回调
	 */
	public static void loadRecommendGoods(long brandId,CallbackHolder.SafeCallback<List<ListItem>>callback){
		RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
		// Reads the result field as a list of BrandRecommend. A blank body, a missing field, an
		// empty list or any parse exception gives null.
		builder.setParser(new JsonResponseParser<List<ListItem>>() {
			@Override
			public List<ListItem> onSimpleParse(String json) throws Exception {
				if (StringHelper.isEmptyChars(json)) {
					return null;
				}
				try {
					JSONObject jsonResponse = new JSONObject(json);
					if (!jsonResponse.has("result")) {
						return null;
					}
					String result = jsonResponse.getString("result");
					List<BrandRecommend> list = TimedJson.parseList(result, BrandRecommend.class);
					if (ListUtils.isEmptyCollection(list)) {
						return null;
					}
					List<ListItem> items = new ArrayList<>();
					// BrandRecommend entries become rows directly, with no count rule and no
					// see-all entry.
					items.addAll(list);
					return items;
				} catch (Exception e) {
					ErrorReporter.printIfDebug(e);
				}
				return null;
			}
		});
		// This callback calls the caller without a null check, and on error it forwards only the
		// status code, with a null message.
		builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ListItem>>() {
			@Override
			public void onSuccess2(List<ListItem> items4) {
				callback.onSuccess(items4);
			}

			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				callback.onFail(statusCode,null);
			}
		});
		// The body holds only brandId. A JSONException from put is logged and the request is still
		// sent.
		JSONObject data = new JSONObject();
		try {
			data.put("brandId",brandId);
		} catch (JSONException e) {
			ErrorReporter.printIfDebug(e);
		}
		builder.setBody(data);
		// setMethod receives the gateway host and setDomain receives the path, the same pairing
		// the other gateway loaders use.
		builder.setMethod(ApiHosts.getGatewayHost());
		builder.setDomain("/gw/actshow/brand/recommend/goods");
		new QuanotoRequestEngine().post(builder);
	}

	public static void loadRecGoods(long brandId,CallbackHolder.SafeCallback<List<ListItem>>callback){
		RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
		// Parses goodsListItemList into BrandListSingleGoods and lays the goods out two per row,
		// ending with a type-100 see-all entry. Any failure gives null.
		builder.setParser(new JsonResponseParser<List<ListItem>>() {
			@Override
			public List<ListItem> onSimpleParse(String json) throws Exception {
				if (StringHelper.isEmptyChars(json)) {
					return null;
				}
				try {
					JSONObject jsonResponse = new JSONObject(json);
					if(!jsonResponse.has("goodsListItemList"))
					{
						return null;
					}
					String result = jsonResponse.getString("goodsListItemList");
					List<BrandListSingleGoods > list = TimedJson.parseList(result, BrandListSingleGoods.class);
					if (ListUtils.isEmptyCollection(list)) {
						return null;
					}
					int realSize = list.size();
					// Keeps at most the first 20 goods, which means at most 10 rows.
					if (realSize >= 20){
						list = list.subList(0,20);
					}
					List<ListItem> items = new ArrayList<>();
					int listSize = list.size();
					// two goods per row model
					for (int i = 0;i < listSize; i += 2){
						RecommendNoCommentGoodsModel goodsModel = new RecommendNoCommentGoodsModel();
						// Example with 5 goods: rows start at i=0, 2 and 4, giving three models
						// with index 0, 2 and 4, and the last one has no second goods. The index
						// is the position of the row's first goods, not the row number.
						goodsModel.setIndex(i);
						goodsModel.brandId = brandId;
						goodsModel.setFirstGoods(list.get(i));
						int secondIndex = i+1;
						if (secondIndex < listSize){
							goodsModel.setSecondGoods(list.get(secondIndex));
						}
						items.add(goodsModel);
					}
					if (ListUtils.isEmptyCollection(items)){return null;}
					BrandSeeAllEntity seeAllEntity = new BrandSeeAllEntity();
					seeAllEntity.setType(100);
					items.add(seeAllEntity);
					return items;
				} catch (Exception e) {
					ErrorReporter.printIfDebug(e);
				}
				return null;
			}
		});
		builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ListItem>>() {
			@Override
			public void onSuccess2(List<ListItem> items4) {
				if (null == callback){return;}
				callback.onSuccess(items4);
			}

			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				if (null == callback){return;}
				callback.onFail(statusCode,errMsg);
			}
		});
		JSONObject data = new JSONObject();
		try {
			data.put("brandId",brandId);
		} catch (JSONException e) {
			ErrorReporter.printIfDebug(e);
		}
		builder.setBody(data);
		builder.setMethod(ApiHosts.getGatewayHost());
		builder.setDomain("/gw/actshow/brand/getRecGoods");
		new QuanotoRequestEngine().post(builder);
	}

	/**
	 * Asks the community host for page 1 of 15 brand discussions, nested under context. The type
	 * comes from the SeedingView service in ServiceRegistry.
	 */
	public static void loadBrandSearchTop(long brandId,String brandName,CallbackHolder.SafeCallback<List<ListItem>>callback){
		com.alibaba.fastjson.JSONObject
				rq = new com.alibaba.fastjson.JSONObject();
		rq.put("page", 1);
		rq.put("pageSize", 15);
		com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
		SeedingView seedingView = ServiceRegistry.getService(SeedingView.class);
		data.put("type", seedingView.getSourceType());
		data.put("brandId",brandId);
		data.put("brand",brandName);
		data.put("context", rq);
		RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
		builder.setMethod(ApiHosts.getCommunityHost());
		builder.setDomain("/api/search/brand").setBody(data);
		builder.setParser(new JsonResponseParser<List<ListItem>>() {
			@Override
			public List<ListItem> onSimpleParse(String json) throws Exception {
				// Shows exactly three discussions plus a type-5 see-all, and fewer than three
				// hides the section with null. Example: 8 parsed items become items 0-2 followed
				// by the see-all.
				List<ListItem> list = BrandFeedParser.parseDiscussionList(json);
				if (ListUtils.isEmptyCollection(list)){
					return null;
				}else {
					if (list.size() >= 3){
						list = list.subList(0,3);
						BrandSeeAllEntity searchLookAllModel = new BrandSeeAllEntity();
						searchLookAllModel.setType(5);
						// The see-all is added through the subList view, so it is inserted into
						// the parsed list at position 3.
						list.add(searchLookAllModel);
					}else {
						return null;
					}
				}
				return list;
			}
		});
		builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ListItem>>() {
			@Override
			public void onSuccess2(List<ListItem> listItems) {
				if (null == callback){return;}
				callback.onSuccess(listItems);
			}

			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				if (null == callback){return;}
				callback.onFail(statusCode,errMsg);
			}
		});
		new QuanotoRequestEngine().post(builder);
	}


	/**
	 * load brand flash sale
	 */
	public static void loadFlashSale(long brandId, CallbackHolder.SafeCallback<List<ListItem>> callback){
		RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
		builder.setParser(new JsonResponseParser<List<ListItem>>() {
			@Override
			public List<ListItem> onSimpleParse(String json) throws Exception {
				if (StringHelper.isEmptyChars(json)) {
					return null;
				}
				try {
					JSONObject jsonResponse = new JSONObject(json);
					if (!jsonResponse.has("flashSaleVo")) {
						return null;
					}
					JSONObject flashSaleVo = jsonResponse.getJSONObject("flashSaleVo");
					if (!flashSaleVo.has("flashSaleItemVos")){
						return  null;
					}
					// Only the first element of flashSaleItemVos is used, and its string form is
					// parsed into a FlashSaleItemVosBean.
					JSONArray ary = flashSaleVo.getJSONArray("flashSaleItemVos");
					if(ary != null && ary.length() > 0){
						String result = ary.getString(0);
						if(TextUtils.isEmpty(result)){
							return null;
						}
						BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean flashSaleItemVosBean = TimedJson.parseBean(result,
								BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean.class);
						if (flashSaleItemVosBean == null){
							return null;
						}
						// The item must hold at least three flash-sale goods, or the section is
						// hidden.
						if (ListUtils.isEmptyCollection(flashSaleItemVosBean.flashSaleGoodsVos) || 3 > flashSaleItemVosBean.flashSaleGoodsVos.size()){
							return null;
						}
						List<ListItem> items = new ArrayList<>();
						// The bean itself becomes the section's only row.
						items.add(flashSaleItemVosBean);
						return items;
					}
				} catch (Exception e) {
					ErrorReporter.printIfDebug(e);
				}
				// An empty or null array also reaches this line and gives null.
				return null;
			}
		});
		builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ListItem>>() {
			@Override
			public void onSuccess2(List<ListItem> listItems4) {
				if (null == callback){return;}
				callback.onSuccess(listItems4);
			}

			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				if (null == callback){return;}
				callback.onFail(statusCode,errMsg);
			}
		});
		JSONObject data = new JSONObject();
		try {
			data.put("brandId",brandId);
		} catch (JSONException e) {
			ErrorReporter.printIfDebug(e);
		}
		builder.setBody(data);
		builder.setMethod(ApiHosts.getGatewayHost());
		builder.setDomain("/gw/actshow/brand/flashSale");
		new QuanotoRequestEngine().post(builder);
	}

	/**
	 * Raw-typed wrapper around buildRankSection, which loadRealTimeRank's parser returns as its
	 * List<ListItem>.
	 */
	public static List toRankItems(BrandRankResult result){
		return buildRankSection(result);
	}

	/**
	 * Raw-typed wrapper around buildNewGoodsSection, used by loadBrandNewGoods.
	 */
	public static List toNewGoodsItems(BrandNewGoods result){
		return buildNewGoodsSection(result);
	}

	/**
	 * Sends the same request as loadBrandSearchTop with showFeed set to true. Parsing and any
	 * count rules are left to BrandFeedParser.parseInsFeeds.
	 */
	public static void loadBrandFeedGoods(long brandId, String brandName, CallbackHolder.SafeCallback<List<ListItem>>callback) {
		com.alibaba.fastjson.JSONObject
				rq = new com.alibaba.fastjson.JSONObject();
		rq.put("page", 1);
		rq.put("pageSize", 15);
		com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
		SeedingView seedingView = ServiceRegistry.getService(SeedingView.class);
		data.put("type", seedingView.getSourceType());
		data.put("brandId",brandId);
		data.put("brand",brandName);
		data.put("showFeed",true);
		data.put("context", rq);
		RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
		builder.setMethod(ApiHosts.getCommunityHost());
		builder.setDomain("/api/search/brand").setBody(data);
		builder.setParser(new JsonResponseParser<List<ListItem>>() {
			@Override
			public List<ListItem> onSimpleParse(String json) throws Exception {
				return BrandFeedParser.parseInsFeeds(json);
			}

		});
		builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ListItem>>() {
			@Override
			public void onSuccess2(List<ListItem> listItems5) {
				if (null == callback){return;}
				callback.onSuccess(listItems5);
			}

			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				if (null == callback){return;}
				callback.onFail(statusCode,errMsg);
			}
		});
		new QuanotoRequestEngine().post(builder);
	}

	public static void loadLiveEntrance(long brandId, CallbackHolder.SafeCallback<BrandLiveData>callback) {
		com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
		data.put("brandId", brandId);
		RequestBuilder<BrandLiveData> builder = new RequestBuilder<>();
		// The shared object parser maps the response straight to BrandLiveData, so no
		// section-level filtering happens in this file.
		builder.setParser(ResponseParsers.objectParser(BrandLiveData.class));
		builder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandLiveData>() {
			@Override
			public void onSuccess2(BrandLiveData brandLiveData) {
				if (null != callback) {
					callback.onSuccess(brandLiveData);
				}
			}

			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				if (null != callback) {
					callback.onFail(statusCode, errMsg);
				}
			}
		});
		builder.setDomain("/gw/live/entrance");
		builder.setContentType("/gw/live/entrance");
		builder.setBody(data);
		builder.setMethod(ApiHosts.getGatewayHost());
		new QuanotoRequestEngine().post(builder);
	}

	public static void loadBrandNav( long brandId, CallbackHolder.SafeCallback<List<ListItem>> callback) {
		// Unlike the other gateway loaders, brandId goes through a string map and toJsonObject, so
		// the body carries it as a string.
		Map<String, String> data = new HashMap<>();
		data.put("brandId", String.valueOf(brandId));
		RequestBuilder<List<ListItem>> rq = new RequestBuilder<>();
		rq.setParser(new JsonResponseParser<List<ListItem>>() {
			@Override
			public List<ListItem> onSimpleParse(String json) throws Exception {
				List<ListItem> items = null;
				if (StringHelper.isEmptyChars(json)) {
					return null;
				}
				try {
					JSONObject jsonResponse = new JSONObject(json);
					if (!jsonResponse.has("result")) {
						return null;
					}
					String result = jsonResponse.getString("result");
					BrandNavModel nav = TimedJson.parseBean(result, BrandNavModel.class);
					// A nav model with no shortCutNavDtos entries is treated as absent.
					if (null == nav || ListUtils.isEmptyCollection(nav.shortCutNavDtos)) {
						return null;
					}
					// Sets the requested brandId on the parsed model before it becomes the
					// section's single row.
					nav.brandId = brandId;
					items = new ArrayList<>();
					items.add(nav);
				} catch (Exception e) {
					// An exception leaves items null, and that null is what gets returned.
					ErrorReporter.printIfDebug(e);
				}
				return items;
			}
		});
		rq.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ListItem>>() {
			@Override
			public void onSuccess2(List<ListItem> items2) {
				if (null == callback) {return;}
				callback.onSuccess(items2);
			}
			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				if (null == callback) {return;}
				callback.onFail(statusCode, errMsg);
			}
		});
		rq.setDomain("/gw/search/brand/brandCatNavi");
		rq.setContentType("/gw/search/brand/brandCatNavi");
		rq.setBody(toJsonObject(data));
		rq.setMethod(ApiHosts.getGatewayHost());
		new QuanotoRequestEngine().post(rq);
	}

	public static void loadRealTimeRank(long brandId, CallbackHolder.SafeCallback<List<ListItem>>callback) {
		RequestBuilder<List<ListItem>> rq = new RequestBuilder<>();
		rq.setParser(new JsonResponseParser<List<ListItem>>() {
			@Override
			public List<ListItem> onSimpleParse(String json) throws Exception {
				if (StringHelper.isEmptyChars(json)) {
					return null;
				}
				// This parser has no try/catch, so malformed JSON is thrown out of onSimpleParse
				// to the engine. A missing result becomes an empty string through optString, and
				// the count rules are applied in buildRankSection.
				JSONObject jsonResponse = new JSONObject(json);
				String result = jsonResponse.optString("result");
				BrandRankResult rankResult = TimedJson.parseBean(result, BrandRankResult.class);
				return toRankItems(rankResult);
			}
		});
		rq.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ListItem>>() {
			@Override
			public void onSuccess2(List<ListItem> items1) {
				if (null == callback){return;}
				callback.onSuccess(items1);
			}
			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				if (null == callback){return;}
				callback.onFail(statusCode,errMsg);
			}
		});
		JSONObject data = new JSONObject();
		try {
			data.put("brandId",brandId);
		} catch (JSONException e) {
			ErrorReporter.printIfDebug(e);
		}
		rq.setBody(data);
		rq.setMethod(ApiHosts.getGatewayHost());
		rq.setDomain("/gw/actshow/brand/realTimeRank");
		new QuanotoRequestEngine().post(rq);
	}

	public static void loadBrandSerial(long brandId, CallbackHolder.SafeCallback<List<ListItem>> callback){
		RequestBuilder<List<ListItem>> builder = new RequestBuilder<>();
		builder.setParser(new JsonResponseParser<List<ListItem>>() {
			@Override
			public List<ListItem> onSimpleParse(String json) throws Exception {
				// All series parsing, including how brandId is used, is handled by
				// BrandFeedParser.parseSeriesList.
				return BrandFeedParser.parseSeriesList(brandId, json);
			}
		});
		builder.setCallback(new QuanotoRequestEngine.ResponseCallback<List<ListItem>>() {
			@Override
			public void onSuccess2(List<ListItem> items3) {
				if (null != callback) {
					callback.onSuccess(items3);
				}
			}
			@Override
			public void onError(int statusCode, String errMsg, Object originResp) {
				if (null != callback) {
					callback.onFail(statusCode,errMsg);
				}
			}
		});
		JSONObject data = new JSONObject();
		try {
			data.put("brandId",brandId);
		} catch (JSONException e) {
			ErrorReporter.printIfDebug(e);
		}
		builder.setBody(data);
		builder.setMethod(ApiHosts.getGatewayHost());
		builder.setDomain("/gw/actshow/brand/brandSerial");
		new QuanotoRequestEngine().post(builder);
	}

	/**
	 * load brand new goods
	 */
	public static void loadBrandNewGoods(long brandId, final CallbackHolder.SafeCallback<List<ListItem>> callback) {
		// Hands the request to BrandGoodsApi with the brand id as a string. A response with fewer
		// than six new goods still reaches onSuccess, but with null from toNewGoodsItems.
		BrandGoodsApi.requestBrandNewGoods(String.valueOf(brandId),10,1,new CallbackHolder.Callback2<BrandNewGoods>(){

			@Override
			public void onSuccess(BrandNewGoods brandNewGoods) {
				if (null == callback){
					return;
				}
				callback.onSuccess(toNewGoodsItems(brandNewGoods));
			}

			@Override
			public void onFail(int errCode, String errDesc) {
				if (null == callback){
					return;
				}
				callback.onFail(errCode, errDesc);
			}
		});
	}
}
