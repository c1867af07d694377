/*
 * Mutable holder for one push message's fields, passed between parsing, broadcast and notification
 * code.
 */
package com.ralderex.sushimemberapp;

public class messageData {
    public String Content;
    public String Title;
    public  String message;
    public String Push_flag;
    public String FromMobileNo;
    public String PicUrl;
}
