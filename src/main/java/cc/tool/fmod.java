/*
 * Collects static helpers for an Android app: launching other apps through intents (store page,
 * video, browser, maps, a chat app's share screen), network and Wi-Fi checks, lenient
 * string-to-number and JSON parsing that fall back to defaults, date arithmetic and formatting
 * with years written as year minus 1911, keyword search over bundled Big5 assets, dialogs and
 * toasts, and hex and MD5 encoding. Helpers call each other in short chains, such as IntToHex over
 * padLeft, HHmm over DateDiff, postLine over checkLineInstalled and ControlWifi over ChkNet. The
 * only shared mutable state is the pair of static fields used by LPGenId. Most helpers take a
 * Context for system services, resources or assets. The dialog and toast helpers need a Context
 * that can show UI, and ControlWifi blocks its caller while it waits.
 */
package cc.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralderex.sushimemberapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, and the only fields that change are Last and LastNo, which LPGenId uses.
 */
public class fmod {
	
	//應用程式評價
	 public static void openAppRating(Context context) {
	        final String pack = context.getPackageName();
	        String url = "market://details?id=" + pack;

	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

	        boolean marketFound = false;

	        // find all applications able to handle our rateIntent
	        final List<ResolveInfo> otherApps = context.getPackageManager()
	                .queryIntentActivities(intent, 0);
	        for (ResolveInfo otherApp : otherApps) {
	            // look for Google Play application
	            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
	                ActivityInfo otherAppActivity = otherApp.activityInfo;
	                ComponentName componentName = new ComponentName(
	                        otherAppActivity.applicationInfo.packageName,
	                        otherAppActivity.name
	                );
	                // make sure it does NOT open in the stack of your activity
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                // task reparenting if needed
	                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	                // if the Google Play was already open in a search result
	                //  this make sure it still go to the app page you requested
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                // this make sure only the Google Play app is allowed to
	                // intercept the intent
	                intent.setComponent(componentName);
	                context.startActivity(intent);
	                // Set so the web fallback below is skipped, and break stops at the first
	                // matching activity.
	                marketFound = true;
	                break;

	            }
	        }

	        // if GP not present on device, open web browser
	        if (!marketFound) {
	            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pack));
	            context.startActivity(webIntent);
	        }
	    }
	//end of 應用程式評價
	
	//檢查網路是否連通
	public static boolean haveInternet(Context ctx){
		 // A null result means there is no active network, so the method returns false before it
		 // reads any flag on info.
		 NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		 
		 if(info == null || !info.isConnected() || !info.isAvailable()){
	      return false;
	     }else{
	      return true;
	     }
	}
	//end of 檢查網路是否連通
	
	private static long Last=0;
	/**
	 * Last holds the time bucket k from the previous LPGenId call and LastNo the counter issued in
	 * it. Every caller of this class shares both fields.
	 */
	private static long LastNo=0;
	
	/**
	 * Builds 8 hex digits of k, then Str, then a 4-digit hex counter. For example, k=0x1A2B, Str
	 * "AB" and counter 2 give "00001A2BAB0002". k is the epoch milliseconds less 37987000, divided
	 * by 3600, so it changes every 3.6 seconds. Later calls in the same bucket get counters 1, 2,
	 * 3 and so on, and a new bucket restarts at 0.
	 */
	public static String LPGenId(String Str)
	{
		Date stmDate=new Date(); 
		long k = (stmDate.getTime() - 37987000)/3600;
		long No = 0;
		// Only clock values past the subtracted constant produce an id. An earlier clock returns
		// "0" and resets the counter.
		if (k>=0)
		{
			if (k!=Last)
			{
				Last=k;
				No=0;
			}
			else
			{
				if (fmod.IntToHex(LastNo+1,4).toUpperCase()=="FFFF")
				{
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					k = (stmDate.getTime() - 37987000)/3600;
					Last=k;
					No=0;
				}
				else
					No=LastNo+1;
			}
			// Stored so the next call in the same bucket continues the count from here.
			LastNo=No;
			if (Variable.debugMode==true)
				Log.v("LPGenId", fmod.IntToHex(k,8).toUpperCase()+Str+fmod.IntToHex(No,4).toUpperCase());
			return fmod.IntToHex(k,8).toUpperCase()+Str+fmod.IntToHex(No,4).toUpperCase();
		}
		else
		{
			LastNo=0;
			return "0";
		}
	}
	
	/**
	 * Lowercase hex padded on the left with zeros and never cut, so IntToHex(255,4) gives "00ff"
	 * and a value with more digits keeps all of them.
	 */
	public static String IntToHex(long k,int nlen)
	{
		String s=Long.toHexString(k);
		s=padLeft(s,nlen,"0");
		return s;
	}
	
	/**
	 * Package and activity that checkLineInstalled looks for and postLine targets.
	 */
	public static final String PACKAGE_NAME = "jp.naver.line.android";
	public static final String CLASS_NAME = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
	
	//直接開啟youtube畫面
	public static void watchYoutubeVideo(Context context, String id){
		//前面是網址開頭
	    String tUrlHead = "";
	    
	    // Only this exact http prefix is stripped. An id passed without it goes unchanged into the
	    // vnd.youtube: URI.
	    String videoId = id.replace("http://m.youtube.com/watch?v=", tUrlHead);
	    
	    try{
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
	    	context.startActivity(intent);
	    }catch (ActivityNotFoundException ex){
	        // Reached when nothing handles the vnd.youtube: scheme. The original id string is then
	        // opened as a URI, so it resolves only if it is a full URL.
	        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(id));
	        context.startActivity(intent);
	    }
	}
	//end of 直接開啟youtube畫面
	
	//直接連結網頁
	public static void openWebPage(Context context, String cUrl){
	    Uri webpage = Uri.parse(cUrl);

	    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
	    // Any launch failure, such as no app for the URI's scheme, is ignored, and the call then
	    // does nothing.
	    try{
	    	context.startActivity(intent);
	    } catch(Exception ex){}
	}
	//end of 直接連結網頁
	
	//呼叫地圖
	public static void GoMap(Context context,String addr){
        String mapUrl = "http://maps.google.com/maps?"; 
        // addr is appended right after the question mark, so callers pass the query itself, such
        // as a q= parameter.
        mapUrl += addr;

        try { 
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mapUrl));
            // Because the class name is pinned, a device without that package throws here. The
            // catch then shows the exception message in a long toast.
            intent.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            context.startActivity(intent);
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }		
	}
	//end of 呼叫地圖
	
	//檢查是否安裝line
	public static boolean checkLineInstalled(Context context){
	    PackageManager pm = context.getPackageManager();
	    // Scans every installed application and stops at the first whose package is PACKAGE_NAME.
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
	    boolean result = false;
	    for(ApplicationInfo info : packages){
	        if(info.packageName.equals(PACKAGE_NAME)){
	            result = true;
	            break; 
	        }
	    }
	    return result;
	}
	
	/**
	 * Returns false and does nothing when that package is absent. Otherwise it sends the text as a
	 * text/plain ACTION_SEND straight to CLASS_NAME and returns true once the start is requested.
	 */
	public static boolean postLine(Context context,String postmessage) {
        // Check Line installed or not.
		boolean bLineInst=checkLineInstalled(context);
		boolean bLineShare=false;
	    
		if (bLineInst){
		    // Target post after choose contact
		    Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setClassName(PACKAGE_NAME, CLASS_NAME);
		    intent.setType("text/plain");
		    intent.putExtra(Intent.EXTRA_TEXT, postmessage);
		    context.startActivity(intent);
		    bLineShare=true;
	    }
	    return bLineShare;
	}
	
	/**
	 * Math.random() is in [0,1), so ceil yields n1 through n2, and n1 only when random() returns
	 * exactly 0. The result is zero-padded to the digit count of n2, so Rand(1,100) can give "007"
	 * or "100".
	 */
	public static String Rand(int n1,int n2){
		int x=(int) Math.ceil(Math.random()*(n2-n1)+n1);
		String nl = CStr(n2).length() +"";
		String format = "%0" +nl+ "d";
		return String.format(format, x);
	}
	
	//小數點取位並捨去
	public static double roundNumber(double pValue, int pPosition){
		// Rounds half up to pPosition decimals by scaling: 3.14159 with 2 becomes
		// round(314.159)=314, then 3.14. A negative position rounds to tens or hundreds, so 1234
		// with -2 gives 1200.
		return Math.round(pValue*Math.pow(10,pPosition))/Math.pow(10,pPosition);
	}
	
	public static int Cint(Object val){
		return Cint(val,0);
	}
	
	/**
	 * val must be a String. Any other type, or text that can't be parsed, throws inside the try;
	 * the message is printed and uv is returned, so Cint("12a",5) gives 5.
	 */
	public static int Cint(Object val,int uv){
		int value=uv;
		try{
			value=Integer.parseInt((String)val);
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
		return value;
	}
	
	public static String CStr(int val){
		return String.valueOf(val);
	}
	
	public static String CStr(double val){
		String cstr=String.valueOf(val);
		// Removes only a trailing ".0". 5.0 becomes "5", 10.05 stays "10.05".
		if (cstr.endsWith(".0"))
			cstr=cstr.substring(0,cstr.length()-2);
		return cstr;
	}
	
	//時間處理 年、月、日、時、分、秒
	public static long DateDiff(String timeType,Date tStart,Date tEnd){
		// Every unit returns start minus end, so the result is positive when tStart is later. The
		// year unit compares calendar years only: Dec 31 against Jan 1 of the next year gives -1
		// although the two days are adjacent.
		if (timeType.equals("year")){
			Calendar myDate = Calendar.getInstance();
			myDate.setTime(tStart);
			int d=myDate.get(Calendar.YEAR);
			myDate.setTime(tEnd);
			d=d-myDate.get(Calendar.YEAR);
			return d;
		}
		else if(timeType.equals("quarter")){
			Calendar myDate = Calendar.getInstance();
			myDate.setTime(tStart);
			// The quarter index is year*4 + month/3, with months 0-11. A start in May of year Y+1
			// and an end in November of year Y give (4+1)-3 = 2.
			int d=myDate.get(Calendar.YEAR)*4;
			myDate.setTime(tEnd);
			d=d-myDate.get(Calendar.YEAR)*4;
			myDate.setTime(tStart);
			d=d+myDate.get(Calendar.MONTH)/3;
			myDate.setTime(tEnd);
			d=d-myDate.get(Calendar.MONTH)/3;
			return d;
		}
		else if(timeType.equals("month")){
			Calendar myDate = Calendar.getInstance();
			myDate.setTime(tStart);
			// Same scheme with year*12 + month, so January against the previous December gives 1
			// whatever the days are.
			int d=myDate.get(Calendar.YEAR)*12;
			myDate.setTime(tEnd);
			d=d-myDate.get(Calendar.YEAR)*12;
			myDate.setTime(tStart);
			d=d+myDate.get(Calendar.MONTH);
			myDate.setTime(tEnd);
			d=d-myDate.get(Calendar.MONTH);
			return d;
		}
		else if(timeType.equals("week")){
			Calendar myDate = Calendar.getInstance();
			myDate.setTime(tStart);
			// Uses the week-based year times 52 plus WEEK_OF_YEAR, both from a default-locale
			// Calendar, so week boundaries follow that locale's first day of week.
			int d=myDate.getWeekYear()*52;
			myDate.setTime(tEnd);
			d=d-myDate.getWeekYear()*52;
			myDate.setTime(tStart);
			d=d+myDate.get(Calendar.WEEK_OF_YEAR);
			myDate.setTime(tEnd);
			d=d-myDate.get(Calendar.WEEK_OF_YEAR);
			return d;
		}
		else if(timeType.equals("day")){
			// Each instant is cut down to whole days since the epoch before subtracting, so this
			// counts UTC midnights crossed: 23:59 UTC and 00:01 UTC the next day differ by 1.
			long lt=(tStart.getTime()/1000)/60/60/24;
			long rt=(tEnd.getTime()/1000)/60/60/24;
			return lt-rt;
		}
		else if(timeType.equals("hour")){
			// The hour, minute and second units truncate the same way in their own unit.
			long lt=(tStart.getTime()/1000)/60/60;
			long rt=(tEnd.getTime()/1000)/60/60;
			return lt-rt;
		}
		else if(timeType.equals("minute")){
			long lt=(tStart.getTime()/1000)/60;
			long rt=(tEnd.getTime()/1000)/60;
			return lt-rt;
		}
		else if(timeType.equals("second")){
			long lt=(tStart.getTime()/1000);
			long rt=(tEnd.getTime()/1000);
			return lt-rt;
		}
		else{
			// Any other timeType, including a misspelled one, returns plain milliseconds.
			long lt=(tStart.getTime());
			long rt=(tEnd.getTime());
			return lt-rt;
		}
	}
	
	/**
	 * Splits the minute difference into hours and minutes: 135 gives "02:15". Hours are not
	 * capped, so 1500 gives "25:00".
	 */
	public static String HHmm(Date tStart,Date tEnd){
		long m=DateDiff("minute",tStart,tEnd);
		long d=m/60;
		m=m%60;
		return String.format("%02d:%02d",d,m);
	}
	
	public static Date AddSec(Date thisDay,int sec){
		Date lastDate = new Date();
		// The long cast keeps sec*1000 from overflowing int. A new Date is returned and thisDay is
		// left unchanged.
		lastDate.setTime(thisDay.getTime() + (long)sec*1000);
		return lastDate;
	}
	
	public static Date AddDays(Date thisDay, int days){
		 Date lastDate = new Date();
		 // Adds exact 24-hour blocks. Without the cast, days*86400000 would overflow int for 25
		 // days or more.
		 lastDate.setTime(thisDay.getTime() + (long)days*86400000);
		 return lastDate;
	}
	
	public static Date AddHours(Date thisDay, int hour){
		// Unlike AddSec and AddDays, this changes the Date passed in and returns that same object.
		// Hours out of range roll over into following days.
		thisDay.setHours(thisDay.getHours()+hour);
		return thisDay;
	}
	
	public static Date AddMinutes(Date thisDay, int minutes){
		// Also changes and returns the Date passed in, rolling extra minutes into hours.
		thisDay.setMinutes(thisDay.getMinutes()+minutes);
		return thisDay;
	}
	
	public static Date AddMonth(Date thisDay, int month){
		// Works on a copy. setMonth rolls a month past 11 into the next year and an overflowing
		// day into the next month, so Jan 31 plus 1 lands in early March.
		Date lastDate = new Date();
		lastDate.setTime(thisDay.getTime());
		lastDate.setMonth(thisDay.getMonth() + month);
		return lastDate;
	}
	
	public static Date CDate(String timeStr){
		return CDate(timeStr,"yyyy-MM-dd HH:mm");
	}
	
	/**
	 * tDate starts as the current time and is replaced only by a successful parse, so text that
	 * can't be parsed returns the current time.
	 */
	public static Date CDate(String timeStr,String timeFormat){
		Date tDate=new Date();
		// Without a year field, the input is taken as three slash-separated parts. The first part
		// is dropped and the current year is put in front, so "x/05/06" with "MM-dd" is parsed as
		// "<current year>-05-06" with "yyyy-MM-dd".
		if(timeFormat.indexOf("y")<0){
			String ms[]=timeStr.split("/");
			timeStr=(tDate.getYear()+1900)+"-"+ms[1]+"-"+ms[2];
			timeFormat="yyyy-"+timeFormat;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		try {
			tDate = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return tDate;
	}
	
	public static String GetCDate(String timeFormat){
		Date thisday = new java.util.Date();  
		return GetCDate(thisday,timeFormat);
	}
	
	/**
	 * getYear() counts from 1900, so subtracting 11 leaves the year minus 1911: 2020 gives 109 and
	 * 2000 gives 89, unpadded. The formatted part is appended directly, so timeFormat carries its
	 * own separator, as "/MM/dd" gives "109/05/06".
	 */
	public static String GetCDate(Date tDate,String timeFormat){
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		int y=tDate.getYear()-11;
		String ytime =y + "";
		return ytime+sdf.format(tDate);
	}
	
	public static String GetCYM(Date tDate,int months){
		// Starts from day 1 of tDate's month so adding months never overflows the day. Moving -1
		// month from any day in May 2020 gives "10904".
		Date thisday = new java.util.Date(tDate.getYear(),tDate.getMonth(),1);
		thisday=AddMonth(thisday,months);
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		int y=thisday.getYear()-11;
		String ytime =y + "";
		return ytime+sdf.format(thisday);
	}
	
	public static String C2EDate(String chineseDate){
		// Reverses the year-minus-1911 form: "109/05/06" gives "2020-05-06". Month and day are
		// copied as text, and input with fewer than three parts or a non-numeric year throws.
		String ms[]=chineseDate.split("/");
		return (Integer.valueOf(ms[0]).intValue()+1911)+"-"+ms[1]+"-"+ms[2];
	}
	
	public static Date getDate(Date today){
		// Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving local midnight.
		// A null argument means today.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		if(today==null) today=new Date();
		Date day=today;
		try {
			day = dateFormatter.parse(dateFormatter.format(today));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}
	
	public static String getDateTime(String timeFormat){
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		return sdf.format(new Date());
	}
	
	public static String getDateTime(String timeFormat,int minute){
		// AddMinutes changes its argument, which does no harm here because a fresh Date is passed.
		return getDateTime(AddMinutes(new Date(),minute),timeFormat);
	}
	
	public static String getDateTime(Date thisday,String timeFormat){
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		return sdf.format(thisday);
	}
	
	//資料搜尋
	public static ArrayList<HashMap<String, Object>> Search(String aKeyword,ArrayList<HashMap<String, Object>> aHashList, Context context){
		// For each entry, opens the asset "<HtmlNo>.html" as Big5 text and records at most one
		// hit. The hit is the first line containing aKeyword at or after the first line that holds
		// <b> or <pre>. A missing asset is logged and skipped.
		String aTempString;
		
		ArrayList<HashMap<String, Object>> aArray = new ArrayList<HashMap<String, Object>>();
		
		for(int i=0;i<aHashList.size();i++){
			InputStream myInput;
			try{
				myInput = context.getAssets().open(aHashList.get(i).get("HtmlNo").toString()+".html");
				BufferedInputStream bis = new BufferedInputStream(myInput);
				BufferedReader br;
				try { 
					br = new BufferedReader(new InputStreamReader(bis,"big5"));
					//讀網頁內容
					boolean SetBold=false;
					aTempString=br.readLine();
					while(aTempString!=null)
					{
						// Once set, the flag stays on, and the line that sets it is searched as
						// well.
						if (aTempString.indexOf("<b>")>=0 || aTempString.indexOf("<pre>")>=0)
							SetBold=true;
						if (SetBold)
						{
							if(aTempString.indexOf(aKeyword)>=0){
								// Tags are stripped before the snippet is cut, so the keyword
								// position is recomputed on the cleaned line.
								aTempString= fmod.eregi_replace("(<b>|</b>|<br>|<font face=\"細明體\">)","",aTempString);
								HashMap<String, Object> hmap = new HashMap<String, Object>();
								hmap.put("Htmlid", aHashList.get(i).get("Htmlid"));
								hmap.put("HtmlNo", aHashList.get(i).get("HtmlNo"));
								hmap.put("HtmlName", aHashList.get(i).get("HtmlName"));
								// The snippet keeps up to 3 characters on each side:
								// "abcdefKEYghijk" with "KEY" gives "defKEYghi". Near either end,
								// only the characters that exist are kept.
								String sShow=(aTempString.indexOf(aKeyword)>3) ? aTempString.substring(aTempString.indexOf(aKeyword)-3, aTempString.indexOf(aKeyword)) : aTempString.substring(0,aTempString.indexOf(aKeyword));
								sShow += aKeyword;
								sShow += (aTempString.indexOf(aKeyword)<aTempString.length()-aKeyword.length()-3) ? aTempString.substring(aTempString.indexOf(aKeyword)+aKeyword.length(), aTempString.indexOf(aKeyword)+aKeyword.length()+3) : aTempString.substring(aTempString.indexOf(aKeyword)+aKeyword.length());
								hmap.put("HtmlText", sShow);
								hmap.put("keyWord", aKeyword);
								aArray.add(hmap);
								// Stops reading this file after its first hit.
								break;
							}
						}
						aTempString=br.readLine();
					}
					br.close();
					//end of 讀網頁內容
				} 
				catch (Exception e) { 				
					// Any failure while reading closes the stream and moves on to the next entry.
					// A hit for this file is lost if it had not been added yet.
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return aArray;
	}
	//end of 資料搜尋
	
	//去重複
	public static ArrayList<HashMap<String, Object>> LawList(String[] aKeyword, Context context){
		// Merges the lines of every "<keyword>.dic" asset, read as Big5, into name/number maps.
		// HashMap equality compares contents, so contains() drops a pair already seen in any
		// earlier file and keeps first-seen order. Each check scans the whole list.
		String aTempString;
		
		ArrayList<HashMap<String, Object>> aArray = new ArrayList<HashMap<String, Object>>();
		
		for(int i=0;i<aKeyword.length;i++){
			InputStream myInput;
			try{
				myInput = context.getAssets().open(aKeyword[i]+".dic");
				BufferedInputStream bis = new BufferedInputStream(myInput);
				BufferedReader br;
				try { 
					br = new BufferedReader(new InputStreamReader(bis,"big5"));
					while ((aTempString=br.readLine())!=null)
					{
						// Each line is "name$%number". A line without the separator is skipped.
						String[] s=aTempString.split("\\$\\%");
						if (s.length<2) continue;
						HashMap<String, Object> hmap = new HashMap<String, Object>();
						// Only the first two parts of a line are used, and any further parts are
						// ignored.
						hmap.put("HtmlNo", s[1]);
						hmap.put("HtmlName", s[0]);
						if (!aArray.contains(hmap))
							aArray.add(hmap);
					}
					br.close();
				} 
				catch (Exception e) { 				
					bis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return aArray;
	}
	//end of 去重複
	
	public static String eregi_replace(String findStr,String rplStr,String mainStr)
	{
		// Both the match test and the replacement ignore case.
		Pattern pat = Pattern.compile("(?i)"+findStr);
		Matcher mat = pat.matcher(mainStr);
		if (mat.find()){
		   // findStr is a regex and rplStr a replacement string, so $ and backslash in rplStr are
		   // read as group references and escapes. With no match, mainStr itself is returned.
		   return mainStr.replaceAll("(?i)"+findStr,rplStr);
		  }
		else
		  return mainStr;
	}
	
	//訊息方塊
	public static void SetMsgBox(String Msg,Context context){
        // Shows a plain Dialog titled with Msg, whose whole content is one button that dismisses
        // it.
        final Button button = new Button(context); 
        final Dialog dialog = new Dialog(context);  
        
        dialog.setTitle(Msg);         
        
        button.setText("確定"); 

        dialog.setContentView(button);

        dialog.show();
        
        // Attaching the listener after show() still works because clicks arrive later on the UI
        // thread.
        button.setOnClickListener(new Button.OnClickListener(){
        	public void onClick(View v) {
        		dialog.dismiss();
        	}
        });
	}
	
	public static void SetAlertBox(String Msg,Context context)
	{
		// The title comes from the app_name string resource. The Back key can't dismiss the
		// dialog, only its button, whose empty handler leaves closing to the dialog itself.
		Resources mRes=context.getResources();       //getResources方法來獲取res中的資源。
		AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context);          //宣告一個AlertDialog.Builder
		alterDiaglog.setTitle(mRes.getString(R.string.app_name));                          //設定標題
		alterDiaglog.setMessage(Msg);                                    //設定顯示的內容
		alterDiaglog.setCancelable(false);     //false:不能用"返回鍵"取消,true:可以用"返回鍵"取消
		alterDiaglog.setPositiveButton("確定",new DialogInterface.OnClickListener() {//設定一個Button
			@Override
			public void onClick(DialogInterface dialog, int i) {
				return;//按下確定後要做的動作
			}
		});
		alterDiaglog.create();                                                  //建立訊息方塊                                      
		alterDiaglog.show();//顯示訊息方塊
	}
	
	public static void SetAlertBox(String title,String Msg,Context context)
	{
		// Same dialog as above, but with a title supplied by the caller.
		Resources mRes=context.getResources();       //getResources方法來獲取res中的資源。
		AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(context);          //宣告一個AlertDialog.Builder
		alterDiaglog.setTitle(title);                          //設定標題
		alterDiaglog.setMessage(Msg);                                    //設定顯示的內容
		alterDiaglog.setCancelable(false);     //false:不能用"返回鍵"取消,true:可以用"返回鍵"取消
		alterDiaglog.setPositiveButton("確定",new DialogInterface.OnClickListener() {//設定一個Button
			@Override
			public void onClick(DialogInterface dialog, int i) {
				return;//按下確定後要做的動作
			}
		});
		alterDiaglog.create();                                                  //建立訊息方塊                                      
		alterDiaglog.show();//顯示訊息方塊
	}
	
	public static void SetAlertMsgBox(String title,String Msg,Context context)
	{
		// Unlike SetAlertBox, this dialog can still be cancelled with Back.
		new AlertDialog.Builder(context)
    	  .setTitle(title)
    	  .setMessage(Msg)
    	  .setPositiveButton("確定", new DialogInterface.OnClickListener()
    	  {
    	    @Override
    		public void onClick(DialogInterface dialog, int which)
    	    {	    	    	   
    	    }                          
    	  }
    	  ).show();
	}
	
	//Toast自訂訊息提示
	public static void SetToastMsg(String Msg,Context context)
	{
		Toast.makeText(context,Msg,
			    Toast.LENGTH_LONG).show();
	}
	
	//自訂訊息提示字體大小
	public static void SetToastMsg(int fsize,String Msg,Context context)
	{
		// A duration of 0 is the value of Toast.LENGTH_SHORT.
		SetToastMsg(fsize,Msg,context,0);
	}
	
	//自訂訊息提示
	public static void SetToastMsg(int fsize,String Msg,Context context,int durartion)
	{
		//依ID取得畫面
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates lltoast, blanks its title view and shows Msg at fsize scaled pixels in the
        // centre of the screen.
        View layout = inflater.inflate(R.layout.lltoast,null);
        //取得物件
        TextView mText = (TextView)layout.findViewById(R.id.tvTitleToast);
        mText.setText("");
        mText = (TextView)layout.findViewById(R.id.tvTextToast);
        mText.setTextSize(fsize);
        mText.setText(Msg);
        
        //設定Toast
        Toast mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // The value is passed through unchanged, so callers supply Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        mToast.setDuration(durartion);
        mToast.setView(layout);
        mToast.show();
	}
	
	//取資料串
	public static String GetDataVal(Cursor mCursor,String Key)
	{
		return GetDataVal(mCursor,Key,"");
	}
	
	public static String GetDataVal(Cursor mCursor,String Key,String Val)
	{
		String s=Val;
		try{
			// An unknown column makes getColumnIndex return -1, and the exception from reading it
			// is caught, so Val is returned. A null cell also gives Val, and any other value is
			// trimmed.
			s=mCursor.getString((mCursor.getColumnIndex(Key)));
			if (s!=null){
				s=s.trim();
			}
			else
				s=Val;
		}catch(Exception e){
			if (Variable.debugMode==true)
				Log.v(Key, e+"");
		}
		return s;
	}
	
	public static String GetDataVal(JSONObject mCursor,String Key,String Val)
	{
		String s=Val;
		try{
			// A missing key makes getString throw, which falls back to Val. A found value is
			// trimmed.
			s=mCursor.getString(Key);
			if (s!=null){
				s=s.trim();
			}
			else
				s=Val;
		}catch(Exception e){
			if (Variable.debugMode==true)
				Log.v(Key, e+"");
		}
		return s;
	}
	
	public static JSONObject jsonObjParse(String jsonString,String cDefault) {
		// Tries jsonString, then cDefault, and returns null only when both fail to parse. With
		// debugMode on, each failure is logged with the failing text as the tag.
		JSONObject jObject = null;
		try{
			jObject = new JSONObject(jsonString);		
	   	 }catch(Exception e){
			if (Variable.debugMode==true)
				Log.v(jsonString, e+"");
			
			try{
				jObject = new JSONObject(cDefault);		
		   	 }catch(Exception ex){
				if (Variable.debugMode==true)
					Log.v(cDefault, ex+"");
				
				jObject=null;
		   	 }
		}
	 	return jObject;    	
	}
	
	public static JSONArray jsonArryParse(String jsonString,String cDefault) {
		// Same two-step fallback as jsonObjParse, for arrays.
		JSONArray jArry = null;
		try{
			jArry = new JSONArray(jsonString);		
	   	 }catch(Exception e){
			if (Variable.debugMode==true)
				Log.v(jsonString, e+"");
			
			try{
				jArry = new JSONArray(cDefault);		
		   	 }catch(Exception ex){
				if (Variable.debugMode==true)
					Log.v(cDefault, ex+"");
				
				jArry=null;
		   	 }
		}
	 	return jArry;    	
	}
	
	public static double CDouble(String Val){
		return CDouble(Val,0);
	}
	
	/**
	 * Null or unparsable text returns uv, so CDouble("abc",1.5) gives 1.5.
	 */
	public static double CDouble(String Val,double uv){
		double value=uv;
		try{
			value=Double.valueOf(Val).doubleValue();
			}
			catch(Exception ex){
				System.out.println(ex+"");
		}
		return value;
	}
	
	public static long CLong(String Val){
		return CLong(Val,0);
	}
	
	/**
	 * Null or unparsable text returns uv, and decimal text such as "1.5" is rejected by
	 * Long.valueOf, so it also returns uv.
	 */
	public static long CLong(String Val,long uv){
		long value=uv;
		try{
			value=Long.valueOf(Val).longValue();
			}
			catch(Exception ex){
				System.out.println(ex+"");
		}
		return value;
	}
	
	/**
	 * Accepts 3+3+5 or 3+4+4 digits. Each separator may be a dash, a space or nothing, and the
	 * first group may sit in parentheses. "012-345-67890" and "012 3456 7890" pass, while ten
	 * digits in a row do not.
	 */
	public static boolean isPhoneNumberValid(String phoneNumber){
		Pattern pattern1 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");
		Matcher matcher1 = pattern1.matcher(phoneNumber);
		Pattern pattern2 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");
		Matcher matcher2 = pattern2.matcher(phoneNumber);
		Pattern pattern3 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");
		Matcher matcher3 = pattern3.matcher(phoneNumber);
		return matcher1.matches() || matcher2.matches() || matcher3.matches();
	}
	
	/**
	 * Appends one row to mTable with Name and Val as two black 18sp text cells on a white
	 * background.
	 */
	public static void MakeDataShow(Context context, TableLayout mTable,String Name,String Val)
    {
    	Resources mRes=context.getResources();

    	//動態設定TABLE內容
		TableRow mTableRow = new TableRow(context);
		mTableRow.setBackgroundColor(mRes.getColor(R.color.white));
		TableLayout.LayoutParams mLayParam=new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,TableLayout.LayoutParams.WRAP_CONTENT);
		// The 1-pixel bottom margin leaves a gap between consecutive rows.
		mLayParam.setMargins(0, 0, 0, 1);
		mTableRow.setLayoutParams(mLayParam);
		//共通格式 start
		TextView mTextView = new TextView(context);
		mTextView.setText(Name);
		mTextView.setTextColor(mRes.getColor(R.color.black));
		mTextView.setTextSize(18);
		mTableRow.addView(mTextView);
		
		mTextView = new TextView(context);
		mTextView.setText(Val);
		mTextView.setTextColor(mRes.getColor(R.color.black));
		mTextView.setTextSize(18);
		mTableRow.addView(mTextView);
		
		mTable.addView(mTableRow);
    }
	
	/**
	 * Java's UTF-16 encoder writes a big-endian byte-order mark first, and starting at index 2
	 * skips it. So "A" (FE FF 00 41) gives "0041", and each char becomes four uppercase hex
	 * digits.
	 */
	public static String StrToHex(String sStr){
		StringBuffer hexString = new StringBuffer("");
		try { 
		      byte[] b = sStr.getBytes("UTF-16"); 
		      
		      // 將位元組陣列按照長度轉成字串(從2開始略過BOM)
		      for (int i=2; i < b.length; i++) { 
		    	  //去高位元組0
		    	  String str = Integer.toHexString(b[i] & 0xFF).toUpperCase(); 
		    	  
		    	  if (str.length()<2) str = "0"+str; //小於兩位的補0
		    	  else if (str.length()>2) str = "";
		    	  
		    	  hexString.append(str); 
		      } 
		    } catch (UnsupportedEncodingException e) { 
		      e.printStackTrace(); 
		    }
		return hexString.toString(); 
	}
	
	/**
	 * {0x0A, (byte)0xFF} gives "0AFF". Masking with 0xFF keeps a negative byte from sign-extending
	 * to eight digits.
	 */
	public static String BytesToHex(byte[] b) { 
		String ret = "";
		StringBuffer hexString = new StringBuffer("");  
		for (int i=0; i < b.length; i++) { 
			String hex = Integer.toHexString(b[i] & 0xFF);  
			if (hex.length() == 1) { 
				hex = '0' + hex; 
			} 
			hexString.append(hex.toUpperCase());  
		}
		
		ret = hexString.toString(); 
		
		return ret; 
	} 
	
	/**
	 * Produces the same output as BytesToHex, built by string concatenation.
	 */
	public static String Bytes2HexString(byte[] b) { 
		String ret = ""; 
	    for (int i = 0; i < b.length; i++) { 
	    	String hex = Integer.toHexString(b[i] & 0xFF); 
	      if (hex.length() == 1) { 
	    	  hex = '0' + hex; 
	      } 
	      ret += hex.toUpperCase(); 
	    } 
	    return ret; 
	} 
	
	/**
	 * Each argument is the ASCII code of one hex digit, and the first becomes the high nibble.
	 * '4','1' give 0x41 and 'F','F' give (byte)0xFF. A non-hex character makes Byte.decode throw.
	 */
	public static byte uniteBytes(byte src0, byte src1) { 
        byte b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue(); 
        b0 = (byte) (b0 << 4); 
        byte b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue(); 
        byte ret = (byte) (b0 ^ b1); 
        return ret; 
    } 
	
    public static byte[] HexString2Bytes(String hexStr) { 
        // Always returns 8 bytes taken from the first 16 characters. Characters past those are
        // ignored, and a shorter string throws ArrayIndexOutOfBoundsException.
        byte[] result = new byte[8]; 
        byte[] b = hexStr.getBytes(); 
        for (int i = 0; i < 8; i++) {
            result[i] = uniteBytes(b[i * 2], b[i * 2 + 1]);
        } 
        return result; 
    } 
    
    public static String num2word(int num)
    {
    	// Maps 0 through 10 to one character of this string. Any other num throws
    	// StringIndexOutOfBoundsException.
    	final String chineseNumber = "零一二三四五六七八九十";
    	
    	return String.valueOf(chineseNumber.charAt(num));    	
    }
    
    public static String getDate_1(int year,int month,int day){
    	// Takes a 0-based month, as Calendar uses, and writes the year minus 1911: (2020, 4, 6)
    	// gives "109/05/06". A converted year under 100 gets one leading zero.
    	year = year-1911;
    	String yTime = year + "";
    	if (year<100)
    		yTime="0"+year;
    	
    	String m = "" +(month+1);
    	if (month+1<10)
    		m="0"+(month+1);
    	String d = "" +(day);
    	if (day<10)
    		d="0"+day;
    	String today=yTime+"/"+m+"/"+d;
    	
    	return today; 	
    }
    
    public static String getTime(int h,int m){
    	
		// (9, 5) gives "09:05". Values of 10 and up are used as they are.
		String sH = "" + h;
    	if (h<10)
    		sH="0"+h;
    	String sM = "" + m;
    	if (m<10)
    		sM="0"+m;
    	String time=sH+":"+sM;
        
    	return time;
    }
    
    public static String md5(String str){
        MessageDigest messageDigest = null;

        try {
            // Hashes the bytes of str in the platform default charset and returns 32 lowercase hex
            // digits, or "" if MD5 is unavailable.
            messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

            return "";
        }

        byte[] byteArray = messageDigest.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // A byte whose hex form has one digit gets a leading zero, so each byte takes two
            // characters.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        return md5StrBuff.toString();
    }
    
    public static String padRight(String inString, int length,String padding) {
        // Appends whole padding strings while the text is shorter than length. A multi-character
        // padding can therefore overshoot, and a longer input is returned unchanged.
        StringBuffer sb = new StringBuffer(inString);

        while (sb.length() < length) {
            sb.append(padding);
        }

        return sb.toString();
    }
    
    public static String padLeft(String inString, int length,String padding) {
        // Builds the prefix first, counting inString's length, then appends inString:
        // padLeft("ff",4,"0") gives "00ff".
        StringBuffer sb = new StringBuffer("");
        while (sb.length() + inString.length() < length) {
            sb.append(padding);
        }

        sb.append(inString);
        return sb.toString();
    }
    
    public static String getUUID(){
    	// A random UUID with its dashes removed, which leaves 32 hex characters.
    	return UUID.randomUUID().toString().replace("-","");
    }
    
    //取得MAC-→手機機的wifi卡
    public static String getLocalMacAddress(Context context) {
        // Returns the MAC address reported by the current Wi-Fi connection info.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo info = wifi.getConnectionInfo(); 
        return info.getMacAddress(); 
    } 
    //取得MAC-→手機機的wifi卡
    public static String getMacAddress(Context context) {
        // Same lookup as getLocalMacAddress.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
        WifiInfo info = wifi.getConnectionInfo(); 
        return info.getMacAddress(); 
    } 
    
    public static String getLocalIpAddress(){ 
        try { 
            // Returns the first non-loopback address in enumeration order, which may be IPv6.
            // Returns null when there is none or when a SocketException ends the search.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) { 
                NetworkInterface intf = en.nextElement(); 
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) { 
                    InetAddress inetAddress = enumIpAddr.nextElement(); 
                    if (!inetAddress.isLoopbackAddress()) { 
                        return inetAddress.getHostAddress(); 
                    } 
                } 
            } 
        } 
        catch (SocketException ex){} 
        return null; 
    }
    
    //檢查網路是否可正常連線
	public static boolean	ChkNet(Context context) {
		// True for any active network that is connected and available, whether Wi-Fi or not. This
		// is the same test as haveInternet.
		boolean haveConnectedWifi = false;
		
		ConnectivityManager man = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = man.getActiveNetworkInfo();
	 
		  if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable())
			  haveConnectedWifi = true;
	 
		  return  haveConnectedWifi;
	 }
	    
    /**
     * The mode "Connect" tries to bring Wi-Fi up and confirm that Variable.DLUrl can be fetched,
     * and any other mode turns Wi-Fi off. The waiting loops block the calling thread.
     */
    public static boolean ControlWifi(Context context, String mode, boolean waitForConnection) {
    	boolean bWifiControl=true;
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (mode.equals("Connect")) {
        	// Already online, so there is nothing to switch.
        	if (ChkNet(context))
        		return true;
        	
        	int wifiState = wifiManager.getWifiState();
        	// Wi-Fi is already on or coming up but has no connection, so the method reports false
        	// instead of waiting.
        	if (wifiManager.isWifiEnabled() || wifiState == WifiManager.WIFI_STATE_ENABLING) {
                return false;
            }
        	
            if (!wifiManager.setWifiEnabled(true)) {
            	return false;
            }

            wifiState = wifiManager.getWifiState();
            // Busy-waits first through ENABLING and then until the state reads ENABLED.
            while (wifiState==WifiManager.WIFI_STATE_ENABLING){
            	wifiState = wifiManager.getWifiState();
            }

            wifiState = wifiManager.getWifiState();
            while (wifiState!=WifiManager.WIFI_STATE_ENABLED){
            	wifiState = wifiManager.getWifiState();
            }
            
            HttpHelper fHttp=new HttpHelper(context);
            // The result of one GET on Variable.DLUrl is the return value unless waiting was
            // requested.
            bWifiControl=fHttp.EzHttpGet(Variable.DLUrl,"big5");
            
            if (waitForConnection && !bWifiControl){
              // With waitForConnection set, the GET repeats without pause until it succeeds, so
              // this can spin indefinitely.
              while (!fHttp.EzHttpGet(Variable.DLUrl,"big5")){}
              
              return true;
            }
        }
        else{
            // Wi-Fi already off counts as success. Otherwise the result of disconnect() is
            // returned, and the result of disabling Wi-Fi is not checked.
            if (!wifiManager.isWifiEnabled()) {
                return true;
            }

            bWifiControl=wifiManager.disconnect();
            wifiManager.setWifiEnabled(false);
        }
        return bWifiControl;
    }
    
    public static void playsound(Context context,String wavStr){
		// wavStr goes to setDataSource as a path or URL, and prepare() runs synchronously. Any
		// failure there releases the player and returns silently, and a successful play releases
		// it on completion.
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(wavStr);
			mp.prepare();
		} catch (IllegalArgumentException e) {
			mp.release();
			return;
		} catch (IllegalStateException e) {
			mp.release();
			return;
		} catch (IOException e) {
			mp.release();
			return;
		}
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}
    
    /**
     * Lists only the direct children of startPath that pass fileFilter, without recursion. When
     * listFiles returns null, such as when startPath is not a directory, the list is empty.
     */
    public static List<File> fill(File startPath,FileFilter fileFilter)
    {
	    List<File> list = new ArrayList<File>();
	    final File[] dirs = startPath.listFiles(fileFilter);
	    if (dirs != null) for( File file : dirs ) list.add(file);
	    return list;
    }
    
    /**
     * Counts a char above 0xFF as width 2 and any other as 1, so "ab" followed by one CJK
     * character gives 4.
     */
    public static int GetCharLength(String str){
    	int len=0;
    	for (int i=0;i<str.length();i++){
    		char word =str.charAt(i);
    		if (word>0x00FF)
    			len+=2;
    		else
    			len+=1;
    	}
    	return len;
    }
    
    /**
     * Decodes a raw resource as RGB_565, two bytes per pixel with no alpha channel, with the
     * purgeable and input-shareable options set. The stream is closed after decoding and a close
     * failure is ignored. The result is null when the data can't be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId){
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565; 
	    opt.inPurgeable = true;
	    opt.inInputShareable = true;
	    //获取资源图片
	    InputStream is = context.getResources().openRawResource(resId);
	    Bitmap bm = BitmapFactory.decodeStream(is,null,opt);
	    try {
	    	is.close();
	    } catch (IOException e) {
	    }
	    return bm;
    }
}
