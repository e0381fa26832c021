/*
 * Holds four public string fields for one diary entry, each set from the matching constructor
 * argument.
 */
package com.evrovex.diary.adapter;

public class DiaryItem {

	public String diaryid ;

	public String renderimg;

	public String showdata;

	public String title;

	public DiaryItem(String diaryid,String renderimg,String showdata,String title) {
	
		this.renderimg = renderimg;
		this.diaryid = diaryid;
		this.showdata = showdata;
		this.title = title;
	}
	
}
