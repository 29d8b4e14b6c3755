/*
 * Shares a web page link through the IWXAPI share request, using the url, title and desc extras of
 * the starting Intent. onCreate creates the API object and stores the extras. onClick then builds
 * a SendMessageToWX.Req with a 100-pixel launcher-icon thumbnail, sending to a chat session for
 * button_1 and to the timeline for button_0. Tapping mLayout closes with a fade, and button_2 and
 * button_3 only show a not-yet-open message.
 */
package com.dallara.makemoney1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.Library.G_Const;
import com.Library.Util;
import com.dallara.makemoney1.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Activity_Sharemw extends Activity implements OnClickListener{
	
	public static Activity_Sharemw mClass = null;
	String aid,url,title,desc;
	int exit=0;
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sharemw);
        mClass=this;
        // wxapi is assigned here, so the share branch in onClick depends on onCreate having run;
        // the field is declared at the end of the class.
        wxapi=WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID);
        aid=getIntent().getStringExtra("uid");
        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
        desc=getIntent().getStringExtra("desc");
        
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.mLayout:
			finish();
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			break;
		case R.id.button_0:
		case R.id.button_1:
			{
	            // The launcher bitmap is scaled to a 100 by 100 square and then recycled; only
	            // thumbBmp is used afterwards, its bytes becoming msg.thumbData.
	            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

	            int WX_THUMB_SIZE = 100;
	    		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
	    		bmp.recycle();
	    		//初始化WXWeb对象
	    		WXWebpageObject webPageObj=new WXWebpageObject();
	    		WXMediaMessage msg=new WXMediaMessage();
	    		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

	    		SendMessageToWX.Req req=new SendMessageToWX.Req();
	    		req.transaction=buildTransaction("webpage");//唯一值
		        webPageObj.webpageUrl=url;
		        msg.mediaObject=webPageObj;
		        
		        req.message=msg;
		        
		        if(v.getId() == R.id.button_1)
		        {
			        msg.title=title;
			        msg.description=desc;
			        req.scene=SendMessageToWX.Req.WXSceneSession;
		        }
		        else
		        {
		        	// The timeline branch swaps the two extras, putting desc in the title and
		        	// title in the description.
		        	msg.title=desc;
			        msg.description=title;
			        req.scene=SendMessageToWX.Req.WXSceneTimeline;
		        }
		        
		        wxapi.sendReq(req);
		        
			break;
			}
		case R.id.button_2:
			G_Const.msgBox(this, "该功能尚未开放");
			break;
		case R.id.button_3:
			G_Const.msgBox(this, "该功能尚未开放");
			break;
		}
	}
	/**
	 * Appends the current time in milliseconds to make each transaction string distinct, e.g.
	 * "webpage" at time 1234 gives "webpage1234"; a null type yields the time alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mClass=null;
	}

	IWXAPI wxapi;
	
}
