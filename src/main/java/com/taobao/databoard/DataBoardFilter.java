/*
 * Implements a filter bar view for a data board, letting the user pick platform, date, measure
 * (index) and display type through dialogs, and turning those choices into parameters for a
 * page-info screen and a JavaScript panel. initViews wires each row to its dialog, init fills
 * default selections and loads the measure lists on a background thread, and initFilter applies
 * values passed in from outside. Each dialog writes the choice both to this view and to the
 * DataBoardManager singleton, then calls refreshViewSpmInfo and dispather so dependent views
 * reload. The selected date, index and measure lists are static, so they carry over to every
 * instance and to later filters. isRealTimeMode, derived from the selected date, decides which
 * measure list and platform rules apply.
 */
package com.taobao.databoard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.activity.PageInfoActivityNew;
import com.taobao.databoard.model.MeasureInfo;
import com.taobao.databoard.model.SpmItem;
import com.taobao.databoard.utils.DataBoardUtil;
import com.taobao.databoard.utils.ScreenUtil;
import com.quanoto.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBoardFilter extends LinearLayout{
	/**
	 * Normally compact yyyyMMdd, as built by init and the date dialog; initFilter stores whatever
	 * string it receives.
	 */
	private static String mSelectedDate;
	private String mSelectedPlatform;
	/**
	 * Holds a measure col_code, not a display name; defaults to "c_pv" or "c_ev" until the measure
	 * lists load.
	 */
	private static String mSelectedIndex;
	/**
	 * Measure lists for date mode and real-time mode; both are filled together by the background
	 * task in init, and each dialog chooses one by isRealTimeMode.
	 */
	private static ArrayList<MeasureInfo> mIndexList;
	private static List<MeasureInfo> mRealTimeIndex;

	private LinearLayout mPlatformLayout;
	private LinearLayout mDateLayout;
	private LinearLayout mIndexLayout;
	private LinearLayout mPageIndexLayout;
	private LinearLayout mPageTypeShowLayout;
	private TextView mPlatformView;
	private TextView mDateView;
	private TextView mIndexView;
	private TextView mPageIndexView;
	private TextView mPageTypeShowView;
	private DatePickerDialog mDateDialog;
	private AlertDialog mPlatformDialog;
	private AlertDialog mIndexDialog;
	private AlertDialog mTypeDialog;
	
	//当前pageTypeShow （0：投点界面  1：固常面板）  默认投点界面
	private int mSelectedType = 0;
	
	//当前vc的spm值
	private List<SpmItem> mSpmItems = new ArrayList<SpmItem>();
	private static long mToday;
	private SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat jsDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Calendar-style fields with a zero-based month; -1 in all three means no date has been chosen
	 * yet, which makes init compute the default date.
	 */
	public static int mYear = -1;
	public static int mMonth = -1;
	public static int mDay = -1;  

	static {
		ReportUtil.addClassCallTime(-1917796754);
	}

	/**
	 * The instance initializer runs after the LinearLayout constructor, so getContext() already
	 * returns the context here.
	 */
	private ArrayList<String> mPlatforms = new ArrayList<String>(){
		{
			add(getContext().getString(R.string.db_all_platform));
			add("Android");
			add("IOS");
		}
	};
	private ArrayList<String> mUmengPlatforms = new ArrayList<String>(){
		{
			add("Android");
			add("IOS");
		}
	};
	/**
	 * In getTaobaoSpm() mode the titles are the platform map's keys, with the "全部平台" key moved to
	 * the front as the localized all-platform label; the order of the other keys follows the map's
	 * key set. Position 0 matters because showPlatformDialog forces that entry in real-time mode.
	 */
	private ArrayList<String> getPlatformsTitle() {
		/**
		 * 淘宝SPM模式下，如果返回了平台信息，则使用平台信息中的平台名称
		 */
		if(DataBoardPlatInfo.getTaobaoSpm()) {
			Map<String,String> platformMap = DataBoardManager.getInstance(getContext()).getPlatformMap();
			if(platformMap==null || platformMap.isEmpty()){
				return mPlatforms;
			} else{
				ArrayList<String> platformList = new ArrayList<String>(platformMap.keySet());
				if(platformList.contains("全部平台")){
					platformList.remove("全部平台");
					platformList.add(0,getContext().getString(R.string.db_all_platform));
				}
				return platformList;
			}
		}else{
			return mUmengPlatforms;
		}
	}
	public DataBoardFilter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DataBoardFilter(Context context) {
		this(context, null);
	}

	public DataBoardFilter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Must run after initViews, because both branches may write to mIndexView. The date default is
	 * today plus getDateDifference() minus one day; for example a difference of 0 gives yesterday.
	 * Later calls skip this because the static fields are no longer -1.
	 */
	protected void init() {
		if(mYear == -1 && mMonth == -1 && mDay == -1) {
			Calendar c = Calendar.getInstance();
			
			mToday = c.getTimeInMillis();
			
			c.add(Calendar.DAY_OF_MONTH, DataBoardManager.getInstance().getDateDifference() - 1);
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			mSelectedDate = dateformat.format(c.getTime());
		}
		if(DataBoardPlatInfo.getTaobaoSpm()) {
			mSelectedPlatform = "taobao";
		}else{
			mSelectedPlatform = "android";
		}
		if(TextUtils.isEmpty(mSelectedIndex)) {
			if(DataBoardPlatInfo.getTaobaoSpm()) {
				mSelectedIndex = "c_pv";
			}else{//友盟的指标
				mSelectedIndex = "c_ev";
			}
		}
		// Reloads when either list is missing or empty, so one failed fetch makes every later init
		// try again.
		if( mIndexList==null || mIndexList.size()==0 || mRealTimeIndex==null || mRealTimeIndex.size()==0) {
			final IDataBoardDataProvide dataProvide = DataBoardManager.getInstance(getContext()).getDataProvide();
			// Captured so onPostExecute can tell whether the user changed the index while the
			// fetch was running; it replaces the default with the first measure only when the
			// value is unchanged.
			final String defaultIndex = mSelectedIndex;
			new AsyncTask<Object, Object, Object>(){
				@Override
				protected Object doInBackground(Object... params) {
					// Both static lists are assigned on the worker thread; the first entry of the
					// list for the current mode is passed to onPostExecute, and null means neither
					// a usable list nor a default.
					mIndexList = dataProvide.getMeasures(DataBoardUtil.MODULE_POINT_DATE);
					mRealTimeIndex = dataProvide.getMeasures(DataBoardUtil.MODULE_POINT_REALTIME);
					List<MeasureInfo> tempList = isRealTimeMode() ? mRealTimeIndex : mIndexList;
					if (tempList != null && tempList.size() > 0) {
						return tempList.get(0);
					} else {
						Log.e("databoard", "获取指标失败");
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					super.onPostExecute(result);
					//预防没有取到数据的情况
					if(mSelectedIndex != null && mSelectedIndex.length() > 0) {
						if(result != null) {
							if(mSelectedIndex.equals(defaultIndex)) {
								mSelectedIndex = ((MeasureInfo) result).col_code;
								mIndexView.setText(((MeasureInfo) result).getName());
							}
						} else {
							Toast.makeText(getContext(), "网络请求失败，请确认VPN连接正常或稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
						
				}
				
			}.execute();
		} else {
			// With cached lists the label shows the first date-mode measure's name, whatever
			// mSelectedIndex holds.
			if(mSelectedIndex != null && mSelectedIndex.length() > 0 && mIndexList != null && mIndexList.size() > 0) {
				mIndexView.setText(mIndexList.get(0).getName());
			}
		}
	}
	/**
	 * 初始化视图
	 */
	protected void initViews(){
		
		mPlatformLayout = (LinearLayout)findViewById(R.id.db_platformLL);
		mPlatformLayout.setOnClickListener(new OnClickListener(){
			@Override
			@AutoDataInstrumented
			public void onClick(View v) {
				ClickTracker.trackViewClick(v);
				showPlatformDialog();
			}
		});
		mPlatformView = (TextView)mPlatformLayout.findViewById(R.id.db_platform);
		if(DataBoardPlatInfo.getTaobaoSpm()) {
			mPlatformView.setText(getContext().getString(R.string.db_all_platform));
		}else{
			mPlatformView.setText("Android");
		}
		
		mDateLayout = (LinearLayout)findViewById(R.id.db_dateLL);
		mDateLayout.setOnClickListener(new OnClickListener(){
			@Override
			@AutoDataInstrumented
			public void onClick(View v) {
				ClickTracker.trackViewClick(v);
				showDateDialog();
			}
		});
		mDateView = (TextView)findViewById(R.id.db_date);
		
		mIndexLayout = (LinearLayout)findViewById(R.id.db_indexLL);
		mIndexLayout.setOnClickListener(new OnClickListener(){
			@Override
			@AutoDataInstrumented
			public void onClick(View v) {
				ClickTracker.trackViewClick(v);
				showIndexDialog();
			}
		});
		mIndexView = (TextView)findViewById(R.id.db_index);
		
		mPageIndexLayout = (LinearLayout)findViewById(R.id.db_pageIndexLL);
		mPageIndexLayout.setOnClickListener(new OnClickListener(){
			@Override
			@AutoDataInstrumented
			public void onClick(View v) {
				ClickTracker.trackViewClick(v);
				showPageInfo();
			}
		});
		mPageIndexView = (TextView)findViewById(R.id.db_pageIndex);
		
		mPageTypeShowLayout = (LinearLayout)findViewById(R.id.db_type_showLL); 
		mPageTypeShowLayout.setOnClickListener(new OnClickListener(){
			@Override
			@AutoDataInstrumented
			public void onClick(View v) {
				ClickTracker.trackViewClick(v);
				showTypeDialog();
			}
		});
		mPageTypeShowView = (TextView)findViewById(R.id.db_type_show_index);
		
		//重置 filter对应的layout 的height
		ViewGroup.LayoutParams filterParams = getLayoutParams();
		// The filter height is set to 1.5 times the status bar height, so a 48 px bar gives 72 px.
		// getLayoutParams() must not be null, so the view needs params from its parent before this
		// runs.
		filterParams.height = (int)(ScreenUtil.getStatusBarHeight(getContext()) * 1.5);
		setLayoutParams(filterParams);
	}
	/**
	 * 初始化筛选条件
	 * @param platform
	 * @param date
	 * @param selIndex
	 * @param selectType
	 */
	public void initFilter(String platform, String date,
			String selIndex,int selectType) {
		// 0 is the point view and any other value is the panel view, matching SPM_TYPE_POINT and
		// SPM_TYPE_PANEL.
		mSelectedType = selectType;
		if(mSelectedType == 0)
			mPageTypeShowView.setText(getContext().getResources().getString(R.string.db_show_type_point));
		else
			mPageTypeShowView.setText(getContext().getResources().getString(R.string.db_show_type_panel));
		
		// An empty platform falls back to the manager's stored title, unless that title is the raw
		// "全部平台" key, in which case the localized all-platform label is used.
		if(TextUtils.isEmpty(platform)){
			if(!TextUtils.isEmpty(DataBoardManager.getInstance(getContext()).mSelectedPlatform) 
					&& !DataBoardManager.getInstance(getContext()).mSelectedPlatform.equals("全部平台")){
				platform = DataBoardManager.getInstance(getContext()).mSelectedPlatform;
			}else{
				platform = getContext().getString(R.string.db_all_platform);
			}
		}
		Map<String, String> platformMap = DataBoardManager.getInstance(getContext()).getPlatformMap();
		mPlatformView.setText(platform);
		if (platformMap != null) {
			// Maps the localized all-platform label back to the "全部平台" key. An unknown title falls
			// back to the all-platform value, and a null map leaves mSelectedPlatform as init set
			// it.
			String key = getContext().getString(R.string.db_all_platform).equals(platform) ? "全部平台" : platform;
			mSelectedPlatform = platformMap.containsKey(key) ? platformMap.get(key) : platformMap.get("全部平台");
		}
		if (date != null && !date.equals("")) {
			mSelectedDate = date; // 更新选择日期
			if (DataBoardManager.getInstance(getContext()).isRealTimeMode()) {
				mDateView.setText(getResources().getString(R.string.db_realtime));
			} else {
				mDateView.setText(mSelectedDate);
			}
			// Parsed as yyyy-MM-dd. A string in another format throws and is ignored, which leaves
			// mYear, mMonth and mDay, and so isRealTimeMode, at their previous values.
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date d = sdf.parse(mSelectedDate);
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
			} catch (Exception e) {

			}
		}
		// selIndex is a display name; it is matched to a measure's name to find its col_code. The
		// label is set even when no measure matches, and mSelectedIndex then stays as it was.
		if (selIndex != null && !selIndex.equals("") && mIndexList != null) {
			for (int i = 0; i < mIndexList.size(); i++) {
				if (selIndex.equals(mIndexList.get(i).getName())) {
					mSelectedIndex = mIndexList.get(i).col_code;
					break;
				}
			}
			mIndexView.setText(selIndex);
		}
	}
	protected void showPlatformDialog() {
		final Activity activity = DataBoardManager.getInstance(getContext())
				.getCurrentActivity();
		if (activity == null)
			return;
		// Each show method opens at most one filter dialog by closing any that is still open.
		closeAllDialogs();
		final Map<String, String> platformMap = DataBoardManager.getInstance(
				getContext()).getPlatformMap();
		final ArrayList<String> platTexts = getPlatformsTitle();
		final CharSequence[] platforms = new CharSequence[platTexts.size()];
		mPlatformDialog = new AlertDialog.Builder(activity)
				.setTitle(
						getContext().getResources().getString(
								R.string.db_platformTitle))
				.setItems(
						platTexts.toArray(platforms),
						new DialogInterface.OnClickListener() {
							@Override
							@AutoDataInstrumented
							public void onClick(DialogInterface dialog, int which) {
								ClickTracker.trackDialogClick(dialog, which);
								//如果是实时数据面板，不允许切换平台
								if(isRealTimeMode()){
									if(which>0){
										Toast.makeText(getContext(), getResources().getString(R.string.db_realtime_data_not_support_diff_platfrom), Toast.LENGTH_SHORT).show();
									}
									// The platform map is looked up with the displayed title as
									// the key.
									mSelectedPlatform = platformMap.get(platforms[0]);
									mPlatformView.setText(platTexts.get(0));
									DataBoardManager.getInstance(getContext()).mSelectedPlatform = platTexts.get(0);
									//设置当前界面对应的SPM 信息
									DataBoardManager.getInstance(getContext()).refreshViewSpmInfo();
									DataBoardManager.getInstance(getContext()).dispather();
								}else{
									mSelectedPlatform = platformMap.get(platforms[which]);
									mPlatformView.setText(platTexts.get(which));
									DataBoardManager.getInstance(getContext()).mSelectedPlatform = platTexts.get(which);
									//设置当前界面对应的SPM 信息
									DataBoardManager.getInstance(getContext()).refreshViewSpmInfo();
									DataBoardManager.getInstance(getContext()).dispather();
								}
							}
						}).create();
		// The window is shown while not focusable, then takes the activity's system UI visibility
		// flags; only after that is focus allowed again, so the dialog matches the activity's bar
		// visibility and still accepts input.
		if (mPlatformDialog != null) {
			mPlatformDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			mPlatformDialog.show();
			copySystemUiVisibility(mPlatformDialog);
			mPlatformDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}

	}
	protected void showTypeDialog(){
		final Activity activity = DataBoardManager.getInstance(getContext()).getCurrentActivity();
		if(activity == null)
			return;
		closeAllDialogs();
		// Entry 0 is the point view and entry 1 the panel view; the title reuses the platform
		// title string.
		final CharSequence[] indices = new CharSequence[2];
		indices[0] = getContext().getResources().getString(R.string.db_show_type_point);
		indices[1] = getContext().getResources().getString(R.string.db_show_type_panel);
		mTypeDialog = new AlertDialog.Builder(activity).setTitle(getContext().getResources().getString(R.string.db_platformTitle))
		.setItems(indices, new DialogInterface.OnClickListener(){
			@Override
			@AutoDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				ClickTracker.trackDialogClick(dialog, which);
				mPageTypeShowView.setText(indices[which].toString());
				
				if(which == 0)
					DataBoardManager.getInstance(getContext()).mSelectedType = 0;
				else
					DataBoardManager.getInstance(getContext()).mSelectedType = 1;
				// The local type is read back from the manager, so the two always hold the same
				// value after a choice.
				mSelectedType = DataBoardManager.getInstance(getContext()).mSelectedType;
				//设置当前界面对应的SPM 信息
				DataBoardManager.getInstance(getContext()).refreshViewSpmInfo();
				DataBoardManager.getInstance(getContext()).dispather();
			}
		}).create();
		if(mTypeDialog != null){
			mTypeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

			mTypeDialog.show();
			copySystemUiVisibility(mTypeDialog);
			mTypeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		}
	}
	protected void showDateDialog() {
		Activity activity = DataBoardManager.getInstance(getContext())
				.getCurrentActivity();
		if (activity == null)
			return;
		closeAllDialogs();
		mDateDialog = new DatePickerDialog(activity,
				AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						//上次选定是否是今天？
						boolean isLastToday = DataBoardUtil.isToday(mYear, mMonth + 1, mDay,DataBoardManager.getInstance().getDateDifference());
						//本次选定的日期是否是今天？
						boolean isToday = DataBoardUtil.isToday(year, month + 1, day,DataBoardManager.getInstance().getDateDifference());
						mYear = year;
						mMonth = month;
						mDay = day;
						// The picker's month is zero-based, so month + 1 is zero-padded; for
						// example month 0 and day 5 give the digits "01" and "05" after the
						// four-digit year.
						mSelectedDate = new StringBuilder().append(year)
								.append(String.format("%02d", month + 1))
								.append(String.format("%02d", day)).toString();
						// The new date may switch modes. Real-time mode forces the all-platform
						// selection through the "全部平台" key, because only that platform is offered
						// there.
						if (isRealTimeMode()) {
							mDateView.setText(getResources().getString(R.string.db_realtime)); // 实时数据用“实时数据”来代替日期
							String value = "全部平台";
							Map<String, String> platformMap = DataBoardManager.getInstance(getContext()).getPlatformMap();
							mSelectedPlatform = platformMap.get(value);
							mPlatformView.setText(getContext().getString(R.string.db_all_platform));
							DataBoardManager.getInstance(getContext()).mSelectedPlatform = getResources().getString(R.string.db_all_platform);
						} else {
							mDateView.setText(mSelectedDate); // 将选择的日期显示在界面上
						}
						// On a mode change the old index may not exist in the new list, so the
						// first measure of that list is selected. If the list is missing or empty,
						// only a toast is shown: the date is not sent to the manager and nothing
						// is dispatched.
						List<MeasureInfo> tempList = isRealTimeMode() ? mRealTimeIndex : mIndexList;
						if (tempList == null || tempList.isEmpty()) {
							Toast.makeText(
									activity,
									getResources().getString(
											R.string.db_index_data_not_success),
									Toast.LENGTH_SHORT).show();
						}	else {
							mSelectedIndex = tempList.get(0).col_code;
							mIndexView.setText(tempList.get(0).getName());
							DataBoardManager.getInstance(getContext()).mSelectedDate = mSelectedDate;
							//设置当前界面对应的SPM 信息
							DataBoardManager.getInstance(getContext()).refreshViewSpmInfo();
							DataBoardManager.getInstance(getContext()).dispather();
						}
					}
				}, mYear, mMonth, mDay);
		mDateDialog.setTitle(getContext().getResources().getString(
				R.string.db_dateTitle));
		// Future dates cannot be picked.
		mDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
		mDateDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		mDateDialog.show();
		copySystemUiVisibility(mDateDialog);
		mDateDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

	}
	protected void showIndexDialog(){
		Activity activity = DataBoardManager.getInstance(getContext()).getCurrentActivity();
		if(activity == null)
			return;
		// The list is cast to ArrayList. A null list stops with a toast, while an empty list opens
		// an empty dialog.
		ArrayList<MeasureInfo> indexs = (ArrayList<MeasureInfo>) (isRealTimeMode() ? mRealTimeIndex : mIndexList);
		if (indexs == null) {
			Toast.makeText(activity,
					getResources().getString(
							R.string.db_index_data_not_success),
					Toast.LENGTH_SHORT).show();
			return;
		}
		final CharSequence[] indices = new CharSequence[indexs.size()];
		for (int i = 0; i < indexs.size(); i++)
			indices[i] = indexs.get(i).getName();
		mIndexDialog = new AlertDialog.Builder(activity,android.R.style.Theme_Material_Light_Dialog_Alert).setTitle(getContext().getResources().getString(R.string.db_indexTitle))
		.setItems(indices, new DialogInterface.OnClickListener(){
			@Override
			@AutoDataInstrumented
			public void onClick(DialogInterface dialog, int which) {
				ClickTracker.trackDialogClick(dialog, which);
				// The view keeps the col_code, but the manager receives the display name, which is
				// the form initFilter later matches against.
				mSelectedIndex = indexs.get(which).col_code;
				mIndexView.setText(indexs.get(which).getName());
				//设置当前界面对应的SPM 信息
				DataBoardManager.getInstance(getContext()).mSelectedIndex = indexs.get(which).getName();
				DataBoardManager.getInstance(getContext()).refreshViewSpmInfo();
				DataBoardManager.getInstance(getContext()).dispather();
			}
		}).create();
		mIndexDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		mIndexDialog.show();
		copySystemUiVisibility(mIndexDialog);
		mIndexDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	protected void showPageInfo(){
		Activity activity = DataBoardManager.getInstance(getContext()).getCurrentActivity();
		if(activity == null)
			return;
		// In getTaobaoSpm() mode the page is identified as "w-" followed by spmA, a dot and spmB
		// of the first stored SPM item; without a spmA it only shows a toast. In the other mode
		// the current activity key is used as it is.
		String spm = "";
		if(DataBoardPlatInfo.getTaobaoSpm()){
			if(getCurrentPageSpm() == null || TextUtils.isEmpty(getCurrentPageSpm().spmA)){
				Toast.makeText(activity.getBaseContext(), getResources().getString(R.string.db_page_data_not_support), Toast.LENGTH_SHORT).show();
				return;
			}
			spm = "w-" + getCurrentPageSpm().spmA + "." + getCurrentPageSpm().spmB;
		}else{
			String currentUmeng = DataBoardManager.getInstance(getContext()).getCurrentActivityKey();
			spm = currentUmeng;
		}
		
		// The range runs from seven days before the device's current date to the selected date,
		// with both in yyyyMMdd form.
		PageInfoActivityNew.startPageInfoActivity(activity, spm,getStartDate(), getEndDate(), getPlatform());
	}
	
	/**
	 * 重置page SPM信息
	 */
	public void resetPageSpm(){
		mSpmItems.clear();
	}
	
	/**
	 * 添加SPM信息，去重 
	 * @param spmItem
	 */
	public void addPageSpm(SpmItem spmItem){
			// Two items match when spmA and spmB are equal, ignoring case. A match only increments
			// the stored item's count, and an item with a null part never matches, so it is
			// appended every time. The first item added becomes the current page for
			// getCurrentPageSpm.
			boolean contains = false;
			for(int i=0;i<mSpmItems.size();i++){
				if(mSpmItems.get(i).spmA !=null && mSpmItems.get(i).spmB !=null && spmItem.spmA !=null && spmItem.spmB !=null && mSpmItems.get(i).spmA.equalsIgnoreCase(spmItem.spmA)
						&& mSpmItems.get(i).spmB.equalsIgnoreCase(spmItem.spmB)){
					mSpmItems.get(i).count++;
					contains = true;
					break;
				}
			}
			
			if(!contains){
				new StringBuilder("spmItem : ").append(spmItem.toString());
				mSpmItems.add(spmItem);
			}
	}
	
	
	/**
	 * 获取SPM信息
	 * @return
	 */
	public List<SpmItem> getPageSpm(){
		return mSpmItems;
	}
	
	/**
	 * 取第一个为当前面板所属VC SPM信息
	 * @return
	 */
	public SpmItem getCurrentPageSpm(){
		
		return mSpmItems.size() > 0 ? mSpmItems.get(0) : null;
	}
	
	
	
	/**
	 * 判断当前PageSPM是否为空
	 * @return true 为空，false为不为空
	 */
	public boolean isEmptyPageSpm(){
		
		// True when no item is stored, or when the first item, which is the current page, lacks
		// spmA or spmB.
		return mSpmItems.size() == 0 ? true 
				: (mSpmItems.size() > 0 && (TextUtils.isEmpty(mSpmItems.get(0).spmA) || TextUtils.isEmpty(mSpmItems.get(0).spmB)));
	}
	
	public String getJSPlatform(){
		// Two percent-encoded platform values are returned with a literal "@" in place of "%40";
		// any other value, null included, passes through unchanged.
		if("taobao".equals(mSelectedPlatform))
			return "taobao"; 
		else if("taobao^12087020%40iphoneos".equals(mSelectedPlatform)){
			return "taobao^12087020@iphoneos";
		}else if("taobao^12278902%40android".equals(mSelectedPlatform)){
			return "taobao^12278902@android";
		}else{
			return mSelectedPlatform;
		}
	}
	
	public String getPlatform(){
		return mSelectedPlatform;
	}
	
	
	public String getSelectedIndex() {
		return mSelectedIndex;
	}
	public String getJsDate(){
		// Splits positions 0–4, 4–6 and 6 onward, so it expects eight compact digits: YYYYMMDD
		// becomes YYYY-MM-DD.
		return mSelectedDate.substring(0, 4) + "-" + mSelectedDate.substring(4, 6) + "-" + mSelectedDate.substring(6);
	}
	
	/**
	 * 获取js的配置json
	 * {
	 *   "date":"",  //时间
	 *   "hour":-1, 
	 *   "platform":"", //平台
	 *   "field":"", 
	 *   "percent":false,
	 *   "isRealtime":false // 是否是实时数据 
	 * }
	 * @return
	 */
	public String getJSFilterParams(){
		// A JSONException is only printed, and the JSON built up to that point is still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("date", getJsDate());
			json.put("hour", -1);
			json.put("platform", getJSPlatform());
			json.put("field", getJsIndex(mSelectedIndex));
			json.put("percent", false);
			json.put("isRealtime", isRealTimeMode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * 非实时模式下，指标不在指标列表中时返回空串
	 * @return
	 */
	private String getJsIndex(String code) {
		// In real-time mode any code is returned unchanged. In date mode the code is returned only
		// when it equals a col_code in mIndexList; otherwise, including when the list is null, the
		// result is the empty string.
		if(!isRealTimeMode()) {
			if(mIndexList != null) {
				ArrayList<MeasureInfo> indexList = mIndexList;
				
				for(int i=0; i<indexList.size(); i++) {
					if(indexList.get(i).col_code.equals(code)){
						code = indexList.get(i).col_code;
						return code;
					}
				}
			}
			code = "";
		}
		return code;
	}

	protected void closeAllDialogs(){
		if(mDateDialog != null && mDateDialog.isShowing())
			mDateDialog.dismiss();
		if(mPlatformDialog != null && mPlatformDialog.isShowing())
			mPlatformDialog.dismiss();
		if(mIndexDialog != null && mIndexDialog.isShowing())
			mIndexDialog.dismiss();
		if(mTypeDialog != null && mTypeDialog.isShowing())
			mTypeDialog.dismiss();
	}
	private void copySystemUiVisibility(Dialog dialog){
		// Reads the manager's current activity without a null check; every caller has already
		// returned early when that activity is null.
		dialog.getWindow().getDecorView().setSystemUiVisibility(DataBoardManager.getInstance(getContext()).getCurrentActivity().getWindow().getDecorView().getSystemUiVisibility());
	}
	public static final int SPM_TYPE_POINT = 0;
	public static final int SPM_TYPE_PANEL = 1;
	
	public String getJsFile(String data) {
		// Appends a line calling uData.init with a JSON object of token, os, ver "2" and an empty
		// date. The object comes from a HashMap, so the key order in the output is not fixed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", DataBoardManager.getInstance(getContext()).getToken());
		map.put("os", getJSPlatform());
		map.put("ver", "2");
		map.put("date", "");
		StringBuilder sb = new StringBuilder(data);
		Formatter formatter = new Formatter();
		formatter.format("\nuData.init(%s);", new JSONObject(map).toString());
		sb.append(formatter.toString());
		
		return sb.toString();
	}
	
	public String getStartDate(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		// Always seven days before the device's current date, independent of the selected date.
		calendar.add(Calendar.DATE, -7);
		Date d1 = calendar.getTime();
		return dateFormat.format(d1);
	}
	
	public boolean isRealTimeMode(){
		// Calendar months are zero-based, hence mMonth + 1. Because the date fields are static,
		// every instance reports the same mode.
		return DataBoardUtil.isToday(mYear, mMonth + 1, mDay,
				DataBoardManager.getInstance().getDateDifference());
	}
	
	public String getEndDate(){
		// Removing dashes makes both the compact form and the yyyy-MM-dd form yield yyyyMMdd.
		return mSelectedDate.replace("-", "");
	}
	public int getSelectedType() {
		return mSelectedType;
	}
	/**
	 * Changes only this view's field, not the label or the manager's mSelectedType.
	 */
	public void setSelectedType(int selectedType) {
		this.mSelectedType = selectedType;
	}
}
