/*
 * Shows the user's balance figures and a paged history list with two tabs, selected by topIndex.
 * Tab 0 asks the "getDiscipleDetail" endpoint for type "9" and shows rows with a name and head
 * image; tab 1 asks for type "1" and shows amounts. Replies tagged 100 fill the list, while
 * replies tagged 500 come from the user refresh started in show and update the balance texts
 * without touching the loading indicator. nowPage and isPageOver are shared paging state between
 * requestFinished and the adapter's clearList.
 */
package com.dallara.makemoney1;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ValteLor.LPListView;
import com.CaltaLix.ItemData;
import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Http;
import com.bumptech.glide.Glide;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSub_2 implements View.OnClickListener,G_Http.OnRequestListener,LPListView.OnListResetListener
{
	Intent intent;
	
	G_Http gHttp;
	
	/**
	 * Chooses both the request type and the row layout; switching tabs clears the list so no rows
	 * of the other tab remain.
	 */
	int topIndex=0;
	/**
	 * Index 0 and 1 match topIndex, for colouring the chosen tab.
	 */
	TextView []menuText=new TextView[2];
	View []menuLine=new View[2];
	
	ListViewAdapter adapter=new ListViewAdapter();
	
	int nowPage=0;
	int pageMax=10;
	boolean isPageOver=false;
	
	LPListView listview;
	
	/**
	 * Read when the object is created, so Activity_MainView.mClass must be set by then.
	 */
	View layout=View.inflate(Activity_MainView.mClass,R.layout.main_sub_2,null);
	public MainSub_2()
	{
		menuText[0]=(TextView)layout.findViewById(R.id.menu_0_text);
		menuText[1]=(TextView)layout.findViewById(R.id.menu_1_text);
		
		menuLine[0]=layout.findViewById(R.id.menu_0_line);
		menuLine[1]=layout.findViewById(R.id.menu_1_line);
		
		layout.findViewById(R.id.menu_0_button).setOnClickListener(this);
		layout.findViewById(R.id.menu_1_button).setOnClickListener(this);
		
		layout.findViewById(R.id.button_getMoney).setOnClickListener(this);
		
		listview=(LPListView)layout.findViewById(R.id.listView);
		listview.setCallBackObject(this);
		listview.setAdapter(adapter);
		
		// The first page of tab 0 is fetched when the object is created, not when it is shown.
		requestList();
	}
	
	public void show()
	{
		Activity_MainView.mClass.subviewContainer.removeAllViews();
		Activity_MainView.mClass.subviewContainer.addView(layout);
		
		// Starts the user refresh whose reply, tagged 500, fills the three balance texts.
		SystemInfo.getUserInfo(this);
	}
	
	/**
	 * Sets the same money text that a tag 500 reply sets, from the current UserData.nowUser value.
	 */
	public void updateMoney()
	{
		((TextView)layout.findViewById(R.id.money)).setText(""+UserData.nowUser.money+"元");
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.button_getMoney:
			Intent intent=new Intent(Activity_MainView.mClass,Activity_TakeAccount.class);
			Activity_MainView.mClass.startActivity(intent);
			break;
		// The chosen tab gets the highlight colour on both its text and underline; the other is
		// set back. Then the list is cleared and page 0 of the new tab is requested.
		case R.id.menu_0_button:
			topIndex=0;
			
			menuText[0].setTextColor(Color.parseColor("#eb4f38"));
			menuText[1].setTextColor(Color.parseColor("#999999"));
			
			menuLine[0].setBackgroundColor(Color.parseColor("#eb4f38"));
			menuLine[1].setBackgroundColor(Color.parseColor("#fafafa"));
			
			adapter.clearList();
			requestList();
			break;
		case R.id.menu_1_button:
			topIndex=1;
			
			menuText[1].setTextColor(Color.parseColor("#eb4f38"));
			menuText[0].setTextColor(Color.parseColor("#999999"));
			
			menuLine[1].setBackgroundColor(Color.parseColor("#eb4f38"));
			menuLine[0].setBackgroundColor(Color.parseColor("#fafafa"));
			
			adapter.clearList();
			requestList();
			break;
		}
	}
	
	private void requestList()
	{
		gHttp=new G_Http(this);
		gHttp.url=G_Http.mainUrl+"getDiscipleDetail";
		gHttp.tag1=100;
		gHttp.requestType=G_Http.REQUEST_TYPE_POST;
		gHttp.addPostParam("user_id",UserData.nowUser.userId);
		gHttp.addPostParam("token",UserData.nowUser.token);
		// Any topIndex other than 0 sends type "1".
		if(topIndex==0)
		{
			gHttp.addPostParam("type","9");
		}
		else
		{
			gHttp.addPostParam("type","1");
		}
		gHttp.addPostParam("pageIndex",""+nowPage);
		gHttp.addPostParam("pageMax",""+pageMax);
		gHttp.start();
		G_Const.showLoading(Activity_MainView.mClass);
	}
	
	@Override
	public void requestFinished(G_Http http)
	{
		try
		{
			JSONObject jobject;
			JSONObject info;
			info=http.jsonObject.getJSONObject("info");
			if(info.getInt("code")!=1)
			{
				// A refused list request closes its loading indicator, as a failed one does.
				if(http.tag1!=500)
				{
					G_Const.hideLoading();
				}
				G_Const.msgBox(Activity_MainView.mClass,info.getString("msg"));
				return;
			}

			// A user refresh reply is handled without touching the loading indicator, because
			// requestList's showLoading is the only one this page opens.
			if(http.tag1==500)
			{
				jobject=http.jsonObject.getJSONObject("data");
				UserData.nowUser.getInfo(jobject);
				
				((TextView)layout.findViewById(R.id.money)).setText(""+UserData.nowUser.money+"元");
				((TextView)layout.findViewById(R.id.tadaytotal)).setText(""+UserData.nowUser.tadaytotal+"元");
				((TextView)layout.findViewById(R.id.total)).setText(""+UserData.nowUser.total+"元");
			}
			else if(http.tag1==100)
			{
				// Only list replies close the indicator that requestList opened.
				G_Const.hideLoading();
				
				jobject=http.jsonObject.getJSONObject("data");
				int dataCount=jobject.getInt("listCount");
				if(dataCount>0)
				{
					JSONArray jArray=jobject.getJSONArray("list");
					// With pageMax 10, 10 rows move nowPage on by one and allow another load;
					// fewer than 10 mark the last page.
					if(dataCount<pageMax)
					{
						isPageOver=true;
					}
					else
					{
						isPageOver=false;
						nowPage++;
					}
					
					for(int i=0;i<dataCount;i++)
					{
						JSONObject jsonObject=jArray.getJSONObject(i);
						
						ItemData iData=new ItemData();
						iData.date=jsonObject.getString("date");
						iData.description=jsonObject.getString("desc");
						// Which fields are read depends on the tab active when the reply is
						// handled: tab 0 reads nickname and userimg, tab 1 reads amount.
						if(topIndex==0)
						{
							iData.name=jsonObject.getString("nickname");
							iData.imageUrl[0]=jsonObject.getString("userimg");
						}
						else
						{
							iData.money=jsonObject.getString("amount");
						}
						
						adapter.listDataCache.add(iData);
						// A null slot keeps listViewCache the same length as listDataCache until
						// getView builds the row.
						adapter.listViewCache.add(null);
					}
					adapter.notifyDataSetChanged();
				}
				else
				{
					isPageOver=true;
				}
			}
		}
		catch (JSONException e)
		{
			// A parse error closes the loading indicator for either tag.
			G_Const.hideLoading();
			G_Const.msgBox(Activity_MainView.mClass,"数据解析失败("+http.tag1+")");
			e.printStackTrace();
		}
	}

	@Override
	public void requestFailed(G_Http http)
	{
		// A failed user refresh is ignored; only a failed list request closes the indicator and
		// reports the connection error.
		if(http.tag1!=500)
		{
			G_Const.hideLoading();
			G_Const.msgBox(Activity_MainView.mClass,"连接失败，请检查您的网络，稍后再试");
		}
	}
	
	@Override
	public void listReset(LPListView list)
	{
		// Clears rows and paging state, then asks for page 0 of the current tab.
		adapter.clearList();
		requestList();
	}

	@Override
	public void listBottom(LPListView list)
	{
		// A further page is requested only while the last reply was a full page.
		if(!isPageOver)requestList();
	}
	
	class ListViewAdapter extends BaseAdapter
	{
		ArrayList<ItemData>listDataCache=new ArrayList<ItemData>();
		ArrayList<SoftReference>listViewCache=new ArrayList<SoftReference>();
		
		/**
		 * Also resets the outer nowPage and isPageOver, so the next request starts again from page
		 * 0.
		 */
		public void clearList()
		{
			nowPage=0;
			listDataCache.removeAll(listDataCache);
			
			isPageOver=false;
			int count=listViewCache.size();
			if(count>0)
			{
				for(int i=0;i<count;i++)
				{
					SoftReference sr=listViewCache.get(i);
					if(sr!=null)sr.clear();
				}
				listViewCache.removeAll(listViewCache);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount()
		{
			return listDataCache==null?0:listDataCache.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int positon,View convertView,ViewGroup parent)
		{
			SoftReference sr=null;
			// Positions beyond the cache length are treated like empty slots and get a new view.
			if(positon<=listViewCache.size()-1)sr=listViewCache.get(positon);
			
			if(sr!=null)
			{
				// A reference whose view has been collected is dropped so the row is built again.
				if(sr.get()==null)
				{
					sr.clear();
					sr=null;
				}
			}
			
			if(sr==null)
			{
				ItemData itemData=listDataCache.get(positon);
				View view;
				// The layout follows the current tab, not the item, so clearList on every tab
				// switch is what keeps rows matching their data.
				if(topIndex==0)
				{
					view=View.inflate(Activity_MainView.mClass,R.layout.item_shoutu_0,null);
					Glide.with(Activity_MainView.mClass)
						.load(itemData.imageUrl[0])
						.centerCrop()
						.placeholder(R.drawable.default_head)
						.into((ImageView)view.findViewById(R.id.head));
					
					((TextView)view.findViewById(R.id.name)).setText(itemData.name);
				}
				else
				{
					view=View.inflate(Activity_MainView.mClass,R.layout.item_shoutu_1,null);
					((TextView)view.findViewById(R.id.money)).setText(itemData.money);
				}

				((TextView)view.findViewById(R.id.date)).setText(itemData.date);
				
				// The old slot is removed before inserting, so the new reference takes this
				// position and the cache length stays the same.
				if(positon<=listViewCache.size()-1)listViewCache.remove(positon);
				sr=new SoftReference(view);
				listViewCache.add(positon,sr);
			}
			
			return (View)sr.get();
		}
	}
}
