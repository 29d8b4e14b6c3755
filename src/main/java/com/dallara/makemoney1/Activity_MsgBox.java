/*
 * Shows a generic prompt whose topic, content and two button labels come from the starting
 * Intent's extras, hiding the topic, the content or the second button when its extra is absent.
 * Either button returns RESULT_OK with a "button" extra of 1 or 2. When the content matches one of
 * two SystemInfo tip strings, it also opens a link through ACTION_VIEW, then closes with a fade.
 */
package com.dallara.makemoney1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.CaltaLix.SystemInfo;

/*
 * 通用提示界面
 */
public class Activity_MsgBox extends BaseActivity implements OnClickListener{

	public static Activity_MsgBox mClass=null;
	
	@Override
	   public void onResume() {
		
	    super.onResume();
	   }
	    
	   
	   @Override
	   public void onPause() {
	    super.onPause();
	   }
	
	// 需要自定义的内容为：topic，cotentTV，botton_1_text，botton_2_text
	String topic,content;
	String text = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform throws if a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_msg_box);

		setTitle("背景模糊，综合提示界面");

		topic=getIntent().getStringExtra("topic");
		content=getIntent().getStringExtra("content");
		
		
		// A missing first label keeps the layout's own text, while a missing second label hides
		// that button further down.
		String botton_1_text= getIntent().getStringExtra("button_1_text");
		String botton_2_text= getIntent().getStringExtra("button_2_text");
		
		TextView topic_TextView=(TextView)findViewById(R.id.msg_box_topic);
		TextView content_TextView=(TextView)findViewById(R.id.msg_box_content);
		Button button_1 =(Button)findViewById(R.id.msg_box_button_1);
		Button button_2 =(Button)findViewById(R.id.msg_box_button_2);
		
		if(topic != null)
		{
			topic_TextView.setText(topic);

		}
		else
		{
			topic_TextView.setVisibility(View.GONE);
		}
		if(content != null)
		{
			content_TextView.setText(content);
		}
		if(botton_1_text != null)
		{
			button_1.setText(botton_1_text);
		}
		if(botton_2_text != null)
		{
			button_2.setText(botton_2_text);
		}

		button_1.setOnClickListener(this);
		button_2.setOnClickListener(this);
		if(content == null)
		{
			content_TextView.setVisibility(View.GONE);
		}
		if(botton_2_text == null)
		{
			button_2.setVisibility(View.GONE);
		}
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mClass=null;
		Log.e("onDestroy", "通用提示界面销毁");
	}


	@Override
	public void onClick(View v) {
		Intent intent =new Intent();
		// The "button" extra is put on this same Intent after setResult, by the switch below; a
		// view with another id leaves it unset.
		setResult(RESULT_OK, intent);
		switch (v.getId()) {
		
		case R.id.msg_box_button_1:
		{
			intent.putExtra("button",1);
			break;
		}
		case R.id.msg_box_button_2:
		{
			intent.putExtra("button",2);
			break;
		}
		}
		// Both tip checks run whichever button was pressed, so on the newVersionTip or downloadTip
		// text either button opens the matching SystemInfo link before the box closes.
		if(content != null)
		{
			if(content.equals(SystemInfo.newVersionTip))
			{

				Intent intent1= new Intent();        
			    intent1.setAction("android.intent.action.VIEW");     
			    Uri content_url = Uri.parse(SystemInfo.vUrl);   
			    intent1.setData(content_url);  
			    startActivity(intent1);
			}
			if(content.equals(SystemInfo.downloadTip))
			{
				Intent intent1= new Intent();        
			    intent1.setAction("android.intent.action.VIEW");     
			    Uri content_url = Uri.parse(SystemInfo.qqUrl);   
			    intent1.setData(content_url);  
			    startActivity(intent1);
				
			}
		}
		finish();
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		
	}

	/**
	 * Back is consumed, so it never closes the box; it closes through onClick. Other keys, such as
	 * volume, go on as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//强制不返回
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
}
