package com.veldezo.zendanix.sdk.game.floatview.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.veldezo.zendanix.sdk.game.floatview.util.PagerLayoutManager;

/**
 * Settles a list laid out by PagerLayoutManager on a whole page: after a drag it goes to the
 * nearer page start, after a fling one page on in the fling's direction.
 */
public class PagerSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!(layoutManager instanceof PagerLayoutManager)) {
            return new int[2];
        }
        PagerLayoutManager manager = (PagerLayoutManager) layoutManager;
        int page = manager.getPosition(targetView) / manager.getOnePageSize();
        return manager.getSnapOffset(page);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerLayoutManager)) {
            return null;
        }
        PagerLayoutManager manager = (PagerLayoutManager) layoutManager;
        int first = manager.getPageIndexByOffset() * manager.getOnePageSize();
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (child != null && manager.getPosition(child) == first) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        PagerLayoutManager manager = (PagerLayoutManager) layoutManager;
        return manager.findTargetPage(velocityX, velocityY) * manager.getOnePageSize();
    }
}
