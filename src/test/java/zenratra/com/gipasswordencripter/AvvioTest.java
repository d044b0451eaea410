package zenratra.com.gipasswordencripter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import zenratra.com.gipasswordencripter.form.Login;

/**
 * The start (README): Android launches the activity that the manifest declares as launcher; on a
 * fresh install it asks to create the master password. Prints what the screen shows and draws it
 * into target/avvio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvvioTest {

	@Test
	public void avvio_mostraLaCreazioneDellaPassword() throws Exception {
		// Robolectric gives each test an empty install, so the launcher opens Login with the
		// create-password form.
		Activity a = Utente.avvia();
		assertEquals(Login.class, a.getClass());
		View schermo = a.getWindow().getDecorView();
		StringBuilder testi = new StringBuilder(a.getTitle() + "\n");
		// Only the app's content is listed, so decor and title views stay out; the title is added
		// on its own above.
		elenca(a.findViewById(android.R.id.content), testi);
		System.out.println(testi);
		assertEquals(a.getTitle() + "\n[" + Utente.str(R.string.CreatePwd) + "]\n[" + Utente.str(R.string.ConfirmPwd) + "]\n"
				+ Utente.str(R.string.PulsanteCreate) + "\n", testi.toString());

		// The decor view is already laid out by setup, so its size is known; drawing pixels needs
		// the NATIVE graphics mode set on the class.
		Bitmap b = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
		schermo.draw(new Canvas(b));
		// FileOutputStream needs the target folder to exist in the working directory, or it throws
		// FileNotFoundException.
		try (FileOutputStream f = new FileOutputStream("target/avvio.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
	}

	/** Texts of the views in the app's content, and [hints] of the empty fields. */
	private static void elenca(View v, StringBuilder out) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				elenca(((ViewGroup) v).getChildAt(i), out);
		} else if (v instanceof TextView && v.getId() != View.NO_ID && v.isShown()) {
			TextView t = (TextView) v;
			out.append(t.length() > 0 ? t.getText() : "[" + t.getHint() + "]").append('\n');
		}
	}
}
