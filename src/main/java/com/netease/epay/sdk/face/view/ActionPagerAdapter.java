/*
 * Builds a plain centred TextView for each page from the motion codes it is given. It adds the
 * view to the pager container and removes it when the pager destroys that position, and the view
 * itself serves as the page key.
 */
package com.netease.epay.sdk.face.view;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** One page per motion of the sequence (0 blink, 1 open mouth, 2 shake head, 3 nod), naming what to do. */
public class ActionPagerAdapter extends PagerAdapter {

    private static final String[] NAMES = {"请眨眨眼", "请张张嘴", "请摇摇头", "请点点头"};

    private final int[] sequence;

    public ActionPagerAdapter(int[] sequence) {
        this.sequence = sequence;
    }

    @Override
    public int getCount() {
        return sequence.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        int motion = sequence[position];
        // Codes outside 0 to 3 show an empty page instead of throwing; for example, {2, 0} gives a
        // shake-head page and then a blink page.
        page.setText(motion >= 0 && motion < NAMES.length ? NAMES[motion] : "");
        page.setGravity(Gravity.CENTER);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
