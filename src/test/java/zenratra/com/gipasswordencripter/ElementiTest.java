/*
 * Covers the main list and the entry screens by tapping through them. The setup creates the master
 * password and adds two entries, a web login and a card. Tests then select rows, open the view and
 * edit screens, and add, edit, delete or recategorise entries. Each change is checked both on
 * screen and in the stored data, which FileHelper.getDati decrypts with PWD. Icons and backgrounds
 * are compared by the drawable resource id that Robolectric's shadow records when a drawable is
 * loaded.
 */
package zenratra.com.gipasswordencripter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenratra.com.gipasswordencripter.Utente.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import zenratra.com.gipasswordencripter.form.EditItemActivity;
import zenratra.com.gipasswordencripter.form.LeggimiActivity;
import zenratra.com.gipasswordencripter.form.MainActivity;
import zenratra.com.gipasswordencripter.form.ViewItemActivity;
import zenratra.com.gipasswordencripter.types.DatiContainer;
import zenratra.com.gipasswordencripter.types.enCategoria;
import zenratra.com.gipasswordencripter.util.FileHelper;

/** The list, its entries, the readme and the guide. */
@RunWith(RobolectricTestRunner.class)
public class ElementiTest {

	/**
	 * Positions in the add dialog's category spinner, as passed to scegli. The tests tie 0 to the
	 * weblogin icon, 2 to the bancomat icon and 4 to the email icon and enCategoria.Email.
	 */
	static final int LOGIN_WEB = 0, BANCOMAT = 2, GENERIC = 3, EMAIL = 4;

	MainActivity main;

	@Before
	public void dueElementi() {
		main = aggiungi(primoAccesso(), LOGIN_WEB, "Posta web", "https://posta.example");
		main = aggiungi(main, BANCOMAT, "Carta", "12345");
	}

	static View riga(Activity a, int pos) {
		ListView l = a.findViewById(R.id.lstItem);
		// Builds a fresh row from the adapter with no view to reuse, so the row reflects the
		// adapter's current state for the given position.
		return l.getAdapter().getView(pos, null, l);
	}

	static int risorsa(Drawable d) {
		// Lets drawables be compared by the resource id they were loaded from.
		return shadowOf(d).getCreatedFromResId();
	}

	static String descrizione(Activity a, int pos) {
		return ((TextView) riga(a, pos).findViewById(R.id.lblItem)).getText().toString();
	}

	static int iconaRiga(Activity a, int pos) {
		return risorsa(((ImageView) riga(a, pos).findViewById(R.id.imgItem)).getDrawable());
	}

	static int icona(Activity a, int id) {
		return risorsa(((ImageView) a.findViewById(id)).getDrawable());
	}

	private List<DatiContainer> archivio() throws Exception {
		// Reads the entries straight from storage, decrypted with the master password,
		// independently of what the list shows.
		return FileHelper.getDati(main, PWD);
	}

	@Test
	public void lista_mostraGliElementiConLIconaDellaCategoria() {
		// Rows follow the order in which the entries were added.
		assertEquals(2, ((ListView) main.findViewById(R.id.lstItem)).getCount());
		assertEquals("Posta web", descrizione(main, 0));
		assertEquals("Carta", descrizione(main, 1));
		assertEquals(R.drawable.weblogin, iconaRiga(main, 0));
		assertEquals(R.drawable.bancomat, iconaRiga(main, 1));
	}

	@Test
	public void selezione_evidenziaLaRigaEAccendeModificaECancella() {
		// With no row selected, edit and delete are disabled and show their off icons.
		assertFalse(main.findViewById(R.id.cmdEdit).isEnabled());
		assertFalse(main.findViewById(R.id.cmdDel).isEnabled());
		assertEquals(R.drawable.openemail_off, icona(main, R.id.cmdEdit));
		assertEquals(R.drawable.del_off, icona(main, R.id.cmdDel));
		tocca(main, R.id.cmdEdit);
		tocca(main, R.id.cmdDel);
		// Tapping the disabled buttons starts no screen and opens no alert.
		assertEquals(null, prossimo());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Selecting row 1 enables both buttons and switches their icons. Only row 1 gets the
		// selected background; row 0 keeps the normal one.
		toccaRiga(main, R.id.lstItem, 1);
		assertTrue(main.findViewById(R.id.cmdEdit).isEnabled());
		assertEquals(R.drawable.openemail, icona(main, R.id.cmdEdit));
		assertEquals(R.drawable.del, icona(main, R.id.cmdDel));
		assertEquals(R.drawable.sfondo_selected, risorsa(riga(main, 1).getBackground()));
		assertEquals(R.drawable.sfondo_item, risorsa(riga(main, 0).getBackground()));
	}

	@Test
	public void aggiunta_descrizioneObbligatoria_poiLaListaLaMostra() throws Exception {
		tocca(main, R.id.cmdAdd);
		scegli(R.id.cboDlgCategoria, EMAIL);
		Activity edit = segui();
		// A description made only of spaces counts as empty, so nothing is saved and the store
		// still holds two entries.
		scrivi(edit, R.id.txtItemDescrizione, "   ");
		tocca(edit, R.id.cmdSave);
		assertTrue(messaggio().endsWith(str(R.string.DescObbligatoria)));
		assertEquals(2, archivio().size());

		// Moving the target platform to Android 7 before the second save makes this save run under
		// the stricter file rules, and it still succeeds.
		suPiattaformaNuova();
		scrivi(edit, R.id.txtItemDescrizione, "Casella");
		tocca(edit, R.id.cmdSave);
		main = segui();
		assertEquals(3, ((ListView) main.findViewById(R.id.lstItem)).getCount());
		// The new entry is the third row, with the email icon, stored with category Email and ID
		// 3.
		assertEquals(R.drawable.email, iconaRiga(main, 2));
		assertEquals(enCategoria.Email, archivio().get(2).Categoria);
		assertEquals(3, archivio().get(2).ID);
	}

	@Test
	public void etichette_secondoLaCategoria() {
		tocca(main, R.id.cmdAdd);
		// The generic category's editor shows the generic labels for fields 1 and 3.
		scegli(R.id.cboDlgCategoria, GENERIC);
		Activity edit = segui();
		assertEquals(str(R.string.LabelCampo1), testo(edit, R.id.lblCampo1));
		assertEquals(str(R.string.LabelCampo3), testo(edit, R.id.lblCampo3));
		tocca(edit, R.id.cmdCancel);
		main = segui();

		// For the card entry, the view labels field 1 "PIN:" and keeps the generic label for field
		// 2.
		toccaRiga(main, R.id.lstItem, 1);
		tocca(main, R.id.cmdEdit);
		Activity vista = segui();
		assertEquals("PIN:", testo(vista, R.id.lblCampo1));
		assertEquals(str(R.string.LabelCampo2), testo(vista, R.id.lblCampo2));
	}

	@Test
	public void vista_mostraLElementoEAnnullaTornaAllaLista() {
		toccaRiga(main, R.id.lstItem, 0);
		// The edit button on the list opens the read-only view, not the editor.
		tocca(main, R.id.cmdEdit);
		Activity vista = segui();
		assertEquals(ViewItemActivity.class, vista.getClass());
		assertEquals("Posta web", testo(vista, R.id.txtItemDescrizione));
		assertEquals("https://posta.example", testo(vista, R.id.txtCampo1));
		// A web login entry labels its three fields URL, Username and Password.
		assertEquals("URL:", testo(vista, R.id.lblCampo1));
		assertEquals("Username:", testo(vista, R.id.lblCampo2));
		assertEquals("Password:", testo(vista, R.id.lblCampo3));
		tocca(vista, R.id.cmdCancel);
		assertEquals(2, ((ListView) segui().findViewById(R.id.lstItem)).getCount());
	}

	@Test
	public void modifica_dallaVista_salvaELaListaMostraIlCambio() throws Exception {
		toccaRiga(main, R.id.lstItem, 1);
		tocca(main, R.id.cmdEdit);
		Activity vista = segui();
		// The view's own edit button is what opens the editor, pre-filled with the stored fields.
		tocca(vista, R.id.cmdEdit);
		Activity edit = segui();
		assertEquals(EditItemActivity.class, edit.getClass());
		assertEquals("12345", testo(edit, R.id.txtCampo1));
		scrivi(edit, R.id.txtItemDescrizione, "Carta di credito");
		scrivi(edit, R.id.txtCampo2, "scade 2030");
		// After saving, the store still holds two entries, so the edit replaced entry 1 rather
		// than adding one. Field 1 keeps its value while field 2 takes the new text.
		tocca(edit, R.id.cmdSave);
		main = segui();
		assertEquals("Carta di credito", descrizione(main, 1));
		assertEquals(2, archivio().size());
		assertEquals("scade 2030", archivio().get(1).Campo2);
		assertEquals("12345", archivio().get(1).Campo1);
	}

	@Test
	public void cancellazione_conConferma() throws Exception {
		toccaRiga(main, R.id.lstItem, 0);
		tocca(main, R.id.cmdDel);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting asks for confirmation first; nothing is removed until the positive button is
		// tapped.
		assertEquals(str(R.string.ConfermaDelItem), messaggio());
		conferma();
		assertFalse(d.isShowing());
		ListView l = main.findViewById(R.id.lstItem);
		assertEquals(1, l.getCount());
		assertEquals("Carta", ((DatiContainer) l.getAdapter().getItem(0)).Descrizione);
		assertEquals(1, archivio().size());
		// After the deletion no row is selected, so delete is disabled again.
		assertFalse(main.findViewById(R.id.cmdDel).isEnabled());
	}

	@Test
	public void cambioCategoria_dalMenuDellaLista() throws Exception {
		toccaRiga(main, R.id.lstItem, 0);
		// The list's context menu appears as an alert dialog. Each step needs idle() so that what
		// the app posted to the main thread has run before the next tap.
		main.findViewById(R.id.lstItem).showContextMenu();
		idle();
		// Item 2 of the context menu opens the category dialog for the selected entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		scegli(R.id.cboDlgCategoria, EMAIL);
		// Choosing Email changes the stored category of entry 0 and its row icon together.
		assertEquals(enCategoria.Email, archivio().get(0).Categoria);
		assertEquals(R.drawable.email, iconaRiga(main, 0));
	}

	@Test
	public void leggimi_mostraIlTestoEChiudiTornaAllaLista() {
		menu(main, R.id.mnInfo);
		Activity l = segui();
		assertEquals(LeggimiActivity.class, l.getClass());
		// The readme screen shows text that starts with "LEGGIMI", and its close button returns to
		// the list.
		assertTrue(testo(l, R.id.txtLeggimi).startsWith("LEGGIMI"));
		tocca(l, R.id.cmdChiudiLeggimi);
		assertEquals(MainActivity.class, segui().getClass());
	}

	@Test
	public void guida_apreIlBrowser() {
		menu(main, R.id.mnGuida);
		Intent i = prossimo();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The guide asks Android to view an http address. The test only inspects that request and
		// does not start any browser screen.
		assertTrue(i.getData().toString().startsWith("http"));
	}
}
