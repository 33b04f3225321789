/*
 * Extends ListView with an elastic header and footer driven from onTouchEvent: finger movement
 * changes the header container's height or the footer content's bottom margin, and release
 * compares those against thresholds to call onStartLoad or onEndLoad on the ListStateListener.
 * pullRefreshing and pullLoading stay true until the caller's stopRefresh or stopLoadMore, which
 * blocks new pulls of the same kind. lastY carries the finger position between touch events. The
 * super call always runs after this handling, so normal scrolling continues.
 */
package com.quamevo.zcsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.quamevo.zcsdk.support.ResourceIds;

/**
 * A ListView that loads more at its foot: a pull up past the last row, or a click on the footer,
 * asks the ListStateListener for more (onEndLoad) and shows the footer busy until stopLoadMore.
 * When enabled, a pull down past the header refreshes the same way (onStartLoad until
 * stopRefresh). Header layout xlistview_header, footer layout xlistview_footer.
 */
public class XListView extends ListView {
    /** Pixels pulled per pixel the header or footer moves. */
    private static final float OFFSET_RATIO = 1.8f;
    /** Pixels the footer must be pulled up to start a load. */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private ListStateListener listener;
    /**
     * -1 means no gesture is being tracked; it is reset on release.
     */
    private float lastY = -1;

    private View headerContainer;
    /** The header's content; its height is measured by HeaderHeightListener after layout. */
    public View headerContent;
    /** Header height past which a released pull refreshes. */
    public int headerHeight;
    private TextView headerHint;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;

    private View footerView;
    private View footerContent;
    private TextView footerHint;
    private View footerProgress;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean footerAdded;
    /**
     * The current footer lift in pixels, never negative; it doubles as the bottom margin of
     * footerContent.
     */
    private int footerPull;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(ResourceIds.getLayoutId(context, "xlistview_header"), null);
        headerContainer = headerView.findViewById(ResourceIds.getViewId(context, "xlistview_header"));
        headerContent = headerView.findViewById(ResourceIds.getViewId(context, "xlistview_header_content"));
        headerHint = (TextView) headerView.findViewById(ResourceIds.getViewId(context, "xlistview_header_hint"));
        addHeaderView(headerView);
        footerView = inflater.inflate(ResourceIds.getLayoutId(context, "xlistview_footer"), null);
        footerContent = footerView.findViewById(ResourceIds.getViewId(context, "xlistview_footer_content"));
        footerHint = (TextView) footerView.findViewById(ResourceIds.getViewId(context, "xlistview_footer_hint"));
        footerProgress = footerView.findViewById(ResourceIds.getViewId(context, "xlistview_footer_progressbar"));
        // Footer content starts at height 0, so even once added the row takes no space.
        setFooterShown(false);
        // Registered on the header, so that it first runs once the header is in the list and laid out.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so that it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(ListStateListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Enabling clears pullLoading, so a load still running is no longer tracked and
            // stopLoadMore will do nothing for it.
            pullLoading = false;
            setFooterShown(true);
            showFooterHint("xlistview_footer_hint_normal");
            footerView.setOnClickListener(new LoadMoreClickListener(this));
        } else {
            setFooterShown(false);
            footerView.setOnClickListener(null);
        }
    }

    public void startLoadMore() {
        // Repeated triggers while loading, from a pull or a click, call onEndLoad only once.
        if (pullLoading) {
            return;
        }
        pullLoading = true;
        footerHint.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onEndLoad();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            showFooterHint("xlistview_footer_hint_normal");
        }
    }

    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            // Collapses the header that stays open at headerHeight while refreshing.
            setHeaderVisibleHeight(0);
            headerHint.setText(ResourceIds.getStringId(getContext(), "xlistview_header_hint_normal"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If ACTION_DOWN never reached this view, the first event seeds lastY so deltaY starts at
        // 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only while the list is at its first row and the header is
                // either already open or being pulled down, so pushing up closes it.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Pulled down at the top: the header opens.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RATIO));
                    headerHint.setText(ResourceIds.getStringId(getContext(), getHeaderVisibleHeight() > headerHeight
                            ? "xlistview_header_hint_ready" : "xlistview_header_hint_normal"));
                } else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // Pulled up at the bottom: the footer rises.
                    setFooterPull((int) (footerPull - deltaY / OFFSET_RATIO));
                    showFooterHint(footerPull > PULL_LOAD_MORE_DELTA
                            ? "xlistview_footer_hint_ready" : "xlistview_footer_hint_normal");
                }
                break;
            default:
                // Released: a pull far enough starts its load, and the header and footer go back.
                lastY = -1;
                // Until headerHeight is measured it is 0, so any open header refreshes on release.
                if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerHeight) {
                    pullRefreshing = true;
                    // Snaps the header to exactly its threshold height while the refresh runs.
                    setHeaderVisibleHeight(headerHeight);
                    headerHint.setText(ResourceIds.getStringId(getContext(), "xlistview_loading"));
                    if (listener != null) {
                        listener.onStartLoad();
                    }
                } else if (!pullRefreshing) {
                    setHeaderVisibleHeight(0);
                }
                // A lift of 60 px is past PULL_LOAD_MORE_DELTA of 50 and starts a load; a lift of
                // 40 only snaps back.
                if (footerPull > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                setFooterPull(0);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int getHeaderVisibleHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // Negative heights from pulling back up are clamped to 0.
        lp.height = Math.max(height, 0);
        headerContainer.setLayoutParams(lp);
    }

    private void setFooterPull(int pull) {
        footerPull = Math.max(pull, 0);
        // The cast requires footerContent's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = footerPull;
        footerContent.setLayoutParams(lp);
    }

    private void setFooterShown(boolean shown) {
        ViewGroup.LayoutParams lp = footerContent.getLayoutParams();
        // Collapsing to 0 rather than removing the footer keeps the row in the list.
        lp.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        footerContent.setLayoutParams(lp);
    }

    private void showFooterHint(String name) {
        footerProgress.setVisibility(View.GONE);
        footerHint.setVisibility(View.VISIBLE);
        footerHint.setText(ResourceIds.getStringId(getContext(), name));
    }
}
