/*
 * Shows a pick-up address card for an after-sale return and collects the user's choice of
 * logistics company and pick-up time. setData fills in the name, the decrypted phone and the full
 * address from a RefundPickUpSingle, binds the company spinner, and builds a
 * CollectInterestCoverHost time picker from its expectTimeRange. Taps on the edit controls open
 * EditPickUpAddressActivity with that same object, and a tap on the time row shows the picker. The
 * host reads the choices back through getExpectTime, getSelectCompany and getSelectHour.
 */
package com.quanoto.modules.aftersale.widget;

import android.content.Context;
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.R;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.aftersale.EditPickUpAddressActivity;
import com.quanoto.modules.aftersale.model.HourRange;
import com.quanoto.modules.aftersale.model.LogisticsCompany;
import com.quanoto.modules.aftersale.model.RefundPickUpSingle;
import com.quanoto.modules.aftersale.model.TimeRange;
import com.quanoto.common.utils.AesCrypto;

public class PickUpAddrView extends LinearLayout implements View.OnClickListener {
    private TextView mAddrName;
    private TextView mAddrPhone;
    private TextView mAddrDetail;
    private TextView mAddrEdit;
    private RelativeLayout mTimePicker;
    private Spinner mLogisticsCompany;
    private TextView mPickUpTime;

    private CollectInterestCoverHost mTimePickDialog;
    private RefundPickUpSingle mPickUpSingle;

    /**
     * Index into logisticsCompanyList of the chosen company. It starts at 0 and the spinner's
     * selection listener keeps it updated.
     */
    private int mSelectCompany = 0;
    /**
     * Hour range last chosen in the time picker; it stays null until a time is picked.
     */
    private HourRange selectHour;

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
     * Inflates the card layout into this view itself and routes the edit text, a second edit
     * control and the time row to onClick.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aah, this);
        setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(20));
        setOrientation(LinearLayout.VERTICAL);

        mAddrName = (TextView) findViewById(R.id.d3y);
        mAddrPhone = (TextView) findViewById(R.id.d3z);
        mAddrDetail = (TextView) findViewById(R.id.d40);

        mAddrEdit = (TextView) findViewById(R.id.d3w);
        mTimePicker = (RelativeLayout) findViewById(R.id.d41);
        mPickUpTime = (TextView) findViewById(R.id.d42);

        mLogisticsCompany = (Spinner) findViewById(R.id.d43);

        mTimePicker.setOnClickListener(this);
        mAddrEdit.setOnClickListener(this);
        findViewById(R.id.d3x).setOnClickListener(this);
    }

    /**
     * Returns whatever the time row shows, trimmed; after a pick this is the range date and the
     * hour range joined by a space.
     */
    public String getExpectTime() {
        return mPickUpTime.getText().toString().trim();
    }

    public int getSelectCompany() {
        return mSelectCompany;
    }

    public HourRange getSelectHour() {
        return selectHour;
    }

    @Override
    public void onClick(View v) {
        // Both edit controls open the same screen with request code 100, passing the current
        // RefundPickUpSingle under the extra key pick_up_single_address. Before setData has run,
        // that extra is null.
        switch (v.getId()) {
            case R.id.d3w:
            case R.id.d3x:
                Router.with(this.getContext()).to(EditPickUpAddressActivity.class)
                        .putExtra("pick_up_single_address", mPickUpSingle).startForResult(100, null);
                break;
            case R.id.d41:
                // The picker exists only after setData has run with a non-null argument, so a tap
                // before that does nothing.
                if (mTimePickDialog != null) {
                    mTimePickDialog.show();
                }
                break;
        }
    }

    public void setData(final RefundPickUpSingle single) {
        // A null argument leaves every field, picker and listener as it was.
        if (single != null) {
            mPickUpSingle = single;
            mAddrName.setText(single.contact);
            // If decryption throws, the stack trace is printed and the phone text keeps its
            // previous value.
            try {
                mAddrPhone.setText(AesCrypto.decrypt(single.contactPhone, AesCrypto.DEFAULT_KEY));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            mAddrDetail.setText(single.getPCD() + " " + single.address);

            // With no companies, the spinner keeps whatever adapter and listeners it had before.
            if (!CollectionUtils.isEmpty(single.logisticsCompanyList)) {
                // A single company cannot be changed, so touches are consumed and a hint toast is
                // shown instead of opening the spinner.
                if (single.logisticsCompanyList.size() == 1) {
                    // Only one company: block the spinner and show a hint instead
                    mLogisticsCompany.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            ToastUtils.show(getContext().getString(R.string.f2));
                            return true;
                        }
                    });
                } else {
                    mLogisticsCompany.setOnTouchListener(null);
                }

                // Both the closed view and the drop-down rows show the company name. The closed
                // view gets the arrow drawable only when there is more than one company, and
                // drop-down rows have any drawable cleared.
                ArrayAdapter adapter = new ArrayAdapter<LogisticsCompany>(getContext(), R.layout.aae, single.logisticsCompanyList) {
                    @Override
                    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        if (view instanceof TextView) {
                            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            ((TextView) view).setText(single.logisticsCompanyList.get(position).getName());
                        }
                        return view;
                    }

                    @Override
                    public final View getView(final int position, final View convertView, final ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        if (view instanceof TextView) {
                            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, 0, getCount() > 1 ? R.drawable.ae7 : 0, 0);
                            ((TextView) view).setText(single.logisticsCompanyList.get(position).getName());
                        }
                        return view;
                    }
                };

                // Keeps mSelectCompany equal to the spinner position, and setSelection(0) below
                // makes the first company the default.
                mLogisticsCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        mSelectCompany = i;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                mLogisticsCompany.setAdapter(adapter);
                mLogisticsCompany.setSelection(0);
            }

            // A new picker is built on each call from the stored single's expectTimeRange,
            // replacing any earlier picker together with its listener.
            mTimePickDialog = new CollectInterestCoverHost(getContext(), mPickUpSingle.expectTimeRange);
            mTimePickDialog.setTitle(getContext().getString(R.string.xf));
            mTimePickDialog.onTimeSelectListener = new CollectInterestCoverHost.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(TimeRange range, HourRange hour) {
                    // Stores the hour for getSelectHour and writes the range date and the hour
                    // range, joined by a space, into the time row that getExpectTime reads.
                    selectHour = hour;
                    mPickUpTime.setText(range.date + " " + hour.hourRange);
                }
            };
        }
    }
}
