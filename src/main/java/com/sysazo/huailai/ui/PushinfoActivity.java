/*
 * Downloads the push messages for this device, keyed by its IMEI, and lists every message stored
 * locally; tapping one opens PushinfoDetailActivity. downloadData starts a HandlerAsyncTask that
 * writes the server reply to tempFilePath and reports a result code to mHandler. On code 1,
 * loadContentView parses that file, inserts each downloaded message into the local database, and
 * reloads the full stored list. That list, pushinfoList, is shared by the adapter and the item
 * click listener, so both always index the same reversed list.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.NewsBean;
import com.sysazo.huailai.bean.PushInfo;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.db.DataControler;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.util.ColorGradient;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PushinfoActivity extends Activity {
    private ListView listView = null;
    private RelativeLayout top;
    private Button goback;
    private Context mContext;
    /**
     * First holds the parsed download, then is replaced by everything DataControler returns, in
     * reversed order.
     */
    private List<PushInfo> pushinfoList;
    private String imei;
    private static final String TAG = "PushinfoActivity";
    /**
     * Set by downloadData before the task starts; loadContentView later reads the downloaded reply
     * from this same path.
     */
    private String tempFilePath;
    protected JsonParser mParser;
    private DataControler mControler;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including when returning from the detail screen, so the slide
        // animation plays each time.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushinfolist);
        mContext = this;
        this.listView = (ListView) findViewById(R.id.tlist);

        goback = (Button) findViewById(R.id.goback);
        this.top = (RelativeLayout) findViewById(R.id.top);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID is the only value identifying this device in the request, appended as the
        // imei parameter.
        imei = tm.getDeviceId();
        downloadData(imei);

        GradientDrawable gd = ColorGradient.getGradient(this,
                R.color.title_color, true);
        top.setBackgroundDrawable(gd);
        goback.setOnClickListener(gobackListener);
    }

    /**
     * Builds the request URL as host URL + "method=push" + basic interface info + "&imei=" +
     * deviceId. The progress bar shown here is cancelled by mHandler whatever result code arrives.
     */
    private void downloadData(String deviceId) {

        Tools.addProgressBar(this, 25, true);

        String reqUrl = Tools.getHostUrl(this) + "method=push"
                + Tools.getJsonInterfaceBasicInfo(this) + "&imei=" + deviceId;

        tempFilePath = Tools.getRoot(this) + "json/" + "push.js";
        HandlerAsyncTask task = new HandlerAsyncTask(this, mHandler,
                tempFilePath);
        LogUtil.e("downloadData--", reqUrl);
        task.setSave(false);
        task.excute(reqUrl);

    }

    /**
     * Called only from mHandler on result code 1, once the reply file at tempFilePath has been
     * written.
     */
    protected void loadContentView() {
        mParser = new JsonParser(this, new File(tempFilePath));

        if (mParser != null) {
            NewsBean newsbean = mParser.getPushContent();
            pushinfoList = newsbean.getPushlist();

            mControler = new DataControler(mContext);

            // store the downloaded messages, then show everything saved locally
            Iterator<PushInfo> items = pushinfoList.iterator();
            PushInfo pushInfo;
            while (items.hasNext()) {
                pushInfo = items.next();
                // Downloaded messages are saved first so that the list read back below includes
                // them together with messages kept from earlier visits.
                mControler.insertPush(pushInfo);
            }
            pushinfoList = mControler.getPushInfo();

            // With no stored messages the adapter is never attached, so the list stays empty and
            // only a toast appears.
            if ((pushinfoList == null) || (pushinfoList.size() <= 0)) {
                Toast.makeText(this,  "没有内容", Toast.LENGTH_SHORT).show();
            } else {
                // Reverses the order returned by getPushInfo; the adapter and itemlistListener
                // both read this reversed list, so a row position maps to the message shown in
                // that row.
                Collections.reverse(pushinfoList);
                listView.setAdapter(this.adapter);
                listView.setOnItemClickListener(this.itemlistListener);

            }
        } else {
            try {
                Toast.makeText(this,  "没有内容111", Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    private View.OnClickListener gobackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            finish();

        }
    };

    /**
     * Receives the task's result code in msg.what: 1 loads the content, while 0, -1, -2 and any
     * other code only show a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled before the switch so the indicator disappears on both success and failure.
            Tools.cancelProgressBar();
            switch (msg.what) {
            case 0:
                Toast.makeText(PushinfoActivity.this, "当前网络不可用,请检查网络状态", Toast.LENGTH_SHORT)
                        .show();
                break;

            case -1:
                Toast.makeText(PushinfoActivity.this, "数据下载失败,请重试",
                        Toast.LENGTH_SHORT).show();
                break;

            case -2:
                Toast.makeText(PushinfoActivity.this, "无效的下载地址",
                        Toast.LENGTH_SHORT).show();
                break;

            case 1:
                loadContentView();
                break;

            default:
                Toast.makeText(PushinfoActivity.this, "数据下载失败,请重试",
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }

    };

    private AdapterView.OnItemClickListener itemlistListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The position counts rows in the reversed pushinfoList, the same list the adapter
            // displays.
            PushInfo pushinfo = pushinfoList.get(position);
            Intent intent = new Intent();
            Bundle bundles = new Bundle();
            // The key "pushinfo" must match the key PushinfoDetailActivity reads back.
            bundles.putSerializable("pushinfo", pushinfo);
            intent.putExtras(bundles);
            intent.setClass(PushinfoActivity.this, PushinfoDetailActivity.class);
            PushinfoActivity.this.startActivity(intent);
        }
    };

    /**
     * Attached only after loadContentView has confirmed that pushinfoList is non-null and
     * non-empty.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return pushinfoList.size();
        }

        @Override
        public PushInfo getItem(int position) {
            return pushinfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PushInfo pushinfo = getItem(position);
            // Recycled rows are reused, and only the title text is reset for each position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.message_item,
                        null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(pushinfo.getTitle());
            return convertView;
        }
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the back key, then still passes the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();            
        }
        return super.onKeyDown(keyCode, event);
    }
}
