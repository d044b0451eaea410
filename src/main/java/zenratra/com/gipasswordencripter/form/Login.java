/*
 * Password gate and entry point to the other screens. onCreate loads the stored password hash and
 * picks one of three layouts: create a password when none is stored, change it when CallerHelper
 * reports change mode, or otherwise check it. Each path hashes the typed text with
 * CryptoHelper.GetHash and compares it to the stored hash in verificaHash. On success it calls
 * CallerHelper.goMainActivity with the plain password, which later screens use to read and write
 * the data file.
 */
package zenratra.com.gipasswordencripter.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.types.DatiContainer;
import zenratra.com.gipasswordencripter.util.CallerHelper;
import zenratra.com.gipasswordencripter.util.CryptoHelper;
import zenratra.com.gipasswordencripter.util.DialogForm;
import zenratra.com.gipasswordencripter.util.FileHelper;

import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Login extends Activity {

	public static final String CHANGE_PWD = "change";
	public static final String KEY_PASSWORD = "pwd";
	public static final String KEY_MODALITA = "mod";
	
	/**
	 * Stored password hash; null means no password exists yet.
	 */
	Byte[] fPwd = null;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 // Back reopens login instead of leaving it.
			 CallerHelper.openLogin(this);
			 ret = true;
		 } else 
			 ret = super.onKeyDown(keyCode, event);
	 
		return ret;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			fPwd = FileHelper.getHashPassword(this);
		} catch (Exception e) {
			// If the hash cannot be loaded, only the error is shown and no layout is set.
			DialogForm.ShowError(this, e);
			return;
		}

		boolean change = CallerHelper.isModalitaChangePsw(this, false);
		
		if (fPwd==null)
			creaPassword();
		else if (!change) 
			checkPassword();
		else
			changePassword();
	}

	private void changePassword() {
		setContentView(R.layout.changepassword);

		final EditText txtOldPwd = (EditText) findViewById(R.id.txtChgOldPwd);
		final EditText txtNewPwd = (EditText) findViewById(R.id.txtChgNewPwd);
		final EditText txtConfPwd = (EditText) findViewById(R.id.txtChgConfPwd);
		
		Button cmdCambia = (Button) findViewById(R.id.cmdCambiaPwd);
		Button cmdAnnulla = (Button) findViewById(R.id.cmdAnnullaCambiaPwd);
		
		cmdAnnulla.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CallerHelper.openLogin((Activity) getMainContext());
			}});
		
		cmdCambia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String oldPwd = txtOldPwd.getText().toString();
				String newPwd = txtNewPwd.getText().toString();
				String confPwd = txtConfPwd.getText().toString();
				
				// The checks run in order and stop at the first failure: the old password is
				// present, the new one has at least 8 characters, and the confirmation is equal.
				if (oldPwd.length()<=0) {
						DialogForm.ShowMessage(getMainContext(), getResources().getString(R.string.TitleChangePwd), getString(R.string.OldPassNonInserita));
						return;
				}
				
				if (newPwd.length()<8) {
					DialogForm.ShowMessage(getMainContext(), getResources().getString(R.string.TitleChangePwd), getString(R.string.NewPassLunghezzaNonValida));
					return;
				}
				
				if (!newPwd.equals(confPwd)) {
					DialogForm.ShowMessage(getMainContext(), getResources().getString(R.string.TitleChangePwd), getString(R.string.PassNonCorrispondente));
					// A mismatch clears both new-password boxes but keeps the old one.
					txtNewPwd.setText("");
					txtConfPwd.setText("");
					return;
				}
				
				byte[] hash;
				try {
					hash = CryptoHelper.GetHash(oldPwd);
				} catch (NoSuchAlgorithmException e) {
					DialogForm.ShowError(getMainContext(), e);
					return;
				}
				
				// The old password must hash to the stored value before anything is rewritten.
				if (!verificaHash(hash)) {
					DialogForm.ShowMessage(getMainContext(), getResources().getString(R.string.TitleChangePwd), getString(R.string.PassErrata));
					txtOldPwd.setText("");
					return;
				}
				
				try {
					// The data is read with the old password before the new hash is saved, and is
					// then written again under the new password.
					List<DatiContainer> dati = FileHelper.getDati(getMainContext(), oldPwd);
					FileHelper.salvaHashPassword(getMainContext(), newPwd);
					FileHelper.salvaDati(getMainContext(), dati, newPwd);
				} catch (Exception e) {
					DialogForm.ShowError(getMainContext(), e);
					return;
				}
				txtOldPwd.setText("");
				txtNewPwd.setText("");
				txtConfPwd.setText("");
				CallerHelper.goMainActivity(getMainContext(), newPwd);
			}});
	}

	private void checkPassword() {
		setContentView(R.layout.enterpassword);

		final EditText pwd = (EditText) findViewById(R.id.txtPassword);
		Button cmdLogin = (Button) findViewById(R.id.cmdLogin);
		
		cmdLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String pass = pwd.getText().toString();
				byte[] hash;
				
				try {
					hash = CryptoHelper.GetHash(pass);
				} catch (NoSuchAlgorithmException e) {
					DialogForm.ShowError(getMainContext(), e);
					return;
				}
				// The box is cleared before the check, so a wrong entry must be typed again.
				pwd.setText("");
				if (!verificaHash(hash)) {
					DialogForm.ShowMessage(getMainContext(), getResources().getString(R.string.LabelPassword), getString(R.string.PassErrata));
					return;
				}
				
				CallerHelper.goMainActivity(getMainContext(), pass);
			}
		});
	}

	private boolean verificaHash(byte[] hash) {
		boolean ret = true;
		// Lengths are compared first so the loop never indexes past the end of hash; the bytes are
		// then compared one by one, and the first difference stops the loop.
		if (hash.length!=fPwd.length)
			return false;
		
		for (int x=0; x<fPwd.length;x++)
			if (hash[x]!=fPwd[x].byteValue()) {
				ret = false;
				break;
			}
		
		return ret;
	}

	private void creaPassword() {
		
		setContentView(R.layout.createpassword);
		final EditText pwd = (EditText) findViewById(R.id.txtPwd);
		final EditText pwdCft = (EditText) findViewById(R.id.txtConferma);
		Button cmdCrea = (Button) findViewById(R.id.cmdCrea);
		
		cmdCrea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String pass = pwd.getText().toString();
				String conf = pwdCft.getText().toString();
				// Here the match is tested before the length, so two equal 5-character entries
				// pass the first check and fail the second, since 5 < 8.
				if (!pass.equals(conf)) {
					DialogForm.ShowMessage(getMainContext(), getResources().getString(R.string.CreatePwd), getString(R.string.PassNonCorrispondente));
					return;
				}
				
				if (pass.length()<8) {
					DialogForm.ShowMessage(getMainContext(), getResources().getString(R.string.CreatePwd), getString(R.string.PassLunghezzaNonValida));
					return;
				}
				
				try {
					FileHelper.salvaHashPassword(getMainContext(), pass);
				} catch (Exception e) {
					DialogForm.ShowError(getMainContext(), e);
					return;
				}
				pwd.setText("");
				pwdCft.setText("");
				
				CallerHelper.goMainActivity(getMainContext(), pass);
			}
		});
	}

	/**
	 * Inside the anonymous listeners, this would be the listener, so this method returns the
	 * activity for use as a Context.
	 */
	private Context getMainContext() {
		return this;
	}
}
