/*
 * Collects the text, contact details and pictures for a refund arbitration request, then sends it
 * as a new request or as a change to an existing one. initData reads the starting values from the
 * launching Intent, decrypts the contact and phone, masks the phone, spreads the images over two
 * galleries and records a snapshot string in mLastInfo. onBackPressed rebuilds that string from
 * the current views and asks for confirmation only when the two differ. submit(View) checks the
 * fields, merges both galleries' URLs and encrypts contact and phone. The private submit then
 * builds the JSON and picks the endpoint and HTTP method. Picked images come back through
 * onActivityResult, routed by request code to one of the two galleries.
 */
package com.quanoto.modules.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.modules.aftersale.model.QuanotoInterferenceModel;
import com.quanoto.modules.aftersale.widget.RefundImageGallery;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.imagepicker.ImageOptions;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class RefundQuanotoActivity extends BaseActivity {
    /**
     * Intent extra keys: ARBITRATION carries a serialized QuanotoInterferenceModel, APPLY_ID the
     * id sent as applyId, and UPDATE a boolean that switches the title, the hint text and the
     * "status" tracking attribute.
     */
    public static final String ARBITRATION = "arbitration";
    public static final String APPLY_ID = "apply_id";
    public static final String UPDATE = "update";
    /**
     * Request codes given to the image picker; onActivityResult matches them to choose the gallery
     * that receives the picked path.
     */
    private static final int SELECT_IMAGE = 1000;
    private static final int REFUND_SELECT_IMAGE = 1001;
    private EditText mDescView;
    private TextView mNumView;
    private ImageGallery mImageGallery;
    private String mApplyId;
    private EditText mPersonView;
    private EditText mPhoneView;
    private boolean mIsUpdate;
    private RefundImageGallery mRefundGallery;
    /**
     * Arbitration id from the model. When it is non-empty, submit asks for confirmation first, and
     * the request goes to the modify path or uses PUT.
     */
    private String mId;
    private View mDescContainer;
    /**
     * Full decrypted phone number, kept because the field may only show the masked form; submit
     * sends this value whenever the field text still contains '*'.
     */
    private String mPhoneNum;
    /**
     * Snapshot in the form "desc=...,contact=...,phone=..." with image URLs appended in order;
     * onBackPressed compares a string rebuilt the same way against it.
     */
    private String mLastInfo;

    @Override
    public String getStatisticPageType() {
        return "quanotoInvolvePage";
    }

    @Override
    public void onBackPressed() {
        // Rebuild the same snapshot as initData to detect unsaved changes
        String s;
        // The empty check mirrors initData, where it keeps a null model description from turning
        // into "desc=null", so both sides build the same text.
        if (StringUtils.isEmpty(mDescView.getText().toString())) {
            s = "desc=";
        } else {
            s = "desc=" + mDescView.getText().toString();
        }
        s += ",contact=" + mPersonView.getText().toString()
                + ",phone=" + mPhoneView.getText().toString();

        // Only visible galleries add URLs, first gallery before second, which is the same order
        // initData appended the model's images in.
        if (mImageGallery.getVisibility() == View.VISIBLE) {
            List<String> imageList = mImageGallery.getImageUrlList();
            if (imageList != null && imageList.size() > 0) {
                for (String imageUrl : imageList) {
                    s += imageUrl;
                }
            }
        }
        if (mRefundGallery.getVisibility() == View.VISIBLE) {
            List<String> imageList = mRefundGallery.getImageUrlList();
            if (imageList != null && imageList.size() > 0) {
                for (String imageUrl : imageList) {
                    s += imageUrl;
                }
            }
        }

        // With no model, the snapshot "desc=,contact=,phone=" matches an untouched empty form, so
        // leaving it finishes at once; any difference opens the leave-confirmation dialog.
        if (s.equals(mLastInfo)) {
            finish();
        } else
            showDialog(getString(R.string.e5));
    }

    /**
     * Confirmation before resubmitting an existing arbitration; the positive button passes the
     * already encrypted values on to the private submit.
     */
    private void showDialog(final String desc, final String contact, final String phone, final List<String> imageList) {
        DialogUtils.init();
        CommonDialog dialog = DialogUtils.createDialog(this, getString(R.string.fl),
                getString(R.string.jd), getString(R.string.fj)).setPositiveListener(new DialogCallbacks.DialogClickListener() {

            @Override
            public void onClick() {
                submit(desc, contact, phone, imageList);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Leave-confirmation dialog whose positive button finishes the activity and drops the unsaved
     * edits.
     */
    private void showDialog(final String desc) {
        DialogUtils.init();
        CommonDialog dialog = DialogUtils.createDialog(this, desc,
                getString(R.string.jd), getString(R.string.f6)).setPositiveListener(new DialogCallbacks.DialogClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Single-button message dialog with no click listener attached.
     */
    private void dialogWithOneButton(final String desc) {
        DialogUtils.init();
        CommonDialog dialog = DialogUtils.createDialog(this, desc,
                getString(R.string.acg), (DialogCallbacks.DialogClickListener) null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be looked up before initViewEvent and initData run, because both use
        // these fields directly.
        setContentView(R.layout.ct);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mDescView = (EditText) findViewById(R.id.zu);
        mNumView = (TextView) findViewById(R.id.zt);
        mImageGallery = (ImageGallery) findViewById(R.id.zv);
        mPersonView = (EditText) findViewById(R.id.zx);
        mPhoneView = (EditText) findViewById(R.id.zy);
        mRefundGallery = (RefundImageGallery) findViewById(R.id.zw);
        mDescContainer = findViewById(R.id.zs);
        mTitleLayout = (TitleLayout) findViewById(R.id.zo);

        // Listeners are attached before initData, so its setText calls already fire the watchers;
        // the description watcher therefore fills the remaining-character counter for prefilled
        // text.
        initViewEvent();
        initData();
        setEditTouchEvent();
    }

    private void setEditTouchEvent() {
        // Touching the description field asks the ScrollView not to intercept, so the multi-line
        // field can scroll its own text; touching elsewhere gives interception back. Both
        // listeners return false so normal touch handling goes on.
        final ScrollView scrollView = (ScrollView) findViewById(R.id.zr);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // Let the description field scroll its own content inside the scroll view
        mDescView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void initData() {
        final Intent intent = getIntent();
        mApplyId = intent.getStringExtra(APPLY_ID);
        mIsUpdate = intent.getBooleanExtra(UPDATE, false);
        // Common tracking attribute "status" is "1" in update mode and "0" otherwise.
        if (mIsUpdate)
            baseDotBuilder.commAttributeMap.put("status", "1"); else
            baseDotBuilder.commAttributeMap.put("status", "0");
        // Without a model the form stays empty and the snapshot below is the one for an empty
        // form.
        QuanotoInterferenceModel model = (QuanotoInterferenceModel) intent.getSerializableExtra(ARBITRATION);
        mLastInfo = "desc=,contact=,phone=";
        if (model != null) {
            if (mIsUpdate) {
                mTitleLayout.setTitleText(getString(R.string.fk));
                ((TextView) findViewById(R.id.zp)).setText(getResources().getString(R.string.ax5));
            }
            String person = model.getContact();
            mPhoneNum = model.getPhone();
            mId = model.getArbitrationId();
            // A decrypt exception is only logged; any value not yet replaced keeps what it held
            // before, possibly still encrypted.
            try {
                if (StringUtils.isNotEmpty(person)) {
                    person = AesCrypto.decrypt(person);
                }
                if (StringUtils.isNotEmpty(mPhoneNum)) {
                    mPhoneNum = AesCrypto.decrypt(mPhoneNum);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Built in the same form onBackPressed uses, so an unedited form compares equal.
            if (StringUtils.isEmpty(model.getDesc())) {
                mLastInfo = "desc=";
            } else {
                mLastInfo = "desc=" + model.getDesc();
            }
            mLastInfo += ",contact=" + person;
            mDescView.setText(model.getDesc());
            mPersonView.setText(person);
            // Mask the middle digits of the phone number
            if (StringUtils.isNotEmpty(mPhoneNum) && mPhoneNum.length() > 10) {
                String phone = mPhoneNum.substring(0, 3) + "****";
                phone = phone + mPhoneNum.substring(mPhoneNum.length() - 4);
                mPhoneView.setText(phone);
            } else {
                mPhoneView.setText(mPhoneNum);
            }
            // The snapshot takes the phone from the view, so it holds the masked form, just as
            // onBackPressed will read it.
            mLastInfo += ",phone=" + mPhoneView.getText().toString();
            List<String> images = model.getImageList();
            if (images != null && images.size() > 0) {
                // The first gallery holds up to five images, the rest go to the second one
                if (images.size() >= 5) {
                    mImageGallery.setUrlList(images.subList(0, 5));
                    mRefundGallery.setVisibility(View.VISIBLE);
                    if (images.size() > 5) {
                        mRefundGallery.setUrlList(images.subList(5, images.size()));
                    } else {
                        mRefundGallery.setUrlList(null);
                    }
                } else {
                    mImageGallery.setUrlList(images);
                    mRefundGallery.setVisibility(View.GONE);
                }
                // URLs are appended in model order, matching the first-then-second gallery order
                // onBackPressed uses.
                for (String image : images) {
                    mLastInfo += image;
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
                // Any edit replaces the error background that submit sets when the description is
                // empty.
                mDescContainer.setBackgroundResource(R.drawable.vk);
                String content = s.toString();
                // The counter shows characters left out of 200, e.g. 150 characters show "50".
                // Longer text is cut to 200 and the cursor moved to the end, which fires this
                // watcher again and takes the else branch, giving 200 - 200 = "0".
                if (StringUtils.isEmpty(content)) {
                    mNumView.setText("200");
                } else if (content.length() > 200) {
                    mNumView.setText("0");
                    mNumView.setTextColor(ContextCompat.getColor(RefundQuanotoActivity.this, R.color.k6));
                    mDescView.setText(content.substring(0, 200));
                    mDescView.setSelection(200);
                    TrackUtils.track(RefundQuanotoActivity.this, new MonitorAction().startBuild()
                            .buildID("aftersale").buildNextId("考拉介入售后").buildPosition("mDescView")
                            .buildZone("RefundQuanotoActivity.initViewEvent")
                            .buildContent("问题描述超过200字：" + content).commit());
                    ToastUtils.show(getResources().getString(R.string.f8));
                } else
                    mNumView.setText(String.valueOf(200 - content.length()));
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
                // Undoes the error highlight that submit puts on empty or invalid contact input.
                mPersonView.setBackgroundResource(R.drawable.vk);
                mPersonView.setHintTextColor(ContextCompat.getColor(RefundQuanotoActivity.this, R.color.o1));
                mPersonView.setTextColor(ContextCompat.getColor(RefundQuanotoActivity.this, R.color.nv));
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
                // Same reset for the phone field after a failed submit check.
                mPhoneView.setBackgroundResource(R.drawable.vk);
                mPhoneView.setHintTextColor(ContextCompat.getColor(RefundQuanotoActivity.this, R.color.o1));
                mPhoneView.setTextColor(ContextCompat.getColor(RefundQuanotoActivity.this, R.color.nv));
            }
        });
    }

    private void setImageGalleryEvent() {
        mImageGallery.setOnImageClickListener(new ImageGallery.OnImageClickListener() {
            @Override
            public void onImageClick(boolean isPlusImage) {
                // Only the plus tile opens the picker, allowing more than one selection; the
                // request code marks the first gallery as the target.
                if (isPlusImage) {
                    ImageOptions options = new ImageOptions.Builder().setMultiple().build();
                    ImagePickerActivity.launchActivity(RefundQuanotoActivity.this, options, SELECT_IMAGE);
                }
            }
        });
        mImageGallery.setOnImageNumChangeListener(new ImageGallery.OnImageNumChangeListener() {
            @Override
            public void onImageNumChange(int num) {
                // Reaching 5 images in the first gallery shows the second one. When the count
                // drops while the second is visible, images move back. Example: 4 left plus 3 in
                // the second gives 7 >= 5, so one image moves over and 2 stay. 3 left plus 1 gives
                // 4 < 5, so all move and the second is hidden.
                if (num == 5) {
                    mRefundGallery.setVisibility(View.VISIBLE);
                } else if (mRefundGallery.getVisibility() == View.VISIBLE) {
                    // Refill the first gallery with images from the second one
                    List<String> refundImages = mRefundGallery.getImageUrlList();
                    List<String> listImages = mImageGallery.getImageUrlList();
                    if (refundImages == null || refundImages.size() == 0) {
                        mRefundGallery.setVisibility(View.GONE);
                    } else {
                        // The first gallery may return null, so a new list takes the moved URLs.
                        if (listImages == null)
                            listImages = new ArrayList<>();
                        if (refundImages.size() + num < 5) {
                            mRefundGallery.setVisibility(View.GONE);
                            listImages.addAll(refundImages);
                        } else {
                            mRefundGallery.setVisibility(View.VISIBLE);
                            String u = refundImages.remove(0);
                            listImages.add(u);
                            mRefundGallery.setUrlList(refundImages);
                        }
                        mImageGallery.setUrlList(listImages);
                    }
                } else
                    mRefundGallery.setVisibility(View.GONE);
            }
        });
        mRefundGallery.setOnImageClickListener(new ImageGallery.OnImageClickListener() {
            @Override
            public void onImageClick(boolean isPlusImage) {
                // Same picker launch as the first gallery, with the request code that routes
                // results to the second one.
                if (isPlusImage) {
                    ImageOptions options = new ImageOptions.Builder().setMultiple().build();
                    ImagePickerActivity.launchActivity(RefundQuanotoActivity.this, options, REFUND_SELECT_IMAGE);
                }
            }
        });
    }

    /**
     * Checks run in order: description, contact, spaces in contact, phone, pending uploads. The
     * first failure highlights its field, shows a message and stops the submission.
     */
    public void submit(View v) {
        String description = mDescView.getText().toString();
        if (StringUtils.isEmpty(description)) {
            mDescContainer.setBackgroundResource(R.drawable.w2);
            ToastUtils.show(getString(R.string.y1));
            return;
        }

        String person = mPersonView.getText().toString();
        if (StringUtils.isEmpty(person)) {
            mPersonView.setBackgroundResource(R.drawable.w2);
            mPersonView.setHintTextColor(ContextCompat.getColor(this, R.color.pl));
            ToastUtils.show(getString(R.string.xt));
            return;
        }

        // Only inner spaces are rejected, because the check trims first: "Ann Lee" fails while "
        // Ann " passes and is sent as typed.
        if (person.trim().contains(" ")) {
            TrackUtils.track(this, new MonitorAction().startBuild()
                    .buildID("aftersale").buildNextId("考拉介入售后").buildPosition("mPersonView")
                    .buildZone("RefundQuanotoActivity.submit")
                    .buildContent("联系人姓名包含空格：" + person).commit());
            mPersonView.setBackgroundResource(R.drawable.w2);
            mPersonView.setHintTextColor(ContextCompat.getColor(this, R.color.pl));
            mPersonView.setTextColor(ContextCompat.getColor(this, R.color.pl));
            dialogWithOneButton(getResources().getString(R.string.e_));
            return;
        }

        String phone = mPhoneView.getText().toString();
        // Logged before the empty check, so an empty phone is also tracked, with length 0.
        TrackUtils.track(this, new MonitorAction().startBuild()
                .buildID("aftersale").buildNextId("考拉介入售后").buildPosition("mPhoneView")
                .buildZone("RefundQuanotoActivity.submit")
                .buildContent("联系人电话长度：" + phone.length()).commit());
        if (StringUtils.isEmpty(phone)) {
            mPhoneView.setBackgroundResource(R.drawable.w2);
            mPhoneView.setHintTextColor(ContextCompat.getColor(this, R.color.pl));
            ToastUtils.show(getString(R.string.xw));
            return;
        }
        // Submission waits until neither gallery still has an image uploading.
        if (mImageGallery.checkExistUploadingImage() || mRefundGallery.checkExistUploadingImage()) {
            ToastUtils.show(getString(R.string.f0));
            return;
        }
        List<String> images = mImageGallery.getImageUrlList();
        // The second gallery's URLs count only while it is visible, and they follow the first
        // gallery's.
        if (mRefundGallery.getVisibility() == View.VISIBLE) {
            if (mRefundGallery.getImageUrlList() != null)
                images.addAll(mRefundGallery.getImageUrlList());
        }
        // Encryption exceptions are only logged; the request then goes ahead with the values as
        // they were at that point.
        try {
            person = AesCrypto.encrypt(person, AesCrypto.DEFAULT_KEY);
            // A masked phone number was not edited, so send the original one
            if (phone.contains("*")) {
                phone = mPhoneNum;
            }
            phone = AesCrypto.encrypt(phone, AesCrypto.DEFAULT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new arbitration is sent straight away; an existing one first goes through the
        // confirmation dialog.
        if (StringUtils.isEmpty(mId)) {
            submit(description, person, phone, images);
        } else {
            showDialog(description, person, phone, images);
        }
    }

    private void submit(String desc, String contact, String phone, List<String> images) {
        String applyId = mApplyId;
        String arbitrationId = mId;
        // Success shows a message, returns RESULT_OK to the caller and closes the screen; failure
        // only shows a message, so the form stays open for another try.
        QuanotoRequestEngine.NetCallback2<Void> netCallback = new QuanotoRequestEngine.NetCallback2<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                ToastUtils.show(getString(R.string.fi));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errCode, String errInfo, Object data) {
                ToastUtils.show(getString(R.string.awr));
            }
        };

        QuanotoRequestEngine client = new QuanotoRequestEngine();
        // A non-empty arbitration id makes this a modification: it adds arbitrationId to the
        // payload and picks the modify endpoint or PUT.
        boolean reset = StringUtils.isNotEmpty(arbitrationId);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        try {
            jsonObject.put("applyId", applyId);
            jsonObject.put("desc", desc);
            jsonObject.put("contact", contact);
            jsonObject.put("phone", phone);
            if (reset) {
                jsonObject.put("arbitrationId", arbitrationId);
            }
            // imageList is left out when there are no images.
            if (images != null && images.size() > 0) {
                jsonObject.put("imageList", images);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A JSON build error goes to the same failure callback, with code 0, and nothing is
            // sent.
            netCallback.onFailure(0, "数据错误", null);
            return;
        }

        RequestBuilder<Void> builder = new RequestBuilder<>();
        builder.setCallback(netCallback);

        // Gateway mode always POSTs to ".../apply" or ".../modify" and wraps the payload under a
        // mode-specific key, e.g. modifying sends {"appModifyRefundArbitration": {...}}. Otherwise
        // the payload goes unwrapped to one path, using PUT to modify and POST to apply.
        if (RefundApi.isGatewayEnabled()) {
            String path = "/gw/aftersale/user/refund/arbitration/";
            if (reset) {
                path += "modify";
            } else {
                path += "apply";
            }
            JSONObject body = new JSONObject();
            if (reset) {
                body.put("appModifyRefundArbitration", jsonObject);
            } else {
                body.put("appRefundArbitration", jsonObject);
            }
            client.post(builder.setHost(ApiHosts.getGatewayHost()).setPath(path).setBody(body));
        } else {
            builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/arbitration");
            if (reset) {
                client.put(builder.setBody(jsonObject));
            } else {
                client.post(builder.setBody(jsonObject));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a data URI is handled; the URI's path goes to the gallery matching
        // the request code. The background is set to 0 so no earlier highlight stays behind.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                if (requestCode == SELECT_IMAGE) {
                    String path = data.getData().getPath();
                    mImageGallery.addLocalPath(path, true);
                    mImageGallery.setBackgroundResource(0);
                } else if (requestCode == REFUND_SELECT_IMAGE) {
                    String path = data.getData().getPath();
                    mRefundGallery.addLocalPath(path, true);
                    mRefundGallery.setBackgroundResource(0);
                }
            }
        }
    }
}
