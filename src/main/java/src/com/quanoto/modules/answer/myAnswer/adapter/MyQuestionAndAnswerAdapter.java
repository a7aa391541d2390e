/*
 * Gives a view pager four MyQuestionAndAnswerFragment pages, with page types 1 to 4 in that order,
 * built once in the constructor and returned by position.
 */
package com.quanoto.modules.answer.myAnswer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quanoto.modules.answer.myAnswer.MyQuestionAndAnswerFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答适配器
 */
public class MyQuestionAndAnswerAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<Fragment> mFragments;

    static {
        ReportUtil.addClassCallTime(1445281943);
    }

    /**
     * The page count comes from mTitles, so it should hold no more than four titles, because
     * getItem indexes the fixed list of four fragments by the same position.
     */
    public MyQuestionAndAnswerAdapter(FragmentManager fm, List<String> mTitles) {
        super(fm);
        this.mTitles = mTitles;
        mFragments = new ArrayList<>();
        mFragments.add(MyQuestionAndAnswerFragment.newInstance(1));
        mFragments.add(MyQuestionAndAnswerFragment.newInstance(2));
        mFragments.add(MyQuestionAndAnswerFragment.newInstance(3));
        mFragments.add(MyQuestionAndAnswerFragment.newInstance(4));
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions run from 0 to getCount() minus 1, so the modulo leaves the position unchanged.
        return mTitles.get(position % mTitles.size());
    }
}
