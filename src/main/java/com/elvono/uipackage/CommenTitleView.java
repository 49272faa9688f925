/*
 * Static helpers that set up a shared title bar in an activity: the formtitle background, the
 * return button, the title text and the refresh button. Each helper looks its views up by id and
 * silently skips any that are missing, so it also works on screens whose layout lacks some of
 * these parts. The updateTitle overloads differ in where they search for views and in what the
 * return button does.
 */
package com.elvono.uipackage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.elvono.commonUtil.ImageUtil;
import com.gallania.activity.R;

public class CommenTitleView {



	public static void updateBackgroundImage(
			final Activity activity, 
			int icon)
	{
		TableLayout tb_layout = (TableLayout) activity.findViewById(R.id.formtitle);
		if( tb_layout != null)
		{
			tb_layout.setBackgroundResource(icon);
		}
	}

	/**
	 * ImageUtil fetches the drawable inside this call, before it is applied as the background.
	 */
	public static void updateBackgroundImage(
			final Activity activity, 
			String url)
	{
		TableLayout tb_layout = (TableLayout) activity.findViewById(R.id.formtitle);
		
		if( tb_layout != null)
		{
			tb_layout.setBackgroundDrawable(ImageUtil.loadImageFromUrl(url));
			
		}
	}
	
	/**
	 * Sets the background of the refresh button, not the return button.
	 */
	public static void updateBackImage(
			final Activity activity, 
			int drawbleID
			)
	{
		
		ImageButton button_view = (ImageButton) activity.findViewById(R.id.button_refresh);
		if( button_view != null)
		{
			button_view.setBackgroundResource(drawbleID);;
			
		}
		
	}
	
	/**
	 * When view is non-null, views are searched inside it, for example an inflated header, instead
	 * of the whole activity. A null kk makes the return button finish the activity.
	 */
	public static void updateTitle(
			final Activity activity, 
			final View view,
			final View.OnClickListener kk,
			String title,
			boolean blFreshHide,
			final View.OnClickListener onFreshButtonListen)
	{


		ImageButton button_view = null;
		if( view == null)
			button_view = (ImageButton) activity.findViewById(R.id.button_return);
		else
			button_view = (ImageButton) view.findViewById(R.id.button_return);
		
		if( button_view != null)
		{
			if(kk != null)
				button_view.setOnClickListener(kk);
			else
			{
				button_view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						activity.finish();

					}
				});
			}

		}

		if(title != null)
		{
			EllipsizingTextView text_view = null;
			if( view == null)
				text_view = (EllipsizingTextView) activity.findViewById(R.id.title_text);
			else
				text_view = (EllipsizingTextView) view.findViewById(R.id.title_text);
			if( text_view != null)
			{
				// Limits the EllipsizingTextView to one line, so a long title does not wrap.
				text_view.setMaxLines(1);
				text_view.setText(title);
			}
		}


		ImageButton button_refresh = null;
		if( view == null)
			button_refresh = (ImageButton) activity.findViewById(R.id.button_refresh); 
		else
			button_refresh = (ImageButton) view.findViewById(R.id.button_refresh);
		
		// When blFreshHide is true, the refresh button is hidden and its listener is left
		// unchanged. When false, the button is shown and onFreshButtonListen is attached if one is
		// given.
		if( blFreshHide == true)
		{
			if( button_refresh != null)
				button_refresh.setVisibility(View.GONE);
		}
		else
		{
			if( button_refresh != null)
				button_refresh.setVisibility(View.VISIBLE);

			if( button_refresh != null && onFreshButtonListen != null)
			{
				button_refresh.setOnClickListener(onFreshButtonListen);
			}
		}

		

		
	}

	/**
	 * Activity-only variant in which kk is not used. The return button is hidden, and its click
	 * handler opens a share chooser with a fixed plain-text subject and message.
	 */
	public static void updateTitle(
			final Activity activity, 
			final View.OnClickListener kk,
			String title,
			boolean blFreshHide,
			final View.OnClickListener onFreshButtonListen)
	{


		ImageButton button_view = (ImageButton) activity.findViewById(R.id.button_return); 

		if( button_view != null)
		{
			button_view.setVisibility(View.GONE);
			button_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
					intent.putExtra(Intent.EXTRA_TEXT, "嗨，我家宝宝正在使用宝宝声音秀，从豌豆夹上下载使用哈哈！");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
				}
			});

		}

		if(title != null)
		{
			EllipsizingTextView text_view = (EllipsizingTextView) activity.findViewById(R.id.title_text);
			if( text_view != null)
			{
				text_view.setMaxLines(1);
				text_view.setText(title);
			}
		}


		// Uses the same hide or show rule for the refresh button as the other overload.
		if( blFreshHide == true)
		{
			ImageButton button_refresh = (ImageButton) activity.findViewById(R.id.button_refresh); 

			if( button_refresh != null)
				button_refresh.setVisibility(View.GONE);
		}
		else
		{
			ImageButton button_refresh = (ImageButton) activity.findViewById(R.id.button_refresh); 
			if( button_refresh != null)
				button_refresh.setVisibility(View.VISIBLE);

			if( button_refresh != null && onFreshButtonListen != null)
			{
				button_refresh.setOnClickListener(onFreshButtonListen);
			}
		}

		

		
	}
	
	
}
