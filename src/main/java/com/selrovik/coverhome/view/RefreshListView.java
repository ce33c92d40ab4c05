/*
 * A ListView with a hidden header bar for pull-to-refresh and a hidden footer bar for load-more.
 * Each bar is a TextView hidden by a negative top padding equal to its own measured height. Touch
 * handling moves the header while dragging down at the top and picks between the pull and release
 * states; lifting in the release state calls onRefresh. Stopping at the last data row shows the
 * footer and calls onLoadMore. The caller must then call onRefreshComplete to hide whichever bar
 * is open.
 */
package com.selrovik.coverhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的ListView。
 * 条目点击的位置从第一条数据算起，下拉刷新头为-1。
 */
public class RefreshListView extends ListView implements OnScrollListener {

	private static final int STATE_PULL_REFRESH = 0;// 下拉刷新
	private static final int STATE_RELEASE_REFRESH = 1;// 松开刷新
	public static final int STATE_REFRESHING = 2;// 正在刷新

	private int mCurrentState = STATE_PULL_REFRESH;
	private TextView mHeaderView;
	private TextView mFooterView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	/**
	 * -1 means no gesture is being tracked; if the DOWN event was not seen, the first MOVE sets
	 * the start point.
	 */
	private int startY = -1;// 按下时的y坐标
	/**
	 * Stops onLoadMore from firing again while a load runs, and tells onRefreshComplete which bar
	 * to hide.
	 */
	private boolean isLoadingMore;
	private String mLastRefreshTime = "";
	private OnRefreshListener mListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = newBar("下拉刷新");
		addHeaderView(mHeaderView, null, false);
		// Measured in newBar before any layout pass; a height of 60 gives padding -60, which hides
		// the bar exactly.
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);

		mFooterView = newBar("正在加载...");
		addFooterView(mFooterView, null, false);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);

		setOnScrollListener(this);
	}

	private TextView newBar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		// measure(0, 0) passes the UNSPECIFIED mode with size 0, so getMeasuredHeight is usable
		// before the view is laid out.
		bar.measure(0, 0);
		return bar;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY == -1) {
				startY = (int) ev.getRawY();
			}
			// While a refresh runs, drags leave the header alone and the list scrolls normally
			// through super.
			if (mCurrentState == STATE_REFRESHING) {
				break;
			}
			int dy = (int) ev.getRawY() - startY;
			// 只有在列表顶部下拉时才拉出刷新头
			if (dy > 0 && getFirstVisiblePosition() == 0) {
				// The header follows at half the finger's speed: with a height of 60, a 100px drag
				// gives -10 (still pull), and a 120px drag gives 0, which reaches release.
				int padding = dy / 2 - mHeaderViewHeight;
				mHeaderView.setPadding(0, padding, 0, 0);
				setState(padding >= 0 ? STATE_RELEASE_REFRESH : STATE_PULL_REFRESH);
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Clears the start point so the next gesture starts fresh.
			startY = -1;
			if (mCurrentState == STATE_RELEASE_REFRESH) {
				setState(STATE_REFRESHING);
				mHeaderView.setPadding(0, 0, 0, 0);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (mCurrentState == STATE_PULL_REFRESH) {
				// Released before the bar was fully out, so it snaps back to hidden; in the
				// refreshing state it stays where it is.
				mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		mCurrentState = state;
		switch (state) {
		case STATE_PULL_REFRESH:
			// mLastRefreshTime stays empty until the first successful refresh, so at first only
			// the label shows.
			mHeaderView.setText("下拉刷新" + mLastRefreshTime);
			break;
		case STATE_RELEASE_REFRESH:
			mHeaderView.setText("松开刷新" + mLastRefreshTime);
			break;
		case STATE_REFRESHING:
			mHeaderView.setText("正在刷新...");
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部（最后一条数据可见）时加载下一页
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount() && !isLoadingMore) {
			// getCount counts the header and footer too: with 10 items it is 12, the footer is at
			// 11, and the last data row at 10 triggers this.
			isLoadingMore = true;
			mFooterView.setPadding(0, 0, 0, 0);
			// Scrolls to the footer so the loading bar just made visible comes into view.
			setSelection(getCount() - 1);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新或加载结束，收起刷新头或加载更多的脚
	 * @param success 是否成功，成功时记下刷新时间
	 */
	public void onRefreshComplete(boolean success) {
		// If both bars are open, this call hides only the footer; a second call is needed to hide
		// the header.
		if (isLoadingMore) {
			mFooterView.setPadding(0, -mFooterViewHeight, 0, 0);
			isLoadingMore = false;
		} else {
			if (success) {
				// Only a successful refresh records the time; it appears after the label on the
				// next pull.
				mLastRefreshTime = "\n最后刷新时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			}
			setState(STATE_PULL_REFRESH);
			mHeaderView.setPadding(0, -mHeaderViewHeight, 0, 0);
		}
	}

	public int getmCurrentState() {
		return mCurrentState;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shifts the position by the one header row so the first data row is 0; id is
				// passed through unchanged.
				listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 加载下一页 */
		void onLoadMore();
	}
}
