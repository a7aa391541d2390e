/*
 * Front-side result page that shows the front picture with editable name and number fields filled
 * from the card record. On confirm it compares the edited text with the stored values, writes the
 * text back into the record, and passes the resulting state to the base class, which logs it and
 * advances.
 */
package com.netease.epay.brick.ocrkit.id;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.epay.brick.ocrkit.R;

public class IdResultFrontFragment extends IdResultFragment {
    public static final String TAG = "IdResultFrontFragment";
    private EditText etName;
    private EditText etNumber;
    private ImageView ivIdPic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epayocr_fm_idcard_result_front,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        ivIdPic = (ImageView) view.findViewById(R.id.ivIdPic);
        etName = (EditText) view.findViewById(R.id.tvName);
        etNumber = (EditText) view.findViewById(R.id.tvNumber);

        ivIdPic.setImageBitmap(BitmapFactory.decodeFile(getIdCard().getFrontPicPath()));
        etName.setText(getIdCard().getName());
        etNumber.setText(getIdCard().getNumber());

    }

    @Override
    protected void backClick() {
        super.backClick();
    }

    @Override
    protected void nextClick(int state) {
        // The comparison uses TextUtils.equals on the current field text. For example, an
        // unchanged name with one digit of the number edited gives STATE_MODIFIED.
        String name = etName.getText().toString();
        String number = etNumber.getText().toString();
        int actualState;
        if (TextUtils.equals(name, getIdCard().getName()) && TextUtils.equals(number, getIdCard().getNumber())){
            actualState = STATE_NO_MODIFY;
        }else {
            actualState = STATE_MODIFIED;
        }
        // The edits are written into the shared record before advancing, even when nothing
        // changed.
        getIdCard().setName(name);
        getIdCard().setNumber(number);

        super.nextClick(actualState);
    }

    @Override
    protected void refresh() {
        // Reloads the picture and both fields from the record, which replaces any text typed but
        // not yet confirmed.
        super.refresh();
        ivIdPic.setImageBitmap(BitmapFactory.decodeFile(getIdCard().getFrontPicPath()));
        etName.setText(getIdCard().getName());
        etNumber.setText(getIdCard().getNumber());
    }
}
