/*
 * Shows a fixed list of recording entries and a record/stop toggle. onCreate sets the layout and
 * then calls init. init binds an ImageItemAdapter to the ListView and wires two buttons:
 * record_image shows record_status_layout and hides itself, and bt_stop_record reverses both. The
 * adapter reads active_info straight from the enclosing activity, which field initialisation fills
 * before onCreate runs. Item clicks are accepted but do nothing.
 */
package com.gallania.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvono.house.activity.BaseActivity;

public class RecordActivity extends BaseActivity {
	public static String TAG = "RecordActivity";
	Context context = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_activity_layout);

		getIntent();
		context = this;

		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private ListView list;
	/**
	 * Ten fixed entries, each holding a title, an asset URL and a note; getView shows only the
	 * title. Several entries are identical, and getItemId returns the position, so rows are told
	 * apart by index, not content.
	 */
	private RecordItemInfo[] active_info = {
			new RecordItemInfo("[2013年08月01日-宝宝第一声啼哭]",
					"file:///android_asset/02_mamahao (1)", "很怀恋"),
			new RecordItemInfo("[2013年08月02日-宝宝第一声叫妈妈]",
					"file:///android_asset/02_mamahao (2)", "很怀恋"),
			new RecordItemInfo("[2013年08月01日-宝宝会说拜拜了]",
					"file:///android_asset/02_mamahao (3)", "很怀恋"),
			new RecordItemInfo("[2013年08月01日-宝宝第一声啼哭]",
					"file:///android_asset/02_mamahao (1)", "很怀恋"),
			new RecordItemInfo("[2013年08月01日-宝宝第一声啼哭]",
					"file:///android_asset/02_mamahao (1)", "很怀恋"),
			new RecordItemInfo("[2013年08月01日-宝宝第一声啼哭]",
					"file:///android_asset/02_mamahao (1)", "很怀恋"),
			new RecordItemInfo("[2013年08月01日-宝宝第一声啼哭]",
					"file:///android_asset/02_mamahao (1)", "很怀恋"),
			new RecordItemInfo("[2013年08月01日-宝宝第一声啼哭]",
					"file:///android_asset/02_mamahao (1)", "很怀恋"),
			new RecordItemInfo("[2013年08月01日-宝宝第一声啼哭]",
					"file:///android_asset/02_mamahao (1)", "很怀恋"),
			new RecordItemInfo("[2013年08月01日-宝宝第一声啼哭]",
					"file:///android_asset/02_mamahao (1)", "很怀恋"), };
	private ImageItemAdapter mAdapter;

	private void init() {
		// The layout must contain list, record_status_layout, record_image and bt_stop_record;
		// findViewById returns null for a missing id, and the next call on that view would throw.
		list = (ListView) findViewById(R.id.list);
		mAdapter = new ImageItemAdapter(this);
		list.setAdapter(mAdapter);
		list.setClickable(true);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		// Both click handlers capture these two views, so each press swaps the pair. Record leaves
		// the status panel VISIBLE and the record button INVISIBLE, which still takes layout
		// space; stop restores the opposite.
		final View record_status_layout = (View) findViewById(R.id.record_status_layout);
		final Button record_image = (Button) findViewById(R.id.record_image);
		record_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				record_status_layout.setVisibility(View.VISIBLE);
				record_image.setVisibility(View.INVISIBLE);
			}
		});

		final Button bt_stop_record = (Button) findViewById(R.id.bt_stop_record);
		bt_stop_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				record_status_layout.setVisibility(View.INVISIBLE);
				record_image.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Plain holder for one list entry; as a non-static inner class, each instance keeps a
	 * reference to the enclosing activity.
	 */
	public class RecordItemInfo {
		public String record_title;
		public String record_url;
		public String record_dinary;

		public RecordItemInfo(String record_title, String record_url,
				String record_dinary) {
			this.record_title = record_title;
			this.record_url = record_url;
			this.record_dinary = record_dinary;
		}
	}

	/**
	 * The count is the array length, an item is the entry at that index, and its id is the index
	 * itself.
	 */
	public class ImageItemAdapter extends BaseAdapter {

		Activity activity = null;

		public ImageItemAdapter(Activity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return active_info.length;
		}

		@Override
		public Object getItem(int position) {
			return active_info[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache;
			View rowView = convertView;

			// Rows are recycled: a row is inflated and tagged with a new ViewCache only when the
			// ListView passes no convertView. A recycled row reuses its tag, so the title view is
			// looked up once per row view, not on every bind.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// With a null parent, the layout parameters of the item layout's root are not
				// resolved against the list.
				rowView = inflater.inflate(R.layout.record_activity_item, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}

			TextView content_page_middle_text = viewCache
					.get_vcontent_page_middle_text();
			content_page_middle_text
					.setText(active_info[position].record_title);

			return rowView;
		}

		/**
		 * Finds the row's detail_title TextView on first request and keeps it for later binds.
		 */
		private class ViewCache {

			private View baseView;
			private TextView content_page_middle_text = null;

			public ViewCache(View baseView) {
				this.baseView = baseView;

			}

			public TextView get_vcontent_page_middle_text() {
				if (content_page_middle_text == null) {
					content_page_middle_text = (TextView) baseView
							.findViewById(R.id.detail_title);
				}
				return content_page_middle_text;
			}

		}
	}
}
