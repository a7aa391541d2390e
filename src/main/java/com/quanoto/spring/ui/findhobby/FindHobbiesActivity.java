/*
 * Lets the user pick interest tags, laid out in a flow container, before moving on. onCreate wires
 * the views, creates the TagApi and an empty selection list, and then calls loadHobbyTags, which
 * hands a HobbyLoadCallback bound to this activity to fetchTags. updateHobbiesUI turns each tag
 * into a clickable view with selection listeners, and updateNextButton recolours the next-step
 * button from the size of selectedHobbies. When opened with the "from_login" extra, the back arrow
 * is hidden and the back key does not close the page.
 */
package com.quanoto.spring.ui.findhobby;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.service.TagApi;
import com.quanoto.spring.service.TagApi.Tag;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.goodsdetail.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class FindHobbiesActivity extends BaseActivity
{
    /** 选择兴趣顶部的说明文字 */
    TextView topText;

    /** TitleView */
    private TitleView titleView;

    /** 兴趣标签容器 */
    FlowLayout hobbiesFlowLayout;

    /** 下一步的Button */
    LinearLayout nextStepButton;

    /** 网络访问错误时候的网络页面 */
    LinearLayout noNetworkLayout;

    /** 网络访问错误时候的刷新文字 */
    private TextView loadRefreshText;

    /** 加载中布局 */
    LinearLayout loadingLayout;

    /** 已选择的兴趣标签 */
    List<Tag> selectedHobbies;
    
    /**
     * Created in onCreate before the first load, and reused for every retry.
     */
    private TagApi tagRequest;

    /**
     * The refresh text under the no-network layout calls this again to retry.
     */
    final void loadHobbyTags()
    {
        tagRequest.fetchTags(new HobbyLoadCallback(this));
    }

    /** 将兴趣标签添加到容器中 */
    void updateHobbiesUI(List<Tag> tags)
    {
        // Each tag gets a trailing space in its label and its own click and selection listeners.
        // Views are appended to whatever the container already holds.
        for (int i = 0; i < tags.size(); i++)
        {
            HobbyTagView tagView = new HobbyTagView(this, tags.get(i));
            tagView.setText(tags.get(i).getTagName() + " ");
            tagView.setOnClickListener(new HobbyTagClickListener(this, tagView));
            tagView.setHobbySelectedListener(new HobbySelectionListener(this));
            hobbiesFlowLayout.addView(tagView);
        }
        topText.setVisibility(View.VISIBLE);
    }

    /** 根据是否选择了兴趣更新下一步按钮背景 */
    void updateNextButton()
    {
        // Grey with no selection, title colour with one or more; only the colour changes here, not
        // the enabled state.
        if (selectedHobbies.size() <= 0)
        {
            nextStepButton.setBackgroundColor(getResources().getColor(R.color.grey));
        }
        else
        {
            nextStepButton.setBackgroundColor(getResources().getColor(R.color.title_background));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_hobbies);

        titleView = (TitleView) findViewById(R.id.view_goods_detail_title);
        titleView.setTitleText(getString(R.string.find_hobbies_title));
        if (getIntent().getBooleanExtra("from_login", false))
        {
            titleView.getmTitleBarBack().setVisibility(View.GONE);
        }
        else
        {
            titleView.getmTitleBarBack().setVisibility(View.VISIBLE);
        }
        titleView.setmTitleViewListener(new TitleBackListener2(this));

        topText = (TextView) findViewById(R.id.find_hobbies_top);

        hobbiesFlowLayout = (FlowLayout) findViewById(R.id.hobbies_flowlayout);
        nextStepButton = (LinearLayout) findViewById(R.id.next_step_btn);
        // The button starts disabled.
        nextStepButton.setEnabled(false);
        nextStepButton.setOnClickListener(new NextStepClickListener(this));

        loadingLayout = (LinearLayout) findViewById(R.id.loading_view_layout);
        noNetworkLayout = (LinearLayout) findViewById(R.id.loading_no_net_layout);
        loadRefreshText = (TextView) findViewById(R.id.loading_load_refresh);
        loadRefreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHobbyTags();
            }
        });

        this.tagRequest = new TagApi();
        // Must exist before any tag view can report a selection.
        selectedHobbies = new ArrayList<Tag>();
        TrackUtils.onPageCreate("http://www.shop.example/product/comment/");

        loadHobbyTags();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returns false for every key without calling the superclass. So back closes the page only
        // when it was not opened from login, and other keys get no default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !getIntent().getBooleanExtra("from_login", false))
        {
            finish();
        }
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        TrackUtils.trackPageView("选择兴趣页");
        TrackUtils.onPageResume("http://www.shop.example/product/comment/");
    }
}
