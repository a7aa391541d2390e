/*
 * Second page of the own-room flow: it lists the rooms from the "list" extra and lets the anchor
 * type a room id instead. A typed id is first checked with a POST to /gw/live/check/liveroom. If
 * the check passes, the launcher fetches the room info, and mCallback opens the confirm page with
 * that info and the anchorId. Each list row is also given mCallback. Failures go to
 * LiveRecordErrorHandler with onButtonClickListener, which can restore the typed text, or set
 * removeEntrance or needLogout and finish. Result codes 25 and 26 arriving in onActivityResult set
 * the same flags, and finish() passes them on.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.annotation.page.PageName;
import app.util.DensityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordCheckCallback;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordErrorHandler;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordLauncher;
import com.quanoto.modules.seeding.live.myliverecord.entrance.LiveRecordStartCallback;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.MyLivePrepareModel;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.RoomInfoForRecordView;
import com.quanoto.modules.seeding.live.myliverecord.entrance.widget.LiveRoomItemView;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.seeding.R;
import com.bradelor.shape.ShapeDrawable;
import com.bradelor.shape.ShapeFrameLayout;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自有房间 第二个页面，展示直播间列表及手动输入房间号
 */
@PageName(pageName = "myLiveRoomListPage")
public class MyLiveRoomListActivity extends BaseActivity implements View.OnClickListener {
    // 重新获取房间信息实体
    private RoomInfoForRecordView mRoomInfo;
    // 传进来的直播间列表
    private List<RoomInfoForRecordView> mRoomList;
    // 传进来的anchorId
    private int anchorId;
    // 对应房间号码（输入框内容）
    private String roomId;
    // 展示传进来的anchorId
    private TextView mLiveRoomAnchorId;
    // 查询到直播间的描述文案
    private TextView mLiveRoomFind;
    /**
     * Frame around the list. It is hidden when there are no rooms and fixed at 280dp tall when
     * there are more than four.
     */
    private ShapeFrameLayout mLiveRoomSFL;
    private RecyclerView mLiveRoomRV;
    // 控制输入框的tv 切换 文案
    private TextView mLiveRoomInputTv;
    // 输入框外层view
    private ShapeLinearLayout mLiveRoomInputSLL;
    // 输入框
    private EditText mLiveRoomEt;
    // 根据房间号搜索
    private ShapeTextView mLiveRoomSearch;
    // 请求房间信息接口使用
    private LiveRecordLauncher mLiveRecordLauncher;
    // 网络请求返回受限时标记，true代表关闭此入口
    private boolean removeEntrance;
    // 网络请求返回受限时标记，true代表登出账号
    private boolean needLogout;
    // 列表适配器
    private BaseRvAdapter mAdapter;
    // 获取房间信息回调
    private RequestCallback<RoomInfoForRecordView> mCallback = new RequestCallback<RoomInfoForRecordView>() {
        // Stores the fetched room, then opens the confirm page with it and the anchorId. The
        // result lambda passed here ignores its arguments; codes 25 and 26 are handled only in
        // onActivityResult.
        @Override
        public void onSuccess(RoomInfoForRecordView roomInfo) {
            // 跳转下个页面
            mRoomInfo = roomInfo;
            Router.with(MyLiveRoomListActivity.this).page("myLiveRoomConfirmPage")
                    .putExtra("info", mRoomInfo)
                    .putExtra("anchorId", anchorId)
                    .startForResult((requestCode, resultCode, data) -> {
                    });
        }

        // Used both for the room-info request after a manual search and by the list rows, so every
        // failure reaches the same handler.
        @Override
        public void onFail(int errorCode, String errorMsg) {
            LiveRecordErrorHandler.handleError(MyLiveRoomListActivity.this, errorCode, onButtonClickListener);
        }
    };
    // 错误码提示统一处理工具中，点击事件处理
    private LiveRecordErrorHandler.ActionCallback onButtonClickListener = new LiveRecordErrorHandler.ActionCallback() {
        // Branch order matters here. The -28675 check must come before the plain "我知道了" branch,
        // which would otherwise catch it too and only restore the text instead of removing the
        // entry.
        @Override
        public void callback(int input, String action) {
            // 需删除当前入口
            if ("我知道了".equals(action) && (-28675 == input)) {
                removeEntrance = true;
                finish();
            }
            // 需要登出
            else if ("切换账号".equals(action)) {
                needLogout = true;
                finish();
            }
            // 我知道了，恢复输入框内容并将光标移到末尾
            else if ("我知道了".equals(action)) {
                // Puts back the trimmed id saved at the last search click and moves the cursor to
                // its end.
                mLiveRoomEt.setText(roomId);
                mLiveRoomEt.setSelection(mLiveRoomEt.getText().length());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_room_list);
        // The page must be started with a MyLivePrepareModel under "list"; its list feeds both
        // setData and the adapter.
        mRoomList = ((MyLivePrepareModel) getIntent().getSerializableExtra("list")).list;
        anchorId = getIntent().getIntExtra("anchorId", 0);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtils.trackExposure(this);
    }

    @Override
    public void onTitleAction(int type) {
        switch (type) {
            case 16:
                finish();
                break;
            default:
                super.onTitleAction(type);
                break;
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.my_liveroom_titlelayout);
        mLiveRoomAnchorId = (TextView) findViewById(R.id.my_liveroom_anchorId);
        mLiveRoomFind = (TextView) findViewById(R.id.my_liveroom_find);
        mLiveRoomSFL = (ShapeFrameLayout) findViewById(R.id.my_liveroom_sfl);
        mLiveRoomRV = (RecyclerView) findViewById(R.id.my_liveroom_rv);
        mLiveRoomInputTv = (TextView) findViewById(R.id.my_liveroom_input_tv);
        mLiveRoomInputSLL = (ShapeLinearLayout) findViewById(R.id.my_liveroom_input_sll);
        mLiveRoomEt = (EditText) findViewById(R.id.my_liveroom_et);
        mLiveRoomSearch = (ShapeTextView) findViewById(R.id.my_liveroom_search);
        mLiveRoomSearch.setOnClickListener(this);

        // 初始化一些服务及回调适配
        mLiveRoomAnchorId.setText("房间号 " + anchorId);
        mLiveRecordLauncher = new LiveRecordLauncher();
        // 设定列表的adapter
        mLiveRoomRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no items. onCreateViewHolder just forwards to
        // createItemViewHolder, so each row is a new LiveRoomItemView.
        mAdapter = new BaseRvAdapter(this, null) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return this.createItemViewHolder(parent, viewType);
            }

            @Override
            public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                final LiveRoomItemView liveRoomItemView = new LiveRoomItemView(MyLiveRoomListActivity.this);
                return new BaseViewHolder(liveRoomItemView) {
                    @Override
                    public void bindItem(int idx) {
                        // item is the element this holder is bound to, cast to the room type. Each
                        // row receives its room together with the shared mCallback.
                        RoomInfoForRecordView roomInfo = (RoomInfoForRecordView) item;
                        ((LiveRoomItemView) this.itemView).setData(roomInfo, mCallback);
                    }
                };
            }
        };
        mLiveRoomRV.setAdapter(mAdapter);
        needLogout = false;
        removeEntrance = false;
        setData();
        // This must come after setOnClickListener, which makes the view clickable in Android. It
        // keeps search disabled until the text watcher sees non-blank input.
        mLiveRoomSearch.setClickable(false);
    }

    /**
     * Fills the list area and header texts from mRoomList, then attaches the watcher that enables
     * or disables search. It runs once, from initView.
     */
    private void setData() {
        // 列表label区域 通过mRoomList数量判断
        if (CollectionUtils.isEmpty(mRoomList)) {
            // 列表为空下隐藏列表区域
            mLiveRoomFind.setText("没有相关的直播间");
            mLiveRoomSFL.setVisibility(View.GONE);
            mLiveRoomInputTv.setText("请手动输入");
        } else {
            // 列表不为空下显示列表区域
            mLiveRoomFind.setText("找到以下" + mRoomList.size() + "个直播间");
            mLiveRoomSFL.setVisibility(View.VISIBLE);
            mLiveRoomInputTv.setText("没有符合的直播间？手动输入");
            // 添加到Adapter
            mAdapter.setItems(mRoomList, true);
            mAdapter.notifyDataSetChanged();
            // 设置列表高度 大于4个按280dp设定
            if (mRoomList.size() > 4) {
                // With five or more rooms, the frame is fixed at 280dp and the list scrolls inside
                // it. With four or fewer, it keeps its layout height.
                ViewGroup.LayoutParams LayoutParams = mLiveRoomSFL.getLayoutParams();
                LayoutParams.height = DensityUtils.dp(280);
                mLiveRoomSFL.setLayoutParams(LayoutParams);
            }
        }
        // 输入框监听
        mLiveRoomEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Reads the field itself rather than s, and trims it, so input of only spaces counts
            // as empty. For example, "  " greys out and disables the button, while " 12" enables
            // it. A new rounded drawable is built on every change.
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // 输入为空时搜索按钮置灰且不可点击
                ShapeDrawable drawable = new ShapeDrawable();
                drawable.setRounded(true);
                if (StringUtils.isEmpty(mLiveRoomEt.getText().toString().trim())) {
                    drawable.setFillColor(ColorStateList.valueOf(0x22FFFFFF));
                    mLiveRoomSearch.setBackground(drawable);
                    mLiveRoomSearch.setClickable(false);
                } else {
                    drawable.setFillColor(ColorStateList.valueOf(0xFFFFFFFF));
                    mLiveRoomSearch.setBackground(drawable);
                    mLiveRoomSearch.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int i = v.getId();
        if (i == R.id.my_liveroom_search) {
            // 校验房间号，通过后获取房间信息
            roomId = mLiveRoomEt.getText().toString().trim();
            LiveRecordLauncher launcher = mLiveRecordLauncher;
            final int roomIdValue;
            try {
                // Text that is not a plain int fails here and only shows a toast. Examples are
                // "12a", or "3000000000", which is above Integer.MAX_VALUE. A signed value such as
                // "-5" still parses.
                roomIdValue = Integer.valueOf(roomId);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的房间ID", Toast.LENGTH_SHORT).show();
                return;
            }
            // Second step, run only once the check passes: fetch the room info for the same id and
            // continue in mCallback.
            RequestCallback<Object> checkCallback = new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    mLiveRecordLauncher.requestRoomInfo(roomIdValue, mCallback);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LiveRecordErrorHandler.handleError(MyLiveRoomListActivity.this, errorCode, onButtonClickListener);
                }
            };
            // The check request is built here against LiveRecordLauncher.HOST. Its parser is
            // LiveRecordCheckCallback, and checkCallback is wrapped in LiveRecordStartCallback,
            // both built on the same launcher.
            QuanotoRequestEngine poster = new QuanotoRequestEngine();
            RequestBuilder request = new RequestBuilder<>();
            request.setParser(new LiveRecordCheckCallback(launcher));
            request.setCallback(new LiveRecordStartCallback(launcher, checkCallback));
            request.setHost(LiveRecordLauncher.HOST);
            request.setPath("/gw/live/check/liveroom");
            Map map = new HashMap<>();
            // The id is sent as an int under "roomId", not as the typed string.
            map.put("roomId", roomIdValue);
            request.setParams(map);
            poster.post(request);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks run, and each calls finish(), which then reports the matching code to this
        // page's caller.
        if (resultCode == 25) {
            removeEntrance = true;
            finish();
        }
        if (resultCode == 26) {
            needLogout = true;
            finish();
        }
    }

    @Override
    public void finish() {
        // If both flags are true, the later setResult(26) replaces 25.
        if (removeEntrance) {
            setResult(25);
        }
        if (needLogout) {
            setResult(26);
        }
        super.finish();
    }
}
