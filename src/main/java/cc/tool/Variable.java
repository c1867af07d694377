/*
 * Holds app-wide settings and session values as public static fields that any code in the process
 * can read or overwrite, with no synchronization. Server endpoints, polling intervals, print
 * offsets, feature flags and device identifiers all start from the defaults written here.
 */
package cc.tool;

import org.json.JSONArray;
import org.json.JSONObject;

public class Variable {
    public static String jhcloudurl = "https://mms.shop-a.example//Public/";
    /**
     * Ends with an empty action query value, so a request URL is formed by appending the action
     * name.
     */
    public static String DLUrl = "https://mms.shop-a.example//Vip/VIP_API.ashx?action=";
    /**
     * These string fields default to empty strings rather than null.
     */
    public static String MobileNo = "";
    public static String FromMobileNo = "";
    public static String WebfunVer = "";
    public static String Zone = "";
    public static String ZoneName = "";
    /**
     * Both customer JSON fields start as null until assigned, so readers must check them before
     * use.
     */
    public static JSONObject JoCust;
    public static JSONArray JaCust;
    public static int DBVer = 6;
    public static String DBname = "sushiapp.db3";
    public static String apkfunVer = "V0.20220506.1";
    public static String funVer = "20220506001";
    public static String EMP_ID_NO = "";
    public static String EMPName = "";
    public static boolean demoMode = false;
    public static boolean debugMode = false;
    public static String app_name = "sushiapp";
    public static String lineLoginChannelId = "YOUR_LINE_CHANNEL_ID";
    public static String GroupNo = "sushiapp";
    public static boolean bToSD = true;
    public static String RegId = "";
    public static String PDAID = "";
    public static boolean SaveLog = false;
    public static String STOREID = "";
    public static int ReConSec = 180;
    public static int PollingSec = 1;//下載即時資料間隔秒數(若回應<=0表示不需即時下載)
    public static int invPolling = 0;//下載即時發票間隔秒數(若回應<=0表示不需即時下載)
    public static String push_URL = "https://push.provider-b.example/PushReg.aspx";
    public static String pushmsg_URL = "https://push.provider-b.example/PushMsg.ashx";
    public static String POSSN = "";
    public static String POSDLUrl = "https://push.provider-b.example/DLdata.ashx";
    public static String POSUPUrl = "https://push.provider-b.example/UPdata.ashx";

    public static String EXTRA_DEVICE_ADDRESS = "";//for bluetooth MAC
    /**
     * Boxed Boolean, unlike the primitive flags, so it can hold null if reassigned.
     */
    public static Boolean blHoliday = false;
    public static Boolean blMoto = false;
    public static String Prntxt = "";//列印字串
    public static int ToastSize = 35;
    public static boolean Offline = false;//預設是在線
    public static boolean newcma = true;
    public static boolean sndcma = false;
    public static boolean stn_car = false;
    public static int autoTicketMax = 6;//TBtn[]最大區域
    public static Boolean bSendOnTime= false;
    public static boolean isEctInv = false;
    public static int newcmaTakeTimes = 1;
    public static int sndcmaTakeTimes = 1;
    public static int B_END_Day = 15;
    public static String Calculate_Time = "Helf";
    public static int NextPtimeGap = 30;//預計上菜分鐘間隔
    public static int printHdpos = 205;
    public static int printListdpos = 450;
    public static int printListlinegap = 45;
    public static int WorkTimeEndOffset = -10;
    public static String photoSvr = "";
    public static String flashtype = "nf";//nf= no flash, open=openflash, close=close flash
    public static String EnterpriseID = "97286918";
    public static String AuthNO = "1234567890";
    public static String ShopID = "";
    public static String ShopName = "";
    public static String MachineID = "001";
    public static String HWInfo = "";
    public static String WorkDate = "";
    /**
     * Read as four rows of five, the first three rows double their own channel and add 2, and the
     * fourth passes its channel through unchanged.
     */
    public static final float[] BT_SELECTED = new float[] { 2, 0, 0, 0, 2, 0, 2,0,0,2,0,0,2,0,2,0,0,0,1,0 };
    /**
     * In the same layout, each row keeps only its own channel at a factor of 1, with no offsets.
     */
    public static final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0,0,0,1,0,0,0,0,0,1,0,0,0,0,0,1,0 };
    /**
     * JSON text with ShopID and MachineID fixed at 001 and WorkDate set to a question mark,
     * independent of the fields above.
     */
    public static String sfo = "{\"ShopID\":\"001\",\"MachineID\":\"001\",\"WorkDate\":\"?\"}";
}
