package com.quanoto.spring.ui.goodsdetail.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;

/**
 * Shown instead of the SKU popup when member goods need a membership: the alert's title and
 * content, a button to the goods page (goodsUrl) and one to the membership page (memberUrl). Either
 * button opens its link and closes the dialog.
 */
public class MemberAlertDialog extends Dialog implements View.OnClickListener {
    private final String goodsUrl;
    private final String memberUrl;
    private final String goodsId;
    private String titleText;
    public String content;

    public MemberAlertDialog(Context context, String goodsUrl, String memberUrl, String goodsId) {
        super(context);
        this.goodsUrl = goodsUrl;
        this.memberUrl = memberUrl;
        this.goodsId = goodsId;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_alert_dialog);
        ((TextView) findViewById(R.id.member_alert_title)).setText(titleText);
        ((TextView) findViewById(R.id.member_alert_content)).setText(content);
        findViewById(R.id.member_alert_goods_btn).setOnClickListener(this);
        findViewById(R.id.member_alert_member_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String url = v.getId() == R.id.member_alert_member_btn ? memberUrl : goodsUrl;
        if (!TextUtils.isEmpty(url)) {
            ActivityUtils.openUrl(getContext(), url);
        }
        dismiss();
    }
}
