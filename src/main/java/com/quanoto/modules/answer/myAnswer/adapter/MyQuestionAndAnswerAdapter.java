/*
 * Feeds a pager with four MyQuestionAndAnswerFragment pages, created up front with arguments 1 to
 * 4. The number of pages comes from the title list, not from the fragment list. The titles must
 * therefore number at most four, or getItem will index past the fragments.
 */
package com.quanoto.modules.answer.myAnswer.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quanoto.modules.answer.myAnswer.MyQuestionAndAnswerFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionAndAnswerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> pageTitles;

    static {
        ReportUtil.addClassCallTime(1445281943);
    }

    /**
     * The caller owns the title list, and it is stored by reference. Later changes to it alter
     * getCount and the titles.
     */
    public MyQuestionAndAnswerAdapter(FragmentManager fragmentManager, List<String> list) {
        super(fragmentManager);
        this.pageTitles = list;
        ArrayList<Fragment> arrayList = new ArrayList<>();
        this.fragments = arrayList;
        arrayList.add(MyQuestionAndAnswerFragment.newInstance(1));
        this.fragments.add(MyQuestionAndAnswerFragment.newInstance(2));
        this.fragments.add(MyQuestionAndAnswerFragment.newInstance(3));
        this.fragments.add(MyQuestionAndAnswerFragment.newInstance(4));
    }

    @Override
    public int getCount() {
        return this.pageTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<String> list = this.pageTitles;
        // The modulo keeps the index inside the title list. An empty list gives a count of 0, so
        // the pager never asks for a title.
        return list.get(position % list.size());
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        return super.instantiateItem(viewGroup, position);
    }
}
