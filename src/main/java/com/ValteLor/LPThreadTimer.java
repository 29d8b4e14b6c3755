/*
 * Background thread that posts a message every timeStep milliseconds, 20 by default, to a handler.
 * The handler calls timeUpdate on the thread that built the timer, so that thread needs a looper.
 * The thread starts in the constructor, and unload ends the loop after its current sleep.
 */
package com.ValteLor;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class LPThreadTimer extends Thread {

	int timeStep=20;// 延迟时间
	boolean isRun=true;//是否重绘
	OnThreadTimerListener callBackObj = null;//回调对象

	public LPThreadTimer() {
		this.start();
	}

	public LPThreadTimer(OnThreadTimerListener obj_) {
		this.start();
		callBackObj = obj_;

	}

	public void setCallBack(OnThreadTimerListener obj_) {
		callBackObj = obj_;
	}

	public void setTimeStep(int timeStep_) {
		timeStep = timeStep_;
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (callBackObj != null)
				callBackObj.timeUpdate();
		}
	};

	public void run() {
		super.run();
		try {
			while (isRun) {
				Message msg = handler.obtainMessage();
				msg.sendToTarget();
				// The sleep follows the post, so each period is timeStep plus the time to queue
				// the message. timeUpdate runs later on the looper thread and can lag if that
				// thread is busy.
				this.sleep(timeStep);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 时间更新回调
	 * 
	 * @ 时间更新就会执行
	 * 
	 */
	public interface OnThreadTimerListener {
		public void timeUpdate();
	}
	
	/**
	 * 卸载线程
	 */
	public void unload(){
		isRun=false;
		Log.e("","时间线程卸载");
	}
}
