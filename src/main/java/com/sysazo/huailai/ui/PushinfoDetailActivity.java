/*
 * Shows the title and content of a single PushInfo that PushinfoActivity passes as a serializable
 * extra under "pushinfo". The header gets the same gradient as the list screen. The back button
 * and the back key both apply the slide transition before finishing.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysazo.huailai.R;
import com.sysazo.huailai.bean.PushInfo;
import com.sysazo.huailai.util.ColorGradient;

public class PushinfoDetailActivity extends Activity{	
	private RelativeLayout top;
	private Button goback;
	private TextView title;
	private TextView content;
	private PushInfo pushinfo;
	@Override  
    protected void onStart() {  
        super.onStart();  
        anima();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushinfodetail);
	    goback = (Button) findViewById(R.id.goback);
	    top = (RelativeLayout) findViewById(R.id.top);
	    this.title = (TextView) findViewById(R.id.title);
	    this.content = (TextView) findViewById(R.id.content);
	    
	    GradientDrawable gd = ColorGradient.getGradient(this,R.color.title_color,true);
        top.setBackgroundDrawable(gd);
        
        Bundle bundle = this.getIntent().getExtras();
        // If the extra is absent, pushinfo stays null and both TextViews keep their layout text.
        if(bundle != null && bundle.getSerializable("pushinfo") != null){
        	pushinfo = (PushInfo)bundle.getSerializable("pushinfo");
        	this.title.setText(pushinfo.getTitle());
        	this.content.setText(pushinfo.getContent());
        }

	    goback.setOnClickListener(gobackListener);
	}
	
	private View.OnClickListener gobackListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sets the transition before finish so the closing animation matches the opening one.
			anima();
			finish();
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event){  
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			anima();
           finish();
        } 
        return super.onKeyDown(keyCode, event);  
    }  
	/**
	 * Used from onStart and before each finish, so the same pair of slide animations plays when
	 * the screen enters and when it leaves.
	 */
	private void anima(){
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
