/*
 * Shows a detail screen for one page's metrics. The top is a three-column grid of metric tiles,
 * fetched for the page's spm id, platform and end date. Below it, a line or bar chart plots the
 * selected tile. Data comes from DataBoardManager's data provider through background AsyncTasks:
 * refreshPageSpmInfo loads the tiles into mDatas, and the selected tile's code is written into the
 * shared mIndexDataInfo and passed to GetDataTask, whose result feeds refreshLineChart or
 * refreshBarChart. In real-time mode a Timer repeats the tile load every ten seconds; otherwise
 * one load runs and a date spinner picks the chart span.
 */
package com.taobao.databoard.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dt.AChartsLib.chartData.BarChartData;
import com.alibaba.dt.AChartsLib.chartData.LineChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.LineDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.RectAxisChartDataSet;
import com.alibaba.dt.AChartsLib.charts.AxisChart.BarChart;
import com.alibaba.dt.AChartsLib.charts.AxisChart.LineChart;
import com.quanoto.core.util.activity.ActivityHelper;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardFilter;
import com.taobao.databoard.DataBoardManager;
import com.taobao.databoard.IDataboardCallback;
import com.taobao.databoard.ISelectedChange;
import com.taobao.databoard.model.IndexDataInfo;
import com.taobao.databoard.model.MutiDayAndHourDataInfo;
import com.taobao.databoard.model.PageItemNew;
import com.taobao.databoard.utils.SpmTextUtils;
import com.quanoto.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Registered with DataBoardManager from onCreate to onDestroy, so filter changes arrive through
 * onChange and a board close arrives through onClose.
 */
public class PageInfoActivityNew extends Activity implements IDataboardCallback, ISelectedChange {

    /**
     * Intent extra key for the page spm id; onCreate copies it into mIndexDataInfo.spmId.
     */
    protected static final String PAGE_SPM = "pagespm";
    private HomeAdapter mAdapter;
    private LineChart mLinChart;
    private BarChart mBarChart;
    private Spinner mDateSpinner;
    /**
     * Replaced in onCreate by the intent's endDate extra and later by each filter in onChange;
     * every data request uses endDate, and chart start dates are derived from it by getStartDate.
     */
    private String startDate = "20160420";
    private String endDate = "20160420";

    private String TAG = "PageInfoActivity";

    /**
     * Backing list for the tile grid; updateViews replaces its contents in place, so the adapter
     * always reads this same list object.
     */
    private List<PageItemNew> mDatas = new ArrayList<PageItemNew>(2);
    private TextView mNameTv;
    private TextView mSpmTv;
    private DecimalFormat df = new DecimalFormat("0.00");
    private Spinner mRealTimeSpinner;
    /**
     * Index of the highlighted tile in mDatas; -1 means none chosen yet, and the first bind in
     * HomeAdapter then loads a chart and sets it to 0.
     */
    private int mSelectPos = -1;
    /**
     * Last position picked in the real-time spinner; 1 selects the bar chart of hourly data, any
     * other value the line chart of minute data.
     */
    private int mRealTimeSelectIndex;
    /**
     * Copied from DataBoardManager in onCreate and re-read on each filter change; it decides which
     * spinner is visible, whether the Timer runs and which provider calls are made.
     */
    private boolean isRealTimeMode = false;

    // Instantiate a NumberFormat for percentage.
    NumberFormat nt = NumberFormat.getPercentInstance();
    /**
     * Groups digits with commas and no decimals, so a tile value of "1234567" is shown as
     * "1,234,567".
     */
    DecimalFormat mDf = new DecimalFormat(",###");
    /**
     * The chart request currently in flight; setData and setDataForBarChar cancel it before
     * starting a new one so only the latest result reaches a chart.
     */
    GetDataTask mGetDataTask;

    MutiDayAndHourDataInfo mMutiDayDataInfo;
    IndexDataInfo mIndexDataInfo;
    private final SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");

    static {
        ReportUtil.addClassCallTime(-795776902);
        ReportUtil.addClassCallTime(-317463186);
        ReportUtil.addClassCallTime(253395902);
    }

    /**
     * Starts this screen with the extras onCreate reads back; the key strings here and there must
     * stay identical.
     */
    public static void startPageInfoActivity(Activity activity, String pageSpm, String startDate, String endDate, String platformName) {
        Intent intent = new Intent(activity, PageInfoActivityNew.class);
        intent.putExtra(PAGE_SPM, pageSpm);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("platform", platformName);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.beforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_info_new);
        // Read before initViews because initViews uses it to choose which spinner is shown.
        isRealTimeMode = DataBoardManager.getInstance(getApplicationContext()).isRealTimeMode();
        ActionBar a = getActionBar();
        a.setDisplayHomeAsUpEnabled(true);
        a.setLogo(R.drawable.back);
        mIndexDataInfo = new IndexDataInfo();
        setTitle(getString(R.string.db_page_data));
        // The extras are copied into mIndexDataInfo before initViews and refreshPageSpmInfo, since
        // spinner callbacks and the first data load read spmId, platformName and endDate from
        // these fields.
        Intent mIntent = getIntent();
        mIndexDataInfo.spmId = mIntent.getStringExtra(PAGE_SPM);
        startDate = mIntent.getStringExtra("startDate");
        endDate = mIntent.getStringExtra("endDate");
        mIndexDataInfo.platformName = mIntent.getStringExtra("platform");

        initViews();
        refreshPageSpmInfo();
        // Listeners are added last, after the views exist, because onChange touches the spinners
        // and charts directly.
        DataBoardManager.getInstance(this).registerDataboardListener(this);
        DataBoardManager.getInstance(this).registerSelectedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataBoardManager.getInstance(this).unRegisterDataboardListener(this);
        DataBoardManager.getInstance(this).unRegisterSelectedListener(this);
        // Stopping the real-time Timer here ends the ten-second reload loop that
        // refreshPageSpmInfo started.
        if (timer != null) {
            timer.cancel();
        }

        // Passing true lets a running chart request be interrupted; GetDataTask also checks
        // isCancelled and returns null so no chart is updated.
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataBoardManager mManager = DataBoardManager.getInstance(getApplicationContext());
        // When the data board is no longer active, the screen closes on return to the foreground
        // instead of showing stale data.
        if (!mManager.isDataBoardActing()) {
            finish();
        }
    }

    @Override
    @AutoDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracker.trackMenuItem(this, item);
        boolean bReturn = true;
        // The action-bar home button closes the screen; other items go to the default handling,
        // and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            bReturn = super.onOptionsItemSelected(item);
        }
        return bReturn;

    }

    protected void initViews() {
        // Sets nt to a minimum of one fraction digit for percentage text.
        nt.setMinimumFractionDigits(1);
        RecyclerView homeRv = (RecyclerView) findViewById(R.id.db_pageInfoChooser);
        // Tiles are laid out three per row.
        homeRv.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new HomeAdapter();
        homeRv.setAdapter(mAdapter);

        mLinChart = (LineChart) findViewById(R.id.foating_lc);
        mLinChart.getChartConfig().isShowLegend = true;
        mLinChart.getChartConfig().markerViewConfig.isShowXAxisValue = false;
        mLinChart.getChartConfig().markerViewConfig.isShowDatasetValue = true;
        mBarChart = (BarChart) findViewById(R.id.foating_bc);
        initDateSpinner();
        initRealTimeSpinner();

        // Only one spinner is shown at a time: the real-time measure spinner in real-time mode,
        // otherwise the date-range spinner.
        if (isRealTimeMode) {
            mDateSpinner.setVisibility(View.GONE);
            mRealTimeSpinner.setVisibility(View.VISIBLE);
        } else {
            mDateSpinner.setVisibility(View.VISIBLE);
            mRealTimeSpinner.setVisibility(View.GONE);
        }


        mNameTv = (TextView) findViewById(R.id.page_name_tv);
        mSpmTv = (TextView) findViewById(R.id.page_spm_tv);

    }

    private void initRealTimeSpinner() {
        mRealTimeSpinner = (Spinner) findViewById(R.id.realtime_measure_select);
        String[] mStrings = getResources().getStringArray(R.array.realtime_select_array);
        // The dropdown rows are re-coloured white on each getDropDownView call, so recycled rows
        // keep the colour too.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mStrings) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                if (view != null) {
                    if (view instanceof TextView) {
                        TextView mText = (TextView) view;
                        mText.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
                return view;
            }
        };
        mRealTimeSpinner.setAdapter(arrayAdapter);
        mRealTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @AutoDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.trackItemSelected(parent, view, position);
                mRealTimeSelectIndex = position;

                ((TextView) view).setTextColor(getResources().getColor(android.R.color.white));
                // Before any tile is chosen (mSelectPos is -1), the first tile is charted.
                int selectPos = (mSelectPos == -1 ? 0 : mSelectPos);
                // Position 1 swaps the line chart for the bar chart and requests hourly data;
                // other positions show the line chart with minute data, as GetDataTask chooses by
                // its isBarChart flag.
                if (position == 1) {
                    mLinChart.setVisibility(View.GONE);
                    mBarChart.setVisibility(View.VISIBLE);
                    // The size check skips the request while the tile list is still empty, for
                    // example when the spinner fires its first selection before the first load
                    // returns.
                    if (mDatas != null && mDatas.size() > selectPos) {
                        mIndexDataInfo.coId = mDatas.get(selectPos).code;
                        setDataForBarChar(mIndexDataInfo);
                    }
                } else {
                    mLinChart.setVisibility(View.VISIBLE);
                    mBarChart.setVisibility(View.GONE);
                    if (mDatas != null && mDatas.size() > selectPos) {
                        mIndexDataInfo.coId = mDatas.get(selectPos).code;
                        setData(mIndexDataInfo);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initDateSpinner() {
        mDateSpinner = (Spinner) findViewById(R.id.date_select);
        String[] mStrings = getResources().getStringArray(R.array.date_select_array);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mStrings) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                if (view != null) {
                    if (view instanceof TextView) {
                        TextView mText = (TextView) view;
                        mText.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
                return view;
            }
        };
        mDateSpinner.setAdapter(arrayAdapter);
        mDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @AutoDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ClickTracker.trackItemSelected(parent, view, position);
                ((TextView) view).setTextColor(getResources().getColor(android.R.color.white));
                // Stored for getStartDate, which turns this index into the chart's start date on
                // the next chart request.
                mSelectDatePos = position;

                // In real-time mode the date spinner is hidden, so the visible chart is left as
                // the real-time spinner set it.
                if (!isRealTimeMode) {
                    mLinChart.setVisibility(View.VISIBLE);
                    mBarChart.setVisibility(View.GONE);
                }

                int selectPos = (mSelectPos == -1 ? 0 : mSelectPos);
                if (mDatas != null && mDatas.size() > selectPos) {
                    mIndexDataInfo.coId = mDatas.get(selectPos).code;
                    setData(mIndexDataInfo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /* 日期选择框的下标，区分日周月期的选择 */
    private int mSelectDatePos;

    /**
     * Builds the chart start date by stepping back from endDate (yyyyMMdd) according to
     * mSelectDatePos. Index 1 goes back one month, 2 goes back three months, 3 goes back one year,
     * and any other index goes back seven days. For endDate "20160420", index 0 gives "20160413",
     * 1 gives "20160320", 2 gives "20160120" and 3 gives "20150420". endDate must hold at least
     * eight digits or substring or Integer.valueOf throws.
     */
    public String getStartDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar cld = Calendar.getInstance();
        int year = Integer.valueOf(endDate.substring(0, 4));
        int month = Integer.valueOf(endDate.substring(4, 6));
        int day = Integer.valueOf(endDate.substring(6, 8));
        // The deprecated Date constructor takes years since 1900 and a zero-based month, hence the
        // two offsets.
        cld.setTime(new Date(year - 1900, month - 1, day));
        if (mSelectDatePos == 1) {
            cld.add(Calendar.MONTH, -1);
        } else if (mSelectDatePos == 2) {
            cld.add(Calendar.MONTH, -3);
        } else if (mSelectDatePos == 3) {
            cld.add(Calendar.YEAR, -1);
        } else {
            cld.add(Calendar.DATE, -7);
        }

        return format.format(cld.getTime());
    }

    @Override
    public void onChange(DataBoardFilter filter) {
        if (filter != null) {
            endDate = filter.getEndDate();
            mIndexDataInfo.platformName = filter.getPlatform();

            boolean before = isRealTimeMode;
            isRealTimeMode = DataBoardManager.getInstance(this).isRealTimeMode();
            // Mode-dependent view resets run only when the mode actually flipped, so an ordinary
            // date or platform change keeps the chart type and tile selection.
            boolean change = before != isRealTimeMode;
            if (isRealTimeMode) {
                mDateSpinner.setVisibility(View.GONE);
                mRealTimeSpinner.setVisibility(View.VISIBLE);
            } else {
                mDateSpinner.setVisibility(View.VISIBLE);
                mRealTimeSpinner.setVisibility(View.GONE);
            }

            // Going back to day mode forces the line chart, since the bar chart is reachable only
            // through the real-time spinner.
            if (change && !isRealTimeMode) {
                mLinChart.setVisibility(View.VISIBLE);
                mBarChart.setVisibility(View.GONE);
            }

            if (change) {
                mSelectPos = -1;
                mSelectPos = 0;
            }
            // In real-time mode this reuses a running Timer, which reads endDate and the platform
            // on each tick; otherwise it runs one fresh load.
            refreshPageSpmInfo();
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    /**
     * A null list marks a failed request: a toast is shown and the old tiles stay. Any non-null
     * list, even an empty one, replaces mDatas and redraws the grid.
     */
    protected void updateViews(List<PageItemNew> dataList) {
        if (dataList == null) {
            Toast.makeText(PageInfoActivityNew.this, getResources().getString(R.string.db_network_requset_data_error), Toast.LENGTH_SHORT).show();
        } else {
            mDatas.clear();
            mDatas.addAll(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }


    private Timer timer;

    /**
     * In real-time mode, starts (once) a Timer that reloads the tile list immediately and then
     * every ten seconds; otherwise stops any such Timer and runs a single load. After each load,
     * if a tile is selected and still in range, its chart is refreshed with its current code.
     */
    public void refreshPageSpmInfo() {
        if (isRealTimeMode) {
            // The null check keeps repeated calls, such as one per filter change, from stacking a
            // second Timer.
            if (timer == null) {
                timer = new Timer("realtime");
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        new AsyncTask<Void, Void, List<PageItemNew>>() {

                            @Override
                            protected List<PageItemNew> doInBackground(Void... voids) {
                                // The mode is checked again when the tick runs, so a tick that
                                // fires after real-time mode was left fetches the day list
                                // instead.
                                return isRealTimeMode ? DataBoardManager.getInstance(PageInfoActivityNew.this).getDataProvide().getRealTimeDataListForPage(mIndexDataInfo.spmId, mIndexDataInfo.platformName, "2", endDate) : DataBoardManager.getInstance(PageInfoActivityNew.this).getDataProvide().getDataListForPage(mIndexDataInfo.platformName, mIndexDataInfo.spmId, endDate);
                            }

                            @Override
                            protected void onPostExecute(List<PageItemNew> mDataList) {
                                super.onPostExecute(mDataList);
                                updateViews(mDataList);
                                // The range check guards against a shorter new list; mSelectPos of
                                // -1 is skipped because the first adapter bind handles the first
                                // chart load.
                                if (mDatas.size() > mSelectPos && mSelectPos != -1) {
                                    mIndexDataInfo.coId = mDatas.get(mSelectPos).code;
                                    // Matches the chart type the real-time spinner shows, so a
                                    // tick refreshes the chart that is currently visible.
                                    if (isRealTimeMode && mRealTimeSelectIndex == 1) {
                                        setDataForBarChar(mIndexDataInfo);
                                    } else {
                                        setData(mIndexDataInfo);
                                    }
                                }
                            }
                        }.execute();
                    }
                }, 0, 1000 * 10);
            }
        } else {
            // Leaving real-time mode cancels the Timer and clears the field, so a later switch
            // back creates a new one.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            new AsyncTask<Void, Void, List<PageItemNew>>() {

                @Override
                protected List<PageItemNew> doInBackground(Void... voids) {
                    return isRealTimeMode ? DataBoardManager.getInstance(PageInfoActivityNew.this).getDataProvide().getRealTimeDataListForPage(mIndexDataInfo.spmId, mIndexDataInfo.platformName, "2", endDate) : DataBoardManager.getInstance(PageInfoActivityNew.this).getDataProvide().getDataListForPage(mIndexDataInfo.platformName, mIndexDataInfo.spmId, endDate);
                }

                @Override
                protected void onPostExecute(List<PageItemNew> mDataList) {
                    super.onPostExecute(mDataList);
                    updateViews(mDataList);
                    if (mDatas.size() > mSelectPos && mSelectPos != -1) {
                        mIndexDataInfo.coId = mDatas.get(mSelectPos).code;
                        // Only the line chart is reloaded here because outside real-time mode the
                        // bar chart is never shown.
                        setData(mIndexDataInfo);
                    }
                }
            }.execute();
        }

    }

    /**
     * Requests line-chart data for the tile code in indexDataInfo; the caller must set coId first.
     */
    private void setData(IndexDataInfo indexDataInfo) {
        // Each call cancels the earlier chart task before replacing mGetDataTask, so onDestroy
        // has only the most recent one left to cancel.
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        mGetDataTask = new GetDataTask();
        mGetDataTask.isBarChart = false;
        mGetDataTask.execute(indexDataInfo);
    }

    /**
     * Same as setData but flags the task to fetch data for, and draw into, the bar chart.
     */
    private void setDataForBarChar(IndexDataInfo indexDataInfo) {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }
        mGetDataTask = new GetDataTask();
        mGetDataTask.isBarChart = true;
        mGetDataTask.execute(indexDataInfo);
    }

    /**
     * Fetches the series for one tile off the main thread and draws it into one of the two charts.
     * In real-time mode, isBarChart picks hourly data for the bar chart or minute data for the
     * line chart. In day mode it fetches multi-day data from getStartDate() to endDate. The result
     * is null when the argument is not an IndexDataInfo, when the task was cancelled or when the
     * activity is finishing.
     */
    private class GetDataTask extends AsyncTask<Object, Void, MutiDayAndHourDataInfo> {

        /**
         * Must be set before execute, because doInBackground and onPostExecute both branch on it.
         */
        private boolean isBarChart = false;

        {
            ReportUtil.addClassCallTime(-1022862213);
        }

        @Override
        protected MutiDayAndHourDataInfo doInBackground(Object... objects) {
            MutiDayAndHourDataInfo mData = null;
            if (objects != null && objects.length > 0) {
                String tag = TAG;
                new StringBuilder("objects != null objects.s = ").append(objects.length);
                if (objects[0] instanceof IndexDataInfo) {
                    IndexDataInfo indexDataInfo = (IndexDataInfo) objects[0];
                    // isRealTimeMode and endDate are read when the task runs, not when it was
                    // created, so a filter change during the request affects it.
                    if (isRealTimeMode) {
                        mData = isBarChart ? DataBoardManager.getInstance().getDataProvide().getRealTimeHourDataListForOnePostion(indexDataInfo.spmId, indexDataInfo.platformName, "2", indexDataInfo.coId, endDate) : DataBoardManager.getInstance().getDataProvide().getRealTimeMinuteDataListForOnePosition(indexDataInfo.spmId, indexDataInfo.platformName, "2", indexDataInfo.coId, endDate);
                    } else {
                        mData = DataBoardManager.getInstance().getDataProvide().getMutiDayDataListForPage(indexDataInfo.spmId, getStartDate(), endDate, indexDataInfo.platformName, indexDataInfo.coId);
                    }
                }
            }
            // A cancelled or finishing request yields null, and the refresh methods ignore null,
            // so no chart is drawn for a closed screen.
            if (isCancelled() || isFinishing()) {
                return null;
            }
            return mData;
        }

        @Override
        protected void onPostExecute(MutiDayAndHourDataInfo iData) {
            super.onPostExecute(iData);
            if (isBarChart) {
                refreshBarChart(iData);
            } else {
                refreshLineChart(iData);
            }
        }
    }

    /**
     * Draws the line chart from iData. The x axis is added only when xAxis is non-empty. The first
     * series is drawn in blue and series2, if present, in red, each under its own name. A null
     * iData or null series leaves the chart unchanged; an empty series still replaces the chart
     * data, with no lines.
     */
    private void refreshLineChart(MutiDayAndHourDataInfo iData) {
        if (iData != null && iData.series != null) {
            List<AxisXDataSet> xaSets = new ArrayList<AxisXDataSet>();
            List<LineDataSet> altitudeData = new ArrayList<LineDataSet>();
            if (iData.xAxis != null && iData.xAxis.size() > 0) {
                AxisXDataSet xDataSet = new AxisXDataSet(iData.xAxis);
                xaSets.add(xDataSet);
            }

            if (iData.series != null && iData.series.size() > 0) {
                LineDataSet lineData1 = new LineDataSet(iData.series);
                lineData1.setSetName(iData.seriesName);
                lineData1.setDataColor(Color.BLUE);
                altitudeData.add(lineData1);
            }

            if (iData.series2 != null && iData.series2.size() > 0) {
                LineDataSet lineData2 = new LineDataSet(iData.series2);
                lineData2.setSetName(iData.series2ame);
                lineData2.setDataColor(Color.RED);
                altitudeData.add(lineData2);
            }

            LineChartData altitudeChartData = new LineChartData(xaSets, altitudeData);
            mLinChart.setChartData(altitudeChartData);
        }
    }

    /**
     * Same assembly as refreshLineChart, but with rectangle data sets for the bar chart: blue for
     * the first series and red for series2.
     */
    private void refreshBarChart(MutiDayAndHourDataInfo iData) {
        if (iData != null && iData.series != null) {
            List<AxisXDataSet> xaSets = new ArrayList<AxisXDataSet>();
            List<RectAxisChartDataSet> altitudeData = new ArrayList<RectAxisChartDataSet>();
            if (iData.xAxis != null && iData.xAxis.size() > 0) {
                AxisXDataSet xDataSet = new AxisXDataSet(iData.xAxis);
                xaSets.add(xDataSet);
            }

            if (iData.series != null && iData.series.size() > 0) {
                RectAxisChartDataSet barData = new RectAxisChartDataSet(iData.series);
                barData.setSetName(iData.seriesName);
                barData.setDataColor(Color.BLUE);
                altitudeData.add(barData);
            }

            if (iData.series2 != null && iData.series2.size() > 0) {
                RectAxisChartDataSet barData2 = new RectAxisChartDataSet(iData.series2);
                barData2.setSetName(iData.series2ame);
                barData2.setDataColor(Color.RED);
                altitudeData.add(barData2);
            }


            BarChartData altitudeChartData = new BarChartData(xaSets, altitudeData);
            mBarChart.setChartData(altitudeChartData);
        }
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Binds mDatas to the tile grid, highlights the tile at mSelectPos and turns tile taps into
     * chart requests.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        {
            ReportUtil.addClassCallTime(-2132064218);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(PageInfoActivityNew.this).inflate(R.layout.db_page_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The tile label is the name when SpmTextUtils reports a Chinese locale and the code
            // otherwise.
            final PageItemNew mPageItem = mDatas.get(position);

            if (mPageItem != null) {
                if (SpmTextUtils.currentIsChinese()) {
                    holder.nameTv.setText(mPageItem.name);
                } else {
                    holder.nameTv.setText(mPageItem.code);
                }

                if (!TextUtils.isEmpty(mPageItem.value)) {
                    // All-digit values are shown with comma grouping; any other text, such as a
                    // decimal or a percentage, is shown as it is. A digit string beyond the long
                    // range makes Long.valueOf throw.
                    if (isNumeric(mPageItem.value)) {
                        holder.countTV.setText(mDf.format(Long.valueOf(mPageItem.value)));
                    } else {
                        holder.countTV.setText(mPageItem.value);
                    }
                }
                List<PageItemNew.Entity> mCountList = mPageItem.data;
                // Each of the first two entries gets a week-average label when its code is
                // "weekAverage" and a month-average label otherwise; with fewer than two entries
                // the two texts keep whatever the recycled holder had.
                if (mCountList.size() >= 2) {
                    holder.day_rise_tv.setText((mCountList.get(0).code.equals("weekAverage") ? "周均值: " : "月均值: ") + " " + mCountList.get(0).value);
                    holder.monthly_rise_tv.setText((mCountList.get(1).code.equals("weekAverage") ? "周均值: " : "月均值: ") + " " + mCountList.get(1).value);
                }

                holder.day_rise_tv.setVisibility(View.VISIBLE);
                holder.monthly_rise_tv.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Reads the item at the bound position when the tap happens, requests the
                    // chart that matches the current mode and spinner, and then records the
                    // selection so the redraw moves the highlight.
                    mIndexDataInfo.coId = mDatas.get(position).code;
                    if (isRealTimeMode && mRealTimeSelectIndex == 1) {
                        setDataForBarChar(mIndexDataInfo);
                    } else {
                        setData(mIndexDataInfo);
                    }

                    mSelectPos = position;
                    mAdapter.notifyDataSetChanged();
                }
            });
            // Nothing selected yet: the chart for this first-bound item is requested and index 0
            // is marked selected, so later binds skip this block.
            if (mSelectPos == -1) {
                mIndexDataInfo.coId = mDatas.get(position).code;
                if (isRealTimeMode && mRealTimeSelectIndex == 1) {
                    setDataForBarChar(mIndexDataInfo);
                } else {
                    setData(mIndexDataInfo);
                }
                mSelectPos = 0;
            }
            // The selected tile gets the filter background with white text, and other tiles get
            // the inverse scheme. Both branches set every colour, so recycled holders don't keep a
            // stale highlight.
            if (position == mSelectPos) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.db_filterBg));
                holder.nameTv.setTextColor(getResources().getColor(R.color.databoard_white_text1));
                holder.countTV.setTextColor(getResources().getColor(R.color.databoard_white_text1));
                holder.day_rise_tv.setTextColor(getResources().getColor(R.color.databoard_white_text1));
                holder.monthly_rise_tv.setTextColor(getResources().getColor(R.color.databoard_white_text1));
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.db_filterText));
                holder.nameTv.setTextColor(getResources().getColor(R.color.db_filterBg));
                holder.countTV.setTextColor(getResources().getColor(R.color.databoard_back_text1));
                holder.day_rise_tv.setTextColor(getResources().getColor(R.color.databoard_back_text2));
                holder.monthly_rise_tv.setTextColor(getResources().getColor(R.color.databoard_back_text2));
            }
        }


        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Caches the four text views of one tile so that binding does no view lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView countTV;
            TextView day_rise_tv;
            TextView monthly_rise_tv;

            {
                ReportUtil.addClassCallTime(-1404089509);
            }

            public MyViewHolder(View view) {
                super(view);
                nameTv = (TextView) view.findViewById(R.id.name_tv);
                countTV = (TextView) view.findViewById(R.id.count_tv);

                day_rise_tv = (TextView) view.findViewById(R.id.day_rise_tv);
                monthly_rise_tv = (TextView) view.findViewById(R.id.monthly_rise_tv);
            }
        }
    }
}
