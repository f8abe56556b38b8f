/*
 * An Activity whose onCreate only calls the superclass and sets no content.
 */
package com.sysazo.huailai.ui;

import android.app.Activity;
import android.os.Bundle;

public class DetailsStyleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
