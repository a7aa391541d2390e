/*
 * Lets the user edit a comment's text in a single field and returns it to the caller. The text
 * arrives in the comment_content extra, and either header button sends the current text back under
 * the same key before closing.
 */
package com.quanoto.modules.comment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;

public class OrderCommentContentActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEditText;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both header buttons do the same thing, so leaving through the back button also keeps
            // the edits. The value -1 is Activity.RESULT_OK.
            case R.id.title_bar_back:
                intent = new Intent();
                intent.putExtra("comment_content", this.contentEditText.getText().toString());
                setResult(-1, intent);
                finish();
                return;
            case R.id.title_bar_function:
                intent = new Intent();
                intent.putExtra("comment_content", this.contentEditText.getText().toString());
                setResult(-1, intent);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes after super.onCreate but still before setContentView, which is the point by
        // which window features must be requested.
        requestWindowFeature(1);
        setContentView(R.layout.activity_order_comment_content);
        ((LinearLayout) findViewById(R.id.title_bar_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_function)).setOnClickListener(this);
        this.contentEditText = (EditText) findViewById(R.id.comment_content_et);
        this.contentEditText.setFocusable(true);
        // Prefills the field with the text passed in and puts the cursor after its last character;
        // for example, a 12-character text gets selection index 12.
        this.contentEditText.setText(getIntent().getStringExtra("comment_content"));
        this.contentEditText.setSelection(getIntent().getStringExtra("comment_content").length());
    }
}
