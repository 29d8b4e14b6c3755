/*
 * Keeps the signed-in user's identity and balances in the shared instance nowUser, which other
 * classes read for the id and token they send. getInfo copies balance figures from a server JSON
 * reply into it.
 */
package com.CaltaLix;

import com.Library.G_Const;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

	public static UserData nowUser=new UserData();
	/**
	 * 用户编号
	 */
	public String userId;
	
	/**
	 * 用户令牌 由服务器产生
	 */
	public String token;
	
	/**
	 * 用户姓名
	 */
	public String userName;
	
	/**
	 * 马往id
	 */
	public String mwId;
	
	/**
	 * 头像地址
	 */
	public String headUrl;
	
	/**
	 * 头像文件名
	 */
	public String headFile;
	
	public String wxid;
	public String ip;
	/**
	 * 余额
	 */
	public double money;//总余额
	public double tadaytotal;//今日收入
	public double total;//累计收入
	public double shoutuTotal;//收徒总金额
	public double zhuanTotal;//转赚总金额
	public int shoutuNum;//收徒数量
	
	/**
	 * Writes into nowUser, not into this instance. A missing or non-numeric key throws at that
	 * field, so the fields before it keep their new values and the rest keep their old ones.
	 */
	public void getInfo(JSONObject jdata_){
		try {
			UserData.nowUser.money=jdata_.getDouble("money");
			UserData.nowUser.tadaytotal=jdata_.getDouble("tadaytotal");
			UserData.nowUser.total=jdata_.getDouble("total");
			UserData.nowUser.shoutuTotal=jdata_.getDouble("shoutuTotal");
			UserData.nowUser.zhuanTotal=jdata_.getDouble("zhuanTotal");
			UserData.nowUser.shoutuNum=jdata_.getInt("shoutuNum");
		} catch (JSONException e) {
			G_Const.log("用户信息解析失败");
			e.printStackTrace();
		}
	}
}
