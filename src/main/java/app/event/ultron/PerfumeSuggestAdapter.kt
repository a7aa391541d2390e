/*
 * Renders each object of a fastjson array as one item_perfume_suggest row, with "text" in the
 * title view and "describe" in the content view. The row count is the array size, so an empty
 * array shows no rows.
 */
package app.event.ultron

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray

class PerfumeSuggestAdapter constructor(val perfumeSuggests: JSONArray) : RecyclerView.Adapter<PerfumeSuggestViewHolder>() {

    override fun onBindViewHolder(holder: PerfumeSuggestViewHolder, position: Int) {
        // Each element must be a JSON object. fastjson returns null for a missing key, and that
        // null is given to the text view.
        val jsonItem=perfumeSuggests.getJSONObject(position)
        holder.titleView.text=jsonItem.getString("text")
        holder.contentView.text=jsonItem.getString("describe")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PerfumeSuggestViewHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.item_perfume_suggest,parent,false)
        return  PerfumeSuggestViewHolder(view)
    }

    override fun getItemCount(): Int {
        return perfumeSuggests.size
    }

}
