package zenratra.com.gipasswordencripter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zenratra.com.gipasswordencripter.Utente.*;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Before;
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

/** Jobs 1, 2, 3 and 10: the master password and the lock. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void nessunaPausa() {
		ActivityForm.TimePause = null;
	}

	@Test
	public void creaPassword_rifiutaDiverseECorte_poiApreLaLista() {
		Activity login = avvia();
		assertNotNull(login.findViewById(R.id.txtConferma));

		scrivi(login, R.id.txtPwd, "segreta123");
		scrivi(login, R.id.txtConferma, "segreta124");
		tocca(login, R.id.cmdCrea);
		assertEquals(str(R.string.PassNonCorrispondente), messaggio());

		scrivi(login, R.id.txtPwd, "corta");
		scrivi(login, R.id.txtConferma, "corta");
		tocca(login, R.id.cmdCrea);
		assertEquals(str(R.string.PassLunghezzaNonValida), messaggio());
		assertNull(prossimo());

		scrivi(login, R.id.txtPwd, PWD);
		scrivi(login, R.id.txtConferma, PWD);
		tocca(login, R.id.cmdCrea);
		MainActivity main = segui();
		assertEquals(PWD, main.Password);
	}

	@Test
	public void accesso_passwordErrataRifiutata_giustaApreLaLista() {
		primoAccesso();
		Activity login = avvia();
		scrivi(login, R.id.txtPassword, "sbagliata1");
		tocca(login, R.id.cmdLogin);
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

		tocca(cambio, R.id.cmdCambiaPwd);
		assertEquals(str(R.string.OldPassNonInserita), messaggio());

		scrivi(cambio, R.id.txtChgOldPwd, PWD);
		scrivi(cambio, R.id.txtChgNewPwd, "corta");
		tocca(cambio, R.id.cmdCambiaPwd);
		assertEquals(str(R.string.NewPassLunghezzaNonValida), messaggio());

		scrivi(cambio, R.id.txtChgNewPwd, "nuovaPwd99");
		scrivi(cambio, R.id.txtChgConfPwd, "nuovaPwd98");
		tocca(cambio, R.id.cmdCambiaPwd);
		assertEquals(str(R.string.PassNonCorrispondente), messaggio());

		scrivi(cambio, R.id.txtChgOldPwd, "sbagliata1");
		scrivi(cambio, R.id.txtChgNewPwd, "nuovaPwd99");
		scrivi(cambio, R.id.txtChgConfPwd, "nuovaPwd99");
		tocca(cambio, R.id.cmdCambiaPwd);
		assertEquals(str(R.string.PassErrata), messaggio());
		assertNull(prossimo());

		scrivi(cambio, R.id.txtChgOldPwd, PWD);
		scrivi(cambio, R.id.txtChgNewPwd, "nuovaPwd99");
		scrivi(cambio, R.id.txtChgConfPwd, "nuovaPwd99");
		tocca(cambio, R.id.cmdCambiaPwd);
		main = segui();
		assertEquals(1, ((android.widget.ListView) main.findViewById(R.id.lstItem)).getCount());

		Activity login = avvia();
		scrivi(login, R.id.txtPassword, PWD);
		tocca(login, R.id.cmdLogin);
		assertEquals(str(R.string.PassErrata), messaggio());
		scrivi(login, R.id.txtPassword, "nuovaPwd99");
		tocca(login, R.id.cmdLogin);
		main = segui();
		assertEquals("Banca online", FileHelper.getDati(main, main.Password).get(0).Descrizione);
	}

	@Test
	public void blocco_conPulsanteEIndietro() {
		tocca(primoAccesso(), R.id.cmdLock);
		Activity login = segui();
		assertTrue(login instanceof Login);

		scrivi(login, R.id.txtPassword, PWD);
		tocca(login, R.id.cmdLogin);
		MainActivity main = segui();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Login.class.getName(), prossimo().getComponent().getClassName());

		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Login.class.getName(), prossimo().getComponent().getClassName());
	}

	@Test
	public void blocco_dopoPiuDi15SecondiInBackground() {
		primoAccesso();
		Activity login = avvia();
		scrivi(login, R.id.txtPassword, PWD);
		tocca(login, R.id.cmdLogin);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, prossimo()).setup();

		c.pause().stop();
		ActivityForm.TimePause = new Date(System.currentTimeMillis() - 10000);
		c.restart().start().resume();
		assertNull(prossimo());

		c.pause().stop();
		ActivityForm.TimePause = new Date(System.currentTimeMillis() - 16000);
		c.restart().start().resume();
		assertEquals(Login.class.getName(), prossimo().getComponent().getClassName());
	}

	@Test
	public void accessoDopoUnBloccoLungo_laListaResta() {
		MainActivity main = primoAccesso();
		tocca(main, R.id.cmdLock);
		Activity login = segui();
		ActivityForm.TimePause = new Date(System.currentTimeMillis() - 60000);

		scrivi(login, R.id.txtPassword, PWD);
		tocca(login, R.id.cmdLogin);
		segui();
		assertNull(prossimo());
	}

	@Test
	public void schermataLasciataVuota_tornaAlLogin() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, primoAccesso().getIntent()).setup();
		tocca(c.get(), R.id.cmdLock);
		prossimo();
		c.pause().stop();
		c.restart().start().resume();
		assertEquals(Login.class.getName(), prossimo().getComponent().getClassName());
	}
}
