// Stand-in for the SNS share and sign-in SDK (com.share): its sign-in screen. Started with the extra "oauth"
// (an OAuth); a name field and an OK button end it with RESULT_OK and the extras "token" (Token),
// "user" (User, uid and name are the name typed) and "sns_type" (SNSType). Back, or OK on an empty
// name, cancels.
// The screen is built in code: a vertical LinearLayout holding the EditText, then the Button.
package com.share.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.share.sns.bean.OAuth;
import com.share.sns.bean.Token;
import com.share.sns.bean.User;

public class SNSLoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SNSType type = ((OAuth) getIntent().getSerializableExtra("oauth")).getType();
		final EditText name = new EditText(this);
		name.setHint(type.name() + " 帐号");
		Button ok = new Button(this);
		ok.setText("登录");
		ok.setOnClickListener(v -> {
			String account = name.getText().toString();
			if (account.trim().isEmpty()) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			Intent data = new Intent();
			data.putExtra("token", new Token(type.name() + ":" + account));
			data.putExtra("user", new User(account, account));
			data.putExtra("sns_type", type);
			setResult(RESULT_OK, data);
			finish();
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(name);
		layout.addView(ok);
		setContentView(layout);
	}
}
