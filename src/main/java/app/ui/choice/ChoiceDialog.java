/*
 * Shows a list of choices and reports the tapped one. The constructor sets up the content view and
 * hands the item container and the list to a renderer. The default renderer tags each row with its
 * ChoiceItem and sets this dialog as the row's click listener; onClick reads that tag back.
 */
package app.ui.choice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.R;

import app.dialog.DialogBuilder;

import java.util.List;

/**
 * 弹出选择框
 */

public class ChoiceDialog extends DialogBuilder implements View.OnClickListener {
    public final ChoiceListener listener;
    public final ChoiceRenderer renderer;

    public ChoiceDialog(Context context, List<ChoiceItem> choiceItems,
                        ChoiceListener listener) {
        this(context, choiceItems, listener, null);
    }

    public ChoiceDialog(Context context, List<ChoiceItem> choiceItems,
                        ChoiceListener listener, ChoiceRenderer renderer) {
        super(context, R.style.choice_dialog_style_1);
        setContentView(R.layout.choice_dialog);
        setCanceledOnTouchOutside(true);
        this.listener = listener;
        // A null renderer falls back to DefaultChoiceRenderer, so the renderer field is never
        // null.
        if (renderer == null) {
            renderer = new DefaultChoiceRenderer();
        }
        this.renderer = renderer;
        ViewGroup itemLayout = (ViewGroup) findViewById(R.id.ua);
        renderer.render(this, itemLayout, choiceItems);
    }

    @Override
    public void onClick(View v) {
        // The renderer hook runs before the listener; any click dismisses the dialog, even one
        // whose tag is not a ChoiceItem.
        if (v.getTag() instanceof ChoiceItem) {
            ChoiceItem item = (ChoiceItem) v.getTag();
            renderer.onItemClick(this, v, item);
            if (this.listener != null) {
                this.listener.onChoose(item);
            }
        }
        dismiss();
    }
}
