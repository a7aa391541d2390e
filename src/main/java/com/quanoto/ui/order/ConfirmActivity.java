/*
 * Shows an order confirmation screen for the Order passed as the serializable order extra. The
 * comment button and the go-to-order button both receive that Order through their listeners. The
 * header's back arrow is wired to ConfirmGoHomeListener. The system back key opens MainActivity
 * with tab index 4 and finishes this screen instead of calling super.
 */
package com.quanoto.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.quanoto.R;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.meta.Order;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.MainActivity;

public class ConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confirm);

        HeaderBar headerBar = (HeaderBar) findViewById(R.id.confirm_header);
        headerBar.setTitle(getString(R.string.title_activity_confirm));
        headerBar.updateFunctionVisibility(false);
        View backView = headerBar.findViewById(R.id.title_bar_back);
        backView.setOnClickListener(new ConfirmGoHomeListener(this));

        // If the extra is missing, this is null, and the null is passed unchanged to both
        // listeners.
        Order order = (Order) getIntent().getSerializableExtra("order");

        View commentBtn = findViewById(R.id.confirm_comment);
        commentBtn.setOnClickListener(new ConfirmCommentListener(this, order));

        View orderDetailBtn = findViewById(R.id.confirm_go_order);
        orderDetailBtn.setOnClickListener(new ConfirmDetailListener(this, order));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(ConfirmActivity.this, MainActivity.class);
        intent.putExtra("intent.select.tab", 4);
        startActivity(intent);
        // Finishing after starting MainActivity removes this screen, so it is not left behind the
        // main screen.
        finish();
    }
}
