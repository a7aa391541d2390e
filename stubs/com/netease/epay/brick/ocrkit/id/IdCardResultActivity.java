// Stand-in for the NetEase epay OCR kit's result page (com.netease.epay.brick.ocrkit.id.IdCardResultActivity),
// which the tree lacks; written from the tree's result fragments that it hosts.
package com.netease.epay.brick.ocrkit.id;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.netease.epay.brick.ocrkit.BaseCardActivity;
import com.netease.epay.brick.ocrkit.model.IdCard;

/**
 * Shows the scanned card's front page, then its back page; the back page's "next" hands the
 * (possibly edited) card back as the result.
 */
public class IdCardResultActivity extends BaseCardActivity {

    public static final String EXTRA_ID_CARD = "extra_id_card";
    private static final int CONTAINER_ID = android.R.id.content + 1;

    public IdCard idCard;
    private int side;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        Object card = getIntent().getSerializableExtra(EXTRA_ID_CARD);
        idCard = card instanceof IdCard ? (IdCard) card : new IdCard();
        showSide(1);
    }

    private void showSide(int side) {
        this.side = side;
        getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, IdResultFragment.newInstance(side))
                .commitNowAllowingStateLoss();
    }

    public void nextPage() {
        if (side == 1) {
            showSide(2);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_CARD, idCard));
            finish();
        }
    }
}
