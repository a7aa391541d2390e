/*
 * Shows the return pickup address, a courier spinner and a pickup time slot, and keeps them in
 * step. setData fills in the address, builds the spinner from the data's courier list plus one
 * hidden trailing placeholder, and creates the time dialog. Choosing a courier clears the time,
 * requests that courier's slots for the address's province, city and district, and posts the
 * returned alert and amount on EventBus. The time row opens the dialog only once a real courier is
 * selected. The chosen slot is read back through getExpectTime, getSelectHour and
 * getSelectCompany.
 */
package com.quanoto.aftersale.widgit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.activity.EditPickUpAddressActivity;
import com.quanoto.aftersale.model.ExpectTimeRangeModel;
import com.quanoto.aftersale.model.HourRange;
import com.quanoto.spring.model.refund.LogisticsCompany;
import com.quanoto.aftersale.model.RefundPickUpNoticeEvent;
import com.quanoto.aftersale.model.RefundPickUpSingle;
import com.quanoto.aftersale.model.TimeRange;
import com.quanoto.modules.brick.component.LoadingView2;
import com.quanoto.modules.net.QuanotoRequestEngine;

import app.util.DensityUtils;
import app.util.ToastUtils;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import com.quanoto.common.utils.AesCrypto;

import java.util.ArrayList;
import java.util.List;

import refund.RefundApi;

import app.util2.ListUtils;

// 退货物流包括上门取件地址和物流公司 时间选择
public class PickUpAddrView extends LinearLayout implements View.OnClickListener {
    private TextView mAddrName, mAddrPhone, mAddrDetail;
    private TextView mAddrEdit;
    private RelativeLayout mTimePicker;
    private TextView mPickUpTime;
    private Spinner mLogisticsCompany;
    /**
     * Stays -1 until the spinner reports a selection, then holds the spinner position. A value
     * equal to logisticsCompanyList.size() is the placeholder, not a courier.
     */
    private int mSelectCompany = -1;
    private TimeRangePickerDialog mTimePickDialog;
    private String mApplyId;
    private RefundPickUpSingle mPickUpSingle;
    /**
     * Copy of the courier list with a placeholder appended, so indexes of real couriers match
     * logisticsCompanyList.
     */
    private List<LogisticsCompany> mCompanyList;
    /**
     * True when there is exactly one courier. In that case touches on the spinner show a toast and
     * are consumed, so the dropdown cannot open.
     */
    private boolean mIsOne = true;
    private HourRange selectHour;
    /**
     * Handed to the dialog each time it opens. It is replaced by data.expectTimeRange for a single
     * courier and by every accepted API response.
     */
    private ArrayList<TimeRange> mTimeRanges = new ArrayList<>();

    public PickUpAddrView(Context context) {
        this(context, null);
    }

    public PickUpAddrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickUpAddrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Empty after a courier change until a slot is picked, because onItemSelected clears the
     * label.
     */
    public String getExpectTime() {
        return mPickUpTime.getText().toString().trim();
    }

    /**
     * Returns -1 or the placeholder index when no real courier is chosen.
     */
    public int getSelectCompany() {
        return mSelectCompany;
    }

    public HourRange getSelectHour() {
        return selectHour;
    }

    /**
     * Inflates with this view as the root, so the findViewById calls below search this view's own
     * children.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aly, this);
        setPadding(DensityUtils.scaleInt(10), 0, DensityUtils.scaleInt(10), DensityUtils.scaleInt(20));
        setOrientation(LinearLayout.VERTICAL);
        mAddrName = findViewById(R.id.b6v);
        mAddrPhone = findViewById(R.id.b6w);
        mAddrDetail = findViewById(R.id.b6s);
        mAddrEdit = findViewById(R.id.b6t);
        mTimePicker = findViewById(R.id.b77);
        mPickUpTime = findViewById(R.id.b76);
        mLogisticsCompany = findViewById(R.id.b71);

        mTimePicker.setOnClickListener(this);
        mAddrEdit.setOnClickListener(this);
        findViewById(R.id.b6u).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both edit controls start the address editor for result with request code 100, passing
        // the current pickup data and apply id.
        if (id == R.id.b6t || id == R.id.b6u) {
            RouterInitializer.createRouter(getContext()).to(EditPickUpAddressActivity.class).putExtra("pick_up_single_address", mPickUpSingle).putExtra("applyId", mApplyId).startForResult(100, null);
        } else if (v.getId() == R.id.b77) {
            // With 2 couriers, mCompanyList holds 3 entries and the placeholder sits at position
            // 2. So -1 or 2 shows the toast instead of the dialog.
            if (mSelectCompany == -1 || mSelectCompany == mPickUpSingle.logisticsCompanyList.size()) {
                ToastUtils.showTextToast("请先选择物流公司");
            } else if (mTimePickDialog != null) {
                // The latest ranges are passed on every open, so the dialog reflects the most
                // recent courier response.
                mTimePickDialog.setDayRanges(mTimeRanges);
                mTimePickDialog.show();
            }
        }
    }

    /**
     * The apply id is stored even when data is null, but nothing else is updated in that case.
     */
    public void setData(RefundPickUpSingle data, String applyId) {
        mApplyId = applyId;
        if (data != null) {
            mPickUpSingle = data;
            mAddrName.setText(data.contact);
            try {
                // The phone arrives as hex ciphertext and is decrypted for display. On failure the
                // trace is printed and the phone field keeps its earlier text.
                mAddrPhone.setText(AesCrypto.decryptHex(data.contactPhone, AesCrypto.defaultKey));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String detail = data.getPCD() + " " + data.address;
            mAddrDetail.setText(detail);
            // A null or empty courier list skips the spinner setup, leaving mSelectCompany at -1,
            // so the time row can only toast.
            if (!ListUtils.isEmptyCollection(data.logisticsCompanyList)) {
                mCompanyList = new ArrayList<>();
                mCompanyList.addAll(data.logisticsCompanyList);
                if (mCompanyList.size() == 1) {
                    mIsOne = true;
                    // The initial slots come from the data. The automatic selection of position 0
                    // then fetches slots, which replace these on success.
                    mTimeRanges = data.expectTimeRange;
                } else {
                    mIsOne = false;
                }
                // Only ACTION_UP is inspected, and returning true stops the spinner from opening.
                // The missing-address message takes priority over the single-courier message.
                mLogisticsCompany.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (checkAddressEmpty()) {
                            ToastUtils.showTextToast("请先填写取件地址");
                            return true;
                        }
                        if (mIsOne) {
                            ToastUtils.showTextToast(getContext().getString(R.string.aj4));
                            return true;
                        }
                    }
                    return false;
                });
                // The placeholder goes after the real entries, so the positions of real couriers
                // are unaffected. getCount hides it from the list.
                LogisticsCompany selectCompany = new LogisticsCompany();
                selectCompany.setName("请选择");
                mCompanyList.add(selectCompany);
                ArrayAdapter<LogisticsCompany> adapter = new ArrayAdapter<LogisticsCompany>(getContext(), R.layout.aln, mCompanyList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            // Dropdown rows have every compound drawable cleared.
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            textView.setText(mCompanyList.get(position).getName());
                        }
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        if (view instanceof TextView) {
                            TextView textView = (TextView) view;
                            // The arrow drawable appears only when there is more than one real
                            // courier to choose from.
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, getCount() <= 1 ? 0 : R.drawable.bk, 0);
                            textView.setText(mCompanyList.get(position).getName());
                        }
                        return view;
                    }

                    // the trailing placeholder item is hidden from the list
                    @Override
                    public int getCount() {
                        return mCompanyList.size() - 1;
                    }
                };
                mLogisticsCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stored before the request so the response handler can tell whether the
                        // user has since picked another courier.
                        mSelectCompany = position;
                        // The previous slot belonged to the old courier, so it is cleared.
                        mPickUpTime.setText("");
                        // Positions below the list size are real couriers. The placeholder takes
                        // the else branch, which posts an empty alert and an empty amount.
                        if (position < mPickUpSingle.logisticsCompanyList.size()) {
                            LogisticsCompany selected = mPickUpSingle.logisticsCompanyList.get(position);
                            // The loading overlay is shown only when the host context implements
                            // LoadingView2.
                            if (getContext() instanceof LoadingView2) {
                                ((LoadingView2) getContext()).showLoadingTranslate();
                            }
                            // The slots are keyed by apply id, courier id and the address region.
                            RefundApi.getExpectPickUpTime(mApplyId, selected.getId(), mPickUpSingle.province, mPickUpSingle.city, mPickUpSingle.district,
                                    new QuanotoRequestEngine.ApiCallback<ExpectTimeRangeModel>() {
                                        @Override
                                        public void onError(int code, String msg, Object extra) {
                                            if (PickUpAddrView.this.getContext() instanceof LoadingView2) {
                                                ((LoadingView2) PickUpAddrView.this.getContext()).endLoading();
                                            }
                                            ToastUtils.showTextToast(msg);
                                        }

                                        @Override
                                        public void onSuccess2(ExpectTimeRangeModel model) {
                                            if (PickUpAddrView.this.getContext() instanceof LoadingView2) {
                                                ((LoadingView2) PickUpAddrView.this.getContext()).endLoading();
                                            }
                                            // A response for an earlier choice is dropped. For
                                            // example, pick 0 and then 1 before 0 answers: 0's
                                            // response sees mSelectCompany 1 and returns. Loading
                                            // was already ended above.
                                            if (position != mSelectCompany) {
                                                return;
                                            }
                                            // The new slots take effect the next time the dialog
                                            // opens.
                                            mTimeRanges = model.getList();
                                            EventBus.getDefault().post(new RefundPickUpNoticeEvent(model.getAlert(), model.getLogisticsAmount()));
                                        }
                                    });
                        } else {
                            EventBus.getDefault().post(new RefundPickUpNoticeEvent("", ""));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                mLogisticsCompany.setAdapter(adapter);
                // A single courier selects position 0, which triggers the fetch. Several couriers
                // select the placeholder's index; with 3 couriers, getCount() is 3.
                mLogisticsCompany.setSelection(mIsOne ? 0 : adapter.getCount());
            }
            // Recreated on every setData call, with the listener attached afresh.
            mTimePickDialog = new TimeRangePickerDialog(getContext());
            mTimePickDialog.setTitle(getContext().getString(R.string.acp));
            mTimePickDialog.listener = (range, hour) -> {
                selectHour = hour;
                // The label becomes the date and the hour range separated by a space, which is
                // what getExpectTime returns.
                mPickUpTime.setText(range.date + " " + hour.hourRange);
            };
        }
    }

    /**
     * The tip view is looked up on every call. A null or empty tip hides it.
     */
    public void setTopTip(String topTip) {
        TextView mTvTopTip = findViewById(R.id.b7e);
        if (!TextUtils.isEmpty(topTip)) {
            mTvTopTip.setVisibility(VISIBLE);
            mTvTopTip.setText(topTip);
        } else {
            mTvTopTip.setVisibility(GONE);
        }
    }

    /**
     * Checks the raw fields, so the phone is tested in encrypted form. It reads mPickUpSingle,
     * which setData assigns only when data is non-null.
     */
    private boolean checkAddressEmpty() {
        return TextUtils.isEmpty(mPickUpSingle.contact) || TextUtils.isEmpty(mPickUpSingle.contactPhone) || TextUtils.isEmpty(mPickUpSingle.province)
                || TextUtils.isEmpty(mPickUpSingle.city) || TextUtils.isEmpty(mPickUpSingle.district) || TextUtils.isEmpty(mPickUpSingle.address);
    }
}
