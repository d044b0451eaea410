/*
 * Read-only screen that shows the text asset leggimi.txt, with a button that goes back to the main
 * screen.
 */
package zenratra.com.gipasswordencripter.form;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.util.CallerHelper;
import zenratra.com.gipasswordencripter.util.DialogForm;
import zenratra.com.gipasswordencripter.util.TextEncoding;

import java.io.IOException;
import java.io.InputStream;

public class LeggimiActivity extends ActivityForm {
	
	/**
	 * Lets the anonymous click listener pass this activity, since this inside the listener refers
	 * to the listener.
	 */
	protected ActivityForm getActivity() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leggimi);
		TextView txt = (TextView) findViewById(R.id.txtLeggimi);
		Button cmd = (Button) findViewById(R.id.cmdChiudiLeggimi);
		
		cmd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				CallerHelper.goMainActivity(getActivity());
			}});
		
		
		leggiAssetsLeggimi(txt);
	}

	private void leggiAssetsLeggimi(TextView txt) {

		InputStream pf = null;
		try {
			pf =  getAssets().open("leggimi.txt");
			// Takes at most 10000 bytes, from a single read call.
			byte [] buffer = new byte[10000];
			pf.read(buffer);
			// Carriage returns become spaces, so CRLF line ends keep only the line feed as a
			// break.
			txt.setText(TextEncoding.GetString(buffer).trim().replace((char)13,' '));
		} catch (Exception e) {
			DialogForm.ShowError(this, e);
		} finally {
			// The stream is closed even after a failure, and close errors are ignored.
			if (pf != null) try {pf.close();} catch (IOException e){}
		}
	}

}
