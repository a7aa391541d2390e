/*
 * Sends a like2 content publication to the gateway and prepares image data for it. publishContent
 * nests the caller's fields under one "publishForm" key and passes them to postPublishForm. That
 * request parses only three string fields of the reply and forwards the result to the caller's
 * callback. The image helpers read a local file's pixel size without decoding its pixels and add
 * that size to an uploaded image url. One shared instance holds the like config that isLike2Style
 * reads.
 */
package com.quanoto.modules.seeding.likepublishhelper

import android.graphics.BitmapFactory
import android.util.Pair
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import app.log2.ErrorReporter
import org.json.JSONObject
import app.util.UrlUtils
import com.quanoto.modules.like.LikeConfigModel

class LikePublishHelper {
    /** The community's like config, when one was handed in; its style "2" is the like2 design. */
    var likeConfig: LikeConfigModel? = null

    /**
     * True only when a config is set and its style is exactly "2"; a null config gives false.
     */
    fun isLike2Style(): Boolean = "2" == likeConfig?.likeStyle

    companion object {
        /**
         * Created once with the class, so every getInstance caller reads and writes the same
         * likeConfig.
         */
        private val sInstance = LikePublishHelper()

        @JvmStatic
        fun getInstance(): LikePublishHelper = sInstance

        /**
         * Optional fields are left out rather than sent empty. desc, topics and images are added
         * only when non-null and non-empty, and videoInfo only when non-null. goodsInfo, circleId,
         * askFlag and orderId are always sent, and a null circleId or orderId becomes an empty
         * string.
         */
        fun publishContent(desc: String?, topics: MutableList<String>?, goodsInfo:Map<String, Any>, videoInfo: Any?, images:List<String>?, circleId: String?, askFlag:Boolean, orderId:String?, callback: QuanotoRequestEngine.ResponseCallback<Map<String, Any>>?) {
            val fullForm = HashMap<String, Any>()

            val commonForm = HashMap<String, Any>()

            if (!desc.isNullOrEmpty()) {
                commonForm["desc"] = desc
            }

            if (!topics.isNullOrEmpty()) {
                commonForm["topicIdList"] = topics
            }

            commonForm["goodsInfo"] = goodsInfo

            if (videoInfo != null) {
                commonForm["videoInfo"] = videoInfo
            }

            if (!images.isNullOrEmpty()) {
                commonForm["imgUrlList"] = images
            }

            commonForm["circleId"] = circleId ?: ""
            commonForm["askFlag"] = askFlag
            commonForm["orderId"] = orderId ?: ""

            // The server receives the fields one level down, as {"publishForm": {...}}.
            fullForm["publishForm"] = commonForm

            postPublishForm(fullForm, callback)
        }

        /**
         * The map goes out as the request body, and the reply passes through WealthResponseParser
         * before reaching the callback, which may be null.
         */
        fun postPublishForm(publishForm:Map<String, Any>, callback: QuanotoRequestEngine.ResponseCallback<Map<String, Any>>?) {
            val builder = RequestBuilder<Map<String, Any>>()
            builder.setMethod(ApiHosts.getGatewayHost())
            builder.setDomain("/gw/like2/content/publish/content")
            builder.setBody(publishForm)
            builder.setParser(WealthResponseParser())
            builder.setCallback(DelegatingCallback(callback))

            QuanotoRequestEngine().post(builder)
        }

        /**
         * Passes every result on unchanged; with a null callback both results are dropped.
         */
        private class DelegatingCallback(private val callback: QuanotoRequestEngine.ResponseCallback<Map<String, Any>>?):QuanotoRequestEngine.ResponseCallback<Map<String, Any>> {
            override fun onError(errorCode: Int, errorMsg: String, extra: Any?) {
                callback?.onError(errorCode, errorMsg, extra)
            }

            override fun onSuccess2(data: Map<String, Any>?) {
                callback?.onSuccess2(data)
            }
        }

        private class WealthResponseParser: JsonResponseParser<Map<String, Any>>() {
            /**
             * Returns id, totalWealth and incrementWealth in that order. optString gives an empty
             * string for a missing key, so all three keys are present whenever parsing succeeds.
             * An empty body, or text that is not a JSON object, gives null.
             */
            override fun onSimpleParse(responseString: String): Map<String, Any>? {
                if (responseString.isEmpty()) {
                    return null
                }
                val resultMap = LinkedHashMap<String, Any>()
                try {
                    val jsonObject = JSONObject(responseString)
                    val id = jsonObject.optString("id")
                    resultMap["id"] = id
                    val totalWealth = jsonObject.optString("totalWealth")
                    resultMap["totalWealth"] = totalWealth
                    val incrementWealth = jsonObject.optString("incrementWealth")
                    resultMap["incrementWealth"] = incrementWealth
                    return resultMap
                } catch (ex: Throwable) {
                    return null
                }
            }
        }

        /**
         * Returns width and height, or null for an empty path, an undecodable file or any thrown
         * error.
         */
        fun decodeImageSize(imagePath: String?):Pair<Int,Int>? {
            if (imagePath?.isEmpty() == true) {
                return null
            }

            try {
                val options = BitmapFactory.Options()
                // Only the image header is read, so no pixel buffer is allocated. A file that
                // cannot be decoded leaves the dimensions at -1 or 0, which is reported as null.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imagePath, options)
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    return null
                }
                return Pair(options.outWidth, options.outHeight)
            }catch (ex:Throwable) {
                ErrorReporter.printIfDebug(ex)
                return null
            }
        }

        // Appends the local image's pixel size to the uploaded image url as "klsize=WxH"
        fun appendImageSize(localImagePath:String?, serverImagePath:String?):String? {
            // With an empty local or server path, the server path is returned as it is.
            if ((localImagePath?.isEmpty() == true) || (serverImagePath?.isEmpty() == true)) {
                return serverImagePath
            }
            // Example: a 1080 by 1920 local image adds "klsize=1080x1920" to the url. An
            // unreadable local image leaves the url unchanged, but an exception thrown here gives
            // null.
            return try {
                val size = decodeImageSize(localImagePath)
                if (size == null) {
                    serverImagePath
                } else {
                    UrlUtils.appendQuery(serverImagePath, "klsize=" + size.first + "x" + size.second)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                null
            }
        }
    }
}
