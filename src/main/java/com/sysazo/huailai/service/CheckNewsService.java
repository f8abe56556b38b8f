/*
 * Background service that, from the moment it is created and then every five minutes, reads a
 * saved imei from the "data1" preferences and, if one exists, starts a NewsTread that asks the
 * server for the push count. One Timer made in onCreate drives the task and is cancelled in
 * onDestroy, while the static isRunning flag tells other code whether a start command has arrived.
 */
package com.sysazo.huailai.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.sysazo.huailai.util.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class CheckNewsService extends Service {
	private Timer timer;// 定时器
	public static boolean isRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		timer = new Timer();
		// Delay 0 and period 1000 * 60 * 5 = 300000 ms, so the first check runs at once and then
		// every five minutes.
		timer.schedule(checknewstimerTask, 0, 1000 * 60 * 5);

	}

	private TimerTask checknewstimerTask = new TimerTask() {

		@Override
		public void run() {
			SharedPreferences sp = getSharedPreferences("data1",
					Context.MODE_PRIVATE);
			String savedimei = sp.getString("imei", null);
			// With no saved imei nothing is requested and the task waits for the next tick.
			if (savedimei != null) {
				String url = Tools.getHostUrl(CheckNewsService.this) + "method=push&imei="
						+ savedimei
						+ Tools.getJsonInterfaceBasicInfo(CheckNewsService.this)
						+ "&pushNumber=true";

				NewsTread newsThread = new NewsTread(
						CheckNewsService.this, url);
				newsThread.start();
			}
		}

	};

	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		// isRunning is set here, on each start command, and cleared when the service is destroyed.
		isRunning = true;
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		isRunning = false;
		super.onDestroy();
	}

}
