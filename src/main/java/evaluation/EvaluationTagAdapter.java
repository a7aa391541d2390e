/*
 * Shows evaluation tags as single TextView rows whose background and text colour follow each tag's
 * selected flag. setTags replaces the adapter's list and triggers a redraw, and getView recycles
 * rows through a ViewHolder before handing each to bindTag. Tapping a row flips the flag on the
 * EvaluationTag itself and rebinds only that row, so selection state lives on the model objects.
 * selectionMode 1 draws a rounded rectangle built at runtime, and any other value uses drawable
 * resources.
 */
package evaluation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.qiyu.model.EvaluationTag;

import app.util2.ListUtils;
import app.util.DensityUtils;
import res.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationTagAdapter extends BaseAdapter {

    public Context context;
    public List<EvaluationTag> tags;

    /**
     * Only the value 1 picks the runtime RoundRectDrawable styling; every other value falls to the
     * drawable-resource branches.
     */
    public int selectionMode = 0;

    public EvaluationTagAdapter(Context context, int mode){
        this.context = context;
        tags = new ArrayList<>();
        selectionMode = mode;
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list. Null or
     * empty input leaves the adapter empty, and notifyDataSetChanged makes the view redraw.
     */
    public void setTags(List<EvaluationTag> tags) {
        this.tags.clear();
        if (!ListUtils.isEmptyCollection(tags)) {
            this.tags.addAll(tags);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.isEmptyCollection(tags) ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        // On an empty list this returns a fresh EvaluationTag instead of indexing into the list.
        return ListUtils.isEmptyCollection(tags) ? new EvaluationTag() : tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the AdapterView attaches the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluation_tag_adapter, parent, false);
            holder= new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view_2);
            convertView.setTag(holder);
        } else {
            holder =(ViewHolder) convertView.getTag();
        }
        bindTag(holder, (EvaluationTag) getItem(position), position);
        return convertView;
    }

    public static class ViewHolder{
        public TextView nameView;
    }

    /**
     * Runs on every bind and on every tap, and replaces the click listener each time. A recycled
     * row therefore always toggles the tag it currently shows.
     */
    public final void bindTag(final ViewHolder holder, final EvaluationTag tag, final int position) {
        holder.nameView.setText(tag.getName());
        if (tag.isSelected()) {
            if (selectionMode == 1) {
                // A new drawable is built on each bind, and it differs from the unselected one
                // only in its two colour arguments.
                RoundRectDrawable background =
                        new RoundRectDrawable(
                                DensityUtils.scaleInt(20),
                                ResourceUtils.getColor(context, R.color.dp),
                                ResourceUtils.getColor(context, R.color.nl),
                                DensityUtils.scaleInt(1)
                        );
                holder.nameView.setBackground(background);
                holder.nameView.setTextColor(ResourceUtils.getColor(context, R.color.rg));
            }else {
                holder.nameView.setBackgroundResource(R.drawable.evaluation_tag_adapter_img_1);
                holder.nameView.setTextColor(ResourceUtils.getColor(context, R.color.e5));
            }
        } else {
            if (selectionMode == 1) {
                RoundRectDrawable background =
                        new RoundRectDrawable(
                                DensityUtils.scaleInt(20),
                                ResourceUtils.getColor(context, R.color.s_),
                                ResourceUtils.getColor(context, R.color.ek),
                                DensityUtils.scaleInt(1)
                        );
                holder.nameView.setBackground(background);
            }else {
                holder.nameView.setBackgroundResource(R.drawable.evaluation_tag_adapter_img_2);
            }
            // The unselected text colour is shared by both modes, so it is set after the mode
            // branches.
            holder.nameView.setTextColor(ResourceUtils.getColor(context, R.color.rc));
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tag's flag changes, and nothing clears the others, so several tags can
                // be selected at once. The row is rebound directly without notifyDataSetChanged.
                tag.setSelected(!tag.isSelected());
                bindTag(holder, tag, position);
            }
        });
    }
}
