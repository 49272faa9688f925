package com.elvono.commonUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elvono.httputil.RequestUrlConstValue;

/**
 * The update prompt shown when the server's updateappflg says a new version is out: it offers
 * the new APK (url key download_apk) and opens its address on OK.
 */
public class UpdateManager
{
	private final Context mContext;

	public UpdateManager(Context context)
	{
		mContext = context;
	}

	public void checkUpdateInfo()
	{
		final String url = RequestUrlConstValue.GetUrl(mContext, "download_apk");
		if (url == null)
			return;
		new AlertDialog.Builder(mContext)
				.setMessage("有新版本，是否下载？")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
