/*
 * Supplies the pages of a ViewPager that shows bulletin items, each as a BulletinView with the
 * title as a centered heading above the HTML content. When there is more than one item, the page
 * count is inflated so the pager can keep scrolling, and each position wraps back onto the list by
 * modulo.
 */
package com.veldezo.zendanix.sdk.game.login.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.veldezo.zendanix.sdk.game.login.cmd.CmdSendMsg;
import com.veldezo.zendanix.sdk.game.login.dialog2.BulletinView;

import java.util.ArrayList;

public class BulletinAdapter extends PagerAdapter {
    private ArrayList<CmdSendMsg.ContentData> list;
    private Activity activity;

    public BulletinAdapter(Activity activity, ArrayList<CmdSendMsg.ContentData> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // With several items, 1000 copies make scrolling look endless; for example, 3 items give
        // 3000 pages. A single item gives one page, and an empty list gives none, so
        // instantiateItem never takes a modulo by zero.
        return list.size() > 1 ? list.size() * 1000 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the pager position onto the list; with 3 items, position 1234 shows item 1.
        int index = position % list.size();
        BulletinView view = new BulletinView(activity, list.size(), index);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The title is wrapped in a centered bold h3 ahead of the item's own HTML content.
        view.loadContent("<h3 style=\"text-align:center;\"><strong>" + list.get(index).title + "</strong></h3>\n" + list.get(index).content);
        container.addView(view);
        return view;
    }

}
