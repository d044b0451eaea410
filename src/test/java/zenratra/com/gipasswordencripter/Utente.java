package zenratra.com.gipasswordencripter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import zenratra.com.gipasswordencripter.form.MainActivity;

/** Test helper: uses the app as a person does, starting each screen the way Android would. */
public class Utente {

	public static final String PWD = "segreta123";

	/** The launcher activity that the manifest declares, started as from the home screen. */
	public static Activity avvia() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// getLaunchIntentForPackage reads the launcher activity from the manifest.
		return apri(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
	}

	/** Starts the screen that the app asked Android for last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T segui() {
		// If nothing was started, the intent is null and apri fails with a NullPointerException.
		return (T) apri(prossimo());
	}

	/** The screen that the app asked Android for last, without starting it. */
	public static Intent prossimo() {
		// All started intents are drained and only the last is kept, so earlier ones are lost and
		// the next call returns null until something new starts.
		Intent i = null;
		for (Intent n; (n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			i = n;
		return i;
	}

	@SuppressWarnings("unchecked")
	static Activity apri(Intent i) {
		try {
			// Only explicit intents work here; an implicit one such as the browser's has no
			// component.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, so it is visible and
			// ready for taps.
			return Robolectric.buildActivity(c, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs what the app posted to the main thread, as Android does between taps. */
	public static void idle() {
		// Clicks post work to the main looper; without this, dialogs and started screens would not
		// appear yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void scrivi(Activity a, int id, String testo) {
		((EditText) a.findViewById(id)).setText(testo);
	}

	public static void tocca(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	public static void toccaRiga(Activity a, int id, int pos) {
		shadowOf((ListView) a.findViewById(id)).performItemClick(pos);
		idle();
	}

	public static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** As on Android 7 and later, which refuse to write files that other apps may read. */
	public static void suPiattaformaNuova() {
		// N is API 24.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
	}

	/** Message of the alert on screen. */
	public static String messaggio() {
		// This is the last alert created, even if it has already been dismissed, so a stale
		// message can be read.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Taps the positive button (OK, Yes) of the alert on screen. */
	public static void conferma() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Picks the item of the spinner in the dialog on screen, then taps the dialog's OK. */
	public static void scegli(int idSpinner, int pos) {
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(idSpinner)).setSelection(pos);
		// cmdDlgPositive is the app's own dialog button, not the alert's positive button.
		d.findViewById(R.id.cmdDlgPositive).performClick();
		idle();
	}

	/** Types into the input dialog on screen, then taps its OK. */
	public static void inserisci(String testo) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.txtInput)).setText(testo);
		d.findViewById(R.id.cmdDlgPositive).performClick();
		idle();
	}

	/** Chooses an item of the activity's own options menu. */
	public static void menu(Activity a, int id) {
		// PopupMenu only supplies an empty Menu and is never shown.
		Menu m = new PopupMenu(a, null).getMenu();
		// The menu must be built first, or findItem finds no item with the id.
		a.onCreateOptionsMenu(m);
		a.onOptionsItemSelected(m.findItem(id));
		idle();
	}

	/** On the create-password screen: types the password and its confirmation, then taps Crea. */
	public static void crea(Activity login, String pwd, String conferma) {
		scrivi(login, R.id.txtPwd, pwd);
		scrivi(login, R.id.txtConferma, conferma);
		tocca(login, R.id.cmdCrea);
	}

	/** First launch: creates the master password and returns the list screen that opens. */
	public static MainActivity primoAccesso() {
		// Needs a fresh install, so avvia shows the create form.
		crea(avvia(), PWD, PWD);
		return segui();
	}

	/** Starts the app again and types this password on the login screen. */
	public static Activity accedi(String pwd) {
		Activity login = avvia();
		scrivi(login, R.id.txtPassword, pwd);
		tocca(login, R.id.cmdLogin);
		return login;
	}

	/** On the change-password screen: types old, new and confirmation, then taps Cambia. */
	public static void cambia(Activity cambio, String vecchia, String nuova, String conferma) {
		scrivi(cambio, R.id.txtChgOldPwd, vecchia);
		scrivi(cambio, R.id.txtChgNewPwd, nuova);
		scrivi(cambio, R.id.txtChgConfPwd, conferma);
		tocca(cambio, R.id.cmdCambiaPwd);
	}

	/** Adds an entry through the add button, the category dialog and the editor. */
	public static MainActivity aggiungi(MainActivity main, int categoria, String descrizione, String campo1) {
		tocca(main, R.id.cmdAdd);
		scegli(R.id.cboDlgCategoria, categoria);
		Activity edit = segui();
		scrivi(edit, R.id.txtItemDescrizione, descrizione);
		scrivi(edit, R.id.txtCampo1, campo1);
		tocca(edit, R.id.cmdSave);
		return segui();
	}
}
