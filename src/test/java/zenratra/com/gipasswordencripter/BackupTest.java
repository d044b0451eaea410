/*
 * Drives backup and restore the way a user does. The setup creates the master password and stores
 * one entry. Each test opens the file picker from the main menu, and most of them walk into the
 * app's files folder and into a Backup subfolder made through the picker's new-folder dialog
 * before saving or opening a .criptback file. Results are checked against the data file's bytes on
 * disk and against the alerts the app shows. Picker rows are path strings: folders end in "/" and
 * parent links end in "/..". Each step follows the screen that the previous step asked Android
 * for, through Utente.segui.
 */
package zenratra.com.gipasswordencripter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenratra.com.gipasswordencripter.Utente.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import zenratra.com.gipasswordencripter.form.MainActivity;
import zenratra.com.gipasswordencripter.form.SelezioneFileActivity;
import zenratra.com.gipasswordencripter.util.FileHelper;

/** Backup and restore through the file picker. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

	MainActivity main;
	/**
	 * dati is the encrypted data file, named by the filedati string resource, in the app's files
	 * folder. cartella is the Backup folder, which exists only once apriCartellaBackup has created
	 * it in the current test.
	 */
	File dati, cartella;

	@Before
	public void unElemento() {
		// aggiungi returns the list screen that opens after saving, so later steps start from that
		// screen and not from the one primoAccesso returned.
		main = aggiungi(primoAccesso(), 0, "Posta web", "https://posta.example");
		dati = new File(main.getFilesDir(), str(R.string.filedati));
		cartella = new File(main.getFilesDir(), "Backup");
	}

	/** Position of the row that shows this path in the picker's list. */
	static int riga(Activity picker, String path) {
		// Rows are matched with equals on the full path string, so a folder must be given with its
		// trailing "/".
		ListView l = picker.findViewById(R.id.lstFiles);
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItemAtPosition(i).equals(path))
				return i;
		// Throws instead of returning -1, so a missing row fails the test with the path it looked
		// for.
		throw new AssertionError(path + " non in elenco");
	}

	/** From the main menu into the app's data folder, then into its Backup folder, made here. */
	Activity apriCartellaBackup(int voce) {
		menu(main, voce);
		Activity picker = segui();
		// Row 0 of the picker's first list is the app's files folder; cartellaSu checks this.
		toccaRiga(picker, R.id.lstFiles, 0);
		// Tapping a folder row starts a new picker screen for that folder, so the test follows it.
		picker = segui();
		// The folder is created only on the first call in a test; a second call, as in the
		// overwrite and restore tests, skips the dialog.
		if (!cartella.exists()) {
			tocca(picker, R.id.cmdNewDir);
			inserisci("Backup");
			// Confirming the folder name makes the picker ask for a fresh screen that lists the
			// new folder.
			picker = segui();
		}
		toccaRiga(picker, R.id.lstFiles, riga(picker, cartella.getPath() + "/"));
		return segui();
	}

	Activity salvaBackup(String nome) {
		// Returns the picker so callers can read the alert it raises and tap its buttons again.
		Activity picker = apriCartellaBackup(R.id.cmdBackup);
		scrivi(picker, R.id.txtFilename, nome);
		tocca(picker, R.id.cmdSalva);
		return picker;
	}

	@Test
	public void backup_inUnaNuovaCartella_copiaIlFileCriptato() throws Exception {
		Activity picker = salvaBackup("copia");
		// The picker's title ends with the mode in brackets: the save marker here, the open marker
		// in the restore test.
		assertTrue(picker.getTitle().toString().endsWith("[" + str(R.string.dialog_salva) + "]"));
		assertEquals(str(R.string.backup_effettuato), messaggio());
		// The typed name "copia" gets the .criptback extension added, and the copy matches the
		// data file byte for byte, so the backup holds the already encrypted file.
		File copia = new File(cartella, "copia.criptback");
		assertArrayEquals(Files.readAllBytes(dati.toPath()), Files.readAllBytes(copia.toPath()));
		conferma();
		// Confirming the success alert closes the picker and brings back the list.
		assertEquals(MainActivity.class, segui().getClass());
	}

	@Test
	public void backup_nomeEsistente_chiedeDiSovrascrivere() throws Exception {
		salvaBackup("copia");
		conferma();
		main = segui();
		// A second entry changes the data file, so the overwrite shows in the bytes compared
		// below.
		main = aggiungi(main, 2, "Carta", "12345");
		Activity picker = salvaBackup("copia.criptback");
		assertEquals(str(R.string.msg_file_gia_esistente), messaggio());
		// Confirming the "already exists" question overwrites the file, and the success alert
		// follows.
		conferma();
		assertEquals(str(R.string.backup_effettuato), messaggio());
		assertArrayEquals(Files.readAllBytes(dati.toPath()), Files.readAllBytes(new File(cartella, "copia.criptback").toPath()));
		assertEquals(1, cartella.list().length);

		// The picker stays open after an overwrite, so Annulla is what returns to the list.
		tocca(picker, R.id.cmdAnnulla);
		assertEquals(MainActivity.class, segui().getClass());
	}

	@Test
	public void cartellaSu_tornaAllaCartellaDatiPoiAllElencoIniziale() {
		Activity picker = apriCartellaBackup(R.id.cmdBackup);
		// The ".." row of Backup goes back to the files folder; riga on the next line fails if
		// Backup is not listed there.
		toccaRiga(picker, R.id.lstFiles, riga(picker, cartella.getPath() + "/.."));
		picker = segui();
		riga(picker, cartella.getPath() + "/");
		// The ".." row of the files folder goes to the first list, whose row 0 is the files folder
		// again.
		toccaRiga(picker, R.id.lstFiles, riga(picker, main.getFilesDir().getPath() + "/.."));
		picker = segui();
		assertEquals(main.getFilesDir().getPath() + "/", ((ListView) picker.findViewById(R.id.lstFiles)).getItemAtPosition(0));
	}

	@Test
	public void ripristino_riportaGliElementiELaPasswordDelBackup() throws Exception {
		salvaBackup("copia");
		conferma();
		// The backup holds one entry under PWD. Adding a second entry and changing the password to
		// altraPwd77 makes the live data differ from the backup in both content and password.
		main = aggiungi(segui(), 2, "Carta", "12345");
		menu(main, R.id.mnPassword);
		cambia(segui(), PWD, "altraPwd77", "altraPwd77");
		main = segui();

		Activity picker = apriCartellaBackup(R.id.cmdRestore);
		assertTrue(picker.getTitle().toString().endsWith("[" + str(R.string.dialog_apri) + "]"));
		// A file row has no trailing slash. Tapping it fills the filename field and stays on the
		// same picker instead of opening a screen.
		toccaRiga(picker, R.id.lstFiles, riga(picker, new File(cartella, "copia.criptback").getPath()));
		assertEquals("copia.criptback", testo(picker, R.id.txtFilename));
		tocca(picker, R.id.cmdSalva);
		Dialog richiesta = ShadowDialog.getLatestDialog();
		// An empty password leaves the request dialog on screen without trying the restore.
		inserisci("");
		assertTrue(richiesta.isShowing());

		// The current password is not the backup's, so restoring fails with an error alert and the
		// live data still opens with altraPwd77 and has two entries.
		inserisci("altraPwd77");
		assertEquals(str(R.string.TitleError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(2, FileHelper.getDati(main, "altraPwd77").size());

		tocca(picker, R.id.cmdSalva);
		// The backup's own password restores it. The list reopens with that password and the
		// backup's single entry.
		inserisci(PWD);
		assertEquals(str(R.string.restore_effettuato), messaggio());
		conferma();
		main = segui();
		assertEquals(PWD, main.Password);
		assertEquals(1, ((ListView) main.findViewById(R.id.lstItem)).getCount());

		// After the restore, the login accepts the backup's password.
		accedi(PWD);
		assertEquals(MainActivity.class, segui().getClass());
	}

	@Test
	public void ripristino_rifiutaFileNonCriptbackEFileMancante() throws Exception {
		menu(main, R.id.cmdRestore);
		Activity picker = segui();
		toccaRiga(picker, R.id.lstFiles, 0);
		picker = segui();
		// The plain data file is picked; it is not a .criptback file, so the restore reports an
		// invalid format.
		toccaRiga(picker, R.id.lstFiles, riga(picker, dati.getPath()));
		tocca(picker, R.id.cmdSalva);
		inserisci(PWD);
		assertTrue(messaggio().endsWith(str(R.string.format_not_valid)));

		// A typed name that has no file on disk gives the "not found" message.
		scrivi(picker, R.id.txtFilename, "manca.criptback");
		tocca(picker, R.id.cmdSalva);
		inserisci(PWD);
		assertTrue(messaggio().endsWith(str(R.string.no_file_found)));
		// After both failures the stored data is unchanged and the picker is still the open
		// screen.
		List<?> elementi = FileHelper.getDati(main, PWD);
		assertEquals(1, elementi.size());
		assertFalse(picker.isFinishing());
		assertEquals(SelezioneFileActivity.class, picker.getClass());
	}
}
