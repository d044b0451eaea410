/*
 * Base screen that picks up the password from the launching intent. It sends the user back to
 * login on the back key, on resume of a screen that has a pageBlank view, or after a long
 * background pause. TimePause is static, so onResume measures against the last pause of any screen
 * of this type.
 */
package zenratra.com.gipasswordencripter.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.util.CallerHelper;

import java.util.Calendar;
import java.util.Date;

public abstract class ActivityForm extends Activity {
	
	public boolean Paused = false;
	public String Password = null;
	public Bundle info = null;
	public static Date TimePause = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent msg=getIntent();
		if (msg!=null) {
			info = msg.getExtras();
			if (info!=null)
				this.Password = info.getString(Login.KEY_PASSWORD);
		}		
	}
	
	@Override
	protected void onPause() {
		ActivityForm.TimePause = Calendar.getInstance().getTime();
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Back never returns to the previous screen here: it opens login and consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 CallerHelper.openLogin(this);
			 ret = true;
		 } else 
			 ret = super.onKeyDown(keyCode, event);
		
		return ret;
	}

	@Override
	protected void onResume() {
		
		// Skipped once, on the return from a screen that this one started itself.
		if (!this.Paused) {
	        View v = findViewById(R.id.pageBlank);
			if (v!=null) {
				CallerHelper.openLogin(this);
			} else if (ActivityForm.TimePause!=null) {
				// Milliseconds since the last pause; a pause 20 s ago gives 20000, which is above
				// the limit.
				long tout = Calendar.getInstance().getTime().getTime() - ActivityForm.TimePause.getTime();
				
				// back to login after more than 15 seconds in background
				if (tout>15000L) {
					CallerHelper.openLogin(this);
				}
			}
		}
		this.Paused = false;
		super.onResume();
	}
	
}
