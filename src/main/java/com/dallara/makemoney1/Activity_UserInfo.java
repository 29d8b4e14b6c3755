/*
 * Shows the current user's head image as a circle along with userName, userId and mwId from
 * UserData.nowUser, and closes when topLeft_button is tapped.
 */
package com.dallara.makemoney1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaltaLix.UserData;
import com.Library.G_Http;
import com.Library.G_Image;

@SuppressWarnings("deprecation")
public class Activity_UserInfo extends Activity implements OnClickListener{
	
	public static Activity_UserInfo mClass = null;
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userinfo);
        // mClass refers to this screen while it exists and is cleared in onDestroy.
        mClass=this;
        
        // Each text value gets +"" so setText receives a String; a numeric field passed alone
        // would be taken as a string resource id.
        G_Image.downloadToImageView((ImageView)findViewById(R.id.head),UserData.nowUser.headUrl, G_Http.AutoSetType_CircleImageView);
        ((TextView)findViewById(R.id.userName)).setText(UserData.nowUser.userName+"");
        ((TextView)findViewById(R.id.userBh)).setText(UserData.nowUser.userId+"");
        ((TextView)findViewById(R.id.shifuBh)).setText(UserData.nowUser.mwId+"");
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.topLeft_button:
			finish();
			break;
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mClass=null;
	}
}
