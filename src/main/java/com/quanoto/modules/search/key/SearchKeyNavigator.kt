/*
 * Opens the search key page through the router and fills its hint extras from a hot key record
 * cached as JSON in preferences. Both static entry points delegate to one shared SearchKeyJumper.
 * Each jumper path reads the cached record, turns it into hint values and passes everything to
 * openSearchKeyPage. That method adds each value as a route extra and starts the page. A missing
 * or unparsable cache still opens the page, only without hints.
 */
package com.quanoto.modules.search.key

import android.content.Context
import android.text.TextUtils
import app.json.TimedJson
import app.log2.ErrorReporter
import app.util.PreferenceUtils
import com.quanoto.base.service.search.key.SearchHotKey
import com.quanoto.modules.track.SkipAction
import router.RouteRequest
import router.RouterInitializer

object SearchKeyNavigator {
  @JvmField
  val jumper = SearchKeyJumper()

  /**
   * Opens the page with no preset key and no referer; the request code becomes -1 downstream, so
   * the page starts without a result being awaited.
   */
  @JvmStatic
  fun openSearchKey(context: Context?, entrance: String?, action: SkipAction?) {
    jumper.openSearchKeyDefault(context, entrance, action)
  }

  /**
   * Unlike openSearchKey, this forwards the caller's key, request code and referer; the referer
   * ends up as the search_key_search_refer extra.
   */
  @JvmStatic
  fun openSearchKeyWithReferer(
    context: Context?,
    entrance: String?,
    key: String?,
    requestCode: Int,
    action: SkipAction?,
    refer: String?
  ) {
    jumper.openWithHotKeyAndRefer(context, entrance, key, requestCode, action, refer)
  }

  class SearchKeyJumper {
    fun openSearchKeyDefault(
      context: Context?,
      entrance: String?,
      action: SkipAction?
    ) {
      openWithHotKey(context, entrance, null, -1, action)
    }

    /**
     * Passes null as the referer and otherwise follows the same cache-reading steps as
     * openWithHotKeyAndRefer.
     */
    fun openWithHotKey(
      context: Context?,
      entrance: String?,
      key: String?,
      requestCode: Int,
      action: SkipAction?
    ) {
      val jsonStr = PreferenceUtils.getString(
        "search_hot_key",
        null
      )

      // TextUtils.isEmpty is true for both null and "", so an absent preference and a blank one
      // both open the page without hints.
      if (TextUtils.isEmpty(jsonStr)) {
        openSearchKeyPage(
          context,
          null,
          null,
          null,
          null,
          entrance,
          key,
          requestCode,
          null, "",
          action,
          null
        )
      } else {
        try {
          // If parseBean yields null, each safe call gives null; the isEmpty checks below turn the
          // hint fields into "", while keyInBoxSource stays null.
          val searchHotKey = TimedJson.parseBean(
            jsonStr,
            SearchHotKey::class.java
          )
          openSearchKeyPage(
            context,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHint)) "" else searchHotKey?.selectSearchHint,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHintUrl)) "" else searchHotKey?.selectSearchHintUrl,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHintOnlyUseForShow)) "" else searchHotKey?.selectSearchHintOnlyUseForShow,
            searchHotKey?.keyInBoxSource,
            entrance,
            key,
            requestCode,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHintUtScm)) "" else searchHotKey?.selectSearchHintUtScm,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHintUtScm)) "" else searchHotKey?.selectSearchHintUtScm,
            action, null
          )
        } catch (ex: Exception) {
          // The catch also covers openSearchKeyPage inside the try, so an exception from parsing
          // or from opening falls back to the same hint-free call as the empty-cache branch.
          ErrorReporter.printIfDebug(ex)
          openSearchKeyPage(
            context,
            null,
            null,
            null,
            null,
            entrance,
            key,
            requestCode,
            null, "",
            action,
            null
          )
        }
      }
    }

    /**
     * Same flow as openWithHotKey, except that refer is forwarded in every branch, including the
     * empty-cache and exception fallbacks.
     */
    fun openWithHotKeyAndRefer(
      context: Context?,
      entrance: String?,
      key: String?,
      requestCode: Int,
      action: SkipAction?,
      refer: String?
    ) {
      val jsonStr = PreferenceUtils.getString(
        "search_hot_key",
        null
      )

      if (TextUtils.isEmpty(jsonStr)) {
        openSearchKeyPage(
          context,
          null,
          null,
          null,
          null,
          entrance,
          key,
          requestCode,
          null, "",
          action,
          refer
        )
      } else {
        try {
          val searchHotKey = TimedJson.parseBean(
            jsonStr,
            SearchHotKey::class.java
          )
          openSearchKeyPage(
            context,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHint)) "" else searchHotKey?.selectSearchHint,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHintUrl)) "" else searchHotKey?.selectSearchHintUrl,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHintOnlyUseForShow)) "" else searchHotKey?.selectSearchHintOnlyUseForShow,
            searchHotKey?.keyInBoxSource,
            entrance,
            key,
            requestCode,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHintUtScm)) "" else searchHotKey?.selectSearchHintUtScm,
            if (TextUtils.isEmpty(searchHotKey?.selectSearchHintUtScm)) "" else searchHotKey?.selectSearchHintUtScm,
            action,
            refer
          )
        } catch (ex: Exception) {
          ErrorReporter.printIfDebug(ex)
          openSearchKeyPage(
            context,
            null,
            null,
            null,
            null,
            entrance,
            key,
            requestCode,
            null, "",
            action,
            refer
          )
        }
      }
    }

    /**
     * Every value, null ones included, is added as an extra under its fixed key before the page
     * starts; requestCode decides between a plain start and a start that returns a result.
     */
    fun openSearchKeyPage(
      context: Context?,
      selectSearchHint: String?,
      selectSearchHintUrl: String?,
      selectSearchHintOnlyUseForShow: String?,
      keyInBoxSource: String?,
      entrance: String?,
      key: String?,
      requestCode: Int,
      scm: String?,
      utScm: String?,
      action: SkipAction?,
      refer: String?
    ) {
      val builder = RouterInitializer.createRouter(context)
          .withPage("searchKeyPage")
          .withSerializable<RouteRequest>("search_key_hint", selectSearchHint)
          .withSerializable<RouteRequest>("form", entrance)
          .withSerializable<RouteRequest>("hot_key_link", selectSearchHintUrl)
          .withSerializable<RouteRequest>("show_hint", selectSearchHintOnlyUseForShow)
          .withSerializable<RouteRequest>("key", key)
          .withSerializable<RouteRequest>("show_hint_box_source", keyInBoxSource)
          .withSerializable<RouteRequest>("search_key_scm", scm)
          .withSerializable<RouteRequest>("search_key_utscm", utScm)
          .withSerializable<RouteRequest>("search_key_search_refer", refer)
      // The skip action extra is attached only when present, unlike the other extras, which are
      // always set.
      if (action != null) {
        builder.withSerializable<RouteRequest>("com_quanoto_modules_track_skip_action", action)
      }

      // a request code of -1 starts the page without waiting for a result
      if (requestCode == -1) {
        builder.start()
      } else {
        // Any value other than -1, for example 100, starts the page for a result under that code,
        // with no extra options passed.
        builder.startForResultCode(requestCode, null)
      }
    }
  }
}
