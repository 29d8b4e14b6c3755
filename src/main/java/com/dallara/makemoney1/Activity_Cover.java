/*
 * Start-up splash screen: it goes full-screen, keeps the screen on, and prepares file storage, the
 * image memory cache and the "saveInfo" local store. It then posts getConfig. When the reply's
 * info.code is 1, the share app IDs and secret are copied into SystemInfo and WXEntryActivity and
 * the login screen is opened. After any reply, parse error or connection failure the splash
 * finishes.
 */
package com.dallara.makemoney1;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.CaltaLix.SystemInfo;
import com.Library.G_Const;
import com.Library.G_Fso;
import com.Library.G_Http;
import com.Library.G_Http.OnRequestListener;
import com.Library.G_LocalSave;
import com.bumptech.glide.Glide;
import com.dallara.makemoney1.wxapi.WXEntryActivity;

import org.json.JSONObject;

public class Activity_Cover extends BaseActivity implements OnRequestListener
{
	public static Activity_Cover mClass = null;
	Intent intent = null;

	@Override
	public void onPause()
	{
		super.onPause();
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setTitle("封面");
		// mClass is assigned before super.onCreate, so the static handle is already set during
		// base-class setup.
		mClass = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_cover);
		
		G_Fso.init(this);
		Glide.get(this).clearMemory();
		// This store must be loaded before Activity_Login opens, because Login reads "userId" from
		// it in its onCreate.
		G_LocalSave.commonLocalSave.initLoad("saveInfo");
		
		G_Http gHttp=new G_Http(this);
		gHttp.url=G_Http.mainUrl+"getConfig";
		// Tag 100 marks the config request, and requestFinished checks it before reading the data
		// block.
		gHttp.tag1=100;
		gHttp.requestType=G_Http.REQUEST_TYPE_POST;
		gHttp.start();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mClass=null;
	}

	@Override
	public void requestFinished(G_Http request)
	{
		try
		{		
			JSONObject info = request.jsonObject.getJSONObject("info");
			if (info.getInt("code") != 1)
			{
				G_Const.msgBox(this, info.getString("msg"));
			}else if(request.tag1==100)
			{
				JSONObject jdata = request.jsonObject.getJSONObject("data");
				SystemInfo.shareAppID=jdata.getString("shareAppID");
				// The same share app ID is written to both places so WXEntryActivity and
				// SystemInfo agree.
				WXEntryActivity.APP_ID=SystemInfo.shareAppID;
				SystemInfo.APP_ID_Share=jdata.getString("fenAppID");
				SystemInfo.App_Secret_Share=jdata.getString("fenAppSecret");

				Intent intent = new Intent(Activity_Cover.this, Activity_Login.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_in);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			G_Const.msgBox(this, "数据解析失败(" + request.tag1 + ")");
		}
		// Runs after both the success and the error path, so the splash closes whether or not
		// Login was started.
		finish();
	}

	@Override
	public void requestFailed(G_Http request)
	{
		G_Const.hideLoading();
		G_Const.msgBox(this, "连接失败，请检查您的网络，稍后再试");
		finish();
	}
}
