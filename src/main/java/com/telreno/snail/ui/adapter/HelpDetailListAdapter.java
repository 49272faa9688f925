/*
 * Shows a list of help-detail replies in an Android list widget, one row per item in the list
 * given to the constructor. For a new row, getView inflates help_item_detail, looks up its four
 * views once, keeps them in a HelpItemViewHolder and stores that holder as the row's tag. A
 * recycled row gets its holder back from the tag. Each row is then filled with the item's content,
 * display name and reply time, plus a fixed icon.
 */
package com.telreno.snail.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreno.snail.R;
import com.telreno.snail.model.data.HelpDetailItemBean;
import com.telreno.snail.ui.adapter.viewholder.HelpItemViewHolder;

import java.util.List;

public class HelpDetailListAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the caller's list itself, so the count and the rows follow its current contents.
	 */
	private List<HelpDetailItemBean> dataSource;
	/**
	 * This is overwritten on every getView call, so it only ever holds the holder of the row bound
	 * last.
	 */
	private HelpItemViewHolder vHolder;
	
	public HelpDetailListAdapter(@NonNull Context context,@NonNull List<HelpDetailItemBean> itemList) {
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
		// The id is the position, so the same item gets a new id when items before it are added or
		// removed.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row to reuse, so this is the only branch
		// that inflates the layout and calls findViewById.
		if (convertView==null) {
			/* get the convertView of ListView*/
			convertView=inflater.inflate(R.layout.help_item_detail, null, false);
			
			/* initial the ViewHolder*/
			vHolder=new HelpItemViewHolder();
			vHolder.setContent((TextView)convertView.findViewById(R.id.help_item_detail_content));
			vHolder.setImg((ImageView)convertView.findViewById(R.id.help_item_detail_icon));
			vHolder.setOwner((TextView)convertView.findViewById(R.id.help_item_detail_name));
			vHolder.setPubtime((TextView)convertView.findViewById(R.id.help_item_detail_pubtime));
			//TODO OnClick
			convertView.findViewById(R.id.help_item_detail).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 
				}
			});
			/* set the ViewHolder to convertView*/
			convertView.setTag(vHolder);
		}else{
			/* get the ViewHolder*/
			vHolder=(HelpItemViewHolder) convertView.getTag();
		}
		// vHolder is null only when a recycled row carries no tag; that row is then returned with
		// its old contents.
		if (vHolder!=null) {
			// initial listView
			vHolder.getContent().setText(dataSource.get(position).getContent());
			// Every row shows default_icon, whatever the item holds.
			vHolder.getImg().setImageResource(R.drawable.default_icon);
			vHolder.getOwner().setText(dataSource.get(position).getDisName());
			vHolder.getPubtime().setText(dataSource.get(position).getReTime());
		}
		return convertView;
	}

	
}
