/*
 * Shows a plain title row. onCreateView inflates the layout and keeps its TextView, and onBindData
 * writes the component's "title" field into it. onBindData must run after onCreateView, because
 * textView is lateinit.
 */
package app.recommend3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator
import com.taobao.android.ultron.common.model.IDMComponent

class RecommendTitleViewHolder(viewEngine: ViewEngine?) : AbsViewHolder(viewEngine) {
    lateinit var textView: TextView

    /**
     * The fields object is used without a null check, unlike RecFeedViewHolder. A missing "title"
     * key makes getString return null.
     */
    override fun onBindData(component: IDMComponent) {
        val fields = component.fields
        textView.setText(fields.getString("title"))
    }

    override fun onCreateView(viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(mEngine.context).inflate(R.layout.item_home_recommend_title_v3, viewGroup, false)
        textView = view.findViewById<View>(R.id.ultron_recommend_title_tv) as TextView
        return view
    }

    companion object {
        /**
         * The getter is exposed to Java as creator() for engine registration.
         */
        @get:JvmName("creator")
        val CREATOR: IViewHolderCreator = IViewHolderCreator { viewEngine ->
            RecommendTitleViewHolder(viewEngine)
        }
    }
}
