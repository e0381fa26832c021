/*
 * Holds an int image value and a name, both set by the constructor.
 */
package com.evrovex.diary.adapter;

public class HomeHorizontalBean {

    public int image;
    public String name;

    public HomeHorizontalBean(int image,String name){
        this.image = image;
        this.name = name;
    }
}
