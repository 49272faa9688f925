/*
 * Shows a list of help posts in an Android list widget, one row per HelpItemBean in the
 * constructor's list. getView inflates help_item for a new row and caches its five views in a
 * HelpItemViewHolder set as the row's tag, or reads that holder back from a recycled row. It then
 * fills count, content, owner and publish time from the item at the position and sets a fixed
 * icon. A tap on a row opens HelpDetailActivity.
 */
package com.telreno.snail.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreno.snail.R;
import com.telreno.snail.model.data.HelpItemBean;
import com.telreno.snail.ui.activity.HelpDetailActivity;
import com.telreno.snail.ui.adapter.viewholder.HelpItemViewHolder;

import java.util.List;

public class HelpListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HelpItemBean> dataSource;
	/**
	 * This is reassigned on each getView call and holds only the holder of the row most recently
	 * bound.
	 */
	private HelpItemViewHolder vHolder;

	public HelpListAdapter(@NonNull Context context,@NonNull List<HelpItemBean> itemList) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.dataSource=itemList;
	}

	//element's amount
	@Override
	public int getCount() {
		return dataSource.size();
	}
	// per element
	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}
	// per element's id
	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			/* get the convertView of ListView*/
			convertView=inflater.inflate(R.layout.help_item, null, false);

			/* initial the ViewHolder*/
			vHolder=new HelpItemViewHolder();
			vHolder.setContent((TextView)convertView.findViewById(R.id.help_item_msg_detail));
			vHolder.setImg((ImageView)convertView.findViewById(R.id.help_item_img));
			vHolder.setOwner((TextView)convertView.findViewById(R.id.help_item_name));
			vHolder.setPubtime((TextView)convertView.findViewById(R.id.help_item_pub_time));
			// Only this adapter sets the count view; the detail adapter leaves it unset.
			vHolder.setCount((TextView)convertView.findViewById(R.id.help_item_msg_count));

			//OnClick
			convertView.findViewById(R.id.help_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The intent carries no extras, so the same detail screen opens whichever row
					// is tapped.
					Intent intent=new Intent(context,HelpDetailActivity.class);
					context.startActivity(intent);
				}
			});

			/* set the ViewHolder to convertView*/
			convertView.setTag(vHolder);
		}else{
			/* get the ViewHolder*/
			vHolder=(HelpItemViewHolder) convertView.getTag();
		}
		// If a recycled row had no tag, vHolder is null and the row keeps its previous text.
		if (vHolder!=null) {
			// initial listView
			vHolder.getCount().setText(dataSource.get(position).getCount()+"条");
			vHolder.getContent().setText(dataSource.get(position).getContent());
			vHolder.getImg().setImageResource(R.drawable.default_icon);
			vHolder.getOwner().setText(dataSource.get(position).getOwner());
			vHolder.getPubtime().setText(dataSource.get(position).getPubtime());
		}
		return convertView;
	}


}
