/*
 * Wraps HTTP, FTP and raw-socket transfers behind methods that return true or false. The instance
 * request methods build a new client or connection on each call and leave the body text in
 * sringRegust and the failure text in erMsgRegust. Callers read those fields right after a call,
 * before the next call overwrites them. HttpGetDataTable chains HttpWebResponsePost with
 * EasyTxtCSV_Parser to fetch a table as CSV and turn it into one map per row. The static socket
 * methods open a fresh socket per call and report failures through a toast rather than through the
 * fields.
 */
package cc.tool;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
  /**
   * Text of the last response, or "" when the last call failed. The results are assigned only at
   * the end of each request method, so a failed call also clears the previous text.
   */
  public String sringRegust="";
  /**
   * Error text of the last request; an empty string means success, which is the test
   * HttpGetDataTable uses.
   */
  public String erMsgRegust="";
  /**
   * Raw body bytes, written only by EzHttpGetData. On a failure it holds whatever bytes arrived
   * before the error.
   */
  public byte[] bufData= new byte[0];
  public StringBuilder updateTodbMsg; 
  /**
   * Context passed to getClient by WebHttpPost and WebHttpGet.
   */
  Context mActcontext;
  
  public HttpHelper(Context mActivity){
		 mActcontext=mActivity;
	}
  
  /**
  * <tt>POST</tt> request with form parameters.
  * @param Link URL to post to
  * @param params form parameters to send to the server
   * @return true on HTTP 200; the body (line breaks removed) is stored in sringRegust, any error in erMsgRegust
   */
  public boolean WebHttpPost(String Link, List<NameValuePair> params) 
  {
     String mString ="";
     String erMsg="";
     boolean bSuccess=false;
     if(Variable.debugMode) Log.v("WebHttpPost",Link);
     HttpClient client = null;  
     HttpPost get = new HttpPost(Link);
     HttpResponse mResponse;   
     try 
     {
  	   // Parameters are URL-encoded as UTF-8 into an application/x-www-form-urlencoded body. An
  	   // encoding failure ends up in the catch blocks below.
  	   get.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
  	   // A new pooled client is built for each call and shut down after it, so no connection is
  	   // reused between calls.
  	   client = getClient(mActcontext);
         mResponse = client.execute(get); 
         int ResponseCode =mResponse.getStatusLine().getStatusCode();
         if (ResponseCode == 200) 
         {     
           // EntityUtils.toString uses the charset declared in the response Content-Type and falls
           // back to ISO-8859-1 when none is given.
           mString = EntityUtils.toString(mResponse.getEntity());
           // Removes every CR and LF, so "a\r\nb\nc" becomes "abc". This body can therefore not be
           // fed to EasyTxtCSV_Parser, which splits rows on CRLF.
           mString = eregi_replace("(\r\n|\r|\n|\n\r)", "", mString);
           bSuccess=true;
        }
        else {	
           StatusLine statusLine = mResponse.getStatusLine();
     	   // A non-200 reply gives a message such as "Error Response: HTTP/1.1 404 Not Found",
     	   // while sringRegust stays "".
     	   erMsg = "Error Response: "+statusLine.toString();
     	   bSuccess=false;
        }
     } 
     catch (ClientProtocolException e) 
     {
  	   e.printStackTrace();
  	   erMsg = "Error "+e;
  	   bSuccess=false;
  	   
     } 
     catch (IOException e) 
     {
  	   e.printStackTrace();
  	   erMsg = "Error "+e;
  	   bSuccess=false;
     }  
     catch (Exception e)
     {
    	 e.printStackTrace();
    	 erMsg = "Error "+e;
  	     bSuccess=false;
  	     // Aborting releases the connection held by this request before the manager is shut down.
  	     get.abort();
     }
     // client stays null when getClient was never reached, for example when building the form
     // entity threw.
     if (client != null) client.getConnectionManager().shutdown();
     
     sringRegust=mString;
     erMsgRegust=erMsg;
     return bSuccess;
  }
  

  /**
   * <tt>GET</tt> request using utf-8.
   * @param Link URL with params
    * @return true on HTTP 200; the body is stored in sringRegust, any error in erMsgRegust
    */
   public boolean WebHttpGet(String Link) 
   {
	   // The same charset serves as the client's content charset and as the fallback for decoding
	   // the response.
	   return WebHttpGet(Link,"utf-8");
   }
   
   /**
    * <tt>GET</tt> request.
    * @param Link URL with params
    * @param charset charset used to decode the response
     * @return true on HTTP 200; the body (line breaks removed) is stored in sringRegust, any error in erMsgRegust
     */
    public boolean WebHttpGet(String Link, String charset) 
    {
       String mString ="";
   	   String erMsg="";
   	   boolean bSuccess=false;
   	   if(Variable.debugMode) Log.v("WebHttpGet",Link);
   	   HttpClient client = null;  
   	   HttpGet get = new HttpGet(Link);
   	   HttpResponse mResponse;   
     try 
     {
  	   client = getClient(mActcontext, charset);
         mResponse = client.execute(get); 
         int ResponseCode =mResponse.getStatusLine().getStatusCode();
         if (ResponseCode == 200) 
         {
           // The charset argument is used only when the response does not declare its own charset.
           mString = EntityUtils.toString(mResponse.getEntity(), charset);
           mString = eregi_replace("(\r\n|\r|\n|\n\r)", "", mString);
           bSuccess=true;
        }
        else {	
           StatusLine statusLine = mResponse.getStatusLine();
     	   erMsg = "Error Response: "+statusLine.toString();
     	   bSuccess=false;
        }
     } 
     catch (ClientProtocolException e) 
     {
  	   erMsg = "Error "+e.getMessage().toString();
  	   e.printStackTrace();
  	   bSuccess=false;
     } 
     catch (IOException e) 
     {
  	   erMsg = "Error "+e.getMessage().toString();
  	   e.printStackTrace();
  	   bSuccess=false;
     }
     catch (Exception e)
     {
    	 // The request is aborted first so its connection is freed even if building the message
    	 // fails.
    	 get.abort();
    	 erMsg = "Error "+e.getMessage().toString();
    	 e.printStackTrace();
  	     bSuccess=false;
     }
     if (client != null) client.getConnectionManager().shutdown();
     
     sringRegust=mString;
     erMsgRegust=erMsg;
     return bSuccess;
   }
  
  /**
   * <tt>POST</tt> request through HttpURLConnection as form data.
   * @param URL target URL
   * @param datastr request body
   * @param charset charset of the body and the response
   * @param encoding content encoding such as gzip, or empty for none
    * @return true on HTTP 200; the response is stored in sringRegust, any error in erMsgRegust
   */
  public boolean HttpWebResponsePost(String URL,String datastr,String charset, String encoding)
  {
	  // Uses form-urlencoded as the content type and sends no Authorization header.
	  return HttpWebResponsePost(URL, datastr, charset, encoding, "application/x-www-form-urlencoded","");
  }
  
  /**
   * Same as the four-argument form, but the caller sets Content-Type and, when AuthToken is
   * non-empty, a Bearer Authorization header. AuthToken and encoding must not be null, since their
   * length is read.
   */
  public boolean HttpWebResponsePost(String URL,String datastr,String charset,String encoding, String ContentType, String AuthToken)
  {
      
    	String mString="";
    	boolean bSuccess=false;
    	String erMsg="";
        try 
        {
        	
        	if(Variable.debugMode) Log.v("URL:",URL);
        	if(Variable.debugMode) Log.v("datastr:",datastr);
        	
        	URL url=new URL(URL);
        	HttpURLConnection con=(HttpURLConnection)url.openConnection();
        	con.setDoOutput(true);
        	con.setDoInput(true);
        	con.setUseCaches(false);
        	// Allows 5 seconds to connect and 100 seconds to wait for response data.
        	con.setConnectTimeout(5000);
        	con.setReadTimeout(100000);
        	
        	if(AuthToken.length()>0)
            {
         	   con.setRequestProperty("Authorization", "Bearer "+AuthToken);        	
            }
        	con.setRequestMethod("POST");
        	// An unknown charset name throws here and is reported through the catch block as a
        	// failed request.
        	byte[] b=datastr.getBytes(charset);
    	    con.setRequestProperty("Content-Type", ContentType);
        	con.setRequestProperty("Charset", charset);
        	// With an encoding set, b.length would not match the compressed body, so
        	// Content-length is sent only for uncompressed bodies.
        	if(encoding.length()>0){        		
        		con.setRequestProperty("Content-Encoding",encoding); //gzip or deflate
        		con.setRequestProperty("Accept-Encoding",encoding); //gzip or deflate
        	}
        	else
        	{
	        	con.setRequestProperty("Content-length", ""+b.length);
        	}
            OutputStream outStream;
        	outStream = con.getOutputStream();
        	// Only the exact, case-sensitive value "gzip" wraps the stream in GZIPOutputStream.
        	if(encoding.equals("gzip"))
        		outStream = new GZIPOutputStream(outStream);
        	outStream.write(b);
        	// Closing a GZIPOutputStream writes the gzip trailer, so this close must happen before
        	// the response is requested.
        	outStream.close();
        	// Reading the response code completes the request and returns the HTTP status.
        	int respCode = con.getResponseCode();
        	if (HttpURLConnection.HTTP_OK ==respCode) 
        	{
        			   
        	        // 取得返回的回應
        			InputStream dataInput = con.getInputStream();
        			// The reply is unzipped when the server labels it gzip.
        			String encode=con.getContentEncoding();  //gzip or deflate 
        			if(Variable.debugMode) Log.v("Content-Encoding", encode+"");
                    // The reply is unzipped only when the server labels it gzip, compared without
                    // regard to case.
                    if(encode!=null && encode.equalsIgnoreCase("gzip"))
                    	dataInput = new GZIPInputStream(dataInput);
                    
        			// 將 InputStream 轉為 byte[]
        			int size = 0;
        			ByteArrayOutputStream baos = new ByteArrayOutputStream();
        			byte[] buffert = new byte[1024];
        			// Copies the reply in 1024-byte chunks until read returns -1 at the end of the
        			// stream.
        			while ((size = dataInput.read(buffert)) != -1) {
        				baos.write(buffert, 0, size);
        			}
        			dataInput.close();
        			byte[] data = baos.toByteArray();

        			// 變成字串回傳
        			mString = new String(data, charset);
        			baos.close();
        			//No Error
        	        erMsg="";
        	        bSuccess=true;
        	}
        	else 
            {
        		// The message ends with the numeric status, for example 500, and sringRegust is
        		// left "".
        		erMsg="Error 連線錯誤!!"+respCode;
	        	if(Variable.debugMode)  Log.v( "HttpWebResponsePost",erMsg+URL);
	        	bSuccess=false;
	        }
        } 
        catch (Exception e) 
        {
        	// Any exception, including timeouts and gzip errors, is folded into erMsgRegust
        	// together with the exception's text.
        	erMsg="Error 連線錯誤"+e;
        	if(Variable.debugMode)  Log.v("URL:",erMsg+URL);
	        bSuccess=false;
	    }
        
       
        sringRegust=mString;
        erMsgRegust=erMsg;
        return bSuccess;
  }

  
  /**
   * Returns a GZIPInputStream only when the Content-Encoding value is exactly "gzip", "zip" or
   * "application/x-gzip-compressed", compared case-sensitively. Any other value, or no header at
   * all, returns the raw content stream.
   */
  public  InputStream getInputStream(HttpEntity entity) throws IOException {
      Header header = entity.getContentEncoding();
   
      if (header != null && (header.getValue().equals("gzip") || header.getValue().equals("zip") || header.getValue().equals("application/x-gzip-compressed")) ) {
          return new GZIPInputStream(entity.getContent());
      } else {
          return entity.getContent();
      }
  }
  
	
	/**
	 * Posts mTablename as the raw body to TableQ.aspx, tagged with the device id, and parses the
	 * CSV reply into one map per row. Both host entries hold the same base URL, so the second
	 * attempt goes to the same host.
	 */
	public ArrayList<HashMap<String, Object>> HttpGetDataTable(String mTablename) {
		String[] aryhost = new String[2]; 
		aryhost[0] = Variable.DLUrl;	
		aryhost[1] = Variable.DLUrl;
		
		
		// tif indexes aryhost; setting it to 2 marks success and ends the loop.
		int tif=0;
		String dataStr="";
		String PDAID="";
		ArrayList<HashMap<String, Object>> CsvListData = new ArrayList<HashMap<String, Object>>();
		PDAID+=Variable.PDAID;
		do 
		{ 
			String hosttxt="TableQ.aspx?ML_User="+PDAID+"&UserDevice=PDA";
			// An empty encoding means the body is sent uncompressed with a Content-length header,
			// and the reply keeps its CRLF row breaks for the parser.
			HttpWebResponsePost(aryhost[tif]+hosttxt,mTablename,"utf8","");
	  	    if(erMsgRegust.length()==0)
	  	    {
	  	    	dataStr+=sringRegust;
	  	    	tif=2;
	  	    	 break; 
	  	    }
	  	    else 
		  	{
	  	    	tif++;
	  	    	// Throws once both hosts have been tried, or at once when the error text contains
	  	    	// "Err".
	  	    	if(tif>1||erMsgRegust.indexOf("Err")>=0)
			    	 throw new RuntimeException(erMsgRegust);
	  	    }
	  	    
		}while (tif<=1);
		// An empty reply returns an empty list rather than calling the parser.
		if(dataStr.length()>0){		  
           CsvListData=EasyTxtCSV_Parser(dataStr);
        }
		return CsvListData;
	}
	
	/**
	 * Parses CSV text whose first line holds the column names.
	 * @param mStringRegust CSV text with rows separated by CRLF
	 * @return ArrayList<HashMap<String, Object>> one map per row, empty and NULL values left out
	 */
	public ArrayList<HashMap<String, Object>> EasyTxtCSV_Parser(String mStringRegust)
	{
		HashMap<String, Object> tempMap = new HashMap<String, Object>();
		ArrayList<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
		String S1="";
		int S3=0;
		if(mStringRegust.length()>0)
		{
			
			// Rows are split on CRLF only, so a body joined with bare LF is treated as a single
			// header line and gives no rows.
			String[] highCsvList=mStringRegust.split("\r\n");
			try
		    {
				// Quotes are removed from the header line only; quotes inside data cells are kept.
				S1=highCsvList[0].replace("\"","");
		        String[] highCsvTitle = S1.split(",");
				for(int mcount=1;mcount<highCsvList.length;mcount++)
				{
					
					S3++;
					// The -1 limit keeps trailing empty cells, so "a,," gives three cells. A row
					// with fewer cells than titles throws ArrayIndexOutOfBoundsException, which is
					// rethrown below.
					String[] highCsvRow = highCsvList[mcount].split("[,]",-1);
					 
					tempMap = new HashMap<String, Object>();
					for(int i=0;i<highCsvTitle.length;i++)
					{
						// Empty cells and the literal NULL are left out, so the column name is
						// absent from that row's map instead of mapping to "".
						if(highCsvRow[i]!=null && !highCsvRow[i].equals("") && !highCsvRow[i].equals("NULL"))
					 	{
							String stringText="";
							// restore escaped commas and line breaks
							stringText=highCsvRow[i].replace("|~|{", ",");
							// Example: the cell "a|~|{b@@@c" becomes "a,b\r\nc".
							stringText=stringText.replace("@@@","\r\n");
						    // If two columns share a title, the later column's value replaces the
						    // earlier one.
						    tempMap.put(highCsvTitle[i], stringText);
							stringText=null;
						}
					}	
					resultList.add(tempMap);
					S3=S3%500;
				}
				highCsvList=null;
				tempMap=null;
		    }
		    catch(RuntimeException e1)
		    {
		    	// Wraps a parse failure in a plain RuntimeException whose message is a space
		    	// followed by the original message.
		    	throw new RuntimeException(" "+e1.getMessage());
		    }
		}
		return resultList;
	}

/**
 * Unlike WebHttpGet, this uses a plain DefaultHttpClient with 5-second connect and read timeouts.
 * It decodes the raw bytes with the given charset and keeps the line breaks.
 */
public boolean EzHttpGet(String Link,String charset) 
{
  String mString ="";
  String erMsg="";
  boolean bSuccess=false;
  if(Variable.debugMode) Log.v("EzHttpGet",Link);
  InputStream is = null;
  
  HttpParams httpParameters = new BasicHttpParams();
  int timeoutConnection = 5000;
  HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
  // Set the default socket timeout (SO_TIMEOUT) 
  // in milliseconds which is the timeout for waiting for data.
  int timeoutSocket = 5000;
  HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

  HttpClient httpclient = new DefaultHttpClient(httpParameters);
  HttpGet httpget = new HttpGet(Link);
  HttpResponse response;  
  
  
  try 
  {
      response = httpclient.execute(httpget);
      int ResponseCode =response.getStatusLine().getStatusCode();
      if (ResponseCode == 200) 
      {
    	  HttpEntity entity =response.getEntity();
   	      is = entity.getContent(); 
   	      
   	      byte[] buffer = new byte[1024];
   	      ByteArrayBuffer baf = new ByteArrayBuffer(1024);
   	      int current = 0;
   	      // ByteArrayBuffer grows as needed, so the initial capacity of 1024 is not a size limit.
   	      while ((current = is.read(buffer)) != -1) {
   	         baf.append(buffer, 0, current);
   	      }
   	     // An unsupported charset throws UnsupportedEncodingException, an IOException, which is
   	     // reported through erMsgRegust.
   	     mString = new String(baf.toByteArray(),charset); 	     
         bSuccess=true;
      }
      else 
      {
	       StatusLine statusLine =response.getStatusLine();
	 	   erMsg = "Error Response: "+statusLine.toString();
	 	   bSuccess=false;
      }
  } 
  catch (ClientProtocolException e) 
  {
	   erMsg = "Error "+e.getMessage().toString();
	   bSuccess=false;
  } 
  catch (IOException e) 
  {
	   erMsg = "Error "+e.getMessage().toString();
	   bSuccess=false;
  } 
  httpclient.getConnectionManager().shutdown();
  
  sringRegust=mString;
  erMsgRegust=erMsg;
  return bSuccess;
}

/**
 * Same as EzHttpGet, but the client uses default parameters with no timeouts set here, and the raw
 * bytes are also kept in bufData.
 */
public boolean EzHttpGetData(String Link, String charset) 
{
     String mString ="";
     String erMsg="";
     boolean bSuccess=false;
     if(Variable.debugMode) Log.v("EzHttpGetData",Link);
     InputStream is = null;
     byte[] buffer = new byte[1024];
     // baf is created outside the try block so its bytes can still be copied to bufData after a
     // failure.
     ByteArrayBuffer baf = new ByteArrayBuffer(1024);
     HttpClient httpclient = new DefaultHttpClient();
     HttpGet httpget = new HttpGet(Link);
     HttpResponse response;  
     
     try 
     {
         response = httpclient.execute(httpget);
         int ResponseCode =response.getStatusLine().getStatusCode();
         if (ResponseCode == 200) 
         {
       	      HttpEntity entity =response.getEntity();
      	      is = entity.getContent(); 
      	      
      	      int current = 0;
      	      while ((current = is.read(buffer)) != -1) {
      	         baf.append(buffer, 0, current);
      	      }
      	     mString = new String(baf.toByteArray(),charset); 	     
      	     bSuccess=true;
         }
         else 
         {
   	       StatusLine statusLine =response.getStatusLine();
   	 	   erMsg = "Error Response: "+statusLine.toString();
   	 	   bSuccess=false;
        }
     } 
     catch (ClientProtocolException e) 
     {
   	   erMsg = "Error "+e.getMessage().toString();
   	   e.printStackTrace();
   	   bSuccess=false;
     } 
     catch (IOException e) 
     {
   	   erMsg = "Error "+e.getMessage().toString();
   	   e.printStackTrace();
   	   bSuccess=false;
     }  
     httpclient.getConnectionManager().shutdown();
     
     sringRegust=mString;
     erMsgRegust=erMsg;
     bufData=baf.toByteArray();
     return bSuccess;
  }


/**
 * Both the check and the replacement ignore case.
 */
public String eregi_replace(String strFrom, String strTo, String strTarget)
{
	   // strFrom is a regular expression, and the "(?i)" prefix makes it match without regard to
	   // case. strTo is a replacement string, in which $ and \ have special meaning.
	   String strPattern = "(?i)"+strFrom;
	   Pattern p = Pattern.compile(strPattern);
	   Matcher m = p.matcher(strTarget); 
	   // Without a match the original string is returned unchanged, which is the same result
	   // replaceAll would give.
	   if (m.find()){
	     return strTarget.replaceAll(strPattern, strTo);
	   }else{
	     return strTarget;
	   }
	}
	
  public DefaultHttpClient getClient(Context ctx)
  { 
  	return getClient(ctx,"utf-8"); 
  }

  /**
   * Builds a client whose pool allows up to 30 connections in total and 30 per route, speaks
   * HTTP/1.1 and sends POST bodies without waiting for 100 Continue. The caller must shut down its
   * connection manager after use.
   */
  public DefaultHttpClient getClient(Context ctx,String charset) 
  { 
   
    HttpParams params = new BasicHttpParams(); 
     
     int maxSocketCount = 30;  
     params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, maxSocketCount);  
     ConnPerRouteBean connPerRoute = new ConnPerRouteBean(maxSocketCount);
     params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,connPerRoute);
     
     params.setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);  
     HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
     // Sets the charset HttpClient uses for request content when no other charset is specified.
     HttpProtocolParams.setContentCharset(params, charset);
     params.setBooleanParameter("http.protocol.expect-continue", false);  
     
     SchemeRegistry schemeRegistry = new SchemeRegistry();  
     // Registers http on port 80 and https on port 443, the schemes and default ports for URLs
     // that give no port.
     schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
     schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  
     
     // The thread-safe manager pools connections only within this one client, because each call
     // builds a new manager.
     ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry); 
     DefaultHttpClient httpClient = new DefaultHttpClient(clientConnectionManager, params); 
     
   return httpClient; 
  } 
 
  /**
   * Uploads a file in binary mode to the phototest folder of an FTP server.
   * @param Server_IP FTP host
   * @param Usr user name, or null for none
   * @param Psw password, or null for none
   * @param FTP_FileName name of the file on the server
   * @param file local file to upload
   * @return true on success; any error is stored in erMsgRegust
   */
  public boolean FTPUploadFiles(String Server_IP,
          String Usr, String Psw, String FTP_FileName, File file ) 
  {
  	String erMsg="", outstr="";
  	boolean bSuccess=false;
  	sringRegust="";
  	erMsgRegust="";
  	// A null host, file name or file skips the upload and sets an error message.
  	if(Server_IP != null && FTP_FileName != null  && file != null){  
  		// Generate the URL String
  		StringBuffer FTP_Link = new StringBuffer();
  		FTP_Link.append("ftp://");
  		// Credentials are included only when both are non-null and are inserted without escaping.
  		// They must not contain characters such as '@', ':' or '/' that would change how the URL
  		// is parsed.
  		if(Usr != null && Psw != null){
  			FTP_Link.append(Usr);
  			FTP_Link.append(':');
  			FTP_Link.append(Psw);
  			FTP_Link.append('@');
  		}
  		FTP_Link.append(Server_IP);
  		FTP_Link.append("/phototest/");
  		FTP_Link.append(FTP_FileName);
  		// ";type=i" asks the FTP URL handler for binary transfer, so file bytes are not altered.
  		FTP_Link.append(";type=i");
  		
  		BufferedOutputStream  bos = null;
  		BufferedInputStream bis = null;	
        
     	try{
     		URL url = new URL(FTP_Link.toString());
     		// The connection comes from the platform's ftp URL handler, and getOutputStream starts
     		// the upload to the built path.
     		URLConnection urlc = url.openConnection();
     		urlc.setDoOutput(true);
     		bos = new BufferedOutputStream(urlc.getOutputStream());
              
             bis = new BufferedInputStream(new FileInputStream(file));
             
             int i;
             // read byte by byte until end of stream
             while ((i = bis.read()) != -1) {
             	bos.write(i);
             }
     		// Success is set before the streams are closed; a failed close below turns it back to
     		// false and appends to the error text.
     		bSuccess=true;
     	}     	
     	catch (Exception e) 
     	{
     		e.printStackTrace();
     		erMsg = "Error "+e.getMessage().toString();
     	    bSuccess=false;
     	}         
         finally
         {          
         	if(bis!=null)
         	{
     	         try 
     	         {
     	             bis.close();
     	         } 
     	         catch (IOException ioe) 
     	         {
     	        	 ioe.printStackTrace();
     	        	 erMsg += "Error "+ioe.getMessage().toString();
     	             bSuccess=false;
     	         }
         	}
             if(bos!=null)
             {
             	try 
                 {
                     // Closing the output stream flushes the remaining buffered bytes and finishes
                     // the transfer.
                     bos.close();
                 } 
                 catch (IOException ioe) 
                 {
                	 ioe.printStackTrace();	
                	 erMsg += "Error "+ioe.getMessage().toString();
                	 bSuccess=false;
                 }
             }          	
         }    	    
     } 
     else {
     	erMsg="Error Input not available."; 
     	bSuccess=false;
     }        
     // No response text is collected, so sringRegust is always "" after this method.
     sringRegust=outstr;
     erMsgRegust=erMsg;
     return bSuccess;  
  }
 
  /**
   * Uploads a file as multipart/form-data with a POST request.
   * @param uploadFilePath full path and name of the file to upload
   * @param actionUrl URL that receives the upload
   * @return true on success; the server's response message is stored in sringRegust, any error in erMsgRegust
   */
  public boolean UploadFiles(String uploadFilePath, String actionUrl) 
  {
  	String erMsg="", outstr="";
  	boolean bSuccess=false;
      String end = "\r\n";
      String twoHyphens = "--";
      // The boundary is fixed, so the file content must not contain the line "--*****".
      String boundary = "*****";
      FileInputStream fis = null;
      DataOutputStream dos = null;
      try {
          fis = new FileInputStream(new File(uploadFilePath));
          URL url = new URL(actionUrl);
          HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
          // 發送POST請求必須設置如下兩行
          urlConn.setDoInput(true);
          urlConn.setDoOutput(true);
          urlConn.setUseCaches(false);
          urlConn.setRequestMethod("POST");
          urlConn.setRequestProperty("Connection", "Keep-Alive");
          urlConn.setRequestProperty("Content-Type",
			"multipart/form-data;boundary=" + boundary);
          dos = new DataOutputStream(urlConn
			.getOutputStream());
          dos.writeBytes(twoHyphens + boundary + end);
          // The filename sent is the full local path exactly as given.
          dos.writeBytes("Content-Disposition: form-data; "
			+ "name=\"uploadedfile\";filename=\"" + uploadFilePath
			+ "\"" + end);
          dos.writeBytes(end);
			// available() is used as a size hint, and each chunk is capped at 1 MiB (1048576
			// bytes). An empty file gives a zero-length buffer, so the part is written with no
			// content.
			int bytesAvailable = fis.available();
			int maxBufferSize = 1024 * 1024;
			int bufferLength = Math.min(bytesAvailable, maxBufferSize);
			byte[] buffer = new byte[bufferLength];

			// read file and write it into form...
			int bytesRead = fis.read(buffer, 0, bufferLength);

			// The loop ends when available() reports 0, which makes the next read return 0.
			while (bytesRead > 0) {
				dos.write(buffer, 0, bytesRead);
				bytesAvailable = fis.available();
				bufferLength = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fis.read(buffer, 0, bufferLength);
			}
          dos.writeBytes(end);

          dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
          
			// Reading the response code sends the request; the status value is not examined.
			// sringRegust receives the reason phrase, such as "OK".
			urlConn.getResponseCode();
			outstr = urlConn.getResponseMessage();
			fis.close();
			dos.flush();
			dos.close();
			bSuccess = true;
      } 
      catch (Exception e) 
      {
         e.printStackTrace();	
     	 erMsg += "Error "+e.getMessage().toString();
     	 bSuccess=false;
      }
      finally
      {
    	  try 
    	  {
    		  // The streams may already be closed on the success path; closing them again has no
    		  // effect.
    		  if (fis != null) fis.close();
    		  if (dos != null) dos.close();
    	  } 
    	  catch (IOException ioe) 
    	  {
    	  }
      }
      
      sringRegust=outstr;
      erMsgRegust=erMsg;
      return bSuccess;  
  } 
  
  /**
   * Connects with a 10-second timeout, writes str encoded in charset, then closes the writer and
   * the socket. On failure it shows a toast holding the error and the text, closes the socket and
   * returns false. The declared exceptions can come from closing the socket inside the catch
   * block.
   */
  public static boolean socketStr(Context ctx,String str, String host, int port, String charset)
		   throws UnknownHostException, IOException 
		  {
		      Socket socket = new Socket();		      
		      boolean bSuccess=false;
		      SocketAddress endpoint = new InetSocketAddress(host, port);
		      try 
		      {
		    	 socket.connect(endpoint, 10000);  
		    	 BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                 socket.getOutputStream(),charset));
                 if(Variable.debugMode) Log.v("socketStr",str);
		    	 out.write(str);
		    	 out.flush();
                 // Closing the writer also closes the socket's output stream, which closes the
                 // socket.
                 out.close();                 
                 socket.close();
                 bSuccess=true;
		      } 
		      catch (Exception e)
		      {
		    	  fmod.SetToastMsg(e+", str = "+str,ctx);
		    	  socket.close();
		    	  bSuccess=false;
		      }
		      

		      return bSuccess;
	}
  /**
   * Byte version of socketStr: same connect timeout, close sequence and toast on failure.
   */
  public static boolean socketByte(Context ctx,byte[] str, String host, int port)
		   throws UnknownHostException, IOException 
		  {
		      Socket socket = new Socket();		      
		      boolean bSuccess=false;
		      SocketAddress endpoint = new InetSocketAddress(host, port);
		      OutputStream os;
		      try 
		      {
		    	 socket.connect(endpoint, 10000);  
		    	 os = socket.getOutputStream();
		    	 os.write(str);
		    	 os.flush();
                 os.close();                 
                 socket.close();
                 bSuccess=true;
		      } 
		      catch (Exception e)
		      {
		    	  fmod.SetToastMsg(e+", str = "+str,ctx);
		    	  socket.close();
		    	  bSuccess=false;
		      }
		      

		      return bSuccess;
	}
	    
  /**
   * Returns the output stream of a newly connected socket, using a 10-second connect timeout. The
   * caller owns the stream, and closing it closes the socket. On failure the socket is closed and
   * null is returned, so callers must check for null.
   */
  public static  OutputStream GetSocketOutputStream(Context ctx,String host, int port) throws UnknownHostException, IOException 
   {
      Socket socket = new Socket();
      OutputStream outstr = null;
     	    
      SocketAddress endpoint = new InetSocketAddress(host, port);
      try 
      {
    	 socket.connect(endpoint, 10000);  
         outstr = socket.getOutputStream();
         
      } 
      catch (Exception ex) 
      {
    	  socket.close();
      }

      return outstr;
	}
}
