/*
 * Collects an ID number for the order named in the intent, checks it locally, and sends it
 * encrypted to the order service. onCreate reads the extras before initViews, because initViews
 * shows the contact name that readIntentExtras stores. The submit button goes through
 * onSubmitClick, which shows a message dialog for empty or invalid input and otherwise calls
 * submitCertification. The reply goes to CertificationResponseCallback, and showErrorDialog picks
 * the dialog's button and listener by error code. On back, the activity either opens the order
 * detail screen or hands the order id back to the caller as its result.
 */
package com.quanoto.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.common.utils.IdCardUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.spring.service.OrderService;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;
import com.quanoto.ui.order.widget.IdentificaNoticeView;

import java.util.HashMap;
import java.util.Map;

public class CertificationActivity extends Activity {
    private TextView nameView;
    private Button submitButton;
    private IdentificaNoticeView noticeView;

    EditText idNoEdit;

    private String orderId = "";
    private String contactName = "";
    private String fromSource = "";
    private String noticeText = "";
    private int identifyType = 1;
    boolean isCertifica = false;

    /**
     * One service instance per activity is used for every submission.
     */
    private OrderService certifyApi = new OrderService();

    /**
     * Returns early while the activity is finishing so no dialog is shown over a closing window.
     */
    final void showErrorDialog(int errorCode, String msg) {
        if (isFinishing()) {
            return;
        }
        // Codes -207 and -208 get a try-again button, code -209 gets the confirm label with
        // ExitDialogBackListener, and every other code gets the confirm label with
        // DialogCloseListener.
        if (-208 == errorCode
                || -207 == errorCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.try_again), new ExitDialogCancelListener(this));
            builder.create().show();
        } else if (-209 == errorCode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.good), new ExitDialogBackListener(this));
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.good), new DialogCloseListener(this));
            builder.create().show();
        }

    }

    /**
     * The request carries the order id twice: as the gorderId parameter and as the first argument
     * of getOrderWithParams.
     */
    private void submitCertification(String idNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gorderId", orderId);
        try {
            // the ID number is only sent encrypted
            params.put("idNum", AesCrypto.encrypt(idNo, "YOUR_ID_NUMBER_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // identifyType comes from the identify_type extra, or 1 when that extra is absent.
        params.put("idType", String.valueOf(identifyType));
        params.put("type", "5");

        certifyApi.getOrderWithParams(orderId, params, new CertificationResponseCallback(this));
    }

    private void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.good), new ExitDialogConfirmListener(this));
        builder.create().show();
    }

    /**
     * Trimming first means input made only of spaces counts as empty. Input must also pass
     * IdCardUtils.isValid before anything goes to the network.
     */
    final void onSubmitClick() {
        String idNo = idNoEdit.getText().toString().trim();
        if (StringUtils.isEmpty(idNo)) {
            showMessageDialog(getString(R.string.warn_enter_id_no));
        } else {
            boolean isLegal = IdCardUtils.isValid(idNo);
            if (!isLegal) {
                showMessageDialog(getString(R.string.warn_id_no_erro));
            } else {
                submitCertification(idNo);
            }
        }
    }

    private void jumpToOrderDetail() {
        // The order id goes out under the extra key gorder_id, not the order_id key this screen
        // reads on entry.
        Intent intent = new Intent(this, OrderDetailDynamicContainerActivity.class);
        intent.putExtra("gorder_id", orderId);
        startActivity(intent);
    }

    public void initViews() {
        HeaderBar header = (HeaderBar) findViewById(R.id.certifation_header);
        header.setTitle(getString(R.string.title_activity_identify));
        header.updateFunctionVisibility(false);

        nameView = (TextView) findViewById(R.id.tv_id_no_name);
        idNoEdit = (EditText) findViewById(R.id.et_id_no);
        submitButton = (Button) findViewById(R.id.btn_submit);
        noticeView = (IdentificaNoticeView) findViewById(R.id.inv_identifica);

        noticeView.updateNotice(getString(R.string.part_bsq), null);
        nameView.setText(contactName);
        submitButton.setOnClickListener(new CertificationSubmitListener(this));
    }

    /**
     * getStringExtra returns null for a missing extra, so the empty-string defaults of these
     * fields are replaced by null when the caller leaves an extra out.
     */
    public void readIntentExtras() {
        fromSource = getIntent().getStringExtra("from");
        orderId = getIntent().getStringExtra("order_id");
        contactName = getIntent().getStringExtra("contact_name");
        identifyType = getIntent().getIntExtra("identify_type", 1);
        noticeText = getString(R.string.part_bsq);
    }

    @Override
    public void onBackPressed() {
        if (StringUtils.isEqual(fromSource, "PaySuccess")) {// 来自支付成功,则返回订单详情
            jumpToOrderDetail();
        } else {
            // For any other source, the caller receives RESULT_OK together with the order id and
            // the isCertifica flag.
            Intent intent = new Intent();
            intent.putExtra("gorderId", orderId);
            intent.putExtra("isCertifica", isCertifica);
            setResult(RESULT_OK, intent);
        }
        // super.onBackPressed runs in both branches, so the activity always finishes. The result
        // set just above is therefore delivered to the caller.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView installs the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);

        readIntentExtras();
        initViews();
    }

}
