/*
 * Reverse-geocodes one Location on its own thread. run builds a latlng query for a Google
 * geocoding JSON endpoint, httpConnection downloads the body into datas, and getLocation parses it
 * into a PlaceBean that goes to PlaceListener. The listener must be set before start(), because
 * run only reports when it is non-null. Failures become onFetchPlaceError calls tagged with this
 * thread's id. The static isRunning flag is set at the start of run and cleared before it returns
 * normally.
 */
package com.sysazo.huailai.location;

import android.content.Context;
import android.location.Location;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceService extends Thread {
    
    private final String TAG = "PlaceService";

    public static final String LOC_SERVER = "http://maps.google.com/maps/api/geocode/json?";
    public static final String LOC_SERVER_2 = "http://ditu.google.cn/maps/api/geocode/json?";
    /**
     * Static, so it is shared by every PlaceService instance rather than tracking a single thread.
     */
    public static boolean isRunning = false;
    /**
     * Appended to every query; it asks for Chinese-language results and marks the request as
     * coming from a device sensor.
     */
    private final String POSTFIX = "&language=zh-CN&sensor=true";

    private PlaceListener mPlaceListener;
    private Location location = null;
    private String address = null;
    /**
     * Raw response body, written by httpConnection and read by getLocation, so getLocation is
     * meaningful only after httpConnection returned 1.
     */
    private String datas = null;
    
    /**
     * The Context argument is not kept; only the location is stored for run.
     */
    public PlaceService(Context mContxt, Location location) {
        this.location = location;
    }

    @Override
    public void run() {
        isRunning = true;
        // A null location is reported as an error without any network request.
        if (location == null) {
            if (mPlaceListener != null) {
                mPlaceListener.onFetchPlaceError(PlaceService.this.getId(),
                        "the location is null!");
            }
            isRunning = false;
         return;
        }
        try {
            // Example: latitude 39.9 and longitude 116.4 give latlng=39.9,116.4 followed by the
            // language and sensor parameters, formatted by Java's default double-to-string
            // conversion.
            address = LOC_SERVER_2 + "latlng=" + location.getLatitude() + ","
                    + location.getLongitude() + POSTFIX;
            int code = httpConnection(address);
            // httpConnection returns 1 only after an HTTP 200 body was read into datas; any other
            // status or failure gives -1 and the generic error below.
            if (code == 1) {
                PlaceBean info = getLocation();
                if (mPlaceListener != null) {
                    // getLocation returns null only when the status field is missing or not OK; a
                    // parse failure after that still yields a partly filled bean.
                    if (info != null) {
                        mPlaceListener.onFetchPlaceSuccess(info);
                    } else {
                        mPlaceListener.onFetchPlaceError(
                                PlaceService.this.getId(),
                                "get full area fail!");
                    }
                }
            }else{
                if (mPlaceListener != null) {
                    mPlaceListener.onFetchPlaceError(
                            PlaceService.this.getId(),
                            "get full area fail!");
                }
            }
        } catch (Exception e) {
            // With no listener set, the exception is swallowed and control falls through to clear
            // isRunning below.
            if (mPlaceListener != null) {
                mPlaceListener.onFetchPlaceError(
                        PlaceService.this.getId(), e.toString());
                isRunning = false;
                return;
            }
        }

        isRunning = false;
        // Thread.run does nothing here, because this thread was constructed without a Runnable.
        super.run();
    }

    /**
     * 解析逆地址解析结果
     */
    private PlaceBean getLocation() {
        // Fields stay unset for any part the response lacks.
        PlaceBean info = new PlaceBean();
        try {
            // If datas is not valid JSON, the exception is caught below and the empty bean is
            // returned, not null.
            JSONObject object = new JSONObject(datas);
            if (object.isNull(Tag.status)
                    || !(object.getString(Tag.status)
                            .equalsIgnoreCase("OK"))) {
                return null;
            }
            JSONArray array = object.getJSONArray(Tag.results);
            // Only the first result supplies the formatted address and the address parts; an empty
            // results array throws here and yields the empty bean.
            JSONObject objectStreet = array.getJSONObject(0);

            if (!objectStreet.isNull(Tag.formatted_address)) {
                info.setFullAddess(objectStreet
                        .getString(Tag.formatted_address));
            }

            if (!objectStreet.isNull(Tag.address_components)) {
                JSONArray arrayStreet = objectStreet.getJSONArray(Tag.address_components);
                // Each component is tested against every wanted type, so one component can fill
                // several fields, and when several components carry the same type the last one in
                // the array wins.
                for (int i = 0; i < arrayStreet.length(); i++) {
                    JSONObject component = arrayStreet.getJSONObject(i);
                    if (!component.isNull(Tag.types)
                            && !component.isNull(Tag.long_name)) {
                        if (haveValue(component.getJSONArray(Tag.types),
                                Tag.street_number)) {
                            info.setNumber(component.getString(Tag.long_name));
                        }
                    }
                    if (!component.isNull(Tag.types)
                            && !component.isNull(Tag.long_name)) {
                        if (haveValue(component.getJSONArray(Tag.types),
                                Tag.route)) {
                            info.setStreet(component.getString(Tag.long_name));
                        }
                    }
                    if (!component.isNull(Tag.types)
                            && !component.isNull(Tag.long_name)) {
                        if (haveValue(component.getJSONArray(Tag.types),
                                Tag.sublocality)) {
                            info.setPrefecture(component
                                    .getString(Tag.long_name));
                        }
                    }
                    if (!component.isNull(Tag.types)
                            && !component.isNull(Tag.long_name)) {
                        if (haveValue(component.getJSONArray(Tag.types),
                                Tag.locality)) {
                            info.setCity(component.getString(Tag.long_name));
                        }
                    }
                    if (!component.isNull(Tag.types)
                            && !component.isNull(Tag.long_name)) {
                        if (haveValue(component.getJSONArray(Tag.types),
                                Tag.administrative_area_level_1)) {
                            info.setProvince(component.getString(Tag.long_name));
                        }
                    }
                    if (!component.isNull(Tag.types)
                            && !component.isNull(Tag.long_name)) {
                        if (haveValue(component.getJSONArray(Tag.types),
                                Tag.country)) {
                            info.setCountry(component.getString(Tag.long_name));
                        }
                    }
                }
            }
            // The postal code is read from the second result alone; with a single result it stays
            // unset.
            if (array.length() > 1) {
                JSONObject streetObject = array.getJSONObject(1);
                if (!streetObject.isNull(Tag.address_components)) {
                    JSONArray arrayStreet = streetObject
                            .getJSONArray(Tag.address_components);
                    for (int i = 0; i < arrayStreet.length(); i++) {
                        JSONObject component = arrayStreet.getJSONObject(i);
                        if (!component.isNull(Tag.types)
                                && !component.isNull(Tag.long_name)) {
                            if (haveValue(component.getJSONArray(Tag.types),
                                    Tag.postal_code)) {
                                info.setCode(component.getString(Tag.long_name));
                                // Stops at the postal code.
                                break;
                            }
                        }
                    }
                }

            }
            // Coordinates come from the input location, not from the response, and are left unset
            // if any earlier step threw.
            info.setLatitude(location.getLatitude());
            info.setLongitude(location.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Case-insensitive membership test over a JSON types array; elements whose getString throws
     * are skipped, and an empty array gives false.
     */
    private boolean haveValue(JSONArray arr, String tagValue) {
        for (int i = 0; i < arr.length(); i++) {
            try {
                if (arr.getString(i).equalsIgnoreCase(tagValue)) {
                    return true;
                }
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * Returns 1 after reading an HTTP 200 body into datas; any other status or any exception
     * leaves the result at -1.
     */
    private int httpConnection(String url) {
        URL reqURL = null;
        HttpURLConnection connection = null;
        BufferedInputStream bis = null;
        InputStream is = null;
        int result = -1;
        try {
            reqURL = new URL(url);
            connection = (HttpURLConnection) reqURL.openConnection();
            // Only a 20 s read timeout is set; the connect step uses the connection's default
            // timeout.
            connection.setReadTimeout(20 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept-Language", "zh-cn");
            connection.setRequestMethod("GET");
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

            	is = connection.getInputStream();
                bis = new BufferedInputStream(is);
                // 50 is only the initial capacity; the buffer grows as bytes are appended.
                ByteArrayBuffer baf = new ByteArrayBuffer(50);
                int current = 0;
                // Reads one byte at a time through the buffered stream until end of stream.
                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }
                // Decodes with the platform default charset, which on Android is UTF-8.
                datas = new String(baf.toByteArray());
                // Returning inside try still runs the finally block, which closes the streams.
                return result = 1;
            }
        } catch (MalformedURLException e) {
            return result;
        } catch (Exception e) {
            return result;
        } finally {
            try {
                // Closes the buffered wrapper first, then the underlying stream; IOExceptions here
                // are ignored so they do not change the returned code.
                if (bis != null) {
                    bis.close();
                    bis = null;
                }
                if (is != null) {
                    is.close();
                    is = null;
                }
                // The response code is asked for again, and disconnect happens only for a 200; an
                // IOException from this call is ignored.
                if (connection != null
                        && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                }
            } catch (IOException e) {
            }
        }

        return result;
    }

    public void setPlaceListener(PlaceListener mPlaceListener) {
        this.mPlaceListener = mPlaceListener;
    }

    public PlaceListener getPlaceListener() {
        return mPlaceListener;
    }

    /**
     * 逆地址解析监听器
     */
    public interface PlaceListener {
        public void onFetchPlaceSuccess(PlaceBean place);

        /**
         * threadId is the getId of the reporting PlaceService thread, so one listener can match
         * errors to requests.
         */
        public void onFetchPlaceError(long threadId, String msg);
    }

    /**
     * Json标签名
     */
    private final class Tag {

        /**
         * Key names and type values of the geocoding JSON; haveValue matches the type values
         * against each component's types array.
         */
        public static final String results = "results";
        public static final String status = "status";
        public static final String formatted_address = "formatted_address";
        public static final String address_components = "address_components";
        public static final String types = "types";
        public static final String long_name = "long_name";
        // address_components
        public static final String street_number = "street_number";
        public static final String route = "route";
        public static final String sublocality = "sublocality";
        public static final String locality = "locality";
        public static final String administrative_area_level_1 = "administrative_area_level_1";
        public static final String country = "country";
        public static final String postal_code = "postal_code";

    }
}
