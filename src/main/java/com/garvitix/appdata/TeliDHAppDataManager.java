/*
 * Collects one game session's statistics in a process-wide singleton and sends them as a single
 * HTTP GET query. init records the game id, OS release, device model and a start time. The setters
 * fill in the body count and a mark or info string. flushDatas works out the elapsed seconds,
 * builds the query, and passes it to getServerResponseCode, which appends it to the base address,
 * fetches it and reads the reply into a string. init must run before flushDatas: otherwise
 * startTime stays 0, and the version and model are sent as "null".
 */
package com.garvitix.appdata;

import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TeliDHAppDataManager {
 
    /**
     * Created lazily by getInstance, whose synchronized modifier stops two threads from each
     * building one.
     */
    private static TeliDHAppDataManager instance	= null;

    private String androidVersion;
    private String phoneType;

    private int bodyNum = 0;
    private int gameId = 0;
    /**
     * Ends in '?', so the query from flushDatas is appended straight on with no separator.
     */
    private String url = "http://stats.example/service/log.php?";
    private long duration = 0; 
    /**
     * setMark and setGameInfo both write this field, so the last call wins; it is sent as the mark
     * parameter.
     */
    private String gameInfo = "0";
    private long startTime = 0;
    
    private TeliDHAppDataManager() {    
    }

    // get instance
    public static synchronized TeliDHAppDataManager getInstance()
    {
        if(instance == null)
            instance = new TeliDHAppDataManager();

        return instance;
    }
    
    // init the parameters. It must be called first
    public void init(int gameId)
    {
    	this.gameId = gameId;
        this.androidVersion = Build.VERSION.RELEASE;
        this.phoneType = Build.MODEL;
        // The model goes into the query unencoded, and a space in it would make new URI throw.
        this.phoneType = this.phoneType.replaceAll(" ", "_");
        
        // Calling init again restarts the timed period.
        startTime = System.currentTimeMillis();
    }
    
    public void setBodyNum(int bodyNum) {
    	this.bodyNum = bodyNum;
    }
    
    public void setMark(int mark)
    {
    	this.gameInfo = String.valueOf(mark);
    }
    public void setGameInfo(String gameInfo)
    {
    	this.gameInfo = gameInfo;
    }

    // flush all game specific data to the server
    public void flushDatas()
    {
        duration = System.currentTimeMillis() - startTime;
        // Integer division truncates to whole seconds, e.g. 65400 ms elapsed gives 65.
        duration /= 1000;

        // Only gameInfo is passed through Uri.encode, so a mark containing '&' or spaces stays one
        // parameter; for game 7 after 65 s the query reads a=log_a&game_id=7&period=65&...
        String strData = "a=log_a&game_id=" + gameId +
        				 "&period=" + this.duration +
                         "&android_v=" + this.androidVersion +
                         "&body_num=" + this.bodyNum +
                         "&mark=" + Uri.encode(this.gameInfo) +
                         "&hardware=" + this.phoneType;
        // The reply is discarded; failures surface only as printed stack traces.
        getServerResponseCode(strData, url);
    }

    private String getServerResponseCode(String post_string,String link)
    {
        BufferedReader in = null;
        String result = null;

        try {
            // StrictMode policy: allow network access on the calling thread
            try {
                // Reflection sets the calling thread's policy to LAX; if any lookup fails, the
                // exception is printed and the request still goes ahead.
                Class<?> strictModeClass = Class
                        .forName("android.os.StrictMode");
                Class<?> strictModeThreadPolicyClass = Class
                        .forName("android.os.StrictMode$ThreadPolicy");
                Object laxPolicy = strictModeThreadPolicyClass.getField("LAX")
                        .get(null);
                Method method_setThreadPolicy = strictModeClass.getMethod(
                        "setThreadPolicy", strictModeThreadPolicyClass);
                method_setThreadPolicy.invoke(null, laxPolicy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet();
            // new URI throws on characters illegal in a URI, which lands in the outer catch and
            // returns "".
            request.setURI(new URI(link+post_string));
            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            // Each line gets the platform separator appended, so a non-empty result always ends
            // with one.
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            in.close();

            result = sb.toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns an empty string, never null.
            return "";
        }
        finally {
            // in stays null if the failure came before the response body was opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
