/*
 * Builds the invitation page: it loads the share picture, draws a 320×320 QR code for the share
 * URL with the user id appended, and offers two buttons, one to open the share screen and one to
 * copy that URL to the clipboard. Each time it is shown it asks SystemInfo.getUserInfo to refresh
 * the user, and replies tagged 500 update the two counters on this page.
 */
package com.dallara.makemoney1;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Http;
import com.Library.G_Image;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSub_1 implements View.OnClickListener,G_Http.OnRequestListener
{
	Intent intent;
	
	G_Http gHttp;
	/**
	 * Set once in the constructor and used by both buttons.
	 */
	String url;
	
	/**
	 * Read when the object is created, so Activity_MainView.mClass must be set by then.
	 */
	ClipboardManager myClipboard=(ClipboardManager)Activity_MainView.mClass.getSystemService(Activity.CLIPBOARD_SERVICE);
	
	View layout=View.inflate(Activity_MainView.mClass,R.layout.main_sub_1,null);
	public MainSub_1()
	{
		layout.findViewById(R.id.button_invitation).setOnClickListener(this);
		layout.findViewById(R.id.button_invitation2).setOnClickListener(this);
		
		Glide.with(Activity_MainView.mClass)
			.load(SystemInfo.sharePic)
			.centerCrop()
			.placeholder(R.drawable.loading_pic)
			.into((ImageView)layout.findViewById(R.id.image));
		
		//生成二维码
		try
		{
			// Level H gives the QR code the highest error correction ZXing offers.
			Hashtable<EncodeHintType,ErrorCorrectionLevel>hints=new Hashtable<EncodeHintType,ErrorCorrectionLevel>();
			hints.put(EncodeHintType.ERROR_CORRECTION,ErrorCorrectionLevel.H);
	
			// url is assigned before encoding, so even if encoding throws the buttons still share
			// and copy the link.
			url=SystemInfo.shareUrl+UserData.nowUser.userId;
			BitMatrix matrix=new MultiFormatWriter().encode(url,BarcodeFormat.QR_CODE,320,320,hints);
			Bitmap qrBitmap=G_Image.bitMatrix2Bitmap(matrix);
			
			ImageView qrImage=(ImageView)layout.findViewById(R.id.qrImage);
			qrImage.setImageBitmap(qrBitmap);
		}
		catch(WriterException e)
		{
			e.printStackTrace();
		}
	}
	
	public void show()
	{
		Activity_MainView.mClass.subviewContainer.removeAllViews();
		Activity_MainView.mClass.subviewContainer.addView(layout);
		
		// Refreshes user data each time the page is shown, so the counters update on every visit.
		SystemInfo.getUserInfo(this);
	}

	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.button_invitation:
			// The share screen gets type 1 with the invitation URL, title and description.
			intent=new Intent(Activity_MainView.mClass,Activity_Sharemw.class);
			intent.putExtra("type",1);
			intent.putExtra("url",url);
			intent.putExtra("title",SystemInfo.shareTitle);
			intent.putExtra("desc",SystemInfo.shareDesc);
			Activity_MainView.mClass.startActivity(intent);
			Activity_MainView.mClass.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			break;
		case R.id.button_invitation2:
			// Copies the same URL the QR code encodes.
			ClipData myClip=ClipData.newPlainText("text",url);
			myClipboard.setPrimaryClip(myClip);
			
			G_Const.msgBox(Activity_MainView.mClass,"链接已复制");
			break;
		}
	}

	@Override
	public void requestFinished(G_Http http)
	{
		G_Const.hideLoading();
		try
		{
			JSONObject jobject;
			JSONObject info;
			info=http.jsonObject.getJSONObject("info");
			if(info.getInt("code")!=1)
			{
				G_Const.msgBox(Activity_MainView.mClass,info.getString("msg"));
				return;
			}

			// Only replies tagged 500 are handled; they refresh the user and show the two counts
			// taken from it.
			if(http.tag1==500)
			{
				jobject=http.jsonObject.getJSONObject("data");
				UserData.nowUser.getInfo(jobject);
				
				((TextView)layout.findViewById(R.id.shoutuTotal)).setText(UserData.nowUser.shoutuTotal+"");
				((TextView)layout.findViewById(R.id.shoutuNum)).setText(UserData.nowUser.shoutuNum+"");
			}
		}
		catch (JSONException e)
		{
			G_Const.msgBox(Activity_MainView.mClass,"数据解析失败("+http.tag1+")");
			e.printStackTrace();
		}
	}

	@Override
	public void requestFailed(G_Http http)
	{
		// A failed request only closes the loading indicator and shows no message.
		G_Const.hideLoading();
	}
}
