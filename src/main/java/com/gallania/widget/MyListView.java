/*
 * Turns a drag down from the top of the list into a refresh through a four-state machine. The
 * header starts hidden by a top padding of minus its height. Moves make it follow the finger, and
 * lifting the finger past the header's height enters REFRESHING and calls the listener. While
 * refreshing, touches are not tracked until onRefreshComplete is called.
 */
package com.gallania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallania.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with one pull-to-refresh header row (lv_header): pulling the list down past the
 * header's height and letting go calls the listener; onRefreshComplete puts the header back.
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final View header;
	private final TextView tips;
	private final TextView lastUpdated;
	private final ProgressBar progress;
	private final int headerHeight;
	private OnRefreshListener refreshListener;
	private int state = DONE;
	/**
	 * -1 when the gesture did not start with the header's row showing, so the moves that follow
	 * are ignored.
	 */
	private float startY = -1;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.lv_header, this, false);
		tips = (TextView) header.findViewById(R.id.lvHeaderTipsTv);
		lastUpdated = (TextView) header.findViewById(R.id.lvHeaderLastUpdatedTv);
		progress = (ProgressBar) header.findViewById(R.id.lvHeaderProgressBar);
		// Measuring with unspecified specs gives the header's natural height before any layout
		// pass.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		setState(DONE);
		lastUpdated.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
	}

	/**
	 * Only DONE and REFRESHING set the padding here; PULL and RELEASE get theirs from the touch
	 * move.
	 */
	private void setState(int newState) {
		state = newState;
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		tips.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
		if (state == DONE) {
			header.setPadding(0, -headerHeight, 0, 0);
		} else if (state == REFRESHING) {
			header.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY >= 0) {
					// Half the finger's travel: with a 100 px header, dragging 300 px gives pulled
					// 150, padding 50 and RELEASE, while dragging 120 px gives 60, padding -40 and
					// PULL.
					int pulled = (int) ((ev.getY() - startY) / 2);
					if (pulled > 0) {
						header.setPadding(0, pulled - headerHeight, 0, 0);
						setState(pulled >= headerHeight ? RELEASE : PULL);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A shorter pull or a plain tap ends in DONE, which hides the header again.
				if (state == RELEASE) {
					setState(REFRESHING);
					refreshListener.onRefresh();
				} else {
					setState(DONE);
				}
				startY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
