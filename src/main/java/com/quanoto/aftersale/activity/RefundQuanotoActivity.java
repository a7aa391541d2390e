/*
 * Form for asking the platform to step into an after-sale refund: the user enters a problem
 * description of up to 200 characters, a contact name and phone, and photos, and submit sends them
 * through RefundApi.applyArbitration. initData fills the form from an existing arbitration passed
 * in the intent and records a text snapshot in mLastInfo; onBackPressed rebuilds the same snapshot
 * from the current fields and asks before leaving if they differ. Photos live in two galleries:
 * the main one holds the first five and the overflow gallery the rest, and the image-count
 * listener moves pictures back into the main gallery as room frees up. Picked photos return
 * through onActivityResult, routed by request code to one gallery.
 */
package com.quanoto.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import com.quanoto.common.utils.AesCrypto;
import app.util.StringHelper;
import app.util.ToastUtils;
import com.quanoto.R;
import com.quanoto.aftersale.model.QuanotoInterferenceModel;
import com.quanoto.aftersale.widgit.RefundImageGallery;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import res.ResourceUtils;
import refund.RefundApi;
import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

public class RefundQuanotoActivity extends BaseActivity {

    private String mApplyId;
    /**
     * Only changes the title and commit button text; which path submit takes depends on whether
     * mId is blank.
     */
    private boolean mIsUpdate;

    private EditText mDescView;
    private TextView mNumView;
    private ImageGallery mImageGallery;
    private EditText mPersonView;
    private EditText mPhoneView;
    private RefundImageGallery mRefundGallery;//当超过五张时，用于显示剩余的图片
    private String mId;//仲裁单的ID
    private String mLastInfo;//初始数据，用于判断是否更改，然后弹出提示框
    private View mDescContainer;
    /**
     * Decrypted phone from the existing arbitration, kept because the field may show a masked
     * copy; submit sends this value while the field still contains an asterisk.
     */
    private String mPhoneNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_quanoto_refund);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mDescView = findViewById(R.id.edit_question_desc);
        mNumView = findViewById(R.id.text_desc_num);
        mImageGallery = findViewById(R.id.refund_quanoto_image_gallery);
        mPersonView = findViewById(R.id.edit_customer_name);
        mPhoneView = findViewById(R.id.edit_customer_phone);
        mRefundGallery = findViewById(R.id.refund_image_gallery);
        mDescContainer = findViewById(R.id.refund_desc_container_desc);
        mTitleLayout = findViewById(R.id.refund_quanoto_title);
        initViewEvent();
        initData();
        setEditTouchEvent();
    }

    /**
     * Without an "arbitration" extra the fields stay empty and mLastInfo is the snapshot of empty
     * fields, so leaving without edits asks nothing.
     */
    private void initData() {
        Intent intent = getIntent();
        mApplyId = intent.getStringExtra("apply_id");
        mIsUpdate = intent.getBooleanExtra("update", false);
        QuanotoInterferenceModel quanoto = (QuanotoInterferenceModel) intent.getSerializableExtra("arbitration");
        mLastInfo = "desc=,contact=,phone=";
        if (quanoto != null) {
            if (mIsUpdate) {
                mTitleLayout.setTitleText(getString(R.string.refund_update_quanoto));
                ((TextView) findViewById(R.id.refund_quanoto_commit)).setText(getResources().getString(R.string.refund_update_quanoto_commit));
            }
            String name = quanoto.getContact();
            mPhoneNum = quanoto.getPhone();
            mId = quanoto.getArbitrationId();
            try {
                // Contact and phone arrive encrypted; tryDecrypt runs only on non-empty values,
                // and an exception leaves any value not yet decrypted as received.
                if (StringHelper.isNotEmpty(name)) name = AesCrypto.tryDecrypt(name);
                if (StringHelper.isNotEmpty(mPhoneNum)) mPhoneNum = AesCrypto.tryDecrypt(mPhoneNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The snapshot has the form desc=...,contact=...,phone=... followed by every image URL
            // with no separator, matching what onBackPressed builds.
            if (StringHelper.isBlank(quanoto.getDesc())) {
                mLastInfo = "desc=";
            } else {
                mLastInfo = "desc=" + quanoto.getDesc();
            }
            mLastInfo += ",contact=" + name;
            mDescView.setText(quanoto.getDesc());
            mPersonView.setText(name);
            // Numbers longer than 10 characters are masked: an 11-character number shows its first
            // 3 characters, four asterisks and its last 4, 11 in all; shorter numbers show
            // unchanged.
            if (StringHelper.isNotEmpty(mPhoneNum) && mPhoneNum.length() > 10) {
                mPhoneView.setText(mPhoneNum.substring(0, 3) +
                        "****" + mPhoneNum.substring(mPhoneNum.length() - 4));
            } else {
                mPhoneView.setText(mPhoneNum);
            }
            // The snapshot records the masked text, since that is what the field will hold when
            // onBackPressed reads it.
            mLastInfo += ",phone=" + mPhoneView.getText().toString();
            List<String> urlList = quanoto.getImageList();
            if (urlList != null && urlList.size() > 0) {
                // Exactly 5 URLs fill the main gallery and show an empty overflow gallery; with 7,
                // the first 5 go to the main gallery and the last 2 to the overflow one.
                if (urlList.size() >= 5) {
                    mImageGallery.setUrlList(urlList.subList(0, 5));
                    mRefundGallery.setVisibility(View.VISIBLE);
                    if (urlList.size() > 5) {
                        mRefundGallery.setUrlList(urlList.subList(5, urlList.size()));
                    } else {
                        mRefundGallery.setUrlList(null);
                    }
                } else {
                    mImageGallery.setUrlList(urlList);
                    mRefundGallery.setVisibility(View.GONE);
                }
                for (String url : urlList) {
                    mLastInfo += url;
                }
            }
        }
    }

    private void initViewEvent() {
        mDescView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error background that submit sets on an empty description.
                mDescContainer.setBackgroundResource(R.drawable.shape_background_edit_white);
                String desc = s.toString();
                if (StringHelper.isBlank(desc)) {
                    mNumView.setText(String.valueOf(200));
                } else if (desc.length() > 200) {
                    mNumView.setText("0");
                    mNumView.setTextColor(ResourceUtils.getColor(RefundQuanotoActivity.this, R.color.ik));
                    mDescView.setText(desc.substring(0, 200));
                    mDescView.setSelection(200);
                    TrackHelper.trackAction(RefundQuanotoActivity.this, new MonitorAction().startBuild().buildID("aftersale").buildNextId("考拉介入售后").buildPosition("mDescView").buildZone("RefundQuanotoActivity.initViewEvent").buildContent("问题描述超过200字：" + desc).commit());
                    ToastUtils.showTextToast(getResources().getString(R.string.edit_question_desc_over));
                } else {
                    // Shows the characters left, for example 150 typed leaves 50.
                    mNumView.setText(String.valueOf(200 - desc.length()));
                }
            }
        });
        setImageGalleryEvent();
        mPersonView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the error styling that submit applies to the name field.
                mPersonView.setBackgroundResource(R.drawable.shape_background_edit_white);
                mPersonView.setHintTextColor(ResourceUtils.getColor(RefundQuanotoActivity.this, R.color.rb));
                mPersonView.setTextColor(ResourceUtils.getColor(RefundQuanotoActivity.this, R.color.r7));
            }
        });
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the error styling that submit applies to an empty phone field.
                mPhoneView.setBackgroundResource(R.drawable.shape_background_edit_white);
                mPhoneView.setHintTextColor(ResourceUtils.getColor(RefundQuanotoActivity.this, R.color.rb));
                mPhoneView.setTextColor(ResourceUtils.getColor(RefundQuanotoActivity.this, R.color.r7));
            }
        });
    }

    private void setEditTouchEvent() {
        final ScrollView scrollView = findViewById(R.id.refund_quanoto_scrollView);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll area lets it intercept touches again; returning false keeps
                // normal touch handling.
                scrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        mDescView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the description is touched, the scroll view is told not to intercept, so
                // drags scroll the multi-line text inside the EditText instead of the page.
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void setImageGalleryEvent() {
        mImageGallery.setOnImageClickListener(new ImageGallery.ImageClickListener() {
            @Override
            public void onImageClick(int index, boolean add) {
                if (add) {
                    // Only the add slot opens the photo picker, with cropping turned off; code
                    // 1000 routes the result to the main gallery in onActivityResult.
                    RouterInitializer.createRouter(RefundQuanotoActivity.this).toPage("photoSelectPage").putExtra("extra_crop_image", Boolean.FALSE).startForResult(1000, null);
                }
            }
        });
        mImageGallery.setOnImageNumChangeListener(new ImageGallery.ImageNumChangeListener() {
            @Override
            public void onImageNumChanged(int imageNum) {
                // Reaching 5 images reveals the overflow gallery for further photos.
                if (imageNum == 5) {
                    mRefundGallery.setVisibility(View.VISIBLE);
                } else {
                    if (mRefundGallery.getVisibility() == View.VISIBLE) {
                        List<String> extraList = mRefundGallery.getImageUrlList();
                        List<String> imageList = mImageGallery.getImageUrlList();
                        if (extraList != null && extraList.size() != 0) {
                            if (imageList == null) {
                                imageList = new ArrayList<>();
                            }
                            // When the main gallery drops below 5, overflow images move back: with
                            // 4 in the main gallery and 3 extras, 4+3 is at least 5, so only the
                            // first extra moves over, giving 5 and 2; with 2 and 2, all move and
                            // the overflow gallery hides.
                            if (imageNum + extraList.size() < 5) {
                                mRefundGallery.setVisibility(View.GONE);
                                imageList.addAll(extraList);
                            } else {
                                mRefundGallery.setVisibility(View.VISIBLE);
                                imageList.add(extraList.remove(0));
                                mRefundGallery.setUrlList(extraList);
                            }
                            // The combined list is pushed back into the main gallery; a null list
                            // from getImageUrlList is replaced by a new one first.
                            mImageGallery.setUrlList(imageList);
                        } else {
                            mRefundGallery.setVisibility(View.GONE);
                        }
                    } else {
                        mRefundGallery.setVisibility(View.GONE);
                    }
                }
            }
        });
        mRefundGallery.setOnImageClickListener(new ImageGallery.ImageClickListener() {
            @Override
            public void onImageClick(int index, boolean add) {
                if (add) {
                    // Request code 1001 sends the picked photo to the overflow gallery.
                    RouterInitializer.createRouter(RefundQuanotoActivity.this).toPage("photoSelectPage").putExtra("extra_crop_image", Boolean.FALSE).startForResult(1001, null);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that lack RESULT_OK, data or a data URI are ignored; otherwise the URI's path is
        // added as a local image.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            if (requestCode == 1000) {
                Uri uri = data.getData();
                mImageGallery.addLocalPath(uri.getPath(), true);
                mImageGallery.setBackgroundResource(0);
            } else if (requestCode == 1001) {
                Uri uri = data.getData();
                mRefundGallery.addLocalPath(uri.getPath(), true);
                mRefundGallery.setBackgroundResource(0);
            }
        }
    }

    //用户点击返回键调用
    @Override
    public void onBackPressed() {
        // Builds the snapshot in the same format as initData, adding image URLs only from visible
        // galleries; any difference, including an added or removed photo, asks for confirmation
        // instead of closing.
        StringBuilder sb = new StringBuilder();
        if (StringHelper.isBlank(mDescView.getText().toString())) {
            sb.append("desc=");
        } else {
            sb.append("desc=").append(mDescView.getText().toString());
        }
        sb.append(",contact=").append(mPersonView.getText().toString())
                .append(",phone=").append(mPhoneView.getText().toString());
        if (mImageGallery.getVisibility() == View.VISIBLE) {
            List<String> list = mImageGallery.getImageUrlList();
            if (list != null && list.size() > 0) {
                for (String url : list) {
                    sb.append(url);
                }
            }
        }
        if (mRefundGallery.getVisibility() == View.VISIBLE) {
            List<String> list = mRefundGallery.getImageUrlList();
            if (list != null && list.size() > 0) {
                for (String url : list) {
                    sb.append(url);
                }
            }
        }
        if (sb.toString().equals(mLastInfo)) {
            finish();
        } else {
            showDialog(getString(R.string.refund_leave_warning));
        }
    }

    private void showDialog(String title) {
        // Only the confirm button closes the screen, discarding the edits.
        DialogFactory.getInstance()
                .createSimpleDialog(RefundQuanotoActivity.this, title, getString(R.string.dialog_apply_cancel), getString(R.string.dialog_apply_continue))
                .setOnConfirmListener(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                })
                .setCancelableValue(true)
                .show();
    }

    /**
     * Checks run in order and stop at the first failure: blank description, blank name, a name
     * with an inner space, blank phone, then any image still uploading. Failing fields get the
     * wrong-edit background, which the text watchers clear on the next edit.
     */
    public void submit(View v) {
        String desc = mDescView.getText().toString();
        if (StringHelper.isBlank(desc)) {
            mDescContainer.setBackgroundResource(R.drawable.shape_background_edit_white_wrong);
            ToastUtils.showTextToast(getString(R.string.edit_error_no_question_desc));
            return;
        }

        String phoneNum;
        String name = mPersonView.getText().toString();
        if (StringHelper.isBlank(name)) {
            mPersonView.setBackgroundResource(R.drawable.shape_background_edit_white_wrong);
            mPersonView.setHintTextColor(ResourceUtils.getColor(RefundQuanotoActivity.this, R.color.tv));
            ToastUtils.showTextToast(getString(R.string.apply_refund_no_contact_name));
            return;
        } else {
            // 禁用name字段中的空格
            if (name.trim().contains(" ")) {
                //name字段 用户输入含空格
                TrackHelper.trackAction(this, new MonitorAction().startBuild().buildID("aftersale").buildNextId("考拉介入售后").buildPosition("mPersonView").buildZone("RefundQuanotoActivity.submit").buildContent("联系人姓名包含空格：" + name).commit());
                // Reached only for a space inside the name: trim removes leading and trailing
                // spaces before the check, and the name is still sent untrimmed.
                mPersonView.setBackgroundResource(R.drawable.shape_background_edit_white_wrong);
                mPersonView.setHintTextColor(ResourceUtils.getColor(this, R.color.tv));
                mPersonView.setTextColor(ResourceUtils.getColor(this, R.color.tv));// 含空格时标记文字颜色
                dialogWithOneButton(getResources().getString(R.string.quanoto_refund_quanoto_no_space));
                return;
            }

        }
        phoneNum = mPhoneView.getText().toString();
        //phoneNum字段 用户输入内容
        TrackHelper.trackAction(this, new MonitorAction().startBuild().buildID("aftersale").buildNextId("考拉介入售后").buildPosition("mPhoneView").buildZone("RefundQuanotoActivity.submit").buildContent("联系人电话长度：" + phoneNum.length()).commit());
        if (StringHelper.isBlank(phoneNum)) { //编辑框空
            mPhoneView.setBackgroundResource(R.drawable.shape_background_edit_white_wrong);
            mPhoneView.setHintTextColor(ResourceUtils.getColor(RefundQuanotoActivity.this, R.color.tv));
            ToastUtils.showTextToast(getString(R.string.apply_refund_no_contact_phone));
            return;
        }

        // Submission waits until neither gallery has an image still uploading; the user must tap
        // again afterwards.
        if (mImageGallery.checkExistUploadingImage() || mRefundGallery.checkExistUploadingImage()) {
            ToastUtils.showTextToast(getString(R.string.photo_upload_toast));
        } else {
            List<String> images = mImageGallery.getImageUrlList();
            // Overflow URLs are appended after the main gallery's, in the order shown.
            if (mRefundGallery.getVisibility() == View.VISIBLE && mRefundGallery.getImageUrlList() != null) {
                images.addAll(mRefundGallery.getImageUrlList());
            }
            try {
                name = AesCrypto.encryptHex(name, AesCrypto.defaultKey);
                // A phone field still holding the masked text from initData is replaced by the
                // decrypted original before encryption; an edited number without asterisks is sent
                // as typed.
                if (phoneNum.contains("*")) {
                    phoneNum = mPhoneNum;
                }
                phoneNum = AesCrypto.encryptHex(phoneNum, AesCrypto.defaultKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new arbitration with a blank mId is sent at once; updating an existing one asks
            // for confirmation first.
            if (StringHelper.isBlank(mId)) {
                submit(desc, name, phoneNum, images);
            } else {
                showDialog(desc, name, phoneNum, images);
            }
        }
    }

    private void showDialog(final String desc, final String name, final String phoneNum, final List<String> images) {
        DialogFactory.getInstance().createSimpleDialog(this, getString(R.string.submit_or_not), getString(R.string.dialog_apply_cancel), getString(R.string.submit))
                .setOnConfirmListener(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        submit(desc, name, phoneNum, images);
                    }
                }).setCancelableValue(true).show();
    }

    private void submit(String desc, String name, String phone, List<String> images) {
        // mId identifies the arbitration being updated and is blank for a new one. On success the
        // caller gets RESULT_OK and the screen closes; on error a fixed toast is shown and the
        // form stays open.
        RefundApi.applyArbitration(mApplyId, mId, desc, name, phone, images, new QuanotoRequestEngine.ResponseCallback<Void>() {
            @Override
            public void onSuccess2(Void model) {
                ToastUtils.showTextToast(getString(R.string.refund_applied));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg, Object errTag) {
                ToastUtils.showTextToast(getString(R.string.refund_update_error));
            }
        });
    }

    private void dialogWithOneButton(String message) {
        DialogFactory.getInstance().
                createMessageDialogWithButton(RefundQuanotoActivity.this, message, getString(R.string.i_know), null).
                setCancelableValue(true).
                show();
    }

    @Override
    public String getStatisticPageType() {
        return "quanotoInvolvePage";
    }

}
