/*
 * Collects the access points from the last Wi-Fi scan, posts them as JSON to a remote location
 * endpoint and passes the returned coordinates to a Handler in a Bundle. setWifiLocationListener
 * must run first: it obtains the WifiManager, switches Wi-Fi on and starts a scan, and
 * requestWiFiLocation later reads that scan's results through the same mainWifi field.
 * getBSSIDLocation runs requestWiFiLocation on a new thread, which stores its result in
 * wifiLoction. Callers learn the outcome from the handler message through the keys
 * ACCESS_LOCATION_FLAG, LATITUDE and LONGITUDE.
 */
package com.sysazo.huailai.util;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests a location from a remote JSON endpoint using Wi-Fi scan data and reports the outcome to
 * a Handler.
 */
public class ILocationMangerBSSID {

    /**
     * Written by the background thread in getBSSIDLocation and returned by the next call to that
     * method, so it holds only the last finished result, and null after a failed request.
     */
    Location wifiLoction;
    /**
     * Set only by setWifiLocationListener; requestWiFiLocation reads the scan results and the
     * connection info through it.
     */
    WifiManager mainWifi;
    WifiManager wm;
    static final String tag = "ILocationMangerBSSID";
    private Context context;

    public ILocationMangerBSSID(Context context) {
        this.context = context;
    }

    /**
     * Must run before requestWiFiLocation, which reads mainWifi. Without it, that call throws
     * inside its try and the handler receives the failure message.
     */
    public void setWifiLocationListener() {
        // Fetched again on each call, so calling this again also repeats the enable and scan
        // steps.
        mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!mainWifi.isWifiEnabled()) {
            mainWifi.setWifiEnabled(true); // 如果WiFi没有打开的话则打开WiFi
        }
        // Checked a second time because enabling may not take effect at once; when it has not,
        // this call starts no scan.
        if (mainWifi.isWifiEnabled()) // 如果wifi打开了
        {
            mainWifi.startScan(); // 开始扫描活动的网络设备节点
        }
    }

    //异步获取wifi位置
    public Location getBSSIDLocation(final Handler handler) {
        // Returns at once without waiting for the thread, so the value is whatever an earlier
        // request stored, or null on the first call. The current result arrives only through the
        // handler.
        new Thread() {
            @Override
            public void run() {
                wifiLoction = requestWiFiLocation(handler);
            }
        }.start();
        return wifiLoction;
    }

    /**
     * 获取wifi位置
     * */
    public Location requestWiFiLocation(Handler handler) {
        // Blocking network call. With a non-null handler it sends exactly one message:
        // ACCESS_LOCATION_FLAG 1 with the parsed coordinates, or -1 with both coordinates 0.0.
        LogUtil.i("", "wifi");
        BufferedReader br = null;
        DefaultHttpClient client = null;
        try {
            // The results of the most recent completed scan. startScan only requests a scan, so a
            // request made right after setWifiLocationListener may see older results or none.
            List<ScanResult> wifiList = mainWifi.getScanResults();
            final HttpPost httpRequest = new HttpPost("http://www.google.com/loc/json");
            final JSONObject holder = new JSONObject();
            final JSONArray array = new JSONArray();

            // Top-level request fields; the access points go under wifi_towers below.
            holder.put("version", "1.1.0");
            holder.put("host", "maps.google.com");
            holder.put("request_address", true);
            for (int i = 0; i < wifiList.size(); i++) {

                // The device's own MAC address is read inside the loop, once for each scan result.
                WifiInfo info = mainWifi.getConnectionInfo();
                String loccalmac = info.getMacAddress();
                // An access point whose BSSID equals that MAC is left out, and every other one
                // becomes an object with mac_address, ssid and signal_strength. For example, three
                // results with none matching give three entries.
                if (!wifiList.get(i).BSSID.equals(loccalmac)) {
                    final JSONObject current_data = new JSONObject();
                    current_data.put("mac_address", wifiList.get(i).BSSID);
                    current_data.put("ssid", wifiList.get(i).SSID);
                    // level is the received signal strength as ScanResult reports it, in dBm.
                    current_data.put("signal_strength", wifiList.get(i).level);
                    array.put(current_data);
                }
            }
            // With no scan results this is an empty array, and the request is still sent.
            holder.put("wifi_towers", array);

            final StringEntity se = new StringEntity(holder.toString());
            httpRequest.setEntity(se);

            // A new client is made for each request, and the finally block shuts its connection
            // manager down.
            client = new DefaultHttpClient();

            final HttpParams httpParameters = client.getParams();
            // Set the timeout in milliseconds until a connection is established.
            final int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            final int timeoutSocket = 2000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            // A connect or read timeout throws here, and the catch turns it into the failure
            // message.
            final HttpResponse resp = client.execute(httpRequest);

            // The error branch and the success path below share this Message and Bundle.
            Message message = new Message();
            Bundle bundle = new Bundle();
            // A non-200 status is reported like an exception: flag -1 and 0.0 for both
            // coordinates. Receivers must check the flag rather than test for zero coordinates.
            if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                //response error
                bundle.putInt("ACCESS_LOCATION_FLAG", -1);
                bundle.putDouble("LONGITUDE", 0.0);
                bundle.putDouble("LATITUDE", 0.0);
                message.setData(bundle);
                handler.sendMessage(message);
                return null;
            }

            final HttpEntity entity = resp.getEntity();
            StringBuffer sb = new StringBuffer();
            // The body is read line by line and joined without line breaks, which still leaves
            // valid JSON text.
            br = new BufferedReader(new InputStreamReader(entity.getContent()));

            String result = br.readLine();
            while (result != null) {
                sb.append(result);
                result = br.readLine();
            }

            final JSONObject json = new JSONObject(sb.toString());
            // The casts require decimal JSON numbers. A missing "location" key or an integer
            // coordinate throws, and the catch reports it as flag -1.
            final JSONObject loc = (JSONObject) json.get("location");
            // The provider string is network; only latitude and longitude are set on it.
            final Location location = new Location("network");
            location.setLatitude((Double) loc.get("latitude"));
            location.setLongitude((Double) loc.get("longitude"));

            // Flag 1 marks success. The coordinates sent are read back from location, so they are
            // the same values that are returned.
            bundle.putInt("ACCESS_LOCATION_FLAG", 1);
            bundle.putDouble("LONGITUDE", location.getLongitude());
            bundle.putDouble("LATITUDE", location.getLatitude());
            message.setData(bundle);
            handler.sendMessage(message);
            return location;

        } catch (Exception ex) {
            // Logged only in debug builds; the handler gets the same -1 message as the non-200
            // branch.
            LogUtil.i("", "get location exception " + ex.getMessage());
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("ACCESS_LOCATION_FLAG", -1);
            bundle.putDouble("LONGITUDE", 0.0);
            bundle.putDouble("LATITUDE", 0.0);
            message.setData(bundle);
            handler.sendMessage(message);
            return null;

        } finally {
            // Close failures are ignored; by this point the result has already been sent to the
            // handler.
            try {
                if (br != null)
                    br.close();
            } catch (final IOException e) {
            }
            // Releases the connection whether the request succeeded or failed. client is still
            // null when the failure came before it was created.
            if (client != null)
                client.getConnectionManager().shutdown();
        }
    }

}
