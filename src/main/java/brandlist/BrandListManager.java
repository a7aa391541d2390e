/*
 * Holds brand data and builds the letter-sectioned lists that the adapter displays. Data comes
 * from a JSON string in preferences that is accepted for one hour, or otherwise from a gateway
 * request whose successful result is written back to that cache. The data and brandList fields are
 * shared by every method: the loaders fill them, the list builders read them, and clearCache
 * empties the list. Sections follow 27 keys, A to Z then '#', and a brand's charset list holds the
 * key indexes it belongs under. Callers receive the category list through the callback.
 */
package brandlist;

import android.text.TextUtils;

import app.util2.ListUtils;
import com.quanoto.modules.brands.brandlist.SortFirstLevelItem;
import com.quanoto.modules.brands.brandlist.model.BrandListData;
import com.quanoto.modules.brands.brandlist.model.BrandListItem;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import app.json.TimedJson;
import app.util.PreferenceUtils;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表管理类
 * 用于管理品牌列表数据，依次加载顺序为
 * 缓存->网络
 */
public class BrandListManager {
    /**
     * The loaders set brandList from data.getBrandList(), and clearCache sets it back to null.
     */
    public BrandListData data;
    public List<BrandListItem> brandList;

    /**
     * Builds a list with a header item before each letter section of the brands
     */
    public List<BrandListItem> buildSectionedList(){
        // current is the index where the next header goes; it becomes items.size() after each
        // section.
        int current=0;
        // A key's index is the value looked up in a brand's charset list: A is 0, Z is 25 and '#'
        // is 26.
        String keysChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        List<BrandListItem> items = new ArrayList<>();
        // With no brands loaded, an empty list is returned.
        if (brandList != null && brandList.size() > 0) {
            for(int i = 0; i < keysChar.length(); i++) {
                //过滤空的分组头
                if(current > 0 && items.get(current - 1).isHeader()) {
                    --current;
                    items.remove(current);
                }
                // A header's own section position is its own index.
                items.add(new BrandListItem(true, current, keysChar.substring(i, i+1)));
                for(int j = 0; j < brandList.size(); j++) {
                    BrandListItem item = brandList.get(j);
                    // Setters are called on the clone, not on the brandList entry, so one brand
                    // can appear under several keys with different section values.
                    BrandListItem itemTmp = item.clone();
                    if(item.getCharsetList() != null && item.getCharsetList().contains(i)) {
                        itemTmp.setSectionFirstPosition(current);
                        // The header number stored is the key index i, which the adapter subtracts
                        // when it reports a click position.
                        itemTmp.setHeaderNum(i);
                        items.add(itemTmp);
                    }
                }
                current = items.size();
            }
            //过滤空的分组头
            if(current > 0 && items.get(current - 1).isHeader()) {
                --current;
                items.remove(current);
            }
        }

        return items;
    }

    /**
     * The cache is tried first, and the network is used unless the cache left both brands and
     * categories in place. The callback can fire twice, for example onFail for an unparseable
     * cache followed by the network result.
     */
    public void loadBrands(CallbackHolder.Callback2<List<SortFirstLevelItem>> callback) {
        loadFromCache(callback);
        if(data == null || brandList == null || brandList.size() <= 0 || data.getCategoryList() == null || data.getCategoryList().size() <= 0) {
            fetchFromNetwork(callback);
        }
    }

    public void loadFromCache(CallbackHolder.Callback2<List<SortFirstLevelItem>> callback) {
        // The cache is used only if it was stamped, is younger than 1000*60*60 = 3,600,000 ms (one
        // hour), and is not empty; otherwise no callback runs and the fields are unchanged.
        long timestamp = PreferenceUtils.getLong3("timestamp", 0);
        String cacheString = PreferenceUtils.getString("BrandsList", null);
        if ((timestamp > 0) && ((System.currentTimeMillis() - timestamp) < (1000 * 60 * 60)) && StringHelper.isNotEmpty(cacheString)) {
            // When parsing gives null, data becomes null but brandList keeps its earlier value.
            data = TimedJson.parseBean(cacheString, BrandListData.class);
            if(data != null) {
                brandList = data.getBrandList();
                if(callback != null) {
                    callback.onSuccess(data.getCategoryList());
                }
            } else {
                if(callback != null) {
                    callback.onFail(0, "数据解析错误");
                }
            }
        }
    }

    public void fetchFromNetwork(CallbackHolder.Callback2<List<SortFirstLevelItem>> callback) {
         RequestBuilder<BrandListData> getBuilder = new RequestBuilder<BrandListData>();
         getBuilder.setMethod(ApiHosts.getGatewayHost());
         getBuilder.setDomain("/gw/category/staticCache/allBrandV330");
         getBuilder.setContentType("/gw/category/staticCache/allBrandV330");
         // An empty body or a parse exception yields null, which onSuccess2 reports as a parse
         // failure.
         getBuilder.setParser(new JsonResponseParser<BrandListData>() {
             @Override
             public BrandListData onSimpleParse(String result) {
                 if(TextUtils.isEmpty(result)){
                     return null;
                 }
                 try {
                    return TimedJson.parseBean(result, BrandListData.class);
                 } catch (Exception e) {
                     return null;
                 }
             }
         });

         getBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<BrandListData>() {
             @Override
             public void onSuccess2(BrandListData brandListData) {
                // data is overwritten even when the response is null.
                data = brandListData;
                if (data != null) {
                    brandList = data.getBrandList();
                } else {
                    callback.onFail(0, "数据解析错误");
                    return;
                }

                // Only a response with both brands and categories is reported and cached; the
                // timestamp written next makes loadFromCache accept it for one hour.
                if (brandList != null && brandList.size() > 0 && data.getCategoryList() != null && data.getCategoryList().size() > 0) {
                    callback.onSuccess(data.getCategoryList());
                    String result = TimedJson.toJsonString(data);
                    PreferenceUtils.putString("BrandsList", result);
                    PreferenceUtils.putLong("timestamp", System.currentTimeMillis());
                } else {
                    callback.onFail(0, "数据解析错误");
                }
             }

             @Override
             public void onError(int errorCode, String msg, Object extra) {

                 // Transport and server errors pass their own code and message through, unlike the
                 // fixed code 0 used for parse failures.
                 if(callback!=null)
                     callback.onFail(errorCode, msg);

             }
         });

        // The builder's callback receives the outcome through onSuccess2 or onError.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(getBuilder);
     }

    /**
     * Returns a sectioned subset of the brands matching the search text. It returns an empty list
     * when the text is empty or no brands are available.
     */
    public List<BrandListItem> filterBrands(String searchText) {

        if(brandList == null) {
            // Unlike loadFromCache, this fallback ignores the timestamp and uses the stored string
            // whatever its age.
            String cacheString = PreferenceUtils.getString("BrandsList", null);
            if(StringHelper.isNotEmpty(cacheString)) {
                data = TimedJson.parseBean(cacheString, BrandListData.class);
                if(data != null) {
                    brandList = data.getBrandList();
                }
            }
        }

        List<BrandListItem> itemList = new ArrayList<>();
        BrandListItem itemHeader = null;
        if(StringHelper.isNotEmpty(searchText)) {
            if (brandList != null && brandList.size() > 0) {
                int current = 0;
                List<BrandListItem> itemTmp = buildSectionedList();
                for (int i = 0; i < itemTmp.size(); i++) {
                    BrandListItem item = itemTmp.get(i);
                    // current is the index this header would take in the output; the header is
                    // added only once a brand in its section matches.
                    if(item.isHeader()) {
                        itemHeader = item;
                        current = itemList.size();
                        item.setSectionFirstPosition(current);
                        continue;
                    }
                    //过滤字母
                    if (searchText.length() == 1 && "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".contains(searchText.toUpperCase())) {
                        int charsetNum = 0;
                        if (searchText.equals("#")) {
                            charsetNum = 26;
                        } else {
                            char key = searchText.toUpperCase().charAt(0);
                            charsetNum = key - 65;
                        }
                        // Every brand row in the sectioned list was added because its charset list
                        // was non-null, so no null check is needed here.
                        if (item.getCharsetList().contains(charsetNum)) {
                            // The header is added before the first matching brand of its section,
                            // and the contains check keeps it from being added twice.
                            if(!itemList.contains(itemHeader)) {
                                itemList.add(itemHeader);
                            }
                            item.setSectionFirstPosition(current);
                            itemList.add(item);
                            continue;
                        }
                    }

                    //匹配品牌首字母
                    String brandName = item.getBrandName().trim();
                    String brandName2 = "";
                    // The name's first min(search length, name length) characters are compared,
                    // ignoring case; for example "ni" matches a name starting "Ni", while a search
                    // longer than the name can only match a name of the same length.
                    if (searchText.length() > brandName.length()) {
                        brandName2 = brandName.substring(0, brandName.length());
                    } else {
                        brandName2 = brandName.substring(0, searchText.length());
                    }
                    if (brandName2.equalsIgnoreCase(searchText)) {
                        if(!itemList.contains(itemHeader)) {
                            itemList.add(itemHeader);
                        }
                        item.setSectionFirstPosition(current);
                        itemList.add(item);
                        continue;
                    }

                    // The byte count differs from the character count only when the name has
                    // characters that encode to more than one byte; only such names get the match
                    // after the last space, and names without a space are skipped.
                    if (brandName.getBytes().length != brandName.length()) {
                        int j = brandName.lastIndexOf(" ");
                        if(j == -1) {
                            continue;
                        }

                        //匹配品牌第二个英文字母首字母
                        String brandName3 = "";
                        int k = searchText.length();
                        // If the search is longer than the text after the last space, that whole
                        // text is compared; otherwise a slice of the search's length is taken, so
                        // "st" against a name ending " Star" compares "St".
                        if(k > brandName.length()-j-1) {
                            k = brandName.length();
                            brandName3 = brandName.substring(j + 1, k);
                        } else {
                            k = j + 1 + searchText.length();
                            brandName3 = brandName.substring(j + 1, k);
                        }
                        if (brandName3.equalsIgnoreCase(searchText)) {
                            if(!itemList.contains(itemHeader)) {
                                itemList.add(itemHeader);
                            }
                            item.setSectionFirstPosition(current);
                            itemList.add(item);
                        }
                    }
                }
            }
        }

        return itemList;
    }


    /**
     * 根据类型ID寻找所有相关品牌
     */
    public List<BrandListItem> getBrandsByCategory(long secondLevelId){
        // Sections brands the same way as buildSectionedList, but only brands whose category list
        // contains secondLevelId. It returns an empty list when nothing matches.
        int current=0;
        String keysChar = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        List<BrandListItem> items = new ArrayList<>();
        List<BrandListItem> backItems = new ArrayList<>();
        // 过滤
        if (ListUtils.isEmptyCollection(brandList)) {
            return items;
        }
        for (BrandListItem item : brandList) {
            if (item.getCategoryList() != null
                    && item.getCategoryList().contains(secondLevelId)) {
                backItems.add(item);
            }
        }
        if (backItems != null && backItems.size() > 0) {
            for(int i = 0; i < keysChar.length(); i++) {
                //过滤空的分组头
                if(current > 0 && items.get(current - 1).isHeader()) {
                    --current;
                    items.remove(current);
                }
                items.add(new BrandListItem(true, current, keysChar.substring(i, i+1)));
                for(int j = 0; j < backItems.size(); j++) {
                    BrandListItem item = backItems.get(j);
                    BrandListItem itemTmp = item.clone();
                    if(item.getCharsetList() != null && item.getCharsetList().contains(i)) {
                        itemTmp.setSectionFirstPosition(current);
                        itemTmp.setHeaderNum(i);
                        items.add(itemTmp);
                    }
                }
                current = items.size();
            }
            //过滤空的分组头
            if(current > 0 && items.get(current - 1).isHeader()) {
                --current;
                items.remove(current);
            }
        }

        return items;
    }

    public void clearCache() {
        // The current data is serialized back to the cache while the timestamp stays unchanged.
        // brandList is emptied and nulled, so the list builders return empty lists until a loader
        // runs, and filterBrands then reparses the stored string.
        String result = TimedJson.toJsonString(data);
        PreferenceUtils.putString("BrandsList", result);
        if(brandList != null) {
            brandList.clear();
        }
        brandList = null;
    }
}
