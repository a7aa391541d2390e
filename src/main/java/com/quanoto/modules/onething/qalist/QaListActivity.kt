/*
 * Hosts a ViewPager of question-and-answer list pages, chosen from counts passed as string extras
 * in the launching intent. onCreate inflates the layout and wires both tab buttons and the pager
 * in initView. Then handleArg either sends a logged-out user to a web page and finishes, or lets
 * handlePages build the list of QaPageInfo entries. That list is stored both here, for
 * onPageSelected, and in PageAdapter2, which creates one page view per entry. Tab clicks move the
 * pager and page changes update the tab checks, so the two stay in step.
 */
package com.quanoto.modules.onething.qalist

import android.content.Context
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.quanoto.R
import com.quanoto.annotation.page.PageName
import account.AccountService
import account.ServiceRegistry
import com.quanoto.core.center.router.Router
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.quanoto.modules.onething.qalist.QaPageInfo as PageInfo

@PageName
class QaListActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {

    private lateinit var mTitle: TextView
    private lateinit var mTab1: RadioButton
    private lateinit var mTab2: RadioButton
    private lateinit var mViewPager: ViewPager
    private lateinit var mAdapter: PageAdapter2
    private lateinit var mPresenter: QaListPresenter2
    private lateinit var mTabs: View
    private lateinit var mTab2Point: View
    /**
     * Holds the same list as the adapter and is indexed by pager position in onPageSelected. It
     * stays null if the user was not logged in.
     */
    private var mPageInfos: List<PageInfo>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cn)
        initView()
        // Runs after initView because handlePages writes to mTitle, mTabs, mTab2Point and
        // mAdapter, which must already be assigned.
        handleArg()
        mPresenter = QaListPresenter2()
    }

    private fun initView() {
        mTitleLayout = findViewById(R.id.a1_)
        // 标题文字的 tag
        mTitle = mTitleLayout.findViewWithTag<View>(1048576) as TextView
        mTabs = findViewById(R.id.a1a)
        mTab1 = findViewById(R.id.a1b)
        mTab2 = findViewById(R.id.a1c)
        mViewPager = findViewById(R.id.a1e)
        mTab2Point = findViewById(R.id.a1d)
        mTab1.setOnClickListener(this)
        mTab2.setOnClickListener(this)
        mAdapter = PageAdapter2(this)
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(this)
        // Starts with tab 1 checked to match pager position 0.
        mTab1.isChecked = true
        mViewPager.currentItem = 0
    }

    fun handleArg() {
        // Missing or non-numeric extras fall back to 0, and a missing history flag falls back to
        // false. So a launch with no extras ends with the single type-0 page.
        val count1 = intent?.extras?.getString("oneThingQuestionNum")?.toIntOrNull() ?: 0
        val count2 = intent?.extras?.getString("oneThingAnswerNum")?.toIntOrNull() ?: 0
        val hasAnswerHistory = intent?.extras?.getString("hasAnswerHistory")?.toBoolean() ?: false
        // Logged-out users are redirected and the activity finishes, so handlePages never runs and
        // the pager stays empty.
        if (ServiceRegistry.getService(AccountService::class.java).isLogin().not()) {
            Router.with(activity).toUrl("http://m.store.example/messageCenter.html").start()
            finish()
        } else {
            handlePages(count1, count2, hasAnswerHistory)
        }
    }

    private fun handlePages(count1: Int, count2: Int, hasAnswerHistory: Boolean) {
        val list = ArrayList<PageInfo>()
        // Page order is fixed: when present, the type-1 page is at position 0 and the type-2 page
        // comes after it. This matches onClick, where tab 1 goes to position 0 and tab 2 to
        // position 1.
        if (count1 > 0) {
            // 问题列表
            list.add(PageInfo().apply {
                type = 1
                count = count1
            })
        }
        // The type-2 page appears even with a zero count if there is answer history. For example,
        // count1=3, count2=0 and history=true give two pages with the tabs visible but no red dot
        // on tab 2.
        if (count2 > 0 || hasAnswerHistory) {
            // 回答列表
            list.add(PageInfo().apply {
                type = 2
                count = count2
            })
            if (count2 > 0) {
                mTab2Point.visibility = View.VISIBLE
            }
        }
        // With both counts at 0 and no history, a single type-0 entry keeps the pager from being
        // empty; its count is left unset.
        if (list.size == 0) {
            list.add(PageInfo().apply {
                type = 0
            })
        }
        mPageInfos = list
        // The tabs are shown only for two pages. With one page, the title names that page's kind
        // instead.
        if (list.size == 2) {
            mTabs.visibility = View.VISIBLE
            mTitle.text = "所有问答"
        } else if (list.size == 1) {
            mTabs.visibility = View.GONE
            if (list[0].type == 1) {
                mTitle.text = "待回答问题"
            } else if (list[0].type == 2) {
                mTitle.text = "已收到答案"
            } else {
                mTitle.text = "所有问答"
            }
        }
        // notifyDataSetChanged makes the pager read the new count and create the pages.
        mAdapter.mPageInfos = list
        mAdapter.notifyDataSetChanged()
    }

    override fun getStatisticPageType(): String = "oneQAListPage"

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        if (position == 0) {
            mTab1.isChecked = true
            mTab2.isChecked = false
        } else {
            mTab1.isChecked = false
            mTab2.isChecked = true
            // Reaching the second page clears tab 2's red dot, and nothing here shows it again.
            mTab2Point.visibility = View.GONE
        }
        // Looks up the page by child index and passes it its QaPageInfo. PageAdapter2 passes info
        // only to the first page it creates, so later pages get theirs here.
        val page = mViewPager.getChildAt(position) as? QaListPage
        val pageInfo = mPageInfos?.get(position)
        if (pageInfo != null && page != null) {
            page.setPageInfo(pageInfo)
        }
    }

    @AutoDataInstrumented
    override fun onClick(v: View?) {
        ClickTracker.trackClick(v)
        // Each tab moves the pager with a smooth scroll; the resulting onPageSelected then updates
        // which tab is checked.
        when (v?.id) {
            R.id.a1b -> {
                mViewPager.setCurrentItem(0, true)
            }
            R.id.a1c -> {
                mViewPager.setCurrentItem(1, true)
            }
        }
    }

    private class PageAdapter2(private val mContext: Context) : PagerAdapter() {
        var mPageInfos: List<PageInfo>? = null
        /**
         * Makes instantiateItem call setPageInfo only for the first page it creates.
         */
        private var initialized: Boolean = false

        override fun getCount(): Int = mPageInfos?.size ?: 0

        override fun isViewFromObject(view: View, o: Any): Boolean = view == o

        /**
         * Builds the page for entry i by its type: 1 gives AnswerPage, 2 gives QuestionPage and
         * any other value gives NonePage. Each page is added to the pager at full size and
         * returned as its own key, which isViewFromObject compares against.
         */
        override fun instantiateItem(group: ViewGroup, i: Int): Any {
            val pageInfo = mPageInfos?.get(i)
            pageInfo?.let {
                val page: QaListPage
                when (pageInfo.type) {
                    1 -> {
                        page = AnswerPage(mContext)
                        group.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }
                    2 -> {
                        page = QuestionPage(mContext)
                        group.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }
                    else -> {
                        page = NonePage(mContext)
                        group.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }
                }
                if (initialized.not()) {
                    initialized = true
                    page.setPageInfo(mPageInfos!![i])
                }
                return page
            }
            // Reached only when no list has been set; this key matches no view.
            return -1
        }

        override fun destroyItem(group: ViewGroup, i: Int, o: Any) {
            // Removes the page view that instantiateItem returned as the key.
            group.removeView(o as View)
        }
    }
}
