/*
 * Collects withdrawal details (name, zfb, tel and amoney), checks them on the device, and posts
 * them to the server's "takeAccount" endpoint with the user's id and token. A success reply saves
 * name, zfb and tel for prefilling next time and stores the returned balance in
 * UserData.nowUser.money. It then refreshes the main view's balance and closes this screen.
 * Messages, including errors, are shown on Activity_MainView.mClass.
 */
package com.dallara.makemoney1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Http;
import com.Library.G_Http.OnRequestListener;
import com.Library.G_LocalSave;

import org.json.JSONObject;

/*
 * 提现界面
 */
@SuppressWarnings("deprecation")
public class Activity_TakeAccount extends Activity implements OnClickListener,OnRequestListener{
	
	public static Activity_TakeAccount mClass = null;
	
	EditText name,zfb,tel,amoney;
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_take_account);
        mClass=this;
        
        name=(EditText)findViewById(R.id.name);
        zfb=(EditText)findViewById(R.id.zfb);
        tel=(EditText)findViewById(R.id.tel);
        amoney=(EditText)findViewById(R.id.amoney);
        
        // The three fields are saved together after a successful request, so a stored "name" is
        // taken as the sign that zfb and tel are stored too.
        if(G_LocalSave.commonLocalSave.loadData("name") != null)
        {
        	 name.setText((G_LocalSave.commonLocalSave.loadData("name")));
             zfb.setText((G_LocalSave.commonLocalSave.loadData("zfb")));
             tel.setText((G_LocalSave.commonLocalSave.loadData("tel")));
        }
        ((TextView)findViewById(R.id.money)).setText(UserData.nowUser.money+"");
        
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.topLeft_button:
			finish();
			break;
			
		case R.id.button_getMoney:
			// Checks stop at the first failure. name and zfb need at least 2 characters and tel
			// exactly 11. amoney must be non-empty, contain no '-', and parse to at least 20, so
			// "19.5" is refused and "20" passes.
			if(name.getText().length() <= 1)
			{
				G_Const.msgBox(this, "请输入您的真实姓名");
			}
			else if(zfb.getText().length() <= 1)
			{
				G_Const.msgBox(this, "请输入您的支付宝账号");
			}
			else if(tel.getText().length() != 11)
			{
				G_Const.msgBox(this, "请输入11位手机号");
			}
			else if(amoney.getText().length() == 0)
			{
				G_Const.msgBox(this, "请输入提现金额");
			}
			else if(amoney.getText().toString().indexOf("-")>=0)
			{
				G_Const.msgBox(this, "请不要在提现金额中输入符号");
			}
			else if(Double.valueOf(amoney.getText().toString()) < 20)
			{
				G_Const.msgBox(this, "提现金额必须大于等于20");
			}
			else
			{
				// tag1 100 is the only tag this screen sends, and requestFinished acts on success
				// only for that tag.
				G_Http gHttp = new G_Http(this);
				gHttp.url = G_Http.mainUrl + "takeAccount";
				gHttp.tag1 = 100;
				gHttp.requestType = G_Http.REQUEST_TYPE_POST;
				gHttp.addPostParam("user_id", UserData.nowUser.userId);
				gHttp.addPostParam("token", UserData.nowUser.token);
				gHttp.addPostParam("name",name.getText().toString());
				gHttp.addPostParam("phone",tel.getText().toString());
				gHttp.addPostParam("zhifubao",zfb.getText().toString());
				gHttp.addPostParam("amount",amoney.getText().toString());
				
				gHttp.start();
			}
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
		G_Const.hideLoading();
		try {
			/**
			 * 处理返回信息
			 */
			JSONObject jsonInfo = gHttp.jsonObject.getJSONObject("info");
			int code = jsonInfo.getInt("code");
			if (code != 1)
			{
				G_Const.msgBox(Activity_MainView.mClass, jsonInfo.getString("msg"));
			}
			else
			{
				// The details and new balance are written only on code 1, so a refused request
				// leaves the stored values and UserData unchanged.
				if (gHttp.tag1 == 100)// 提交提现信息
				{
					 G_LocalSave.commonLocalSave.saveData("name", name.getText().toString());
					 G_LocalSave.commonLocalSave.saveData("zfb", zfb.getText().toString());
					 G_LocalSave.commonLocalSave.saveData("tel", tel.getText().toString());
					 
					 UserData.nowUser.money = gHttp.jsonObject.getJSONObject("data").getDouble("money");
					 Activity_MainView.mClass.subView_2.updateMoney();
					 G_Const.msgBox(Activity_MainView.mClass, "提现请求成功，1到3个工作日到账，请耐心等待打款");
					 
					 finish();
				}
			}
		} catch (Exception e1) {
			// The catch takes any Exception, not only a JSON error, so any throw in the try above
			// shows this message with the tag, e.g. (100).
			G_Const.hideLoading();
			G_Const.msgBox(Activity_MainView.mClass, "数据解析失败(" + gHttp.tag1 + ")");
			e1.printStackTrace();
		}
	}
	@Override
	public void requestFailed(G_Http gHttp) {
		G_Const.hideLoading();
		G_Const.msgBox(Activity_MainView.mClass, "连接失败，请检查您的网络，稍后再试");// 返回失败信息
	}
	
}
