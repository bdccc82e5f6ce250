/*
 * Static helpers that read an installed package's version code or version name, and that fetch a
 * URL's response body as text.
 */
package com.garvitix.pandarace;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateUtil {
    /**
     * Returns -1 if the package is not installed.
     */
    public static int getVerCode(Context context, String packageName) {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verCode;
    }

    /**
     * Performs the same lookup as getVerCode, but returns the string "-1" when the package is not
     * installed.
     */
    public static String getVerName(Context context, String packageName) {
        String verName = "-1";
        try {
            verName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return verName;
    }

    /**
     * Returns the response body, not a status code. url and param are joined with no separator, so
     * param must carry its own "?" or "/". Each body line gets the system line separator appended,
     * so a body of "ok" comes back as "ok" plus a line break. Any failure, such as a bad URI or a
     * network error, yields an empty string.
     */
    public static String getServerResponseCode(String url, String param){
        String result = "";
        BufferedReader in = null;
        try{
            HttpGet httpGet = new HttpGet();
            httpGet.setURI(new URI(url + param));
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httpGet);
            in = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            String NL = System.getProperty("line.separator");
            while ((line = in.readLine()) != null) {
                sb.append(line + NL);
            }
            // The reader is closed here and again in finally; a second close on a BufferedReader
            // has no effect.
            in.close();
            result = sb.toString();
        }catch(Exception e){
            System.out.println("van Exception :"+ e);
            result = "";
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A failed close discards a body that was already read, and the method returns
                    // an empty string.
                    result = "";
                }
            }
        }
        return result;
    }
}
