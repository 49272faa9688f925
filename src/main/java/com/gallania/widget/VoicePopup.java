/*
 * Shows a VoiceView in a popup at the bottom of the anchor's window. show reuses the popup's
 * content view while the popup exists and passes the current name and listener each time. dismiss
 * stops the voice view first, which discards a take that was not saved, while finish only closes
 * the popup. Both clear the popup, so the next show inflates a fresh layout.
 */
package com.gallania.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.gallania.activity.R;

public class VoicePopup {
	
	private Context context;
	private PopupWindow popupWindow;
	private View anchor;
	private VoiceView voiceView;
	private String defName;
	private VoiceView.VoiceViewListener listener;
	public VoicePopup(Context context, View anchor){
		this.context = context;
		this.anchor = anchor;
	}
	
	public void setListener(VoiceView.VoiceViewListener listener){
		this.listener = listener;
	}
	
	public void setDefName(String defName){
		this.defName = defName;
	}
	
	public void show(){
		
		// The layout is inflated only when there is no popup yet. Otherwise the existing content
		// is reused, so the VoiceView keeps its state.
		View layout = popupWindow == null
				? LayoutInflater.from(context).inflate(R.layout.personal_record_layout, null)
				: popupWindow.getContentView();
		
		voiceView = (VoiceView)layout.findViewById(R.id.personal_voice_view);
		
		voiceView.setDefName(defName);
		voiceView.setListener(listener);

		if (popupWindow == null) {

			popupWindow = new PopupWindow(context);
			popupWindow.setContentView(layout);
			popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(LayoutParams.FILL_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.popuStyle);
		}

		// Called on every show, including when the popup was created on an earlier call.
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		

	}
	
	public void dismiss(){
		if(voiceView != null){
			voiceView.stop();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	
	public void finish(){
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

}
