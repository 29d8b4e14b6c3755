package com.CaltaLix;

import java.io.Serializable;

public class ItemData implements Serializable{
	private static final long serialVersionUID = -7620435178023928252L;
	
	public String title;//转换后的标题
	public String name;//原始标题名称
	public String url;//发布连接
	public String date;//更新日期
	public String num;//任务份数
	public String money;//单价
	public int type;//任务红包类型 0为普通包 1位长连接

	public String description;//转换后的简介
	public String id;//id
	public int imageCount=0;//图片总数  
	/**
	 * Holds at most 64 images; an index past 63 throws.
	 */
	public String[] imageUrl=new String[64];
	public String[] imageFile=new String[64];
	
}
