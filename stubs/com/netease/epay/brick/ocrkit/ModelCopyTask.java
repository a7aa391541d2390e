// Stand-in for the NetEase epay OCR kit's scan starter (com.netease.epay.brick.ocrkit.ModelCopyTask), which the
// tree lacks; written from its callers. The kit's recognition engine and the camera are a device: the engine's
// models come with the engine (none here), and the scanning pages it opens read no frames.
package com.netease.epay.brick.ocrkit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.brick.ocrkit.bank.BankCardActivity;
import com.netease.epay.brick.ocrkit.id.IdCardActivity;
import com.netease.epay.brick.ocrkit.id.IdCardResultActivity;
import com.netease.epay.brick.ocrkit.open.BizNetCaller;

/**
 * Starts a card scan. Type 1 (bank card): the bank card scanning page, for the starting page's own
 * result (its onActivityResult reads "extra_card_number" and the picture). Type 2 (ID card): the ID
 * card scanning page, whose outcome goes to the idCardResult callback: the recognised card
 * ("extra_id_card"), (0, null) when left, else (the page's result code, null).
 */
public class ModelCopyTask {

    public static final int TYPE_BANK_CARD = 1;
    public static final int TYPE_ID_CARD = 2;
    /** The request code of the bank card scanning page. */
    public static final int REQUEST_SCAN = 0x0c;
    public static final String EXTRA_KEEPER_NAME = "keeper_name";

    private final FragmentActivity activity;
    private final int cardType;
    private final String licModelPath;
    private OcrKitsHelper.CardResult cardResult;
    private String keeperName;
    /** The request that bills a recognised card; none is recognised here, so it is never made. */
    private Class<? extends BizNetCaller> bizNetCallerClazz;

    public ModelCopyTask(FragmentActivity activity, int cardType, String licModelPath) {
        this.activity = activity;
        this.cardType = cardType;
        this.licModelPath = licModelPath;
    }

    public ModelCopyTask idCardResult(OcrKitsHelper.CardResult cardResult) {
        this.cardResult = cardResult;
        return this;
    }

    public ModelCopyTask bizNetCallerClazz(Class<? extends BizNetCaller> clazz) {
        this.bizNetCallerClazz = clazz;
        return this;
    }

    /** The name the bank card scanning page shows as the card's holder. */
    public ModelCopyTask bankCardKeeper(String keeperName) {
        this.keeperName = keeperName;
        return this;
    }

    public void execute() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent scan = new Intent(activity, cardType == TYPE_ID_CARD ? IdCardActivity.class : BankCardActivity.class);
        scan.putExtra(BaseCardActivity.EXTRA_LIC_MODEL_PATH, licModelPath);
        if (cardType == TYPE_ID_CARD) {
            ResultFragment holder = new ResultFragment();
            holder.cardResult = cardResult;
            activity.getSupportFragmentManager().beginTransaction().add(holder, "ocrkit_scan").commitNowAllowingStateLoss();
            holder.startActivityForResult(scan, REQUEST_SCAN);
        } else {
            scan.putExtra(EXTRA_KEEPER_NAME, keeperName);
            activity.startActivityForResult(scan, REQUEST_SCAN);
        }
    }

    /** Receives the ID card scanning page's outcome for the callback, then leaves the page it sat on. */
    public static class ResultFragment extends Fragment {

        OcrKitsHelper.CardResult cardResult;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (cardResult == null) {
                return;
            }
            Object card = data == null ? null : data.getSerializableExtra(IdCardResultActivity.EXTRA_ID_CARD);
            if (resultCode == Activity.RESULT_OK && card != null) {
                cardResult.result(0, card);
            } else {
                cardResult.result(resultCode == Activity.RESULT_CANCELED ? 0 : resultCode, null);
            }
        }
    }
}
