/*
 * Holds app-wide settings in static fields. Also offers helpers that request the current user's
 * profile from the server, check whether a package is installed, and open a link in one specific
 * external browser app. getUserInfo reads its credentials from UserData.nowUser, so that user's id
 * and token must be set first. share relies on isAppInstalled and needs qqName and qqClass filled
 * in before it runs.
 */
package com.CaltaLix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.Library.G_Const;
import com.Library.G_Http;

public class SystemInfo {

	public static String shareUrl;
	public static String shareTitle;
	public static String shareDesc;
	public static String sharePic;
	public static String shareAppID;
	
	public static String qqUrl;
	public static String qqName;
	public static String qqClass;
	public static String ucUrl;
	public static String ucName;
	public static String ucClass;
	public static String jarUrl;
	public static String jAarName;
	public static String hellpUrl;
	public static String hzUrl;
	public static String vUrl;
	public static String vid;
	
	public static String appVersion="1.2.1";//app当前版本号
	public static int categoryCount;
	public static String[][] categoryList=new String[64][2];

	/**
	 * 获取用户信息
	 * @param requestListener_
	 */
	public static void getUserInfo(G_Http.OnRequestListener requestListener_){
		G_Http gHttp=new G_Http(requestListener_);
		gHttp.url=G_Http.mainUrl+"myInfo";
		gHttp.tag1=500;
		gHttp.requestType=G_Http.REQUEST_TYPE_POST;
		gHttp.addPostParam("user_id", UserData.nowUser.userId);
		gHttp.addPostParam("token", UserData.nowUser.token);
		gHttp.start();
	}
	
	public static boolean isAppInstalled(Context context_, String packageName_) { 
		 final PackageManager packageManager = context_.getPackageManager();//获取packagemanager   
		 PackageInfo info = null;
		 try {
			// getPackageInfo throws NameNotFoundException for an unknown package, which leaves
			// info null so the method returns false; any package that resolves yields true.
			info = packageManager.getPackageInfo(packageName_, 0);
          } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
          }
		 if(info!=null)
			return true;
		 else
			return false;
	} 
	 
	public static String APP_ID_Share ="YOUR_WX_APP_ID";
	public static String App_Secret_Share="YOUR_WX_APP_SECRET";
	public static String downloadTip="请先安装QQ浏览器，才能使用分享功能";
    public static String newVersionTip="服务端有新的版本可供下载，请安装新版本使用";

	
	/**调用本地qq浏览器分享第三方连接*/
	public static void share(Activity activity_, String url_){
		Intent i = new Intent(); 
		// The package check comes first, so a missing app gets downloadTip instead of a failed
		// launch. The explicit class name makes the VIEW intent open only in that app, with no
		// chooser.
		if(isAppInstalled(activity_, qqName)){
			i.setClassName(qqName, qqClass);

			try{
	           i.setAction(Intent.ACTION_VIEW);
	            i.addCategory(Intent.CATEGORY_DEFAULT);
	            i.setData(Uri.parse(url_));
	            // If the named class cannot be started, startActivity throws and the catch shows a
	            // message box instead of crashing.
	            activity_.startActivity(i);
	        }catch (Exception e){
	        	//开启qq浏览器失败
	        	G_Const.msgBox(activity_, "启动QQ浏览器失败，请确认您的QQ浏览器是否是官方版本。"+
	        			"您可以尝试删除QQ浏览器，然后回到众众赚点击文章，下载验证的版本");
	        }
		}else{
			G_Const.msgBox(activity_, downloadTip);
		}
	}
		
}
