/*
 * A dialog showing a title, optional content text and a service hotline line, closed by its
 * confirm button. The constructor inflates the layout, so the setters can be chained right after
 * construction.
 */
package hotline;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.PreferenceUtils;
import com.quanoto.R;

public class HotlineDialog extends Dialog {
    public Button confirmButton;
    public TextView contentText;
    public TextView hotlineText;
    public TextView subtitleText;
    public TextView titleText;

    public HotlineDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    /**
     * Shared by the confirm button; dismisses the dialog.
     */
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HotlineDialog.this.dismiss();
        }
    };

    /**
     * Trims non-empty content. Empty content clears the text and hides the view with GONE, so it
     * takes no space.
     */
    public HotlineDialog setContentText(String content) {
        String text;
        TextView textView = this.contentText;
        if (ObjectUtils.notEmpty(content)) {
            text = content.trim();
        } else {
            text = "";
        }
        textView.setText(text);
        this.contentText.setVisibility(ObjectUtils.notEmpty(content) ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Runs from the constructor, before any setter, because every setter dereferences the views
     * looked up here.
     */
    public void initViews() {
        setContentView(R.layout.hotline_dialog);
        this.confirmButton = (Button) findViewById(R.id.confirm_button_2);
        this.titleText = (TextView) findViewById(R.id.title_text_5);
        this.subtitleText = (TextView) findViewById(R.id.subtitle_text_2);
        this.confirmButton.setOnClickListener(this.dismissListener);
        this.contentText = (TextView) findViewById(R.id.content_text);
        this.hotlineText = (TextView) findViewById(R.id.hotline_text);
        this.titleText = (TextView) findViewById(R.id.title_text_5);
        String defaultHot = getContext().getString(R.string.default_hot_text);
        // The number is read once at construction; later preference changes do not update an open
        // dialog. It falls back to the default string resource when no number is stored.
        String hotLine = PreferenceUtils.getString("service_hot_line", defaultHot);
        this.hotlineText.setText(getContext().getString(R.string.hotline_dialog_text_2) + hotLine + getContext().getString(R.string.hotline_dialog_text_1));
    }

    /**
     * GONE rather than INVISIBLE, so the hidden hotline frees its space.
     */
    public HotlineDialog setHotlineVisible(boolean visible) {
        this.hotlineText.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
