/*
 * Tests the master password: creating it on first launch, logging in, changing it, and the locks
 * that send the user back to the login screen. Screens are reached as a user would, through
 * Utente, and the tests assert which activity the app asked Android for next. The timed-lock tests
 * set the static ActivityForm.TimePause to a moment in the past, then cycle the list's controller
 * through pause, stop, restart, start and resume.
 */
package zenratra.com.gipasswordencripter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zenratra.com.gipasswordencripter.Utente.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import zenratra.com.gipasswordencripter.form.ActivityForm;
import zenratra.com.gipasswordencripter.form.Login;
import zenratra.com.gipasswordencripter.form.MainActivity;
import zenratra.com.gipasswordencripter.util.FileHelper;

/** The master password and the lock. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void creaPassword_rifiutaDiverseECorte_poiApreLaLista() {
		// The platform is switched to Android 7 before the first launch, so creating the password
		// runs under the newer file rules.
		suPiattaformaNuova();
		Activity login = avvia();
		// The confirmation field exists only on the create-password form.
		assertNotNull(login.findViewById(R.id.txtConferma));

		crea(login, "segreta123", "segreta124");
		assertEquals(str(R.string.PassNonCorrispondente), messaggio());
		// "corta" has five characters and is refused for length, while "segreta123" (ten
		// characters) is accepted below. Neither failure starts a screen.
		crea(login, "corta", "corta");
		assertEquals(str(R.string.PassLunghezzaNonValida), messaggio());
		assertNull(prossimo());

		crea(login, PWD, PWD);
		// The list screen receives the typed password in its Password field.
		assertEquals(PWD, ((MainActivity) segui()).Password);
	}

	@Test
	public void accesso_passwordErrataRifiutata_giustaApreLaLista() {
		primoAccesso();
		// A wrong password leaves the same login screen open, so the test can retype and log in on
		// it.
		Activity login = accedi("sbagliata1");
		assertEquals(str(R.string.PassErrata), messaggio());
		assertNull(prossimo());

		scrivi(login, R.id.txtPassword, PWD);
		tocca(login, R.id.cmdLogin);
		assertEquals(PWD, ((MainActivity) segui()).Password);
	}

	@Test
	public void cambioPassword_controlli_poiCriptaDiNuovoGliElementi() throws Exception {
		MainActivity main = aggiungi(primoAccesso(), 0, "Banca online", "https://banca.example");
		menu(main, R.id.mnPassword);
		Activity cambio = segui();

		// Checks run in this order: old password missing, new password too short, new password and
		// confirmation differing, old password wrong. Each failure starts no screen.
		tocca(cambio, R.id.cmdCambiaPwd);
		assertEquals(str(R.string.OldPassNonInserita), messaggio());

		cambia(cambio, PWD, "corta", "corta");
		assertEquals(str(R.string.NewPassLunghezzaNonValida), messaggio());
		cambia(cambio, PWD, "nuovaPwd99", "nuovaPwd98");
		assertEquals(str(R.string.PassNonCorrispondente), messaggio());
		cambia(cambio, "sbagliata1", "nuovaPwd99", "nuovaPwd99");
		assertEquals(str(R.string.PassErrata), messaggio());
		assertNull(prossimo());

		cambia(cambio, PWD, "nuovaPwd99", "nuovaPwd99");
		main = segui();
		// A successful change returns to the list with the entry still there.
		assertEquals(1, ((ListView) main.findViewById(R.id.lstItem)).getCount());

		// Afterwards only the new password opens the app, and the stored entry decrypts with it,
		// so the entries were encrypted again.
		accedi(PWD);
		assertEquals(str(R.string.PassErrata), messaggio());
		accedi("nuovaPwd99");
		main = segui();
		assertEquals("Banca online", FileHelper.getDati(main, main.Password).get(0).Descrizione);
	}

	@Test
	public void blocco_conPulsanteEIndietro() {
		// The lock button asks for the login screen.
		tocca(primoAccesso(), R.id.cmdLock);
		Activity login = segui();
		assertTrue(login instanceof Login);

		scrivi(login, R.id.txtPassword, PWD);
		tocca(login, R.id.cmdLogin);
		MainActivity main = segui();
		// Back on the list also locks the app, and back on the login screen asks for the login
		// again.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Login.class.getName(), prossimo().getComponent().getClassName());

		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Login.class.getName(), prossimo().getComponent().getClassName());
	}

	@Test
	public void blocco_dopoPiuDi15SecondiInBackground() {
		primoAccesso();
		accedi(PWD);
		// Builds the list from the intent that the login asked for, keeping the controller to
		// drive its lifecycle.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, prossimo()).setup();

		c.pause().stop();
		// A pause of 10 seconds is under the lock threshold, so resuming starts nothing.
		ActivityForm.TimePause = new Date(System.currentTimeMillis() - 10000);
		c.restart().start().resume();
		assertNull(prossimo());

		// back from the guide's browser: that return is not a lock, the next long pause is
		menu(c.get(), R.id.mnGuida);
		// Drains the browser intent so that the check after the resume sees only new requests.
		prossimo();
		c.pause().stop();
		c.restart().start().resume();
		assertNull(prossimo());

		c.pause().stop();
		// A pause of 16 seconds is over 15, so resuming asks for the login.
		ActivityForm.TimePause = new Date(System.currentTimeMillis() - 16000);
		c.restart().start().resume();
		assertEquals(Login.class.getName(), prossimo().getComponent().getClassName());
	}

	@Test
	public void accessoDopoUnBloccoLungo_laListaResta() {
		MainActivity main = primoAccesso();
		tocca(main, R.id.cmdLock);
		Activity login = segui();
		// A pause time a minute old, left from the lock, does not make the list lock again when it
		// opens after the login.
		ActivityForm.TimePause = new Date(System.currentTimeMillis() - 60000);

		scrivi(login, R.id.txtPassword, PWD);
		tocca(login, R.id.cmdLogin);
		segui();
		assertNull(prossimo());
	}

	@Test
	public void schermataLasciataVuota_tornaAlLogin() {
		// Gives the list its own controller. After the lock the login request is drained, and
		// bringing the same list back without logging in asks for the login again.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, primoAccesso().getIntent()).setup();
		tocca(c.get(), R.id.cmdLock);
		prossimo();
		c.pause().stop();
		c.restart().start().resume();
		assertEquals(Login.class.getName(), prossimo().getComponent().getClassName());
	}
}
