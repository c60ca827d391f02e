/*
 * Keeps paging state for an endless question list. Every scroll recomputes the visible, total and
 * first-visible counts, clears loading once the item count has grown, and calls onBottomReached
 * with pageOffset when few enough items remain past the visible ones. The host loads that page and
 * passes it to setData, which replaces the list at offset 0 or appends otherwise, then moves
 * pageOffset on by pageSize. resetPagination rewinds to 0 and asks for the first page again;
 * setAdapter with a QuestionsAdapter must come before setData.
 */
package com.teldedor.zagapps.customViews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.teldedor.zagapps.adapters.QuestionsAdapter;
import com.teldedor.zagapps.customViews.costumLayoutManagers.MyLinearLayoutManager;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.views.ReloadView;

import java.util.List;

/**
 * RecyclerView that asks for the next page as the end of the list nears, and calls reloadView when
 * scrolling stops with the first item completely visible.
 */
public class PaginationRecyclerView extends RecyclerView {
    /**
     * Static, so a change affects every instance; visibleThreshold reads it only when each
     * instance is created.
     */
    public static int pageSize = 30;

    private int previousTotalItemCount = 0;
    private int pageOffset = 0;
    /**
     * Starts true, so no request fires until the item count first grows past
     * previousTotalItemCount.
     */
    private boolean loading = true;
    private int visibleThreshold = pageSize / 2;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private ReloadView reloadView;

    private OnBottomReachedListener bottomReachedListener;

    private MyLinearLayoutManager layoutManager;

    private QuestionsAdapter adapter;

    public PaginationRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public PaginationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public PaginationRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public void scrollToTop() {
        int threshold = 5;
        // Example: first visible 40 and last 48 give 8, so threshold becomes 12. Since 40 > 12,
        // the list jumps to 12 and the smooth scroll to 0 then covers only a short distance.
        int visibleChildCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
        if (visibleChildCount >= 5) {
            threshold = (int) (visibleChildCount + visibleChildCount * 0.5);
        }
        if (layoutManager.findFirstVisibleItemPosition() > threshold) {
            scrollToPosition(threshold);
        }
        smoothScrollToPosition(0);
    }

    private void initScrollListener() {
        layoutManager = new MyLinearLayoutManager(getContext());
        setLayoutManager(layoutManager);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // The count grew since the last request, so that page has landed and the next
                // request is allowed. previousTotalItemCount records the new size.
                if (loading && totalItemCount > previousTotalItemCount) {
                    loading = false;
                    previousTotalItemCount = totalItemCount;
                }
                // Example with threshold 15: 60 items, 8 visible and first visible 40 give 52 <=
                // 55, so the next page is requested. Setting loading to true blocks repeats until
                // the count grows again.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + visibleThreshold)) {
                    bottomReachedListener.onBottomReached(pageOffset);
                    loading = true;
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == SCROLL_STATE_IDLE) {
                    // Fires only when scrolling settles with item 0 fully shown, so a fling back
                    // to the top reports once.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        if (null != reloadView) {
                            reloadView.onTopReached();
                        }
                    }
                }
            }
        });
    }

    public void setOnBottomReachedListener(OnBottomReachedListener bottomReachedListener) {
        this.bottomReachedListener = bottomReachedListener;
    }

    public void setOnTopReachedListener(ReloadView reloadView) {
        this.reloadView = reloadView;
    }

    public void setPreferredSize(int preferredSize) {
        layoutManager.setPreferredSize(preferredSize);
    }

    public void advancePage() {
        pageOffset += pageSize;
    }

    public void resetPagination() {
        loading = true;
        previousTotalItemCount = 0;
        pageOffset = 0;
        // The counters are zeroed so the growth check starts from nothing. The first page is then
        // requested at skip 0 if a listener is set.
        firstVisibleItem = visibleItemCount = totalItemCount = 0;
        if (null != bottomReachedListener)
            bottomReachedListener.onBottomReached(pageOffset);
    }

    public void setAdapter(QuestionsAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setData(List<Question> questionList) {
        // Offset 0 means the first page, which replaces old content. Each page then moves the
        // offset by pageSize: 0, 30, 60.
        if (pageOffset == 0) {
            adapter.setQuestions(questionList);
        } else {
            adapter.addQuestions(questionList);
        }
        advancePage();
    }

    public interface OnBottomReachedListener {
        void onBottomReached(int skip);
    }
}
