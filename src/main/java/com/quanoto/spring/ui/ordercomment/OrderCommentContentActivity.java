/*
 * Edits a comment text passed in the "comment_content" extra and hands it back. The header back
 * button and the function button both finish with RESULT_OK (-1) and return the current text under
 * the same key, so leaving through either one keeps the edit.
 */
package com.quanoto.spring.ui.ordercomment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.ui.BaseActivity;

public class OrderCommentContentActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_order_comment_content);
        ((LinearLayout) findViewById(R.id.title_bar_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_function)).setOnClickListener(this);
        this.contentEdit = (EditText) findViewById(R.id.comment_content_et);
        this.contentEdit.setFocusable(true);
        this.contentEdit.setText(getIntent().getStringExtra("comment_content"));
        // Places the cursor after the preloaded text. The extra has to be present, because its
        // length is read directly.
        this.contentEdit.setSelection(getIntent().getStringExtra("comment_content").length());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                Intent intentBack = new Intent();
                intentBack.putExtra("comment_content", this.contentEdit.getText().toString());
                setResult(-1, intentBack);
                finish();
                return;
            case R.id.title_bar_function:
                Intent intent = new Intent();
                intent.putExtra("comment_content", this.contentEdit.getText().toString());
                setResult(-1, intent);
                finish();
                return;
            default:
                return;
        }
    }
}
