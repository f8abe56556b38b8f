/*
 * Shows an about-us page with an introduction, address, phone, email and website. The data comes
 * from a local database cache when one exists; otherwise it comes from a JSON file downloaded in
 * the background, which is then saved to the cache. onCreate builds a vertical root layout holding
 * a title bar and the inflated about_us view, and loadAboutData then chooses between the cache and
 * the download. When the download finishes, its result reaches mHandler, which builds the page.
 * The app style string, read once, selects backgrounds and which header and back button show, and
 * four icon listeners read aboutEntity when tapped to open a map screen, dialer, email chooser or
 * browser.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.AboutEntity;
import com.sysazo.huailai.dataparse.JsonParser;
import com.sysazo.huailai.db.DataControler;
import com.sysazo.huailai.net.HandlerAsyncTask;
import com.sysazo.huailai.util.LogUtil;
import com.sysazo.huailai.util.Selector;
import com.sysazo.huailai.util.TitleStyle;
import com.sysazo.huailai.util.Tools;

import java.io.File;
import java.util.List;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends Activity{
	
	/**
	 * The entity that is displayed and that the icon listeners read. It is set by readDataBase on
	 * a cache hit, or built in loadAboutContent from the downloaded file.
	 */
	private AboutEntity aboutEntity;
	
	private List<AboutEntity> aboutList;
	
	private Context mContext;
	private DataControler mControler;
	private LinearLayout  contentLayout;
	private JsonParser parser;
	/**
	 * Set to true only inside readDataBase. It stays false on the download path, which sends
	 * loadAboutContent to the JSON parser.
	 */
	private boolean fromDatabase;
	private View aboutUsView;
	/**
	 * Read once in onCreate and compared case-insensitively against "classic", "blue", "note" and
	 * "winphone" by the styling methods.
	 */
	private String currentAppStyle;
	/**
	 * Assigned in downloadAbout and read back by loadAboutContent after the handler gets code 1,
	 * so the download must have run before the parser branch.
	 */
	private String tempFilePath;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext=this;
		contentLayout=new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		currentAppStyle=Tools.getAppStyle(mContext);
		// The title is added to contentLayout first, so it sits above the about view that
		// loadContentView appends later.
		loadTitleView();
		// Must run before loadAboutData, which looks up views inside aboutUsView.
		initView();
		setPageBg();
		this.setContentView(contentLayout);
		// Runs after setContentView, so on the download path the title bar and background are
		// already on screen while the request is pending.
		loadAboutData();
	}
	
	private void loadAboutData(){
		if(readDataBase()>0){
			loadContentView();
		}else{
			downloadAbout();
		}
		// The listeners are attached at once, even while a download is pending; each one reads
		// aboutEntity only when tapped, so it sees the entity that loadAboutContent assigns later.
		handleOnclikEvent();
	}
	
	private void saveDataToDb(AboutEntity aboutEntity) {
		// A new DataControler is created on each call instead of reusing the one from
		// readDataBase.
		mControler = new DataControler(mContext);
		mControler.insertAbout(aboutEntity);
	}

	/**
	 * Returns the number of cached rows but keeps only the first one. A result of 0 means nothing
	 * usable was found, and fromDatabase stays false.
	 */
	private int readDataBase(){
		int rowCount=0;
		mControler=new DataControler(mContext);
		aboutList=mControler.getAboutUs();
		if(aboutList!=null && aboutList.size()>0)
		{
			aboutEntity=aboutList.get(0);
			fromDatabase=true;
			rowCount=aboutList.size();
		}
		return rowCount;
	}
	
	private void downloadAbout(){		
		Tools.addProgressBar(mContext, 25, true);
		// The request URL is the host URL, then the get_about method, then the common parameters
		// from Tools.getJsonInterfaceBasicInfo.
		String url =Tools.getHostUrl(mContext)+ "method=get_about"+ Tools.getJsonInterfaceBasicInfo(mContext);
		tempFilePath = Tools.getRoot(mContext) + "json/" + "temp.js";
		HandlerAsyncTask task = new HandlerAsyncTask(this, mHandler, tempFilePath);
		LogUtil.i("AboutUsActivity--", url);
		task.setSave(false);
		task.excute(url);
	}
	
	private void loadTitleView(){
		String title="关于我们";
		TitleStyle titleView=new TitleStyle();
		titleView.loadTitleView(contentLayout, currentAppStyle, mContext, title, 1);
	}
	
	/**
	 * Called either from loadAboutData on a cache hit or from mHandler on code 1. It appends
	 * aboutUsView to contentLayout, and Android throws if a view that already has a parent is
	 * added again.
	 */
	private void loadContentView(){
		LinearLayout header=(LinearLayout)aboutUsView.findViewById(R.id.shortnote_header);
		LinearLayout block=(LinearLayout)aboutUsView.findViewById(R.id.block);
		// In "note" style the shortnote header shows and the block is hidden; in every other style
		// the reverse holds.
		if("note".equalsIgnoreCase(currentAppStyle)){
			header.setVisibility(View.VISIBLE);
			block.setVisibility(View.GONE);
		}else{
			header.setVisibility(View.GONE);
			block.setVisibility(View.VISIBLE);
		}
		setListItemBg();
		setWinphoneBackBtn();
		contentLayout.addView(aboutUsView);
		loadAboutContent();
	}
	
	private void loadAboutContent(){
		TextView introduction = (TextView) aboutUsView.findViewById(R.id.introduction);
		TextView company_addr = (TextView) aboutUsView.findViewById(R.id.company_addr_text);
		TextView company_tel = (TextView) aboutUsView.findViewById(R.id.company_tel_text);
		TextView commpany_email = (TextView) aboutUsView.findViewById(R.id.commpany_email_text);
		TextView company_website = (TextView) aboutUsView.findViewById(R.id.company_website_text);
		// fromDatabase is true only when readDataBase found a cached row. Otherwise the fields come
		// from the downloaded JSON and are written to the database, so the next visit loads from
		// the cache without a request.
		if (fromDatabase) {
			introduction.setText(aboutEntity.getIntroduction());
			company_addr.setText(aboutEntity.getGeo());
			company_tel.setText(aboutEntity.getTelephone());
			commpany_email.setText(aboutEntity.getEmail());
			company_website.setText(aboutEntity.getWebsite());
		}else {
			// The downloaded file is parsed here and each field is taken from parser.getAboutUs();
			// the result is copied into a new entity so the listeners and the cache use the same
			// values.
			parser = new JsonParser(mContext, new File(
					tempFilePath));
			String introduct =parser.getAboutUs().getIntroduction();
			String location = parser.getAboutUs().getCompanyLocation();
			String tel = parser.getAboutUs().getTelPhone();
			String email = parser.getAboutUs().getEmial();
			String website = parser.getAboutUs().getWebSite();
			
			aboutEntity=new AboutEntity();
			aboutEntity.setIntroduction(introduct);
			aboutEntity.setGeo(location);
			aboutEntity.setTelephone(tel);
			aboutEntity.setEmail(email);
			aboutEntity.setWebsite(website);
			// The entity is saved before the fields are shown. The next readDataBase then finds a
			// row and skips the network.
			saveDataToDb(aboutEntity);
			
			introduction.setText(introduct);
			company_addr.setText(location);
			company_tel.setText(tel);
			commpany_email.setText(email);
			company_website.setText(website);
		}
		
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		aboutUsView = inflater.inflate(R.layout.about_us, null);
	}

	/**
	 * A style that matches none of the four names leaves contentLayout with its default
	 * background.
	 */
	private void setPageBg() {
		if ("classic".equalsIgnoreCase(currentAppStyle)) {
			contentLayout.setBackgroundColor(Color.WHITE);
		} else if ("blue".equalsIgnoreCase(currentAppStyle)) {
			contentLayout.setBackgroundResource(R.drawable.crystal_bg);
		} else if ("note".equalsIgnoreCase(currentAppStyle)) {
			contentLayout.setBackgroundResource(R.drawable.shortnote_middle_bg);
		} else if ("winphone".equalsIgnoreCase(currentAppStyle)) {
			contentLayout.setBackgroundColor(Color.WHITE);
		}
	}
	
	
	private void setListItemBg(){
		RelativeLayout addr_item= (RelativeLayout) aboutUsView.findViewById(R.id.addr_item);
		RelativeLayout telephone_item= (RelativeLayout) aboutUsView.findViewById(R.id.telephone_item);
		RelativeLayout email_item= (RelativeLayout) aboutUsView.findViewById(R.id.email_item);
		RelativeLayout website_item= (RelativeLayout) aboutUsView.findViewById(R.id.website_item);
		// In winphone style the first three rows share the top drawable and only the website row
		// uses the bottom one; other styles use a top, middle, middle, bottom sequence.
		if ("winphone".equalsIgnoreCase(currentAppStyle)) {
			addr_item.setBackgroundResource(R.drawable.winphone_list_top);
			telephone_item.setBackgroundResource(R.drawable.winphone_list_top);
			email_item.setBackgroundResource(R.drawable.winphone_list_top);
			website_item.setBackgroundResource(R.drawable.winphone_list_bottom);
		}else{
			addr_item.setBackgroundResource(R.drawable.list_top_h);
			telephone_item.setBackgroundResource(R.drawable.list_middle_h);
			email_item.setBackgroundResource(R.drawable.list_middle_h);
			website_item.setBackgroundResource(R.drawable.list_bottom_h);
		}
	}
	private void setWinphoneBackBtn(){
		LinearLayout shortnote_back=(LinearLayout)aboutUsView.findViewById(R.id.winphone_back);
		// The same grey is used in both states, with alpha 120 when idle and 160 when pressed, so
		// the pressed state is less transparent.
		int defaultColor	=	Color.argb(120, 88, 88, 88);
		int hoverColor	=	Color.argb(160, 88, 88, 88);
		// The button is visible only in winphone style, but its background and finish-on-click
		// listener are set in every style.
		if("winphone".equalsIgnoreCase(currentAppStyle)){
			shortnote_back.setVisibility(View.VISIBLE);
		}else{
			shortnote_back.setVisibility(View.GONE);
		}
		shortnote_back.setBackgroundDrawable(
			new Selector().new BackGroundView(mContext).setDynamicBackGround(defaultColor, hoverColor));
		shortnote_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
	}
	
	private void handleOnclikEvent(){
		//地址
		ImageView addr = (ImageView) aboutUsView.findViewById(R.id.addr_icon);
		ImageView tel = (ImageView) aboutUsView.findViewById(R.id.tel_icon);
		ImageView email = (ImageView) aboutUsView.findViewById(R.id.email_icon);
		ImageView website = (ImageView) aboutUsView.findViewById(R.id.websit_icon);
		
		// Each icon gets a Selector drawable built from an array of its normal image followed by
		// its hover image twice.
		addr.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[]{R.drawable.company_addr,R.drawable.company_addr_hover,R.drawable.company_addr_hover}));
		tel.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[]{R.drawable.company_tel,R.drawable.company_tel_hover,R.drawable.company_tel_hover}));
		email.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[]{R.drawable.company_email,R.drawable.company_email_hover,R.drawable.company_email_hover}));
		website.setBackgroundDrawable(new Selector().new BackGroundView(mContext).setDynamicBackGround(new int[]{R.drawable.company_websit,R.drawable.company_websit_hover,R.drawable.company_websit_hover}));
		addr.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String location  = aboutEntity.getGeo();
				// The address must split on commas into exactly two parts. For example, "a,b"
				// gives two parts and opens MapLocationActivity with the whole string in the
				// "location" extra, while "a" or "a,b,c" shows the no-location toast.
				String[] locArr=location==null ? null : location.split(",");
				if(locArr!=null && locArr.length==2){
					Intent intent=new Intent();
					intent.putExtra("location", location);
					intent.setClass(mContext, MapLocationActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(mContext, "没有可查看的位置信息", Toast.LENGTH_SHORT).show();
				}	
			}
		});
		tel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String tel=aboutEntity.getTelephone();
				if(tel==null || tel.length()<=0){
					Toast.makeText(mContext, "没有提供联系电话", Toast.LENGTH_SHORT).show();
				}else{
					// The value returned by Tools.getTelePhone must parse as a double. For
					// example, "12345" passes and opens the dialer, which only fills in the
					// number, while any value that throws during parsing shows the bad-format
					// toast.
					tel=Tools.getTelePhone(tel);
					try{
						Double.parseDouble(tel);
						Uri uri = Uri.parse("tel:" + tel);
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(it);
					}catch(Exception e){
						Toast.makeText(mContext, "电话格式不正确", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}
		});
		email.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String email=aboutEntity.getEmail();
				Intent it = new Intent(android.content.Intent.ACTION_SEND);
				String[] tos = { email };
				it.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
				it.putExtra(android.content.Intent.EXTRA_TEXT, "");
				it.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				// The message/rfc822 type and the chooser let the user pick a mail app, with the
				// subject and body left empty.
				it.setType("message/rfc822");
				startActivity(Intent.createChooser(it, "选择发送方式"));
			}
		});
		website.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				String website=aboutEntity.getWebsite();
				if(website==null || website.length()<=0){
					Toast.makeText(mContext, "没有提供网址", Toast.LENGTH_SHORT).show();
					return;
				}
				if(website.indexOf("http://")<0 && website.indexOf("https://")<0){
					website="http://"+website;
				}
				Uri uri = Uri.parse(website);
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
			}
		});
		
	}

	/**
	 * Receives the result of the task started in downloadAbout. The progress bar is dismissed for
	 * every code. Only 1 builds the page, and since fromDatabase is still false it parses the
	 * downloaded file. The codes 0, -1 and -2 show "network unavailable", "download failed" and
	 * "invalid request". Any other code is treated as a failed download.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Tools.cancelProgressBar();
			switch (msg.what) {
			case 1:
				loadContentView();
				break;
			case 0:
				Toast.makeText(mContext, "网络链接状态不可用", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(mContext, "无效的网络请求", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(mContext, "数据下载失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
