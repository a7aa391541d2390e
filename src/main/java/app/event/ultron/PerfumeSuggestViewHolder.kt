/*
 * Holds the title and content text views of a perfume suggestion list row.
 */
package app.event.ultron

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PerfumeSuggestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById<TextView>(R.id.perfume_suggest_title)
    val contentView: TextView = itemView.findViewById(R.id.perfume_suggest_content)
}
