/*
 * Full-screen image viewer opened with a "web_url" extra. A numeric value picks a bundled
 * drawable, and anything else is loaded as a remote image through FinalBitmap. A loading dialog
 * covers the screen for two seconds, and any touch closes the viewer.
 */
package com.gallania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.cynetec.jamendo.JamendoApplication;

import net.tsz.afinal.FinalBitmap;

public class ImageShower extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		
		Intent itent =getIntent();
		// Without the extra there is nothing to show. The return stops the rest of onCreate from
		// running after finish.
		if(itent.getStringExtra("web_url")==null){
			finish();
			return;
		}else{
			// Ten entries, with the last three repeating earlier ones, so the modulo below wraps
			// over all ten.
			int[] demoRes=new int[]{R.drawable.story_pic_674,R.drawable.story_pic_677,R.drawable.story_pic_679,
					R.drawable.story_pic_680,R.drawable.story_pic_681,R.drawable.story_pic_682,R.drawable.story_pic_683,
					R.drawable.story_pic_680,R.drawable.story_pic_681,R.drawable.story_pic_682};
			
			String url=itent.getStringExtra("web_url");
			MyLog.v("ImageShower","url:"+url);
			ImageView image_url=(ImageView) findViewById(R.id.image_url);
			if(Utils.isNumeric(url)){
				int value=0;
				try{
					// If parsing throws, value stays 0 and the first drawable is shown.
					value=Integer.parseInt(url);
				}catch(Exception e){}
				
				
					// For example, "13" gives 13 % 10 = 3, which selects story_pic_680.
					image_url.setImageResource(demoRes[value%demoRes.length]);
				
			}else{
				FinalBitmap fb=	JamendoApplication.GetFinalBitmap(this.getApplicationContext());
				// The same placeholder is used while loading and on failure.
				fb.configLoadingImage(R.drawable.nopic);
				fb.configLoadfailImage(R.drawable.nopic);
				fb.display(image_url, url,480,800);
			}
			// The dialog is dismissed after 2000 ms whether or not the image has finished loading.
			final ImageLoadingDialog dialog = new ImageLoadingDialog(ImageShower.this); 
            dialog.setCanceledOnTouchOutside(false);  
            dialog.show();  
			new Handler().postDelayed(new Runnable(){    
   
			    @Override
			    public void run() {
			    	dialog.dismiss();
			    }
			 }, 2000); 
		}		
	}
	
	/**
	 * Any touch anywhere ends the activity.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		finish();
		return true;
	}
	

}
