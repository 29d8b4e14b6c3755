/*
 * Main screen with a four-tab bottom bar. Each tab button calls changeSubView, which dims the
 * previous tab, highlights the chosen one, creates its MainSub page on first use and then calls
 * show on it. Pages are kept in fields and reused afterwards. On creation it opens tab 0 and shows
 * a notice when the local app version differs from the vid sent in the login reply. Back needs two
 * presses to close the screen.
 */
package com.dallara.makemoney1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CaltaLix.SystemInfo;
import com.Library.G_Const;

@SuppressWarnings("deprecation")
@SuppressLint("InlinedApi")
public class Activity_MainView extends BaseActivity implements OnClickListener
{
	public static Activity_MainView mClass;
	FrameLayout subviewContainer;
	Intent intent = null;
	/**
	 * -1 means no tab is selected yet, so the first changeSubView call has nothing to dim.
	 */
	int nowIndex=-1;
	public MainSub_0 subView_0=null;
	public MainSub_1 subView_1=null;
	public MainSub_2 subView_2=null;
	public MainSub_3 subView_3=null;
	
	ImageView bb_image[]=new ImageView[4];
	TextView bb_text[]=new TextView[4];
	/**
	 * One row per tab: column 0 holds the unselected icon and column 1 the selected one.
	 */
	int bb_image_res_id[][]={{R.drawable.bottom_0_0,R.drawable.bottom_0_1},
			{R.drawable.bottom_1_0,R.drawable.bottom_1_1},
			{R.drawable.bottom_2_0,R.drawable.bottom_2_1},
			{R.drawable.bottom_3_0,R.drawable.bottom_3_1}};
	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Stays 0 until the first back press; it is never reset, so any later back press closes the
	 * screen.
	 */
	int exit=0;
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	/*
	 * 屏蔽返回键，再次点击回退键才退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The first press only warns and consumes the key; the second closes the screen
			// however long after it comes.
			if(exit==0)
			{
				exit=-1;
				Toast toast=Toast.makeText(this, "再次点击回退键退出", Toast.LENGTH_SHORT);
				toast.show();
			}else
			{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainview);
		
		setTitle("主框架");

		subviewContainer = (FrameLayout) findViewById(R.id.subview);
		bb_image[0]=(ImageView)findViewById(R.id.image_0);
		bb_image[1]=(ImageView)findViewById(R.id.image_1);
		bb_image[2]=(ImageView)findViewById(R.id.image_2);
		bb_image[3]=(ImageView)findViewById(R.id.image_3);
		bb_text[0]=(TextView)findViewById(R.id.text_0);
		bb_text[1]=(TextView)findViewById(R.id.text_1);
		bb_text[2]=(TextView)findViewById(R.id.text_2);
		bb_text[3]=(TextView)findViewById(R.id.text_3);
		
		mClass=this;
		
		changeSubView(0);
		// SystemInfo.vid is filled by the login reply, so this check relies on Activity_Login
		// having run first.
		if(!SystemInfo.appVersion.equals(SystemInfo.vid))
		{
			G_Const.msgBox(this, SystemInfo.newVersionTip);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_0:
			changeSubView(0);
			break;
		case R.id.button_1:
			changeSubView(1);
			break;
		case R.id.button_2:
			changeSubView(2);
			break;
		case R.id.button_3:
			changeSubView(3);
			break;
		}
	}

	public void changeSubView(int index)
	{
		// Choosing the tab already shown does nothing, so its page is not shown twice.
		if(nowIndex!=index)
		{
			// Example: going from tab 0 to tab 2 sets text_0 to grey with bottom_0_0, and text_2
			// to red with bottom_2_1.
			if (nowIndex >= 0)
			{
				bb_text[nowIndex].setTextColor(Color.parseColor("#a9b7b7"));
				bb_image[nowIndex].setImageResource(bb_image_res_id[nowIndex][0]);
			}
			// index must be 0 to 3, because the arrays are indexed before the switch is reached.
			bb_text[index].setTextColor(Color.parseColor("#eb4f38"));
			bb_image[index].setImageResource(bb_image_res_id[index][1]);
			
			switch (index)
			{
			case 0:
				// Each page is created once and kept, so switching back to a tab reuses the same
				// object.
				if(subView_0==null)
				{
					subView_0=new MainSub_0();
				}
				subView_0.show();
				break;
			case 1:
				if(subView_1==null)
				{
					subView_1=new MainSub_1();
				}
				subView_1.show();
				break;
			case 2:
				if(subView_2==null)
				{
					subView_2=new MainSub_2();
				}
				subView_2.show();
				break;
			case 3:
				if(subView_3==null)
				{
					subView_3=new MainSub_3();
				}
				subView_3.show();
				break;
			}
			// Updated only after the switch, so the next call dims the tab that is shown now.
			nowIndex=index;
		}
	}
}
