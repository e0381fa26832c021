/*
 * Holds one tribe's detail data in public fields and has no methods.
 */
package com.evrovex.diary.bean;

public class TribeDetailBean {
    public String tribeCode;
    public String img;
    public String subImg;
    public String desc;
    public String sub;
    public String mark;

    public int clickNum;
    public int actNum;
}
