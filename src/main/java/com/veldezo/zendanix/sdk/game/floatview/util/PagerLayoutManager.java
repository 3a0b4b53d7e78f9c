package com.veldezo.zendanix.sdk.game.floatview.util;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Paged grid for the float menu: each page holds rows × columns items, filled row by row, and
 * the pages lie side by side (orientation 1 = horizontal pages) or one under the other
 * (orientation 0 = vertical pages). Scrolling is bounded by the first and last page; the
 * PagerSnapHelper settles the list on a page start, and the listener hears the page index.
 */
public class PagerLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageChangeListener {
        void onPageScrolled(int position);

        void onPageSelected(int position);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private final int onePageSize;

    private int offsetX;
    private int offsetY;
    private int currentPage = -1;
    private PageChangeListener pageChangeListener;

    public PagerLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
        this.onePageSize = this.rows * this.columns;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /** No loop mode (its one caller turns it off): a fling stops at the first or last page. */
    public void setLoopEnabled(boolean loopEnabled) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getPageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getPageCount() {
        int count = getItemCount();
        return count / onePageSize + (count % onePageSize > 0 ? 1 : 0);
    }

    public int getOnePageSize() {
        return onePageSize;
    }

    /** The page a scroll offset belongs to, rounded to the nearer page. */
    public int getPageIndexByOffset() {
        int pageSize = orientation == HORIZONTAL ? getPageWidth() : getPageHeight();
        int offset = orientation == HORIZONTAL ? offsetX : offsetY;
        if (pageSize <= 0) {
            return 0;
        }
        int page = (offset + pageSize / 2) / pageSize;
        return Math.max(0, Math.min(page, Math.max(0, getPageCount() - 1)));
    }

    /** How far the list must scroll (x, y) so that the given page starts at the left/top edge. */
    public int[] getSnapOffset(int page) {
        int[] out = new int[2];
        if (orientation == HORIZONTAL) {
            out[0] = page * getPageWidth() - offsetX;
        } else {
            out[1] = page * getPageHeight() - offsetY;
        }
        return out;
    }

    /** The page a fling with this velocity should settle on. */
    public int findTargetPage(int velocityX, int velocityY) {
        int velocity = orientation == HORIZONTAL ? velocityX : velocityY;
        int page = getPageIndexByOffset();
        int pageSize = orientation == HORIZONTAL ? getPageWidth() : getPageHeight();
        int offset = orientation == HORIZONTAL ? offsetX : offsetY;
        int start = pageSize > 0 ? offset / pageSize : 0;
        if (velocity > 0) {
            page = start + 1;
        } else if (velocity < 0) {
            page = start;
        }
        page = Math.min(page, getPageCount() - 1);
        PagerGridLogger.logInfo("findTargetPage velocity=" + velocity + " page=" + page);
        return Math.max(page, 0);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            offsetY = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // keep the offset inside the content after a data change
        offsetX = Math.max(0, Math.min(offsetX, maxScroll(true)));
        offsetY = Math.max(0, Math.min(offsetY, maxScroll(false)));
        fill(recycler);
        dispatchPage();
    }

    private int maxScroll(boolean horizontal) {
        int pages = getPageCount();
        if (pages <= 1) {
            return 0;
        }
        if (horizontal) {
            return orientation == HORIZONTAL ? (pages - 1) * getPageWidth() : 0;
        }
        return orientation == VERTICAL ? (pages - 1) * getPageHeight() : 0;
    }

    /** Places every item whose cell is in view, and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int pageHeight = getPageHeight();
        int itemWidth = pageWidth / columns;
        int itemHeight = pageHeight / rows;
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            int page = i / onePageSize;
            int inPage = i % onePageSize;
            int left = getPaddingLeft() + (inPage % columns) * itemWidth;
            int top = getPaddingTop() + (inPage / columns) * itemHeight;
            if (orientation == HORIZONTAL) {
                left += page * pageWidth - offsetX;
            } else {
                top += page * pageHeight - offsetY;
            }
            if (left + itemWidth <= 0 || left >= getWidth() || top + itemHeight <= 0 || top >= getHeight()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            int widthUsed = pageWidth - itemWidth;
            int heightUsed = pageHeight - itemHeight;
            measureChildWithMargins(child, widthUsed, heightUsed);
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
        }
        // views no longer in view go back to the pool
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offsetX + dx, maxScroll(true)));
        int consumed = target - offsetX;
        if (consumed == 0) {
            return 0;
        }
        offsetX = target;
        fill(recycler);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(getPageIndexByOffset());
        }
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offsetY + dy, maxScroll(false)));
        int consumed = target - offsetY;
        if (consumed == 0) {
            return 0;
        }
        offsetY = target;
        fill(recycler);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(getPageIndexByOffset());
        }
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchPage();
        }
    }

    private void dispatchPage() {
        int page = getPageIndexByOffset();
        if (page != currentPage) {
            currentPage = page;
            PagerGridLogger.logInfo("onPageSelected " + page);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(page);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        int page = Math.max(0, position) / onePageSize;
        if (orientation == HORIZONTAL) {
            offsetX = page * getPageWidth();
        } else {
            offsetY = page * getPageHeight();
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        androidx.recyclerview.widget.LinearSmoothScroller scroller =
                new androidx.recyclerview.widget.LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                        int[] d = getSnapOffset(getPosition(targetView) / onePageSize);
                        int time = calculateTimeForDeceleration(Math.max(Math.abs(d[0]), Math.abs(d[1])));
                        if (time > 0) {
                            action.update(d[0], d[1], time, mDecelerateInterpolator);
                        }
                    }
                };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] d = getSnapOffset(targetPosition / onePageSize);
        return new PointF(Integer.signum(d[0]), Integer.signum(d[1]));
    }
}
