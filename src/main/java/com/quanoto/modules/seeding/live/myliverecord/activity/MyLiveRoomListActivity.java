/*
 * Lists the live rooms found for an anchor and lets the user pick one or type a room id by hand.
 * onCreate takes the rooms from the MyLivePrepareModel in the "list" extra, and setData shows a
 * count or empty message, fills the RecyclerView and makes the search button's look and
 * clickability follow the edit text. Both a tapped row (through LiveRoomItemView) and a typed id
 * end in mCallback, which opens the confirm page with the fetched room. Error dialogs run
 * handleButtonResult. Result codes 25 and 26 arriving in onActivityResult set the same flags, and
 * finish passes them on to this page's own caller.
 */
package com.quanoto.modules.seeding.live.myliverecord.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.myliverecord.model.MyLivePrepareModel;
import com.quanoto.modules.seeding.live.myliverecord.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.myliverecord.widget.LiveRoomItemView;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import base.app.business.component.adapter.BaseRecyclerAdapter;
import base.app.business.component.adapter.BaseViewHolder;
import base.app.business.component.network.BaseRequest;
import base.app.business.seeding.live.record.LiveErrorDialogHelper;
import base.app.business.seeding.live.record.LiveRecordLauncher;
import base.app.core.util.ScreenUtils2;
import base.app.core.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import base.app.core.util.image.ImageViewUtils;
import base.app.navigation.router.core.RouteRequest;
import base.app.navigation.router.core.Router;
import base.app.page.annotation.PageNameAnnotation;
import base.ui.shape.ShapeBackgroundDrawable;

import java.util.List;

@PageNameAnnotation(pageName = "myLiveRoomListPage")
public class MyLiveRoomListActivity extends BaseActivity implements View.OnClickListener {
    private ShapeFrameLayout mLiveRoomSFL;
    private RecyclerView mLiveRoomRV;
    private BaseRecyclerAdapter mAdapter;
    private TextView mLiveRoomFind;
    private TextView mLiveRoomAnchorId;
    private ShapeLinearLayout mLiveRoomInputSLL;
    public EditText mLiveRoomEt;
    public ShapeTextView mLiveRoomSearch;
    private TextView mLiveRoomInputTv;
    /**
     * May be null or empty; setData checks it with CollectionUtils.isEmpty before using it.
     */
    private List<RoomInfoForRecordView> mRoomList;
    public LiveRecordLauncher mLiveRecordLauncher;
    private boolean removeEntrance;
    private boolean needLogout;
    public int anchorId;
    /**
     * Kept after the search so the error handler can put the typed text back into the edit box.
     */
    public String roomId; // 输入的房间ID
    /**
     * Shared by every row and by the manual search. On success it stores the model and routes to
     * "myLiveRoomConfirmPage" with the "info" and "anchorId" extras, the same keys that page reads
     * in onCreate.
     */
    public BaseRequest.DataCallback<RoomInfoForRecordView> mCallback = new BaseRequest.DataCallback<RoomInfoForRecordView>() {
        @Override
        public void onSuccess(RoomInfoForRecordView model) {
            mRoomInfo = model;
            RouteRequest routeRequest = Router.with(MyLiveRoomListActivity.this).route("myLiveRoomConfirmPage");
            routeRequest.putExtra("info", mRoomInfo);
            routeRequest.putExtra("anchorId", anchorId);
            // The lambda passed here does nothing; this page's reaction to codes 25 and 26 is in
            // onActivityResult.
            routeRequest.startForResult((requestCode, resultCode, data) -> {
            });
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            LiveErrorDialogHelper.showErrorDialog(MyLiveRoomListActivity.this, errorCode, errorMsg, onButtonClickListener);
        }
    };
    public RoomInfoForRecordView mRoomInfo;

    static {
        ReportUtil.addClassCallTime(709521608);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_room_list);
        // The "list" extra must be a MyLivePrepareModel; its list field becomes mRoomList.
        mRoomList = ((MyLivePrepareModel) getIntent().getSerializableExtra("list")).list;
        anchorId = getIntent().getIntExtra("anchorId", 0);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.applyStatusBarStyle(this);
    }

    @Override
    public void finish() {
        if (removeEntrance)
            setResult(25);
        if (needLogout)
            setResult(26);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 25 and 26 are checked independently; either one sets its flag and finishes, so
        // finish forwards the same code upward.
        if (resultCode == 25) {
            // 去我的入口
            removeEntrance = true;
            finish();
        }
        if (resultCode == 26) {
            // 切换账号
            needLogout = true;
            finish();
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // 房间号ID
        mLiveRoomAnchorId = (TextView) findViewById(R.id.tv_live_room_anchor_id);
        // 找到的直播间数量提示
        mLiveRoomFind = (TextView) findViewById(R.id.tv_live_room_find);
        mLiveRoomSFL = (ShapeFrameLayout) findViewById(R.id.sfl_live_room_list);
        mLiveRoomRV = (RecyclerView) findViewById(R.id.rv_live_room);
        mLiveRoomInputTv = (TextView) findViewById(R.id.tv_live_room_input);
        mLiveRoomInputSLL = (ShapeLinearLayout) findViewById(R.id.sll_live_room_input);
        mLiveRoomEt = (EditText) findViewById(R.id.et_live_room);
        mLiveRoomSearch = (ShapeTextView) findViewById(R.id.stv_live_room_search);
        ImageViewUtils.loadImage((QuanotoImageView) findViewById(R.id.iv_my_live_forth), "https://images.example/71ec6082-5540-4c88-80a0-f065b12af617.png", ScreenUtils2.dpToPx(247), ScreenUtils2.dpToPx(110));
        mLiveRoomSearch.setOnClickListener(this);
        mLiveRoomAnchorId.setText("房间号 " + anchorId);
        mLiveRecordLauncher = new LiveRecordLauncher();

        mLiveRoomRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Each holder wraps a new LiveRoomItemView; bindData casts the holder's data to a room and
        // hands it mCallback, so a row selection follows the same path as a manual search.
        mAdapter = new BaseRecyclerAdapter(this, null) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(new LiveRoomItemView(MyLiveRoomListActivity.this)) {
                    @Override
                    public void bindData(int position) {
                        RoomInfoForRecordView item = (RoomInfoForRecordView) data;
                        ((LiveRoomItemView) itemView).setData(item, mCallback);
                    }
                };
            }
        };
        mLiveRoomRV.setAdapter(mAdapter);

        needLogout = false;
        removeEntrance = false;

        setData();
        // setOnClickListener earlier made the button clickable, so it is reset here; it becomes
        // clickable again only once the watcher sees non-blank text.
        mLiveRoomSearch.setClickable(false);
    }

    private void setData() {
        // With no rooms, the list frame is hidden and the prompt asks for manual entry only.
        if (CollectionUtils.isEmpty(mRoomList)) {
            mLiveRoomFind.setText("没有相关的直播间");
            mLiveRoomSFL.setVisibility(View.GONE);
            mLiveRoomInputTv.setText("请手动输入");
        } else {
            mLiveRoomFind.setText("找到以下" + mRoomList.size() + "个直播间");
            mLiveRoomSFL.setVisibility(View.VISIBLE);
            mLiveRoomInputTv.setText("没有符合的直播间？手动输入");
            mAdapter.setItems(mRoomList, true);
            mAdapter.notifyDataSetChanged();
            // More than four rooms caps the frame at 280dp so the input area stays visible; for
            // example, 5 rooms give a fixed 280dp frame, while 4 keep the layout's own height.
            if (mRoomList.size() > 4) {
                ViewGroup.LayoutParams layoutParams = mLiveRoomSFL.getLayoutParams();
                layoutParams.height = ScreenUtils2.dpToPx(280);
                mLiveRoomSFL.setLayoutParams(layoutParams);
            }
        }
        // The watcher is attached once during setup and re-evaluates on every edit.
        mLiveRoomEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new rounded background is built on each change, then swapped in with the
                // matching clickable state.
                ShapeBackgroundDrawable background = new ShapeBackgroundDrawable();
                background.roundCorners = true;
                // Text is trimmed before the blank check, so "   " counts as empty and gets the
                // faint 0x22-alpha background and an unclickable button.
                if (StringUtils.isBlank(mLiveRoomEt.getText().toString().trim())) {
                    background.setColor(ColorStateList.valueOf(0x22ffffff));
                    mLiveRoomSearch.setBackground(background);
                    mLiveRoomSearch.setClickable(false);
                } else {
                    background.setColor(ColorStateList.valueOf(0xffffffff));
                    mLiveRoomSearch.setBackground(background);
                    mLiveRoomSearch.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stv_live_room_search) {
            // Trimmed so leading or trailing spaces do not break the number parse.
            roomId = mLiveRoomEt.getText().toString().trim();
            final Integer roomIdValue;
            try {
                // Any text that is not a plain int fails here: "12a", or "3000000000" (beyond int
                // range), throws NumberFormatException, shows the toast and stops before any
                // request.
                roomIdValue = Integer.valueOf(roomId);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的房间ID", Toast.LENGTH_SHORT).show();
                return;
            }
            // 校验输入的房间号ID是否存在
            mLiveRecordLauncher.checkRoomExists(roomIdValue, new BaseRequest.DataCallback<Object>() {
                @Override
                public void onSuccess(Object model) {
                    // 存在走逻辑
                    mLiveRecordLauncher.fetchRoomInfo(roomIdValue, mCallback);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LiveErrorDialogHelper.showErrorDialog(MyLiveRoomListActivity.this, errorCode, errorMsg, onButtonClickListener);
                }
            });
        }
    }

    /**
     * 处理错误弹窗的按钮点击
     */
    private void handleButtonResult(int buttonPostiton, String buttonName) {
        // The coded "我知道了" branch must come first; the plain "我知道了" branch below catches the same
        // label with any other code.
        if ("我知道了".equals(buttonName) && -28675 == buttonPostiton) {
            // 去我的入口
            removeEntrance = true;
            finish();
        } else if ("切换账号".equals(buttonName)) {
            // 切换账号
            needLogout = true;
            finish();
        } else if ("我知道了".equals(buttonName)) {
            mLiveRoomEt.setText(roomId);
            mLiveRoomEt.setSelection(mLiveRoomEt.getText().length());
        }
    }

    /**
     * The dialog's error code is passed on as buttonPostiton for the branch checks above.
     */
    public LiveErrorDialogHelper.OnButtonClickListener onButtonClickListener = (errorCode, buttonName) -> handleButtonResult(errorCode, buttonName);
}
