/*
 * Shows one article in a WebView and lets the user share it. onCreate reads the article's aid,
 * url, title, desc and image from the launching Intent. It sets up a WebViewClient that keeps
 * navigation inside the view and a JavaScript bridge that receives each loaded page's HTML, then
 * loads url plus ".html". The share buttons hand a per-user link to SystemInfo.share and then post
 * the aid to the server through share(). Both steps read the current user from UserData.nowUser,
 * so that user must be set before these buttons are pressed.
 */
package com.dallara.makemoney1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Http;

public class Activity_Atricle extends Activity implements OnClickListener
{
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy, so it is null
	 * once the activity is gone.
	 */
	public static Activity_Atricle mClass=null;
	String aid;
	String url;
	String title;
	String desc;
	String image;
	WebView webView;
	ProgressBar progressBar;
	int exit=0;
	
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_atricle);
		mClass=this;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.web_webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The bridge name "local_obj" must match the script injected in onPageFinished, which
        // calls window.local_obj.showSource.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() 
        {
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) 
        	{
        		super.onProgressChanged(view, newProgress);
        		// The bar is shown only when progress reports exactly 1 and hidden only at exactly
        		// 100; other values leave it as it is.
        		if (newProgress == 1)
        		{
        			progressBar.setVisibility(View.VISIBLE);
        		}
        		else if (newProgress == 100)
        		{
        			progressBar.setVisibility(View.GONE);
        		}
        	}
        });
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT)
        {
           // Above KitKat, a cached copy is used whenever one exists, even if stale, and the
           // network is used only when there is none.
           webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        aid=getIntent().getStringExtra("aid");
        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
        desc=getIntent().getStringExtra("desc");
        image=getIntent().getStringExtra("image");
        // The url extra carries no suffix, so "a/12" loads "a/12.html"; a missing url extra turns
        // into "null.html" by string concatenation.
        webView.loadUrl(url+".html");
        G_Const.log("aid="+aid+",url="+url);
        findViewById(R.id.topLeft_button).setOnClickListener(new OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Back first walks the WebView history and leaves the activity only when there is
				// no earlier page.
				if (webView.canGoBack()) 
				{
					webView.goBack();
				} 
				else 
				{
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.topLeft_button:
			finish();
			break;
		case R.id.button_0:
			// The shared link inserts the user id before the suffix: url "a/12" with user id "7"
			// gives "a/12-7.html".
			SystemInfo.share(this, url+"-"+UserData.nowUser.userId+".html");
			share();
			break;
		case R.id.button_1:
			SystemInfo.share(this, url+"-"+UserData.nowUser.userId+".html");
			share();
			break;
		case R.id.button_2:
			G_Const.msgBox(this,"该功能尚未开放" );
			break;
		case R.id.button_3:
			G_Const.msgBox(this,"该功能尚未开放" );
			break;
		}
	}
	
	public void share()
	{
		// Built with null where the other requests pass an OnRequestListener, and nothing here
		// reads the reply.
		G_Http gHttp=new G_Http(null);
		gHttp.url=G_Http.mainUrl+"setArticleUser";
		gHttp.requestType=G_Http.REQUEST_TYPE_POST;
		gHttp.addPostParam("user_id",UserData.nowUser.userId);
		gHttp.addPostParam("token",UserData.nowUser.token);
		gHttp.addPostParam("ip",UserData.nowUser.ip);
		gHttp.addPostParam("aid",aid);
		gHttp.start();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mClass=null;
		Log.e("onDestroy", "web销毁");
	}
	
	final class InJavaScriptLocalObj
	{
		@JavascriptInterface
		public void showSource(String html) 
		{   
			// Receives the markup of the page's html element from the injected script and only
			// logs it.
			Log.d("HTML", html );  
		}  
	}
	
	final class MyWebViewClient extends WebViewClient 
	{
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
			view.loadUrl(url);
			// Returning true after loadUrl keeps every followed link inside this WebView.
			return true; // 返回true,防止自动打开系统默认浏览器  
        }
		
		@Override  
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {  
            super.onPageStarted(view, url, favicon);  
        }
		
		@Override    
        public void onPageFinished(WebView view, String url)
        {    
            //界面加载完毕，得到html代码    
            view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");    
            super.onPageFinished(view, url);    
        }   
	}
	
}
