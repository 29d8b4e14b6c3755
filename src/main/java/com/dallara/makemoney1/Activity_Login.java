/*
 * Logs the user in, either automatically with a saved user id or with a phone number and a 4-digit
 * code. Every request is built in the shared gHttp field and answered in requestFinished, which
 * routes on tag1. Tag 600 is the code request, and tags 100 and 200 chain a token reply into a
 * user-info lookup and then a login. Tag 300 is a login whose data fills UserData.nowUser and
 * SystemInfo before Activity_MainView opens. The mask view covers the form during automatic login
 * and is hidden on failure, while a one-second timer drives the countdown between code requests.
 */
package com.dallara.makemoney1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ValteLor.LPThreadTimer;
import com.ValteLor.LPThreadTimer.OnThreadTimerListener;
import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Fso;
import com.Library.G_Http;
import com.Library.G_Http.OnRequestListener;
import com.Library.G_LocalSave;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Login extends Activity implements OnClickListener,OnRequestListener,OnThreadTimerListener
{
	public static Activity_Login mClass = null;
	public EditText tel;
	public EditText yzm;
	public Button button_getYzm;
	public Button button_next;
	View maskView;
	G_Http gHttp;
	LPThreadTimer lpThreadTimer;
	/**
	 * Seconds left before another code may be requested; -1 or 0 lets a request through.
	 */
	int cuntdown=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mClass = this;

		// Reads the stored share id once; when present it is sent as "u" with every login request
		// built here.
		UserData.nowUser.mwId=G_Fso.readTextFile(this, "share_id.txt");

		tel = (EditText) findViewById(R.id.edit_tel);
		yzm = (EditText) findViewById(R.id.edit_yzm);
		button_getYzm = (Button) findViewById(R.id.button_getYzm);
		button_next = (Button) findViewById(R.id.button_login);
		
		button_getYzm.setOnClickListener(this);
		button_next.setOnClickListener(this);
		
		lpThreadTimer=new LPThreadTimer(this);
		lpThreadTimer.setTimeStep(1000);
		
		maskView=findViewById(R.id.mask);
		// A stored "userId" comes from an earlier successful login, so login is tried at once
		// without the form.
		if(G_LocalSave.commonLocalSave.loadData("userId")!=null)
		{
			gHttp = new G_Http(this);
			gHttp.url=G_Http.mainUrl+"login";
			gHttp.tag1=300;
			gHttp.requestType=G_Http.REQUEST_TYPE_POST;
			gHttp.addPostParam("user_id", G_LocalSave.commonLocalSave.loadData("userId"));
			if (UserData.nowUser.mwId != null)
			{
				gHttp.addPostParam("u", UserData.nowUser.mwId);
			}
			gHttp.start();
			G_Const.showLoading(Activity_Login.this);
		}
		else
		{
			maskView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_login)
		{
			// Length is checked on the raw text, so an 11-character entry containing spaces passes
			// this test.
			if (tel.getText().length() != 11)
			{
				G_Const.msgBox(Activity_Login.this, "请输入手机号");
				return;
			}
			if (yzm.getText().length() !=4)
			{
				G_Const.msgBox(Activity_Login.this, "请输入4位验证码");
				return;
			}
			gHttp = new G_Http(this);
			gHttp.url=G_Http.mainUrl+"login";
			gHttp.tag1=300;
			gHttp.requestType=G_Http.REQUEST_TYPE_POST;
			gHttp.addPostParam("mobile_phone", tel.getText().toString());
			gHttp.addPostParam("verifyCode", yzm.getText().toString());
			// Only when a user id is already in memory is the saved id sent along with phone and
			// code.
			if (UserData.nowUser.userId != null)
			{
				gHttp.addPostParam("user_id", G_LocalSave.commonLocalSave.loadData("userId"));
			}
			if (UserData.nowUser.mwId != null)
			{
				gHttp.addPostParam("u", UserData.nowUser.mwId);
			}
			gHttp.start();
			G_Const.hideSoftKeyboard(Activity_Login.this);
			G_Const.showLoading(Activity_Login.this);
		}else if (v.getId() == R.id.button_getYzm)
		{
			// While the countdown runs, further presses are ignored with no message.
			if(cuntdown>0)
			{
				return;
			}
			if (tel.getText().length()!=11)
			{
				G_Const.msgBox(Activity_Login.this, "请输入手机号");
				return;
			}
			// The countdown starts before the request is sent, so it also runs when the request
			// fails.
			cuntdown=60;
			button_getYzm.setText("60秒");
			gHttp=new G_Http(this);
			gHttp.url=G_Http.mainUrl+"getCode";
			gHttp.tag1=600;
			gHttp.requestType=G_Http.REQUEST_TYPE_POST;
			gHttp.addPostParam("mobile_phone", tel.getText().toString().replaceAll(" ", ""));
			gHttp.start();
			G_Const.hideSoftKeyboard(Activity_Login.this);
			G_Const.showLoading(Activity_Login.this);
		}
	}

	@Override
	public void requestFinished(G_Http request)
	{
		G_Const.hideLoading();
		try
		{
			// A tag-100 reply carries access_token and openid, which go into the query string of
			// the user-info request tagged 200.
			if (request.tag1==100)
			{
				gHttp=new G_Http(Activity_Login.this);
				gHttp.url="https://api.weixin.qq.com/sns/userinfo?access_token="+request.jsonObject.getString("access_token")+"&openid="+request.jsonObject.getString("openid");
				gHttp.tag1=200;
				gHttp.requestType=G_Http.REQUEST_TYPE_POST;
				gHttp.start();
			}
			else if (request.tag1==200)
			{
				gHttp=new G_Http(Activity_Login.this);
				gHttp.url=G_Http.mainUrl+"login";
				gHttp.tag1=300;
				gHttp.requestType=G_Http.REQUEST_TYPE_POST;
				// The user-info reply's unionid, nickname and headimgurl become the fields of a
				// login request tagged 300.
				gHttp.addPostParam("wxid",request.jsonObject.getString("unionid"));
				gHttp.addPostParam("nickname",request.jsonObject.getString("nickname"));
				gHttp.addPostParam("userimg",request.jsonObject.getString("headimgurl"));
				if (UserData.nowUser.mwId != null)
				{
					gHttp.addPostParam("u", UserData.nowUser.mwId);
				}
				gHttp.start();
			}else
			{
				G_Const.hideLoading();
				JSONObject info = request.jsonObject.getJSONObject("info");
				// Any code other than 1 shows the server message and lifts the mask so the user
				// can log in by hand.
				if (info.getInt("code") != 1)
				{
					G_Const.msgBox(this, info.getString("msg"));
					maskView.setVisibility(View.GONE);
				}
				else
				if (request.tag1==300)
				{
					JSONObject jdata = request.jsonObject.getJSONObject("data");
					
					UserData.nowUser.userId = jdata.getString("user_id");
					UserData.nowUser.userName = jdata.getString("user_name");
					UserData.nowUser.headUrl = jdata.getString("userimg");
					UserData.nowUser.headFile=G_Fso.urlToFileTemp(UserData.nowUser.headUrl);
					UserData.nowUser.token = jdata.getString("token");
					UserData.nowUser.ip = jdata.getString("ip");
					UserData.nowUser.wxid=jdata.getString("wxid");
					UserData.nowUser.money=jdata.getDouble("money");
					
					// Saving the id is what makes the next start log in automatically in onCreate.
					G_LocalSave.commonLocalSave.saveData("userId", UserData.nowUser.userId);
					JSONArray jArray=jdata.getJSONArray("category");
					SystemInfo.categoryCount=jArray.length();
					// Copies the id and name of each category into one row of
					// SystemInfo.categoryList; categoryCount records how many rows are filled.
					for(int i=0;i<SystemInfo.categoryCount;i++)
					{
						SystemInfo.categoryList[i][0]=jArray.getJSONObject(i).getString("id");
						SystemInfo.categoryList[i][1]=jArray.getJSONObject(i).getString("name");
					}
					SystemInfo.shareTitle=jdata.getString("shareTitle");
					SystemInfo.shareDesc=jdata.getString("shareDesc");
					SystemInfo.shareUrl=jdata.getString("shareUrl");
					SystemInfo.sharePic=jdata.getString("sharePic");
					
					SystemInfo.vid=jdata.getString("vid");
					SystemInfo.vUrl=jdata.getString("vUrl");
					SystemInfo.hzUrl=jdata.getString("hzUrl");
					SystemInfo.hellpUrl=jdata.getString("hellpUrl");
					
					SystemInfo.ucClass=jdata.getString("ucClass");
					SystemInfo.ucUrl=jdata.getString("ucUrl");
					SystemInfo.ucName=jdata.getString("ucName");
					
					SystemInfo.qqName=jdata.getString("qqName");
					SystemInfo.qqClass=jdata.getString("qqClass");
					SystemInfo.qqUrl=jdata.getString("qqUrl");
	
					SystemInfo.jAarName=jdata.getString("jAarName");
					SystemInfo.jarUrl=jdata.getString("jarUrl");
					Intent intent = new Intent(this, Activity_MainView.class);
					startActivity(intent);
					finish();
				}
			}
		}
		catch (Exception e)
		{
			G_Const.hideLoading();
			e.printStackTrace();
			// A missing key or wrong type in any reply lands here, and the tag in the message
			// shows which step failed.
			G_Const.msgBox(this, "数据解析失败(" + request.tag1 + ")");
			maskView.setVisibility(View.GONE);
		}
	}

	@Override
	public void requestFailed(G_Http request)
	{
		G_Const.hideLoading();
		G_Const.msgBox(this, "连接失败，请检查您的网络，稍后再试");
		maskView.setVisibility(View.GONE);
	}

	@Override
	public void timeUpdate()
	{
		// Starting from 60, the label shows the remaining seconds on each tick and gets back its
		// original text on the sixtieth tick, when cuntdown reaches 0.
		if(cuntdown>0)
		{
			cuntdown--;
			if(cuntdown==0)
			{
				button_getYzm.setText("获取");
			}else
			{
				button_getYzm.setText(cuntdown+"秒");
			}
		}
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		Log.e("", "登录销毁");
		mClass=null;
		// Releases the timer created in onCreate.
		if(lpThreadTimer!=null)
		{
			lpThreadTimer.unload();
		}
		lpThreadTimer=null;
	}
}
