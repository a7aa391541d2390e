/*
 * Builds and launches share actions. ShareRequestBuilder collects the source, share data keyed by
 * integer, options, listener and extra params, and build copies them into a ShareRequest. show
 * turns that request into a ShareMeta, fills in default options if needed, and hands the meta and
 * the clicked view to the listener.
 */
package app.share8

import android.annotation.SuppressLint
import android.view.View
import app.share.ShareHelper
import app.share.callback.ShareActionListener
import app.util.ObjectUtils
import com.quanoto.modules.share.core.CreateData
import com.quanoto.modules.share.core.model.ShareMeta

class ShareRequest {
    private var source = 0
    private var details: Map<Int, ShareMeta.BaseShareData> = HashMap()
    private var options: List<ShareMeta.ShareOption>? = null
    private var transaction: String? = null
    private var window: ShareActionListener? = null
    private var extraParams: Map<String, Any>? = null


    /**
     * A new ShareMeta is created on every call, so show never mutates an earlier one.
     */
    fun toShareMeta(): ShareMeta {
        return ShareMeta().also {
            it.source=source
            it.details=details
            it.options=options
            it.transaction=transaction
            it.extraParamMap=extraParams
        }
    }

    /**
     * When options are empty by isEmpty2, ShareHelper supplies them from the meta itself. The
     * listener gets the meta before the view click, and with no listener nothing is delivered.
     * Returns this so calls can be chained.
     */
    fun show(view: View): ShareRequest {
        val shareMeta=toShareMeta()
        if(ObjectUtils.isEmpty2(shareMeta.options)){
            shareMeta.options=ShareHelper.getShareOptions(shareMeta)
        }
        window?.onShareMeta(shareMeta)
        window?.onShareViewClick(view)
        return this
    }

    class ShareRequestBuilder{
         private var source: Int = 0
         private var details: Map<Int, ShareMeta.BaseShareData> = HashMap()
         private var options: List<ShareMeta.ShareOption>? = null
         private var transaction: String? = null
         @JvmField var window: ShareActionListener? = null
         /**
          * This defaults to an empty map, so a built request always carries a non-null extras map
          * even though ShareRequest's own default is null.
          */
         private var extraParams: Map<String, Any> = HashMap()

        fun build(): ShareRequest {
            return ShareRequest().also {
                it.source = source
                it.details = details
                it.options = options
                it.transaction=transaction
                it.window=window
                it.extraParams=extraParams
            }
        }
        /**
         * Lint prefers SparseArray for Int keys; it is suppressed because details is a Map. The
         * base entry is written first and createUponBase entries are merged after, so they
         * overwrite key 0 if they share it. With null data, key 0 maps to null and nothing else is
         * added.
         */
        @SuppressLint("UseSparseArrays")
        fun putCreateData(data: CreateData?): ShareRequestBuilder {
            // The same base instance is passed to createBase and then to createUponBase.
            val base = ShareMeta.BaseShareData()
            val t = HashMap<Int, ShareMeta.BaseShareData?>()
            // the base share data is stored under key 0
            t[0] = data?.createBase(base)
            val upon = data?.createUponBase(base)
            if (upon != null) t.putAll(upon)
            // The unchecked cast only relabels the map's value type; a null stored under key 0
            // stays in it.
            this.details = t as Map<Int, ShareMeta.BaseShareData>
            return this
        }
        fun setExtraParams(extraParamMap: Map<String, Any>):ShareRequestBuilder{
            this.extraParams=extraParamMap
            return this
        }
        fun setWindow(window: ShareActionListener): ShareRequestBuilder {
            this.window = window
            return this
        }
        fun setOptions(options: List<ShareMeta.ShareOption>?): ShareRequestBuilder {
            this.options = options
            return this
        }
        fun setSource(source: Int): ShareRequestBuilder {
            this.source = source
            return this
        }
    }

}
