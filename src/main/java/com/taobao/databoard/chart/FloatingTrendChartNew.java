/*
 * Shows a floating trend panel for one index and SPM position, loading its data off the UI thread
 * and drawing it as a line chart or, in real-time mode, optionally as a bar chart. show() binds
 * the views from the parent board, builds one query object, starts the first load and registers
 * for filter changes. setData and setDataForBarChar cancel any pending GetDataTask before starting
 * a new one, and the task's result goes to refreshLineChart or refreshBarChart. The date spinner,
 * the real-time spinner and onChange all update shared fields (query object, end date, range
 * position, mode) and then trigger a reload. close() hides the panel, unregisters the listener and
 * cancels the pending task.
 */
package com.taobao.databoard.chart;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.LineDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BarChart;
import com.alibaba.dt.AChartsLib.charts.AxisChart.LineChart;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoard;
import com.taobao.databoard.DataBoardFilter;
import com.taobao.databoard.DataBoardManager;
import com.taobao.databoard.ISelectedChange;
import com.taobao.databoard.model.IndexDataInfo;
import com.taobao.databoard.model.MutiDayAndHourDataInfo;
import com.quanoto.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FloatingTrendChartNew implements ISelectedChange {

    /**
     * Static percent formatter shared by every instance; each constructor call sets its minimum of
     * one fraction digit again.
     */
    static NumberFormat nt;
    private static String TAG;
    /**
     * End date in yyyyMMdd form, the form getStartDate parses; onChange replaces it with the
     * filter's end date.
     */
    private String mEndDate;
    private DataBoard mParent;
    private String mStartDate;
    private View mlayout;

    static {
        ReportUtil.addClassCallTime(-972180670);
        ReportUtil.addClassCallTime(-317463186);
        TAG = FloatingTrendChartNew.class.getSimpleName();
        nt = NumberFormat.getPercentInstance();
    }

    private Spinner mRealTimeSpinner;
    private Spinner mDateSpinner;
    private TextView mSpmTv;
    private LineChart mLinChart;
    private BarChart mBarChart;
    private TextView mNameTv;
    private Activity activity;
    private GetDataTask mGetDataTask;
    /**
     * The single query object reused by every request; onChange overwrites its index and platform
     * in place instead of creating a new one.
     */
    IndexDataInfo mGetDataT;
    private boolean isClose = false;
    /**
     * The spinner position doubles as the range code for getStartDate, so position 0 means one
     * week back, 1 one month, 2 three months and 3 one year.
     */
    private int mSelectDatePos = 0;//日期下拉框的选择
    private View root = null;
    /**
     * Cached copy of the manager's mode; onChange compares it with the fresh value to detect a
     * switch.
     */
    private boolean isRealTimeMode = false;

    public FloatingTrendChartNew(Activity activity) {
        this.activity = activity;
        nt.setMinimumFractionDigits(1);
    }

    /**
     * initViews must run before setData, because setData writes into the name and SPM text views
     * that initViews looks up; the start date argument is stored but later requests derive the
     * start from getStartDate.
     */
    public void show(final String indexID, final String spmID, String spmName, String dataSource, final String sDate, final String eDate, DataBoard parent) {
        this.mParent = parent;
        initViews();
        mGetDataT = new IndexDataInfo();
        mGetDataT.coId = indexID;
        mGetDataT.spmId = spmID;
        mGetDataT.platformName = dataSource;
        mStartDate = sDate;
        mEndDate = eDate;
        setData(mGetDataT);

        // Registration comes last, so onChange can only arrive after mGetDataT exists.
        DataBoardManager.getInstance(activity).registerSelectedListener(this);
    }

    /**
     * The isClose flag makes repeated calls no-ops; synchronized keeps two callers from both
     * passing the check.
     */
    public synchronized void close() {
        if (!isClose) {
            root.setVisibility(View.GONE);
            root.setOnClickListener(null);
            root.setOnLongClickListener(null);
            mlayout.invalidate();
            DataBoardManager.getInstance(activity).unRegisterSelectedListener(this);
            if (mGetDataTask != null) {
                // Cancelling stops a late result from redrawing a hidden chart, since AsyncTask
                // skips onPostExecute for a cancelled task.
                mGetDataTask.cancel(true);
                mGetDataTask = null;
            }
            isClose = true;
        }
    }

    private void initViews() {
        // The parent board is cast to a View, so any DataBoard passed to show must also be a View
        // containing these chart ids.
        mlayout = (View) mParent;
        root = mlayout.findViewById(R.id.foatingchart);
        root.setVisibility(View.VISIBLE);
        // Reads the mode once here to pick which spinner is visible; later mode changes are
        // handled in onChange.
        isRealTimeMode = DataBoardManager.getInstance(activity.getApplicationContext()).isRealTimeMode();

        initDateSpinner();//初始化按日期选择的下拉列表
        initRealTimeSpinner();//初始化实时统计模式下的下拉列表
        if (isRealTimeMode) {
            mDateSpinner.setVisibility(View.GONE);
            mRealTimeSpinner.setVisibility(View.VISIBLE);
        } else {
            mDateSpinner.setVisibility(View.VISIBLE);
            mRealTimeSpinner.setVisibility(View.GONE);
        }

        //初始化曲线图
        mLinChart = (LineChart) mlayout.findViewById(R.id.foating_lc);
        // Legend on and marker values shown per data set, without the x-axis value, in the popup.
        mLinChart.getChartConfig().isShowLegend = true;
        mLinChart.getChartConfig().markerViewConfig.isShowXAxisValue = false;
        mLinChart.getChartConfig().markerViewConfig.isShowDatasetValue = true;
        //初始化柱形图
        mBarChart = (BarChart) mlayout.findViewById(R.id.foating_bc);

        ((Button) mlayout.findViewById(R.id.close_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                close();//关闭浮层
            }
        });
        mNameTv = (TextView) mlayout.findViewById(R.id.name_tv);
        mSpmTv = (TextView) mlayout.findViewById(R.id.spm_tv);

    }

    /**
     * Starts a line-chart load; the previous task is cancelled first, so only the latest request
     * can draw.
     */
    private void setData(IndexDataInfo getDataT) {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        mGetDataTask = new GetDataTask();
        mGetDataTask.isBarChart = false;
        //设置name 和spmid
        mSpmTv.setText(getDataT.spmId);
        mNameTv.setText(getDataT.coId);
        // The task reads the query object, mEndDate and mSelectDatePos when it runs in the
        // background, not when it is queued, so later changes to these fields can affect a pending
        // request.
        mGetDataTask.execute(getDataT);
    }

    /**
     * Counts back from mEndDate, not from today, and returns the start date in the same yyyyMMdd
     * form.
     */
    public String getStartDate(int date) {//1:最近一个月，2：最近三个月，3：最近一年，其他：最近一周
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        int year = Integer.valueOf(mEndDate.substring(0, 4));
        int month = Integer.valueOf(mEndDate.substring(4, 6));
        int day = Integer.valueOf(mEndDate.substring(6, 8));

        // The month is reduced by one because Date months start at zero, and the year is offset by
        // 1900 as Date requires.
        calendar.setTime(new Date(year - 1900, month - 1, day));
        if (date == 1) {
            // Calendar.add pins the day to the last day of the target month when the original day
            // does not exist there.
            calendar.add(Calendar.MONTH, -1);
        } else if (date == 2) {
            calendar.add(Calendar.MONTH, -3);
        } else if (date == 3) {
            calendar.add(Calendar.YEAR, -1);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, -7);
        }
        return sdf.format(calendar.getTime());
    }

    @Override
    public void onChange(DataBoardFilter filter) {
        if (filter != null) {
            mGetDataT.coId = filter.getSelectedIndex();
            mGetDataT.platformName = filter.getPlatform();
            mEndDate = filter.getEndDate();

            boolean isTimleChange = false;
            // Keeps the previous mode so a switch can be detected after the fresh value is read.
            boolean isChange = isRealTimeMode;
            isRealTimeMode = DataBoardManager.getInstance(activity).isRealTimeMode();
            if (isChange != isRealTimeMode) {
                isTimleChange = true;
            }

            if (isRealTimeMode) {
                mDateSpinner.setVisibility(View.GONE);
                mRealTimeSpinner.setVisibility(View.VISIBLE);
            } else {
                mDateSpinner.setVisibility(View.VISIBLE);
                mRealTimeSpinner.setVisibility(View.GONE);
            }

            // Chart visibility is reset only when the mode actually switches; otherwise the chart
            // the user picked with the real-time spinner stays shown.
            if (isTimleChange) {
                if (isRealTimeMode) {
                    mLinChart.setVisibility(View.GONE);
                    mBarChart.setVisibility(View.VISIBLE);
                } else {
                    mLinChart.setVisibility(View.VISIBLE);
                    mBarChart.setVisibility(View.GONE);

                }
            }

            // Whichever chart is visible decides the reload type, so a bar chart stays a bar chart
            // across filter changes.
            if (mLinChart.getVisibility() == View.VISIBLE) {
                setData(mGetDataT);
            } else {
                setDataForBarChar(mGetDataT);
            }
        }
    }

    /**
     * Same cancel-then-start pattern as setData, but the result is drawn as bars and the name and
     * SPM labels are left unchanged.
     */
    private void setDataForBarChar(IndexDataInfo getDataT) {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        mGetDataTask = new GetDataTask();
        mGetDataTask.isBarChart = true;
        mGetDataTask.execute(getDataT);
    }

    /**
     * One-shot loader: the query object is passed to execute, fetched on a background thread and
     * drawn on the UI thread.
     */
    private class GetDataTask extends AsyncTask<Object, Void, MutiDayAndHourDataInfo> {
        /**
         * Set before execute; it chooses both the real-time query and the chart that receives the
         * result.
         */
        private boolean isBarChart = false;

        {
            ReportUtil.addClassCallTime(-1799177405);
        }

        @Override
        protected void onPostExecute(MutiDayAndHourDataInfo result) {
            super.onPostExecute(result);
            if (isBarChart) {
                refreshBarChart(result);
            } else {
                refreshLineChart(result);
            }
        }

        @Override
        protected MutiDayAndHourDataInfo doInBackground(Object... objects) {
            MutiDayAndHourDataInfo result = null;
            if (objects != null && objects.length > 0) {
                new StringBuilder("objects != null objects.s = ").append(objects.length);
                IndexDataInfo getDataT = null;

                if (objects[0] instanceof IndexDataInfo) {
                    getDataT = (IndexDataInfo) objects[0];

                    // Reads the mode from the manager again instead of using the cached field; in
                    // real-time mode the bar chart requests hourly data and the line chart
                    // requests minute data.
                    if (DataBoardManager.getInstance().isRealTimeMode()) {
                        if (isBarChart) {
                            result = DataBoardManager.getInstance().getDataProvide().getRealTimeHourDataListForOnePostion(getDataT.spmId, getDataT.platformName, "4", getDataT.coId, mEndDate);
                        } else {
                            result = DataBoardManager.getInstance().getDataProvide().getRealTimeMinuteDataListForOnePosition(getDataT.spmId, getDataT.platformName, "4", getDataT.coId, mEndDate);
                        }

                    } else {
                        // Outside real-time mode isBarChart does not change the query, so the same
                        // day range is fetched whichever chart will draw it.
                        String startDate = getStartDate(mSelectDatePos);
                        result = DataBoardManager.getInstance().getDataProvide().getMutiDayDataListForPosition(getDataT.spmId, startDate, mEndDate, getDataT.platformName, getDataT.coId);
                    }
                }
            }
            return result;
        }
    }


    /**
     * A null result or missing primary series returns early and keeps the previous chart data on
     * screen.
     */
    private void refreshLineChart(MutiDayAndHourDataInfo d) {
        if (d == null || d.series == null) {
            return;
        }
        List<AxisXDataSet> xdataSets = new ArrayList<AxisXDataSet>();
        List<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        // With no x values the x-axis list stays empty but is still passed to the chart data.
        if (d.xAxis != null && d.xAxis.size() > 0) {
            AxisXDataSet xDataSet = new AxisXDataSet(d.xAxis);
            xdataSets.add(xDataSet);
        }

        if (d.series != null && d.series.size() > 0) {
            LineDataSet lineDataSet = new LineDataSet(d.series);
            lineDataSet.setSetName(d.seriesName);
            lineDataSet.setDataColor(0xFF0000FF);//设置为蓝色
            lineDataSets.add(lineDataSet);
        }
        // The second series is optional and is drawn in red beside the blue primary series.
        if (d.series2 != null && d.series2.size() > 0) {
            LineDataSet lineDataSet5 = new LineDataSet(d.series2);
            lineDataSet5.setSetName(d.series2ame);
            lineDataSet5.setDataColor(0xFFFF0000);//设置为红色
            lineDataSets.add(lineDataSet5);
        }

        LineChartData chartData = new LineChartData(xdataSets, lineDataSets);
        mLinChart.setChartData(chartData);
    }


    /**
     * Mirrors refreshLineChart with bar data sets and the same null rule and colours, so switching
     * chart types keeps the series colours.
     */
    private void refreshBarChart(MutiDayAndHourDataInfo d) {
        if (d == null || d.series == null) {
            return;
        }
        List<AxisXDataSet> xdataSets = new ArrayList<AxisXDataSet>();
        List<RectAxisChartDataSet> lineDataSets = new ArrayList<RectAxisChartDataSet>();
        if (d.xAxis != null && d.xAxis.size() > 0) {
            AxisXDataSet xDataSet = new AxisXDataSet(d.xAxis);
            xdataSets.add(xDataSet);
        }

        if (d.series != null && d.series.size() > 0) {
            RectAxisChartDataSet lineDataSet = new RectAxisChartDataSet(d.series);
            lineDataSet.setSetName(d.seriesName);
            lineDataSet.setDataColor(0xFF0000FF);//设置为蓝色，同曲线图颜色一致
            lineDataSets.add(lineDataSet);
        }
        if (d.series2 != null && d.series2.size() > 0) {
            RectAxisChartDataSet lineDataSet5 = new RectAxisChartDataSet(d.series2);
            lineDataSet5.setSetName(d.series2ame);
            lineDataSet5.setDataColor(0xFFFF0000);//设置为红色
            lineDataSets.add(lineDataSet5);
        }

        BarChartData chartData2 = new BarChartData(xdataSets, lineDataSets);
        mBarChart.setChartData(chartData2);
    }

    /**
     * 初始化实时统计模式下的下拉列表
     */
    private void initRealTimeSpinner() {
        mRealTimeSpinner = ((Spinner) mlayout.findViewById(R.id.realtime_measure_select));
        // The option order in this array fixes the mapping used below, where position 1 selects
        // the bar chart.
        String[] realTiemStrings = activity.getResources()
                .getStringArray(R.array.realtime_select_array);
        ArrayAdapter<String> realTimeSpinneradapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, realTiemStrings) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Recolours dropdown rows white; the selected view is recoloured separately in
                // onItemSelected.
                View view = super.getDropDownView(position, convertView, parent);
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextColor(activity.getResources().getColor(android.R.color.white));
                }
                return view;
            }
        };
        mRealTimeSpinner.setAdapter(realTimeSpinneradapter);
        mRealTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @AutoDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ClickTracker.trackItemSelected(parent, view, position);
                ((TextView) view).setTextColor(activity.getResources().getColor(android.R.color.white));
                // Every selection reloads, including a re-selection of the same position, because
                // there is no comparison here as there is for the date spinner.
                if (position == 1) {
                    mLinChart.setVisibility(View.GONE);
                    mBarChart.setVisibility(View.VISIBLE);
                    setDataForBarChar(mGetDataT);
                } else {
                    mLinChart.setVisibility(View.VISIBLE);
                    mBarChart.setVisibility(View.GONE);
                    setData(mGetDataT);//重新请求数据

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 初始化按日期选择的下拉列表
     */
    private void initDateSpinner() {
        mDateSpinner = ((Spinner) mlayout.findViewById(R.id.date_select));
        // Option order must match the range codes of getStartDate, since the position is passed
        // through unchanged.
        String[] countries = activity.getResources().getStringArray(R.array.date_select_array);

        ArrayAdapter<String> cspinneradapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, countries) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                if (view != null && view instanceof TextView) {
                    ((TextView) view).setTextColor(activity.getResources().getColor(android.R.color.white));
                }
                return view;
            }
        };
        mDateSpinner.setAdapter(cspinneradapter);
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @AutoDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ClickTracker.trackItemSelected(parent, view, position);
                ((TextView) view).setTextColor(activity.getResources().getColor(android.R.color.white));
                // Reloads only on a real change; a callback at position 0 while the field is still
                // 0 requests nothing.
                if (mSelectDatePos != position) {
                    //如果只有两次不一致才去请求数据
                    mSelectDatePos = position;
                    setData(mGetDataT);//重新请求数据
                }
                // The new position is stored before the request starts, so getStartDate reads the
                // new range.
                mSelectDatePos = position;

                // In day mode a date choice always brings the line chart back into view.
                if (!isRealTimeMode) {
                    mLinChart.setVisibility(View.VISIBLE);
                    mBarChart.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

}
