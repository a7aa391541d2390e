/*
 * Fills a router's URL table when it loads: loadRouter builds one regular-expression string per
 * screen and stores it as a key in routeMap. Each key is paired with a Route that
 * RouteBuilder.build makes from that same string, a target activity class and an optional
 * parameter map. Most keys join two alternatives with '|': either a web or app URL on the site
 * domain, or whatever text RouteBuilder.classPattern gives for the target class. The last eleven
 * entries all open WeexActivity, have no class alternative and differ only in the bundleId and
 * bundleUrl parameters they pass. The method puts entries only into routeMap and keeps no state of
 * its own.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.modules.account.personal.activity.BindPhoneActivity;
import com.quanoto.modules.activity.ActivityDetailActivity;
import com.quanoto.modules.address.activity.NewAddressActivity;
import com.quanoto.modules.address.activity.PayAddressActivity;
import com.quanoto.modules.aftersale.AfterSaleOrdersActivity;
import com.quanoto.modules.albums.label.LabelDetailActivity;
import com.quanoto.modules.answer.myAnswer.MyQuestionAndAnswerActivity;
import com.quanoto.modules.auth.activity.CertificatedNameActivity;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.coupon.activity.CouponGoodsActivity;
import com.quanoto.modules.customer.CustomerAssistantActivity;
import com.quanoto.modules.discovery.NewDiscoverySetActivity;
import com.quanoto.modules.footprint.ui.MyFootprintActivity;
import com.quanoto.modules.message.MessageActivity;
import com.quanoto.modules.netlive.activity.LiveRoomActivity;
import com.quanoto.modules.order.activity.LogisticsActivity;
import com.quanoto.modules.order.activity.OrderSearchResultActivity;
import com.quanoto.modules.packages.activity.PackageListActivity;
import com.quanoto.modules.personalcenter.page.userinfo.MyHobbiesActivity;
import com.quanoto.modules.personalcenter.page.userinfo.NicknameEditActivity;
import com.quanoto.modules.personalcenter.page.userinfo.PersonalInfoActivity;
import com.quanoto.modules.search.SearchActivity;
import com.quanoto.modules.search.SearchKeyActivity;
import com.quanoto.modules.seeding.articlelist.MoreSeedingListActivity;
import com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity;
import com.quanoto.modules.seeding.idea.AlbumDetailActivity;
import com.quanoto.modules.seeding.idea.IdeaDetailActivity;
import com.quanoto.modules.seeding.idea.NovelDetailActivity;
import com.quanoto.modules.seeding.search.result.SeedingSearchResultActivity;
import com.quanoto.modules.seeding.tab.SeedingTabActivity;
import com.quanoto.modules.weex.WeexActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册 URL 正则与目标页面的对应关系；部分 Weex 页面附带 bundleId 和 bundleUrl 参数
 */

public class RouterGenerator implements RouterProvider {

    /**
     * Adds every route to the caller's URL-pattern table (the first) and never reads or removes entries. An existing entry
     * whose key equals one of these pattern strings is overwritten. Keys are regex source text,
     * not literal URLs.
     */
    @Override
    public void loadRouter(Map<String, Route> routeMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {

        // Shared host prefix used by almost every pattern: one of the four listed schemes, an
        // optional 'pre.' label, one optional extra label made of word characters followed by its
        // dot, the domain, an optional '.hk' suffix, then the path. For example, a URL with scheme
        // http, host 'pre.m.' plus the domain plus '.hk', and path /user/account/bindPhone.html
        // satisfies each piece in turn. Dropping 'pre.', 'm.' and '.hk' still matches, because all
        // three groups are optional. The URL part sits in its own parentheses so that the '|'
        // splits only between the URL form and the class form.
        String bindPhonePattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "user/account/bindPhone\\.html)|("
                + RouteBuilder.classPattern(BindPhoneActivity.class)
                + ")";

        // The map key and the pattern given to build are the same string, so the table key and the
        // Route's own pattern stay in step. Passing null as the third argument gives this route no
        // parameter map, unlike the WeexActivity routes further down.
        routeMap.put(bindPhonePattern, RouteBuilder.build(bindPhonePattern, BindPhoneActivity.class, null));

        // The final segment uses \w+, so it needs at least one letter, digit or underscore after
        // 'activity/spring/'. For example, 'activity/spring/may_sale' fits, but a path ending
        // right at the slash does not.
        String springActivityPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "activity/spring/\\w+)|("
                + RouteBuilder.classPattern(ActivityDetailActivity.class)
                + ")";

        routeMap.put(springActivityPattern, RouteBuilder.build(springActivityPattern, ActivityDetailActivity.class, null));

        // The address list path leads to PayAddressActivity. The next entry sends the neighbouring
        // 'address/add' path to NewAddressActivity, so the two routes differ only in their last
        // path word and their target.
        String modifyAddressAddActivityPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "address/list\\.html)|("
                + RouteBuilder.classPattern(PayAddressActivity.class)
                + ")";

        routeMap.put(modifyAddressAddActivityPattern, RouteBuilder.build(modifyAddressAddActivityPattern, PayAddressActivity.class, null));

        String modifyAddressActivityPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "address/add\\.html)|("
                + RouteBuilder.classPattern(NewAddressActivity.class)
                + ")";

        routeMap.put(modifyAddressActivityPattern, RouteBuilder.build(modifyAddressActivityPattern, NewAddressActivity.class, null));

        // Each escaped '\\.' in these paths matches a literal dot only, so 'apply.html' fits but
        // 'applyXhtml' does not.
        String apply_list_Pattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "aftersale/apply\\.html)|("
                + RouteBuilder.classPattern(AfterSaleOrdersActivity.class)
                + ")";

        routeMap.put(apply_list_Pattern, RouteBuilder.build(apply_list_Pattern, AfterSaleOrdersActivity.class, null));

        // This key uses a three-level fixed path, album/tag/share.html, and has no variable
        // segment. Every URL that matches it opens the same label detail screen.
        String labelDetailModelPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "album/tag/share\\.html)|("
                + RouteBuilder.classPattern(LabelDetailActivity.class)
                + ")";

        routeMap.put(labelDetailModelPattern, RouteBuilder.build(labelDetailModelPattern, LabelDetailActivity.class, null));

        String myQuestionsPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "app/myQuestion.html)|("
                + RouteBuilder.classPattern(MyQuestionAndAnswerActivity.class)
                + ")";

        // The target class is written fully qualified here and is also imported above; both forms
        // name the same class. The same holds for the other fully qualified targets below.
        routeMap.put(myQuestionsPattern, RouteBuilder.build(myQuestionsPattern, com.quanoto.modules.answer.myAnswer.MyQuestionAndAnswerActivity.class, null));

        String idverifyPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "app/idverify\\.html)|("
                + RouteBuilder.classPattern(CertificatedNameActivity.class)
                + ")";

        routeMap.put(idverifyPattern, RouteBuilder.build(idverifyPattern, com.quanoto.modules.auth.activity.CertificatedNameActivity.class, null));

        // This path group has two alternatives instead of one fixed path. The first is
        // '/brand.html' with an optional '/native' before it. The second is '/brand/' followed by
        // a word such as 'nike7' and an optional '.html'. Tracing: '/native/brand.html' takes the
        // first branch, while '/brand/nike7' and '/brand/nike7.html' take the second.
        // '/native/brand/nike7' fits neither branch, because the '/native' prefix belongs only to
        // the first one.
        String brandPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "((/" + "native" + ")?"
                + "/brand\\.html|"
                + "/brand/\\w+(\\.html)?))|("
                + RouteBuilder.classPattern(BrandDetailActivity.class)
                + ")";

        routeMap.put(brandPattern, RouteBuilder.build(brandPattern, com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity.class, null));

        // The cart path is the bare word 'cart' with no '.html' extension. That differs from most
        // neighbouring routes, so a URL ending in 'cart.html' would not line up with the same
        // text.
        String cartPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "cart)|("
                + RouteBuilder.classPattern(CartContainerActivity.class)
                + ")";

        routeMap.put(cartPattern, RouteBuilder.build(cartPattern, com.quanoto.modules.cart.CartContainerActivity.class, null));

        String couponSearchPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "coupon/search\\.html)|("
                + RouteBuilder.classPattern(CouponGoodsActivity.class)
                + ")";

        routeMap.put(couponSearchPattern, RouteBuilder.build(couponSearchPattern, com.quanoto.modules.coupon.activity.CouponGoodsActivity.class, null));

        String customercenterVipAssistant = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "member/activity/vip_help\\.html)|("
                + RouteBuilder.classPattern(CustomerAssistantActivity.class)
                + ")";

        routeMap.put(customercenterVipAssistant, RouteBuilder.build(customercenterVipAssistant, com.quanoto.modules.customer.CustomerAssistantActivity.class, null));

        // As with the brand route, the path is a grouped alternation. It is either the fixed
        // '/activity/newdiscover.html' or '/discover/subject/' followed by a word id, for example
        // '/discover/subject/42'. Both open NewDiscoverySetActivity.
        String newDiscoveryPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "("
                + "/activity/newdiscover\\.html|"
                + "/discover/subject/\\w+))|("
                + RouteBuilder.classPattern(NewDiscoverySetActivity.class)
                + ")";

        routeMap.put(newDiscoveryPattern, RouteBuilder.build(newDiscoveryPattern, com.quanoto.modules.discovery.NewDiscoverySetActivity.class, null));

        String myFootprint = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "goods/footprint\\.html)|("
                + RouteBuilder.classPattern(MyFootprintActivity.class)
                + ")";

        routeMap.put(myFootprint, RouteBuilder.build(myFootprint, com.quanoto.modules.footprint.ui.MyFootprintActivity.class, null));

        String messagePattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "messageCenter\\.html)|("
                + RouteBuilder.classPattern(MessageActivity.class)
                + ")";

        routeMap.put(messagePattern, RouteBuilder.build(messagePattern, com.quanoto.modules.message.MessageActivity.class, null));

        String liveRoomPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "live/roomDetail\\.html)|("
                + RouteBuilder.classPattern(LiveRoomActivity.class)
                + ")";

        routeMap.put(liveRoomPattern, RouteBuilder.build(liveRoomPattern, com.quanoto.modules.netlive.activity.LiveRoomActivity.class, null));

        // The order search route uses the path search/result/search.html. The general search
        // routes further down use goods/search.html and search/key.html, so these three do not
        // share path text.
        String orderSearchPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "search/result/search\\.html)|("
                + RouteBuilder.classPattern(OrderSearchResultActivity.class)
                + ")";

        routeMap.put(orderSearchPattern, RouteBuilder.build(orderSearchPattern, com.quanoto.modules.order.activity.OrderSearchResultActivity.class, null));

        String track_pattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "order/track\\.html)|("
                + RouteBuilder.classPattern(LogisticsActivity.class)
                + ")";

        routeMap.put(track_pattern, RouteBuilder.build(track_pattern, LogisticsActivity.class, null));

        String packageListPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "product/combolist\\.html)|("
                + RouteBuilder.classPattern(PackageListActivity.class)
                + ")";

        routeMap.put(packageListPattern, RouteBuilder.build(packageListPattern, com.quanoto.modules.packages.activity.PackageListActivity.class, null));

        String personal_infoPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "personal/info\\.html)|("
                + RouteBuilder.classPattern(PersonalInfoActivity.class)
                + ")";

        routeMap.put(personal_infoPattern, RouteBuilder.build(personal_infoPattern, com.quanoto.modules.personalcenter.page.userinfo.PersonalInfoActivity.class, null));

        String nicknamePattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "user/nickNameEdit\\.html)|("
                + RouteBuilder.classPattern(NicknameEditActivity.class)
                + ")";

        routeMap.put(nicknamePattern, RouteBuilder.build(nicknamePattern, com.quanoto.modules.personalcenter.page.userinfo.NicknameEditActivity.class, null));

        // The favourites path has no file extension and leads to MyHobbiesActivity.
        String personalCenter_myFavorite = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "personal/favorite)|("
                + RouteBuilder.classPattern(MyHobbiesActivity.class)
                + ")";

        routeMap.put(personalCenter_myFavorite, RouteBuilder.build(personalCenter_myFavorite, com.quanoto.modules.personalcenter.page.userinfo.MyHobbiesActivity.class, null));

        String searchPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "goods/search\\.html)|("
                + RouteBuilder.classPattern(SearchActivity.class)
                + ")";

        routeMap.put(searchPattern, RouteBuilder.build(searchPattern, com.quanoto.modules.search.SearchActivity.class, null));

        String searchKeyPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "search/key\\.html)|("
                + RouteBuilder.classPattern(SearchKeyActivity.class)
                + ")";

        routeMap.put(searchKeyPattern, RouteBuilder.build(searchKeyPattern, com.quanoto.modules.search.SearchKeyActivity.class, null));

        String contactDiscoveryPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "contact/discover.html)|("
                + RouteBuilder.classPattern(DiscoveryFriendActivity.class)
                + ")";

        routeMap.put(contactDiscoveryPattern, RouteBuilder.build(contactDiscoveryPattern, com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity.class, null));

        // The album, idea and novel detail routes take the id with \d+, so only digits fit. For
        // example, 'album/123.html' matches and 'album/abc.html' does not.
        String albumDetailPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "album/\\d+\\.html)|("
                + RouteBuilder.classPattern(AlbumDetailActivity.class)
                + ")";

        routeMap.put(albumDetailPattern, RouteBuilder.build(albumDetailPattern, com.quanoto.modules.seeding.idea.AlbumDetailActivity.class, null));

        String ideaDetailPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "idea/\\d+\\.html)|("
                + RouteBuilder.classPattern(IdeaDetailActivity.class)
                + ")";

        routeMap.put(ideaDetailPattern, RouteBuilder.build(ideaDetailPattern, com.quanoto.modules.seeding.idea.IdeaDetailActivity.class, null));

        String novelDetailPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "novels/\\d+\\.html)|("
                + RouteBuilder.classPattern(NovelDetailActivity.class)
                + ")";

        routeMap.put(novelDetailPattern, RouteBuilder.build(novelDetailPattern, com.quanoto.modules.seeding.idea.NovelDetailActivity.class, null));

        // Unlike every other URL pattern here, the host is fixed. It is a 'community.' label
        // before the domain, with no optional 'pre.', extra label or '.hk' groups. So a
        // 'pre.community.' host, or one ending in '.hk', does not fit this route's URL branch.
        String communitySearchPattern = "((" + "https|http|quanoto|native" + ")://"
                + "community\\.quanoto\\.com" + "/"
                + "search\\.html)|("
                + RouteBuilder.classPattern(SeedingSearchResultActivity.class)
                + ")";

        routeMap.put(communitySearchPattern, RouteBuilder.build(communitySearchPattern, com.quanoto.modules.seeding.search.result.SeedingSearchResultActivity.class, null));

        String seedingMainPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "seeding/main.html)|("
                + RouteBuilder.classPattern(SeedingTabActivity.class)
                + ")";

        routeMap.put(seedingMainPattern, RouteBuilder.build(seedingMainPattern, com.quanoto.modules.seeding.tab.SeedingTabActivity.class, null));

        String moreSeedingPattern = "((" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?"
                + "quanoto\\.com" + "(\\.hk)?" + "/"
                + "moreseedingarticles\\.html)|("
                + RouteBuilder.classPattern(MoreSeedingListActivity.class)
                + ")";

        routeMap.put(moreSeedingPattern, RouteBuilder.build(moreSeedingPattern, com.quanoto.modules.seeding.articlelist.MoreSeedingListActivity.class, null));

        // The only pattern with its own scheme, 'weex', and with explicit ^ and $ anchors inside
        // the URL branch. The path is optional; when present it is '/' followed by any run of
        // non-whitespace characters. For example, the bare host fits, and so does the host plus
        // '/a/b.js'. The route passes no parameters, so the bundle-specific WeexActivity routes
        // below are separate entries, keyed by ordinary URL schemes.
        String weexPattern = "(^" + "weex://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?"
                + "(/\\S+$)?" + "$)|("
                + RouteBuilder.classPattern(WeexActivity.class)
                + ")";

        routeMap.put(weexPattern, RouteBuilder.build(weexPattern, com.quanoto.modules.weex.WeexActivity.class, null));

        // From here on, each route is written inline. The same pattern text appears twice, once as
        // the map key and once as build's first argument, so any edit must change both copies
        // identically. These patterns have no '|' class alternative, so they match only the URL
        // form.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "index\\.html",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "index\\.html",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                // Every WeexActivity route in this group puts the same two keys,
                                // bundleId and bundleUrl, so a reader of the Route's parameters
                                // can rely on both being present for these entries.
                                put("bundleId", "QuesAndAns");
                                // bundleUrl holds the script location for this bundle as a plain
                                // string; RouteBuilder.build receives it unchanged as a map value.
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/question/faqs/QuesAndAns.js");
                            }

                        }));

        // The idea editor route: a fixed path, idea/edit.html. It cannot collide with the numeric
        // idea detail route above, since 'edit' contains no digits and \d+ requires them.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "idea/edit\\.html",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "idea/edit\\.html",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "WriteIdea");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/idea/write/WriteIdea.js");
                            }

                        }));

        // Topic pages take a word id, so a path like topic/abc_1.html fits. All such ids open the
        // same QuestionDetail bundle.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "topic/\\w+\\.html",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "topic/\\w+\\.html",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "QuestionDetail");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/question/detail/QuestionDetail.js");
                            }

                        }));

        // Discussion pages follow the same word-id rule as topics but load the RecommendDetail
        // bundle.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "discussion/\\w+\\.html",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "discussion/\\w+\\.html",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "RecommendDetail");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/recommend/detail/RecommendDetail.js");
                            }

                        }));

        // Comment pages use a word id and load the CommentDetail bundle.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "comment/\\w+\\.html",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "comment/\\w+\\.html",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "CommentDetail");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/comment/detail/CommentDetail.js");
                            }

                        }));

        // This longer path, app/myQuestion/questionDetail.html, opens the answer_detail bundle in
        // WeexActivity. It sits under the same 'app/myQuestion' prefix as the native question list
        // route above, which leads to MyQuestionAndAnswerActivity instead.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "app/myQuestion/questionDetail\\.html",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "app/myQuestion/questionDetail\\.html",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "answer_detail");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/answer/answer_detail.js");
                            }

                        }));

        // The pusherror.html path opens the MsgCenter bundle.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "pusherror\\.html",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "pusherror\\.html",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "MsgCenter");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/message/msgcenter/MsgCenter.js");
                            }

                        }));

        // The three message routes (notification, liked, comment) have bare paths with no '.html'.
        // Each opens WeexActivity with its own bundle.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "message/notification",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "message/notification",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "SeedingNotificationMsg");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/message/notification/SeedingNotificationMsg.js");
                            }

                        }));

        // The 'message/liked' path loads the PraiseMeMsg bundle.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "message/liked",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "message/liked",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "PraiseMeMsg");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/message/praiseme/PraiseMeMsg.js");
                            }

                        }));

        // The 'message/comment' path loads the SeedingCommentMsg bundle. It is separate from the
        // comment detail route above, whose path starts with 'comment/'.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "message/comment",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "/" + "message/comment",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "SeedingCommentMsg");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/message/comment/SeedingCommentMsg.js");
                            }

                        }));

        // The two paths are wrapped in one group, '(/user/\w+\.html|/zone/my\.html)'. Without that
        // group, the '|' would split the whole expression and the second branch would stand
        // without the scheme and host prefix. For example, '/user/abc.html' and '/zone/my.html',
        // each after the host, both open the PersonalCenter bundle.
        routeMap.put("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "(/" + "user/\\w+\\.html|" + "/zone/my\\.html)",
                RouteBuilder.build("(" + "https|http|quanoto|native" + ")://(" + "pre\\." + ")?(\\w+\\.)?" + "quanoto\\.com" + "(\\.hk)?" + "(/" + "user/\\w+\\.html|" + "/zone/my\\.html)",
                        com.quanoto.modules.weex.WeexActivity.class,
                        new HashMap<String, String>() {

                            {
                                put("bundleId", "PersonalCenter");
                                put("bundleUrl", "http://localhost:8082/dist/weex/modules/seeding/personal/main/PersonalCenter.js");
                            }

                        }));
    }
}
