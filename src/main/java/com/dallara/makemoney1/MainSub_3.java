/*
 * Builds the account page inside the main activity: the constructor inflates the layout once,
 * fills the user number, balance and avatar from UserData.nowUser, and routes nine menu items
 * through onClick. show() puts that layout into the activity's container and calls
 * SystemInfo.getUserInfo with this object as listener. requestFinished then copies the returned
 * "data" into nowUser and refreshes the stat fields, but only for requests tagged 500.
 * Activity_MainView.mClass and UserData.nowUser must be set before construction.
 */
package com.dallara.makemoney1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Http;
import com.Library.G_Image;

import org.json.JSONObject;

public class MainSub_3 implements View.OnClickListener,G_Http.OnRequestListener {
	/**
	 * Inflated once and reused on every show, so values set on its views persist between visits.
	 */
	View layout;
	Intent intent;
	public MainSub_3() {
		// Inflated with no parent so show can attach it to the container later.
		layout = View.inflate(Activity_MainView.mClass, R.layout.main_sub_3, null);
		TextView userBh = (TextView) layout.findViewById(R.id.userBh);
		userBh.setText("用户编号："+UserData.nowUser.userId);
		TextView money = (TextView) layout.findViewById(R.id.money);
		money.setText(UserData.nowUser.money+"");
		ImageView head = (ImageView) layout.findViewById(R.id.head);
		G_Image.downloadToImageView(head, UserData.nowUser.headUrl, G_Http.AutoSetType_CircleImageView);
		// All nine items share one listener; onClick tells them apart by view id.
		layout.findViewById(R.id.main3_item_0).setOnClickListener(this);
		layout.findViewById(R.id.main3_item_1).setOnClickListener(this);
		layout.findViewById(R.id.main3_item_2).setOnClickListener(this);
		layout.findViewById(R.id.main3_item_3).setOnClickListener(this);
		layout.findViewById(R.id.main3_item_4).setOnClickListener(this);
		layout.findViewById(R.id.main3_item_5).setOnClickListener(this);
		layout.findViewById(R.id.main3_item_6).setOnClickListener(this);
		layout.findViewById(R.id.main3_item_7).setOnClickListener(this);
		layout.findViewById(R.id.main3_item_8).setOnClickListener(this);
	}
	public void show(){
		// Clearing the container first also detaches this layout if it is already shown, because a
		// view with a parent cannot be added again.
		Activity_MainView.mClass.subviewContainer.removeAllViews();
		Activity_MainView.mClass.subviewContainer.addView(layout);
		// Runs on every show, so the stats are refetched each time the page opens.
		SystemInfo.getUserInfo(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main3_item_0://精诚合作
			intent = new Intent(Activity_MainView.mClass, Activity_WebShow.class);
			intent.putExtra("topic", "精诚合作");
			intent.putExtra("url", SystemInfo.hzUrl);
			Activity_MainView.mClass.startActivity(intent);
			break;
		case R.id.main3_item_1://修改用户
			intent = new Intent(Activity_MainView.mClass, Activity_UserInfo.class);
			Activity_MainView.mClass.startActivity(intent);
			break;
		case R.id.main3_item_2://新手资料
			intent = new Intent(Activity_MainView.mClass, Activity_WebShow.class);
			intent.putExtra("topic", "新手资料");
			intent.putExtra("url", SystemInfo.hellpUrl);
			Activity_MainView.mClass.startActivity(intent);
			break;
		case R.id.main3_item_3://排行榜
			intent = new Intent(Activity_MainView.mClass, Activity_Rank.class);
			Activity_MainView.mClass.startActivity(intent);
			break;
		case R.id.main3_item_4://加入QQ群
			joinQQGroup(SystemInfo.qqUrl);
			break;
		case R.id.main3_item_5:
			Activity_MainView.mClass.changeSubView(2);
			break;
		case R.id.main3_item_8:
			Activity_MainView.mClass.changeSubView(1);
			break;
		default:
			break;
		}
	}
	/****************
	 * 
	 * 发起添加群流程。
	 * 
	 * @param key
	 *            由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
		// The intent carries only a data URI, so the system picks whichever activity handles that
		// URI; when none does, startActivity throws and the method returns false.
		Intent intent = new Intent();
		intent.setData(Uri
				.parse(key));
		try {
			Activity_MainView.mClass.startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}
	}
	@Override
	public void requestFinished(G_Http request) {
		try {
			// Every response is expected to carry an "info" object; a code other than 1 shows its
			// msg and skips the update.
			JSONObject info = request.jsonObject.getJSONObject("info");
			if(info.getInt("code")!=1){
				G_Const.msgBox(Activity_MainView.mClass, info.getString("msg"));
			}else{
				if(request.tag1==500){
					JSONObject jdata = request.jsonObject.getJSONObject("data");
	        		// Updates nowUser before the views are read, so the balance set in the
	        		// constructor is overwritten with the fresh value.
	        		UserData.nowUser.getInfo(jdata);
	        		TextView money = (TextView) layout.findViewById(R.id.money);
	        		money.setText(UserData.nowUser.money+"");
	        		TextView tadaytotal = (TextView) layout.findViewById(R.id.tadaytotal);
	        		tadaytotal.setText(UserData.nowUser.tadaytotal+"");
	        		TextView shoutuNum = (TextView) layout.findViewById(R.id.shoutuNum);
	        		shoutuNum.setText(UserData.nowUser.shoutuNum+"");
	        		TextView shoutuTotal = (TextView) layout.findViewById(R.id.shoutuTotal);
	        		shoutuTotal.setText(UserData.nowUser.shoutuTotal+"");
	        		TextView zhuanTotal = (TextView) layout.findViewById(R.id.zhuanTotal);
	        		zhuanTotal.setText(UserData.nowUser.zhuanTotal+"");
				}
			}
		} catch (Exception e) {
			// Any parse error, such as a missing key, hides the loading indicator and shows the
			// tag, for example "数据解析失败(500)".
			G_Const.hideLoading();
			G_Const.msgBox(Activity_MainView.mClass, "数据解析失败("+request.tag1+")");
			e.printStackTrace();
		}
	}
	@Override
	public void requestFailed(G_Http request) {
		// Failures of the tag-500 request are silent; any other tag hides loading and shows a
		// network error.
		if(request.tag1==500){
			
		}else{
			G_Const.hideLoading();
			G_Const.msgBox(Activity_MainView.mClass, "连接失败，请检查您的网络，稍后再试");
		}
	}
}
