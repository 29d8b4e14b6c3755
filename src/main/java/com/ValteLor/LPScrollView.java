/*
 * Adds tap detection, a bottom-reached callback and a pull-to-refresh header to a plain scroll
 * view. onScrollChanged tracks the vertical offset in topStatus and calls listBottom at the end of
 * the content. onTouchEvent uses topStatus so that a pull starts only at the top, and drags the
 * header at half the finger distance. On release it calls listReset past the header height, or
 * otherwise reports the final offset through onScrollChanged. clickUp tells the listener whether a
 * touch still counts as a tap.
 */
package com.ValteLor;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Library.G_Math;
import com.dallara.makemoney1.R;

/**
 * Pull-to-refresh scroll view. While isPULL_DOWN is true, setHeadView must run before any touch,
 * since DOWN, UP and CANCEL use headView.
 */
public class LPScrollView extends ScrollView implements AbsListView.OnScrollListener {

	public interface OnListResetListener{
		public void listReset(LPScrollView nowListView_);
		public void listBottom(LPScrollView nowListView_);
		public void clickUp(boolean isClick_);
		public void onScrollChanged(int topStatus_);
	}
	public OnListResetListener callBackObject; 
	 /** 是否允许下拉*/
	public boolean isPULL_DOWN=true;
	int downPointY;//点下时候的位置
	int movePointY;//移动中的位置
	int offsetY;//y偏移的二分之一
	View headView;
	View bottomView;
	TextView headText;
	int headContentHeight;
	public boolean isDown=false;
	boolean isPulldown=false;
	boolean isRpd=false;
	int scrollState;
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	public String downString="下拉刷新";
	public String releaseString="松开立即刷新";
	public String loadingString="数据加载中";
	int  topStatus; 
	int oldY=0;
	boolean isClick=false;
	PointF downPoint=new PointF();
    

	public LPScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LPScrollView(Context context) {
		super(context);
	}
	
	public void setCallBackObject(OnListResetListener o_){
		callBackObject=o_;
	}

	public void setHeadView(Context context_,View rootLayout_){
		headView=rootLayout_;
		headText=(TextView) headView.findViewById(R.id.listView_headView_text);
		headContentHeight=G_Math.dpToPx(context_, 50);
		headView.setPadding(0, -headContentHeight, 0, 0); 
		headView.invalidate();
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem=firstVisibleItem;
		this.totalItemCount=totalItemCount;
		this.visibleItemCount=visibleItemCount;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState=scrollState;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		topStatus=t;
		int currentBottom = getScrollY() + this.getHeight();      // 当前底部
	    int scrollRangeY =  this.computeVerticalScrollRange();   // 整体高度
	    if (currentBottom >= scrollRangeY) {//如果滑到底部
	    	// The bottom can be reported several times at one offset, so remembering the last
	    	// offset fires listBottom once per new position. oldY starts at 0, so content that
	    	// fits the view without scrolling never fires it.
	    	if(oldY!=this.getScrollY()){//防止重复调用
	    		oldY=this.getScrollY();
	    		if(callBackObject!=null)
			    	callBackObject.listBottom(this);
	    	}
	    }
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	 public void reply(){
		 this.setEnabled(true);
		 headView.setPadding(0, -headContentHeight, 0, 0);
	 }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://开始点屏幕事件
			//点下屏幕
			isClick=true;
			downPoint.x=event.getX();
			downPoint.y=event.getY();
			if(isPULL_DOWN)
				headView.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP://弹起
			//松开
			if(isClick){//表示是  点击事件
				if(callBackObject!=null)
					callBackObject.clickUp(isClick);
				 isDown=false;
			     isPulldown=false;
			     isRpd=false;
			    return super.onTouchEvent(event);
			}
			if(!isPULL_DOWN){
				return super.onTouchEvent(event);
			}
			if(isPulldown){//如果当前为下拉
		        if(offsetY>=headContentHeight){//如果拉到头部，并且启动回调事件
		        	if(callBackObject!=null)
		        		callBackObject.listReset(LPScrollView.this);
		        }
		        headView.setPadding(0, -headContentHeight, 0, 0);
		        scrollTo(0,0);
			}else{// 如果不是下拉刷新当前就复原
				// Reached when the last MOVE did not count as a pull, such as a positive offset
				// while topStatus is above 0 after isRpd was set. A header left partly shown is
				// then hidden, and the view returns to the top.
				if(headView.getPaddingTop()>-headContentHeight){
					headView.setPadding(0, -headContentHeight, 0, 0);
			 	 	scrollTo(0,0);
				}
			}
			// Any gesture that pulled the header at some point skips this report, so the listener
			// sees the scroll offset only for ordinary drags.
			if(callBackObject!=null&&!isRpd)
				callBackObject.onScrollChanged(topStatus);
			isDown=false;
			isPulldown=false;
			isRpd=false;
			headView.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_CANCEL://取消：不刷新，头部复原
			isDown=false;
			isPulldown=false;
			isRpd=false;
			if(isPULL_DOWN){
				headView.setPadding(0, -headContentHeight, 0, 0);
				headView.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_MOVE://移动屏幕事件
			if(isClick){//表示是 点击事件
				// 15 px is the tap slop on either axis; crossing it reports clickUp(false) once,
				// and the rest of the gesture is treated as a drag.
				if(Math.abs(downPoint.x-event.getX())>15||Math.abs(downPoint.y-event.getY())>15){
					isClick=false;
					if(callBackObject!=null)
						callBackObject.clickUp(isClick);
				}    
			}
			if(!isPULL_DOWN){
				return super.onTouchEvent(event);
			}
			movePointY=(int) event.getY();
			if(!isDown){//点下
				isDown=true;
				downPointY=movePointY;
			}
			// Half the finger distance: with a 150 px header, a 300 px drag gives padding 0 and
			// the release text.
			offsetY=(movePointY-downPointY)/2;
			// isPulldown follows each move, but isRpd latches for the whole gesture, so the header
			// keeps tracking the finger even after the pull stops qualifying.
			if(offsetY>0&&(topStatus<=0)){
				isRpd=true;
				isPulldown=true;
			}else{
				isPulldown=false;
			}
			if(isRpd){
				if(offsetY>=headContentHeight)
					headText.setText(releaseString);
				else{
					headText.setText(downString);
				}
				headView.setVisibility(View.VISIBLE);
				headView.setPadding(0, offsetY-headContentHeight, 0, 0);
			}
			break;
    	}
		return super.onTouchEvent(event);
	}

}
