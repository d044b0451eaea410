/*
 * Central navigation between screens: each method builds an Intent for the target activity and
 * starts it. Most variants taking an ActivityForm first swap the screen to the blank layout, set
 * its Paused flag and forward its Password under Login.KEY_PASSWORD, so the next screen receives
 * the session password. The item screens also carry a DatiContainer. The login and change-password
 * entries send no password.
 */
package zenratra.com.gipasswordencripter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.form.ActivityForm;
import zenratra.com.gipasswordencripter.form.EditItemActivity;
import zenratra.com.gipasswordencripter.form.LeggimiActivity;
import zenratra.com.gipasswordencripter.form.Login;
import zenratra.com.gipasswordencripter.form.MainActivity;
import zenratra.com.gipasswordencripter.form.SelezioneFileActivity;
import zenratra.com.gipasswordencripter.form.ViewItemActivity;
import zenratra.com.gipasswordencripter.types.DatiContainer;

/* Gestione Caller Dialog */
public class CallerHelper
{
	/**
	 * Used when the password is given directly rather than taken from a form; it neither blanks a
	 * screen nor sets Paused.
	 */
	public static void goMainActivity(Context ctx, String pwd)
	{
		Intent msg = new Intent(ctx, MainActivity.class);
		msg.putExtra(Login.KEY_PASSWORD, pwd);
		ActivityForm.TimePause = null; // appena autenticato: la pausa precedente non blocca la nuova lista
        ctx.startActivity(msg); //Main activity
	}
	
	/**
	 * Backup and restore differ only in the boolean passed to openSaveDialog: true here and false
	 * for restore. Both use the encrypted-backup type and the form's password.
	 */
	public static void goBackupActivity(ActivityForm ctx, String titolo)
	{
        ctx.setContentView(R.layout.blank);
		ctx.Paused = true;
        SelezioneFileActivity.openSaveDialog(ctx, true, String.valueOf(SaveOpenDialogManager.TYPE_BACKUP_CRIPTATO), ctx.Password); //Selezione file
	}
	
	public static void goRestoreActivity(ActivityForm ctx, String titolo)
	{
        ctx.setContentView(R.layout.blank);
		ctx.Paused = true;
        SelezioneFileActivity.openSaveDialog(ctx, false, String.valueOf(SaveOpenDialogManager.TYPE_BACKUP_CRIPTATO), ctx.Password); //Selezione file
	}
	
	public static void goMainActivity(ActivityForm ctx)
	{
        ctx.setContentView(R.layout.blank);
		Intent msg = new Intent(ctx, MainActivity.class);
		msg.putExtra(Login.KEY_PASSWORD, ctx.Password);
		ctx.Paused = true;
        ctx.startActivity(msg); //Main activity
	}
	
	public static void openLeggimi(ActivityForm ctx)
	{
        ctx.setContentView(R.layout.blank);
		Intent msg = new Intent(ctx, LeggimiActivity.class);
		msg.putExtra(Login.KEY_PASSWORD, ctx.Password);
		ctx.Paused = true;
        ctx.startActivity(msg); //Leggimi
	}
	
	public static void openLogin(Activity ctx)
	{
        ctx.setContentView(R.layout.blank);
		Intent msg = new Intent(ctx, Login.class);
        ctx.startActivity(msg); //Login
	}
	
	/**
	 * The item is attached under ViewItemActivity.KEY_DATI, which ViewItemActivity reads back in
	 * getInfoScheda.
	 */
	public static void goViewItem(ActivityForm ctx, DatiContainer d)
	{
		ctx.setContentView(R.layout.blank);
		Intent msg = new Intent(ctx, ViewItemActivity.class);
		msg.putExtra(Login.KEY_PASSWORD, ctx.Password);
		msg.putExtra(ViewItemActivity.KEY_DATI, d);
		ctx.Paused = true;
		ctx.startActivity(msg); //View Item
	}
	
	/**
	 * Same as goViewItem, but it targets EditItemActivity and its own KEY_DATI.
	 */
	public static void goEditItem(ActivityForm ctx, DatiContainer d)
	{
		ctx.setContentView(R.layout.blank);
		Intent msg = new Intent(ctx, EditItemActivity.class);
		msg.putExtra(Login.KEY_PASSWORD, ctx.Password);
		msg.putExtra(EditItemActivity.KEY_DATI, d);
		ctx.Paused = true;
		ctx.startActivity(msg); //Edit Item
	}
	
	//Controlla se proveniente da scelta change psw
	public static boolean isModalitaChangePsw(Activity ctx, boolean def)
	{
		// Returns def unless the starting Intent carries KEY_MODALITA equal to Login.CHANGE_PWD,
		// which forces true, so with def true the result is always true. Example: def false and no
		// extras gives false.
		Intent msg = ctx.getIntent();
        boolean ret = def;
        if (msg != null)
        {
			Bundle arg = msg.getExtras();
			if (arg != null)
			{
				String mod = arg.getString(Login.KEY_MODALITA);
				if ((mod != null) && (mod.equals(Login.CHANGE_PWD))) { ret = true; }
			}
        }
        return ret;
    }

	//Apri Change Password
	public static void openChangePsw(ActivityForm ctx)
	{
		// Unlike the other form navigations, this one does not blank the screen or pass a
		// password. Only the mode extra, which isModalitaChangePsw checks, marks this start of
		// Login.
		Intent msg = new Intent(ctx, Login.class);
		msg.putExtra(Login.KEY_MODALITA, Login.CHANGE_PWD);
		ctx.Paused = true;
        ctx.startActivity(msg); //Login for Change Password
	}

	public static void goMainActivity(ActivityForm ctx, int tipo, String filtro)
	{
		// Delegates to the one-argument overload, so the result is the same plain return to the
		// main list.
		goMainActivity(ctx);
	}
}
