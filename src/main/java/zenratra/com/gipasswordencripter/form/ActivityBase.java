/*
 * Base screen that carries file-browsing state between activities through intent extras. onCreate
 * reads the parent directory, selected file, save flag, property bag, file type and filter from
 * the launching intent. The openActivity and openDir methods write the same keys, plus the
 * password, into the next intent, so each screen started this way inherits the state. openDir with
 * save and type sets the fields first, because the private openActivity reads them from this
 * instance.
 */
package zenratra.com.gipasswordencripter.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zenratra.com.gipasswordencripter.util.DialogForm;

public abstract class ActivityBase extends ActivityForm {
	protected String ParentDir = "";
	protected String Selected = "";
	protected boolean SaveDialog = false;
	protected String FileSelected = "";
	protected String BagProperties = "";
	protected String Filter = "";
	protected int FileType = 0;
	
	
	static final String KEY_PARENT_DIR = "parent_dir";
	static final String KEY_FILE = "file";
	static final String KEY_SAVE = "save";
	static final String KEY_BAG = "bag";
	static final String KEY_TYPE = "filetype";
	static final String KEY_FILTER = "filter";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.Selected = "";
		this.ParentDir = this.getParentDir(this);
		this.FileSelected = this.getFileSelected(this);
		this.SaveDialog = this.getSaveDialog(this);
		this.BagProperties = this.getInfo(this, KEY_BAG);
		String tp = this.getInfo(this,KEY_TYPE);
		// FileType travels as a decimal string, so "3" parses to 3; an empty value, or a parse
		// failure (which shows an error), leaves it at 0.
		if (tp.length()>0) {
			try {
				FileType = Integer.parseInt(tp);
			} catch (Exception e) {
				DialogForm.ShowError(this, e);
			}
		}
		this.Filter = this.getInfo(this, KEY_FILTER);
	}

	protected boolean getSaveDialog(Activity ctx) {
		return this.getInfo(ctx, KEY_SAVE).equals("1");
	}

	protected String getParentDir(Activity ctx) {
		return this.getInfo(ctx, KEY_PARENT_DIR);
	}

	protected String getFileSelected(Activity ctx) {
		return this.getInfo(ctx, KEY_FILE);
	}

	/**
	 * Returns "" only when there is no intent or no extras; otherwise it returns whatever the
	 * extras hold under the key.
	 */
	protected String getInfo(Activity ctx, String key) {
		String ret = "";
		Intent msg=ctx.getIntent();
		if (msg!=null) {
			Bundle info = msg.getExtras();
			if (info!=null)
				ret = info.getString(key);
		}
		
		return ret;
	}
	
	private void openActivity(Activity ctx, String dir, String file, Class<?> cls) {
		// Marks this screen so that its onResume skips the return-to-login check when the started
		// screen comes back.
		this.Paused = true;
		Intent msg=new Intent(this, cls);
		msg.putExtra(KEY_PARENT_DIR, dir);
		msg.putExtra(KEY_FILE, file);
		// Encoded as "1" or "0" to match getSaveDialog.
		msg.putExtra(KEY_SAVE, this.SaveDialog ? "1" : "0");
		msg.putExtra(KEY_BAG, this.BagProperties);
		msg.putExtra(KEY_TYPE, String.valueOf(this.FileType));
		msg.putExtra(KEY_FILTER, this.Filter);
		msg.putExtra(Login.KEY_PASSWORD, Password);
		startActivity(msg);
	}
	
	protected void openActivity(Activity ctx, Class<?> cls, String file) {
		this.openActivity(ctx, this.ParentDir, file, cls);
	}
	
	protected void openActivity(Activity ctx, Class<?> cls) {
		this.openActivity(ctx, this.ParentDir, "", cls);
	}
	
	protected void openDir(Activity ctx, String dir) {
		this.openActivity(ctx, dir, "", SelezioneFileActivity.class);
	}

	protected void openDir(Activity ctx, String dir, boolean save, int type) {
		this.FileType = type;
		this.SaveDialog = save;
		this.openDir(ctx, dir);
	}
}
