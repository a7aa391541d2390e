/*
 * A dialog that lists rows from a caller-supplied BaseAdapter under a title and an optional hint
 * message, with a confirm button that only dismisses it. Setters return the dialog for chaining
 * and use the views bound in initViews during construction.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ObjectUtils;

/**
 * 列表对话框
 */
public class ListDialog extends Dialog {
    public ListView listView;
    public Button confirmButton;

    public Context context;
    public BaseAdapter adapter;
    public TextView titleView;
    public TextView messageView;

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        setContentView(R.layout.list_dialog_moudule);
        listView = (ListView) findViewById(R.id.listView);
        titleView = (TextView) findViewById(R.id.pageTitle);
        messageView = (TextView) findViewById(R.id.hintView);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * An empty title is ignored, so the previous text stays; unlike setMessageText, the view is
     * never hidden.
     */
    public ListDialog setTitleText(String title){
        if(ObjectUtils.notEmpty(title)) {
            titleView.setText(title);
       }
       return this;
    }

    /**
     * Keeps the adapter in a field as well as handing it to the list view.
     */
    public ListDialog setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        return this;
    }

    /**
     * The hint is shown or hidden through its enclosing hintLayout, so an empty message removes
     * the whole hint area.
     */
    public ListDialog setMessageText(String message) {
        if(ObjectUtils.notEmpty(message)) {
            findViewById(R.id.hintLayout).setVisibility(View.VISIBLE);
            messageView.setText(message);
        }else {
            findViewById(R.id.hintLayout).setVisibility(View.GONE);
        }

        return this;
    }
}
