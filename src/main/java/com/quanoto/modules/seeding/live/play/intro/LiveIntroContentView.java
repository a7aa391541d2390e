/*
 * Shows a live room's introduction as a vertical list of title, picture and text rows. Every
 * constructor runs init. init inflates the layout, attaches a vertical LinearLayoutManager and a
 * MultiTypeAdapter whose registry holds the three holder classes, and adds spacing between rows.
 * addIntro then turns one IntroData into an ordered list of items and hands that list to the
 * adapter. The roomStatus value decides whether a title is shown, how wide pictures are and which
 * text color is used.
 */
package com.quanoto.modules.seeding.live.play.intro;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroContent;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import app.ui.corner.ListItem;

import java.util.ArrayList;
import java.util.List;

public class LiveIntroContentView extends FrameLayout {

    /**
     * Rebuilt from scratch on every addIntro call that gets past its null checks, and the adapter
     * receives this same list.
     */
    private List<ListItem>          introData;
    private MultiTypeAdapter        mAdapter;
    private RecyclerView            mRecyclerView;

    static {
        ReportUtil.addClassCallTime(2034164974);
    }

    public LiveIntroContentView(Context context) {
        super(context);
        init();
    }

    public LiveIntroContentView(Context context,
        AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveIntroContentView(Context context,
        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come first, because the RecyclerView looked up next lives in this layout
        // and findViewById would find nothing before it.
        inflate(getContext(), R.layout.live_intro_content_layout, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.live_intro_recycler);
        Context context = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Each registered holder is annotated with one of the three item classes that addIntro
        // produces, so this set matches what the list can contain.
        HolderTypeRegistry registry = new HolderTypeRegistry();
        registry.register(TitleHolder.class);
        registry.register(PicHolder.class);
        registry.register(TextHolder.class);
        mAdapter = new MultiTypeAdapter(registry);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Every row gets a 15dp gap above it, including the first row.
                outRect.top = DensityUtils.dp(15.0F);
                // extra spacing below the last item
                if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DensityUtils.dp(24.0F);
                }
            }
        });

    }

    public void addIntro(IntroData introItems) {
        // Returns without touching the adapter, so rows from an earlier call stay on screen.
        if (introItems == null || introItems.getIntroContent() == null) {
            return;
        }

        introData = new ArrayList<>();
        if (introItems.getRoomStatus() != 0) {
            IntroContent.IntroListTitleItem titleItem = new IntroContent.IntroListTitleItem();
            titleItem.setText(introItems.getVideoTitle());
            introData.add(titleItem);
        }
        if (CollectionUtils.isNotEmpty(introItems.getIntroContent().getPicList())) {
            // Picture items from the input are changed in place by setWidth and added as they are,
            // so the caller's IntroData also sees the new widths.
            for (IntroContent.IntroListImgItem it : introItems.getIntroContent().getPicList()) {
                if (StringUtils.isNotEmpty(it.getUrl())) {
                    if (introItems.getRoomStatus() == 0) {
                        it.setWidth(DensityUtils.dp(345.0F));
                    } else {
                        // Width is the screen width minus 30dp. On a 1080 px screen where dp(30)
                        // is 90 px, this gives 990 px. Status 0 uses a fixed 345dp instead.
                        it.setWidth(DensityUtils.screenWidth() - DensityUtils.dp(30.0F));
                    }

                    introData.add(it);
                }
            }
        }
        if (StringUtils.isNotEmpty(introItems.getIntroContent().getText())) {
            IntroContent.IntroListTextItem textItem = new IntroContent.IntroListTextItem();
            textItem.setText(introItems.getIntroContent().getText());
            if (introItems.getRoomStatus() == 0) {
                // Opaque white for status 0 and opaque dark grey otherwise, both as ARGB ints that
                // TextHolder applies as they are.
                textItem.setTextColor(0xFFFFFFFF);
            } else {
                textItem.setTextColor(0xFF333333);
            }
            introData.add(textItem);
        }

        mAdapter.setItems(introData);
    }
}
