/*
 * Shows a paged list of articles for the selected category inside the main activity's sub-view
 * container, with a row of category tabs and a horizontal scroller whose arrows follow its scroll
 * state. Choosing a tab, resetting the list or reaching its bottom all go through requestList,
 * which posts to the "articlelist" endpoint with the current category and page. requestFinished
 * parses the reply into ItemData rows and appends them to the adapter. The outer fields nowPage
 * and isPageOver are paging state shared between the response handler and the adapter's clearList.
 * Tapping a row shares that article's link with the user id added.
 */
package com.dallara.makemoney1;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ValteLor.LPHorizontalScrollView;
import com.ValteLor.LPListView;
import com.CaltaLix.ItemData;
import com.CaltaLix.SystemInfo;
import com.CaltaLix.UserData;
import com.Library.G_Const;
import com.Library.G_Fso;
import com.Library.G_Http;
import com.bumptech.glide.Glide;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSub_0 implements View.OnClickListener,G_Http.OnRequestListener,
		LPListView.OnListResetListener,AdapterView.OnItemClickListener,LPHorizontalScrollView.onHsvListener
{
	Intent intent;
	
	LPListView listview;
	G_Http gHttp;
	
	/**
	 * Sent as the page size and compared with the returned count to decide whether a further page
	 * exists.
	 */
	int pageMax=10;
	/**
	 * Page index sent with the next request; it moves on only after a full page arrives.
	 */
	int nowPage=0;
	/**
	 * Once true, listBottom stops asking for more until clearList sets it back to false.
	 */
	boolean isPageOver=false;
	int nowCategory=0;
	
	ImageView arrow_left,arrow_right;
	/**
	 * Underline views indexed by category number; only the one at nowCategory is visible.
	 */
	View[] lines=new View[64];
	
	LPHorizontalScrollView hsv;
	
	ListViewAdapter adapter=new ListViewAdapter();
	
	/**
	 * This initializer runs before the constructor body, so Activity_MainView.mClass must already
	 * be set when this class is created.
	 */
	View layout=View.inflate(Activity_MainView.mClass,R.layout.main_sub_0,null);
	public MainSub_0()
	{
		layout.findViewById(R.id.topLeft_button).setOnClickListener(this);
		
		LinearLayout topMenu=(LinearLayout)layout.findViewById(R.id.topMenu);
		
		listview=(LPListView)layout.findViewById(R.id.listView);
		listview.setCallBackObject(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		// Each tab's clickable layout is tagged with its index as a string, which changeCategory
		// parses back to an int.
		for(int i=0;i<SystemInfo.categoryCount;i++)
		{
			View view=View.inflate(Activity_MainView.mClass,R.layout.s1_category,null);
			((TextView)view.findViewById(R.id.name)).setText(SystemInfo.categoryList[i][1]);
			
			lines[i]=view.findViewById(R.id.line);
			lines[i].setVisibility(View.INVISIBLE);
			view.findViewById(R.id.layout).setTag(i+"");
			view.findViewById(R.id.layout).setOnClickListener(this);
			topMenu.addView(view);
		}
		
		arrow_left=(ImageView)layout.findViewById(R.id.top_arrow_left);
		arrow_right=(ImageView)layout.findViewById(R.id.top_arrow_right);
		
		hsv=(LPHorizontalScrollView)layout.findViewById(R.id.topCardLayout);
		hsv.setCallBack(this);
		
		// nowCategory starts at 0, so this first call hides and then shows the same underline,
		// then loads page 0 of category 0.
		changeCategory("0");
	}
	
	public void show()
	{
		// Removes whatever sub-view was showing so only this layout is in the container.
		Activity_MainView.mClass.subviewContainer.removeAllViews();
		Activity_MainView.mClass.subviewContainer.addView(layout);	
	}
	
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.layout:
			changeCategory(v.getTag());
			break;
		}
	}

	private void changeCategory(Object tag)
	{
		// The tag must be a numeric string within 0..categoryCount-1, as set in the constructor.
		int index=Integer.parseInt((String)tag);
		
		// The old underline is hidden before nowCategory is overwritten; after that assignment the
		// old index is lost.
		lines[nowCategory].setVisibility(View.INVISIBLE);
		lines[index].setVisibility(View.VISIBLE);
		nowCategory=index;
		
		// clearList resets nowPage to 0 first, so the request made next asks for the first page of
		// the new category.
		adapter.clearList();
		requestList();
	}

	private void requestList()
	{
		// A fresh request object is made on every call; tag1 100 is what requestFinished checks to
		// treat the reply as list data.
		gHttp=new G_Http(this);
		gHttp.url=G_Http.mainUrl+"articlelist";
		gHttp.tag1=100;
		gHttp.requestType=G_Http.REQUEST_TYPE_POST;
		gHttp.addPostParam("user_id",UserData.nowUser.userId);
		gHttp.addPostParam("token",UserData.nowUser.token);
		// Column 0 of the category row is sent as the id, while column 1 is the label shown on the
		// tab.
		gHttp.addPostParam("cateId",""+SystemInfo.categoryList[nowCategory][0]);
		gHttp.addPostParam("pageIndex",""+nowPage);
		gHttp.addPostParam("pageMax",""+pageMax);
		gHttp.start();
		G_Const.showLoading(Activity_MainView.mClass);
	}
	
	@Override
	public void requestFinished(G_Http http)
	{
		G_Const.hideLoading();
		try
		{
			JSONObject jobject;
			JSONObject info;
			// A reply whose info.code is not 1 only shows the server's message and adds nothing to
			// the list.
			info=http.jsonObject.getJSONObject("info");
			if(info.getInt("code")!=1)
			{
				G_Const.msgBox(Activity_MainView.mClass,info.getString("msg"));
				return;
			}

			if(http.tag1==100)
			{
				jobject=http.jsonObject.getJSONObject("data");
				int dataCount=jobject.getInt("listCount");
				if(dataCount>0)
				{
					JSONArray jArray=jobject.getJSONArray("list");
					// With pageMax 10, a reply with 10 items moves nowPage from 0 to 1 and allows
					// another load; a reply with 7 marks the last page and leaves nowPage as is.
					if(dataCount<pageMax)
					{
						isPageOver=true;
					}
					else
					{
						isPageOver=false;
						nowPage++;
					}
					
					// The loop reads as many entries as listCount reports, so a list array shorter
					// than that count throws JSONException and ends in the parse-error message.
					for(int i=0;i<dataCount;i++)
					{
						jobject=jArray.getJSONObject(i);
						
						ItemData iData=new ItemData();
						iData.id=jobject.getString("articleId");
						iData.type=jobject.getInt("type");
						iData.date=jobject.getString("date");
						iData.url=jobject.getString("link");
						iData.title=jobject.getString("title");
						iData.num=jobject.getString("num");
						iData.money=jobject.getString("money");
						iData.description=jobject.getString("description");
						
						// Type 0 articles carry one image; any other type reads three, from the
						// keys img, img1 and img2.
						if(iData.type==0)
						{
							iData.imageUrl[0]=jobject.getString("img");
							iData.imageFile[0]=G_Fso.urlToFileTemp(iData.imageUrl[0]);
						}
						else
						{
							iData.imageUrl[0]=jobject.getString("img");
							iData.imageFile[0]=G_Fso.urlToFileTemp(iData.imageUrl[0]);
							
							iData.imageUrl[1]=jobject.getString("img1");
							iData.imageFile[1]=G_Fso.urlToFileTemp(iData.imageUrl[1]);
							
							iData.imageUrl[2]=jobject.getString("img2");
							iData.imageFile[2]=G_Fso.urlToFileTemp(iData.imageUrl[2]);
						}
						adapter.listDataCache.add(iData);
						// A null slot is added for each item so listViewCache stays the same
						// length as listDataCache, and getView builds the row when it is first
						// needed.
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
			// The message includes the request tag so it shows which request could not be parsed.
			G_Const.msgBox(Activity_MainView.mClass,"数据解析失败("+http.tag1+")");
			e.printStackTrace();
		}
	}

	@Override
	public void requestFailed(G_Http http)
	{
		G_Const.hideLoading();
		G_Const.msgBox(Activity_MainView.mClass,"连接失败，请检查您的网络，稍后再试");
	}
	
	@Override
	public void listReset(LPListView list)
	{
		// Clears rows and paging state, then fetches page 0 of the current category again.
		adapter.clearList();
		requestList();
	}

	@Override
	public void listBottom(LPListView list)
	{
		// A further page is requested only while the last reply was a full page.
		if(!isPageOver)requestList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,View view,int position,long id)
	{
		// The position is taken one less before indexing, so list position 1 maps to the first
		// data item.
		ItemData itemData=adapter.listDataCache.get(position-1);
		
		// Appends a dash, the user id and ".html" to the article link; for link "a/b" and user id
		// 7 the shared text is "a/b-7.html".
		SystemInfo.share(Activity_MainView.mClass,itemData.url+"-"+UserData.nowUser.userId+".html");
	}
	
	class ListViewAdapter extends BaseAdapter
	{
		/**
		 * Both lists are indexed by row position: article data, and a soft reference (or null) to
		 * the row view built for it.
		 */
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
				// A reference whose view has been collected is dropped so the row is built again
				// below.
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
				// Type 0 uses the single-image row layout; other types use the layout with three
				// images, which need the two extra loads.
				if(itemData.type==0)
				{
					view=View.inflate(Activity_MainView.mClass,R.layout.item_s1_1,null);
				}
				else
				{
					view=View.inflate(Activity_MainView.mClass,R.layout.item_s1_0,null);
					Glide.with(Activity_MainView.mClass)
						.load(itemData.imageUrl[1])
						.centerCrop()
						.placeholder(R.drawable.loading_pic)
						.into((ImageView)view.findViewById(R.id.image_1));
					
					Glide.with(Activity_MainView.mClass)
						.load(itemData.imageUrl[2])
						.centerCrop()
						.placeholder(R.drawable.loading_pic)
						.into((ImageView)view.findViewById(R.id.image_2));
				}
				
				Glide.with(Activity_MainView.mClass)
					.load(itemData.imageUrl[0])
					.centerCrop()
					.placeholder(R.drawable.loading_pic)
					.into((ImageView)view.findViewById(R.id.image_0));
				// Passes the first image's URL to G_Fso.downloadFile in addition to the Glide load
				// above.
				G_Fso.downloadFile(itemData.imageUrl[0]);
				
				((TextView)view.findViewById(R.id.topic)).setText(itemData.title);
				((TextView)view.findViewById(R.id.look)).setText(itemData.num+"/阅读");
				((TextView)view.findViewById(R.id.money)).setText(itemData.money+"/阅读");
				
				// The old slot is removed before inserting, so the new reference takes this
				// position and the cache length stays the same.
				if(positon<=listViewCache.size()-1)listViewCache.remove(positon);
				sr=new SoftReference(view);
				listViewCache.add(positon,sr);
			}
			
			return (View)sr.get();
		}
	}

	@Override
	public void onHsvStateCallBack(int state)
	{
		// State 0 hides only the left arrow and state 1 only the right; both come back only when
		// any other state value arrives.
		if(state==0)//左边到了尽头
		{
			arrow_left.setVisibility(View.INVISIBLE);
		}
		else if(state==1)//右边到了尽头
		{
			arrow_right.setVisibility(View.INVISIBLE);
		}
		else//都没到尽头
		{
			arrow_left.setVisibility(View.VISIBLE);
			arrow_right.setVisibility(View.VISIBLE);
		}
	}
}
