/*
 * A vertical cell that inflates its own layout into itself, then shows one category's picture and
 * a name shortened to fit. Callers either use bind or call setImage and setText on their own. Both
 * setters use the views found during construction.
 */
package com.quanoto.spring.ui.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.StringUtils;

public class CategoryItemCell extends LinearLayout
{
    private QuanotoImageView imageView;
    private TextView textView;

    public CategoryItemCell(Context context)
    {
        super(context);
        initView(context);
    }

    public CategoryItemCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public CategoryItemCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor ends here, so imageView and textView are set before any setter can run.
     * The inflate attaches the layout with this cell as its root.
     */
    private void initView(Context context)
    {
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.category_item_cell, this);
        setOrientation(VERTICAL);

        this.imageView = ((QuanotoImageView) findViewById(R.id.category_cell_image));
        this.textView = ((TextView) findViewById(R.id.category_cell_text));
    }

    /** The cell's picture and name (the category tab's rows bind both at once). */
    public void bind(String imageUrl, String text)
    {
        setImage(imageUrl);
        setText(text);
    }

    public void setImage(String imageUrl)
    {
        // A null or empty URL skips loading, so the view keeps whatever image it already showed.
        if (StringUtils.isNotEmpty(imageUrl))
        {
            ImageRequest req = new ImageRequest();
            req.url = imageUrl;
            req.imageView = imageView;
            ImageLoader.load(req.withSize(68, 68));
        }
    }

    public void setText(String text)
    {
        // A name longer than six characters keeps its first six plus "...", so seven characters
        // become six characters and an ellipsis. Null or empty text passes through unchanged.
        if ((StringUtils.isNotEmpty(text)) && (text.length() > 6))
            text = text.substring(0, 6) + "...";

        textView.setText(text);
    }
}
