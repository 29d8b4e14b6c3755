/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, under a title from the
 * "topic" extra. A WebChromeClient drives the progress bar, and MyWebViewClient lets the WebView
 * load only http and https links. After each page finishes, MyWebViewClient runs script that
 * passes the page's HTML to the "local_obj" bridge, which logs it. The top-left button steps back
 * through the WebView history and closes the screen only when there is none.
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
import android.widget.TextView;

import com.Library.G_Const;

@SuppressWarnings("deprecation")
public class Activity_WebShow extends Activity{
	
	public static Activity_WebShow mClass = null;
	ProgressBar progressBar;
	WebView webView;
	int exit=0;
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        mClass=this;
        
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));//通过布局文件获取进度条对象
        webView = (WebView) findViewById(R.id.web_webView);
        webView.getSettings().setJavaScriptEnabled(true);//启用支持javascript
        // The bridge name "local_obj" must match the window.local_obj call made in onPageFinished.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setWebViewClient(new MyWebViewClient());  
        
        
		TextView topic =(TextView)findViewById(R.id.topic);
		if(topic !=null)
		{
			topic.setText(getIntent().getStringExtra("topic"));
			
		}
        
        //设置用于监测在页面加载网页的过程中加载进度的WebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient()
        {
        	 @Override
        	 public void onProgressChanged(WebView view, int newProgress) //newProgress范围0到100
	         {
        		 
	         	super.onProgressChanged(view, newProgress);
	         	// The bar is shown only at exactly 1 and hidden only at exactly 100; other values
	         	// leave it as it is.
	         	if(newProgress==1)
	         	{
	         		progressBar.setVisibility(View.VISIBLE);
	         	}
	         	else if(newProgress==100)
	         	{
	         		progressBar.setVisibility(View.GONE);
	         	}
	         }
        });
		// Above KITKAT (API 19), cached content is used whenever present, even if expired, before
		// going to the network.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   //有缓存时优先使用缓存
		}
		G_Const.log("url="+getIntent().getStringExtra("url"));
		webView.loadUrl(getIntent().getStringExtra("url"));
		
		findViewById(R.id.topLeft_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				/**
				 * 点击事件时：Web界面需要返回
				 * 没有返回页面：返回到活动界面
				 */
				if( webView.canGoBack())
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

	final class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        // Returning true drops links whose scheme is not http or https, such as a tel: link;
	        // false lets the WebView load web links itself.
	        if (!(url.startsWith("http:") || url.startsWith("https:")) ) 
	        {
	            return true;
	        }
	        return false;
	    }
	 
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);
	    }
	 
	    @Override
	    public void onPageFinished(WebView view, String url) {
	        // Runs after every finished page, including pages reached by links or goBack.
	        view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
	        
	        super.onPageFinished(view, url);
	    }
	}
	final class InJavaScriptLocalObj {
		   @JavascriptInterface
		   public void showSource(String html) {
		        Log.d("HTML", html);
		   }
	}
	  
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mClass=null;
		Log.e("onDestroy", "web销毁");
	}

}
