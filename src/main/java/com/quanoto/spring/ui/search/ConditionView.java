/*
 * Renders one quick-filter cell in one of three modes, chosen by the setter that is called.
 * setPromotion shows a loaded logo, setSelfFilter shows a fixed label, and setFilter shows the
 * filter's name or its chosen fields. A tap never changes the cell itself: it reports to the
 * Listener, and the owner must call setChecked or updateChecked to show any new state. Red text
 * marks a checked switch, an open filter or chosen fields, and gray marks the rest.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.spring.model.search.Filter;

/**
 * One cell of the result page's quick-filter row: the promotion switch (its logo), the self-sale
 * switch, or a filter that opens its fields (its name, or the names of the fields chosen).
 */
public class ConditionView extends LinearLayout implements View.OnClickListener {

    /**
     * Which method a tap calls depends on the isImage and isSelf flags, and the setters only ever
     * turn these on.
     */
    public interface Listener {
        void onFilterClick();

        /**
         * isOn is the opposite of the cell's current checked value, meaning the state the tap asks
         * for, which the cell does not apply itself.
         */
        void onImageFilterChanged(boolean isOn);

        /**
         * isLeft is likewise the opposite of the current checked value.
         */
        void onSelfFilterChanged(boolean isLeft);
    }

    private final TextView textView;
    private final QuanotoImageView imageView;
    private Listener listener;
    private Filter filter;
    /**
     * setPromotion sets isImage and setSelfFilter sets isSelf, and nothing clears either flag; a
     * cell with neither flag acts as a filter cell.
     */
    private boolean isImage;
    private boolean isSelf;
    /**
     * Last value given to setChecked; onClick negates it to build the requested state.
     */
    private boolean checked;

    public ConditionView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.round_corner_grey_border);
        imageView = new QuanotoImageView(context);
        // The image stays hidden until setPromotion, so filter and self-sale cells show only text.
        imageView.setVisibility(View.GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /** The promotion switch, shown as the promotion logo. */
    public void setPromotion(String iconUrl, boolean on, Listener listener) {
        this.listener = listener;
        isImage = true;
        imageView.setVisibility(View.VISIBLE);
        ImageRequest request = new ImageRequest();
        request.view = imageView;
        request.url = iconUrl;
        ImageLoader.load(request);
        // setChecked also stores the state that onClick will negate on the next tap.
        setChecked(on);
    }

    public void setSelfFilter(boolean on, Listener listener) {
        this.listener = listener;
        isSelf = true;
        textView.setText(R.string.spring_search_self_sale);
        setChecked(on);
    }

    public void setFilter(Filter filter, Listener listener) {
        this.listener = listener;
        this.filter = filter;
        // Passing null makes setText show the filter's own name in gray.
        setText(null);
    }

    /** A filter's cell stands out while its fields are open under the row. */
    public void setInitialView(boolean open) {
        if (filter != null) {
            // Switch cells ignore this; for a filter cell, whichever of this and setText runs last
            // decides the text color.
            textView.setTextColor(getResources().getColor(open ? R.color.text_color_red : R.color.text_color_gray));
        }
    }

    public boolean getIsImage() {
        return isImage;
    }

    public boolean getIsSelf() {
        return isSelf;
    }

    /** The filter type of a filter's cell; -1 for the two switches. */
    public int getFilterType() {
        return filter != null ? filter.getFilterType() : -1;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // setSelected also passes the state down to the child views.
        setSelected(checked);
        textView.setTextColor(getResources().getColor(checked ? R.color.text_color_red : R.color.text_color_gray));
    }

    public void updateChecked(boolean checked) {
        setChecked(checked);
    }

    /** The chosen fields' names; null or empty shows the filter's own name. */
    public void setText(String text) {
        // Switch cells have no filter, so their label is left alone.
        if (filter == null) {
            return;
        }
        // Example: "Red, Blue" is shown in red, while null or "" shows filter.getName() in gray.
        boolean chosen = StringUtils.isNotEmpty(text);
        textView.setText(chosen ? text : filter.getName());
        textView.setTextColor(getResources().getColor(chosen ? R.color.text_color_red : R.color.text_color_gray));
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing at all.
        if (listener == null) {
            return;
        }
        // Promotion is tested before self-sale; any other cell, including one never set up,
        // reports a plain filter click.
        if (isImage) {
            listener.onImageFilterChanged(!checked);
        } else if (isSelf) {
            listener.onSelfFilterChanged(!checked);
        } else {
            listener.onFilterClick();
        }
    }
}
