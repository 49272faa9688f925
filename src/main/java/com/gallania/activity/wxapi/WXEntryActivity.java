/*
 * Closes itself as soon as it is created, and implements the imported SDK's event-handler
 * interface with empty request and response handlers, so any event delivered here is dropped.
 */
package com.gallania.activity.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
	
	

	@Override
	public void onReq(BaseReq req) {
		
	}



	@Override
	public void onResp(BaseResp resp) {
		
	}
}
