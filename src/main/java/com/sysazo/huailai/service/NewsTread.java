/*
 * Worker thread that makes one GET to the given URL, parses the whole UTF-8 body as a NewsBean
 * with Gson and stores its pushNumber as the int "newscount" in the "data1" preferences, where
 * other code can read it. Any exception is caught and printed, and a non-200 response writes
 * nothing, so the stored count keeps its previous value.
 */
package com.sysazo.huailai.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sysazo.huailai.bean.NewsBean;
import com.sysazo.huailai.db.DBHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsTread extends Thread {

	private DBHelper db;
	private Context context;
	private String urlpath;
	HttpURLConnection con;

	public NewsTread(Context context, String urlpath) {
		this.context = context;
		this.urlpath = urlpath;
	}

	@Override
	public void run() {
		StringBuffer resultData = new StringBuffer();
		try {
			URL url = new URL(urlpath);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setRequestProperty("Accept-Language", "zh-cn");
			con.setRequestMethod("GET");
			con.connect();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader buffered = new BufferedReader(
						new InputStreamReader(con.getInputStream(), "UTF-8"));
				String readData;
				// readLine drops line breaks, so a multi-line body is joined into one string,
				// which JSON parsing does not need.
				while ((readData = buffered.readLine()) != null) {
					resultData.append(readData);
				}
				buffered.close();
				String respond = resultData.toString();
				Gson gson = new Gson();
				NewsBean newsbean = gson.fromJson(respond, NewsBean.class);
				
				// save newscount into preferences
				if (newsbean != null) {
					SharedPreferences prefs = context.getSharedPreferences(
							"data1", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("newscount", newsbean.pushNumber);
					editor.commit();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// con is still null if the URL constructor or openConnection throws, hence the check
			// before disconnecting.
			if (con != null)
				con.disconnect();
		}
		super.run();
	}

	/**
	 * Reads the integer "Count" field from a JSON string and returns 0 when the field is missing
	 * or null or the text is not valid JSON; for example {"Count":3} gives 3 and {} gives 0.
	 */
	public int getnewsCount(String jsondata) {
		JSONObject json;
		int newcount = 0;
		try {
			json = new JSONObject(jsondata);
			if (!json.isNull("Count")) {
				newcount = json.getInt("Count");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return newcount;

	}
}
