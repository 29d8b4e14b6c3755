/*
 * Reports which edge a horizontal strip has scrolled to: 0 at the left edge, 1 when the view's
 * right side reaches the child's width, 2 in between. Each scroll recomputes the state, and the
 * listener is called only when the state changes.
 */
package com.ValteLor;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class LPHorizontalScrollView extends HorizontalScrollView{
	int subSize;
	Rect outRect=new Rect();
	int state ;
	onHsvListener callBackObject;
	
	public static interface onHsvListener{
		   public void onHsvStateCallBack(int nowState_);
		}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 设置监听
	 * @param callBackObject_
	 */
	public void setCallBack(onHsvListener callBackObject_){
		this.callBackObject=callBackObject_;
	}	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	public LPHorizontalScrollView(Context context) {
		super(context);
	}		
   public LPHorizontalScrollView(Context context, AttributeSet attrs) {
	   super(context, attrs);
   }
   
   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	   // getDrawingRect gives the visible area in scrolled coordinates, so right is the scroll
	   // offset plus the view width. With a 400 px view over a 1000 px child, scrolling to 600
	   // gives right 1000 and state 1. getChildAt(0) needs the view to hold a child.
	   this.getDrawingRect(outRect);
	   // The child's width is read on every scroll, so a strip whose items change is measured anew.
	   subSize=getChildAt(0).getWidth();//子控件的大小
	   if(l==0){
		   if(state!=0){
			   state=0;
			   if(callBackObject!=null)
				   callBackObject.onHsvStateCallBack(state);
		   }
	   }else{
		   if(outRect.right>=subSize){
			   if(state!=1){
				   state=1;
				   if(callBackObject!=null)
					   callBackObject.onHsvStateCallBack(state);
			   }
		   }else{
			   if(state!=2){
				   state=2;
				   if(callBackObject!=null)
					   callBackObject.onHsvStateCallBack(state);
			   }
		   }
	   }
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
