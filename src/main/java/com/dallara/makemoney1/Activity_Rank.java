/*
 * Shows the signed-in user's header from UserData.nowUser and asks the server's "getRanking"
 * endpoint for a leaderboard, posting user_id and token with tag1 100. The reply arrives in
 * requestFinished. On code 1 it inflates one item_rank row per "list" entry into the listView
 * layout, in server order. Errors are shown through G_Const.msgBox on Activity_MainView.mClass
 * rather than on this screen.
 */
package com.dallara.makemoney1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Http;
import com.Library.G_Http.OnRequestListener;
import com.Library.G_Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Activity_Rank extends Activity implements OnClickListener,OnRequestListener{
	
	public static Activity_Rank mClass = null;
	G_Http gHttp;
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rank);
        mClass=this;
        
        // The header values are concatenated with "" so setText gets a String; a numeric value
        // passed alone would be read as a resource id.
        G_Image.downloadToImageView((ImageView) findViewById(R.id.head),UserData.nowUser.headUrl,G_Http.AutoSetType_CircleImageView);
        ((TextView)findViewById(R.id.name)).setText(UserData.nowUser.userName+"");
        ((TextView)findViewById(R.id.bh)).setText("用户编号："+UserData.nowUser.userId);
        
        
        gHttp = new G_Http(this);
    	gHttp.url = G_Http.mainUrl + "getRanking";
    	gHttp.tag1 = 100;
    	gHttp.requestType = G_Http.REQUEST_TYPE_POST;
    	gHttp.addPostParam("user_id", UserData.nowUser.userId);
    	gHttp.addPostParam("token", UserData.nowUser.token);
    	gHttp.start();
    	// The indicator is hidden on a reply, whatever its code, on a parse error, or in
    	// requestFailed unless tag1 is 500.
    	G_Const.showLoading(this);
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
	@Override
	public void requestFinished(G_Http gHttp) {
		try {
			/**
			 * 处理返回信息
			 */
			JSONObject jsonInfo = gHttp.jsonObject.getJSONObject("info");
			int code = jsonInfo.getInt("code");
			// Any code other than 1 hides the indicator, shows the server "msg" on the main view and
			// builds no rows.
			if (code != 1)
			{
				G_Const.hideLoading();
				G_Const.msgBox(Activity_MainView.mClass, jsonInfo.getString("msg"));
			}
			else
			{
				if (gHttp.tag1 == 100)// 获取排行榜
				{
					G_Const.hideLoading();
					JSONArray jArray = gHttp.jsonObject.getJSONObject("data").getJSONArray("list");
					int dataCount = jArray.length();
					// An empty list adds no rows, leaving the listView as the layout defines it.
					if(dataCount > 0)
					{
						LinearLayout listView = (LinearLayout) findViewById(R.id.listView);
						for (int i = 0; i < dataCount; i++)
						{

							JSONObject jsonObject = jArray.getJSONObject(i);
							View view = View.inflate(this, R.layout.item_rank, null);
							
							TextView number=(TextView)view.findViewById(R.id.number);
							ImageView tropy=(ImageView)view.findViewById(R.id.trophy);
							// Positions are zero-based: rows 0 to 2 hide the number and keep the
							// trophy, and later rows hide the trophy and print i+1, so i = 3 shows
							// "4". The +"" matters because setText(int) would look up a resource.
							if(i > 2)
							{
								tropy.setVisibility(View.GONE);
								number.setText((i+1)+"");
							}
							else
							{
								number.setVisibility(View.GONE);
							}
							// Row 0 keeps the trophy drawable the item layout gives it; rows 1 and
							// 2 switch to rank_1 and rank_2.
							if(i == 1)
							{
								tropy.setImageResource(R.drawable.rank_1);
							}
							if(i == 2)
							{
								tropy.setImageResource(R.drawable.rank_2);
							}
							
							
							G_Image.downloadToImageView((ImageView)view.findViewById(R.id.head), jsonObject.getString("userimg"), G_Http.AutoSetType_CircleImageView);
							
							((TextView)view.findViewById(R.id.name)).setText(jsonObject.getString("nickname"));

							((TextView)view.findViewById(R.id.money)).setText(jsonObject.getString("total")+"");
							
							
							// Rows are appended after whatever the listView already holds, in list
							// order.
							listView.addView(view);
						}
					}
				}
			}
		} catch (JSONException e1) {
			G_Const.hideLoading();
			// The tag in parentheses tells which request failed to parse, e.g. (100) for the
			// ranking call.
			G_Const.msgBox(Activity_MainView.mClass, "数据解析失败(" + gHttp.tag1 + ")");
			e1.printStackTrace();
		}
	}
	@Override
	public void requestFailed(G_Http gHttp) {
		// This screen only sends tag 100, so every failure it sees hides the indicator and shows
		// the network message.
		if(gHttp.tag1 != 500)// 500忽略
		{
			G_Const.hideLoading();
			G_Const.msgBox(Activity_MainView.mClass, "连接失败，请检查您的网络，稍后再试");// 返回失败信息
		}
		
	}
	
}
