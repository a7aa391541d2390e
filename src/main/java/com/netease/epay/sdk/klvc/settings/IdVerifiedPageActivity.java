/*
 * Shows a read-only page with a verified user's name and ID number: start() puts both strings into
 * the launching Intent under the two keys below, and onCreateSdkActivity reads them back under the
 * same keys into two text views.
 */
package com.netease.epay.sdk.klvc.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.klvc.R;

public class IdVerifiedPageActivity extends SdkActivity {

    private static final String KEY_NAME = "name";
    private static final String KEY_ID_NUM = "idNum";

    public static void start(Context context, String name, String idNum) {
        Intent intent = new Intent(context, IdVerifiedPageActivity.class);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ID_NUM, idNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls, or they return null and the
        // setText calls fail.
        setContentView(R.layout.klpsdk_actv_id_verified_page);
        TextView tvName = (TextView) findViewById(R.id.tvName);
        TextView tvIdNum = (TextView) findViewById(R.id.tvIdNum);
        // A missing extra gives null, which leaves that text view blank.
        if (getIntent() != null) {
            String name = getIntent().getStringExtra(KEY_NAME);
            String idNum = getIntent().getStringExtra(KEY_ID_NUM);
            tvName.setText(name);
            tvIdNum.setText(idNum);
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }
}
