/*
 * Calls the util helpers directly, the way other screens would, with Chiamante as the caller.
 * Chiamante implements the HTTP, input-dialog and timer callbacks and records each call as a
 * string in ricevuti, so a test can assert a single ordered list. HTTP requests go to a local
 * HttpServer on a free port. The async helpers are awaited with get(), then idle() runs the main
 * looper before the results are read. Further tests cover CSV parsing, date conversion and
 * formatting, dialogs, the timer, geocoding through Robolectric's shadow Geocoder, and sensor
 * information.
 */
package zenratra.com.gipasswordencripter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static zenratra.com.gipasswordencripter.Utente.idle;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.widget.EditText;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowSensor;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.contract.IDialogInput;
import zenratra.com.gipasswordencripter.contract.IHttpRequestHelper;
import zenratra.com.gipasswordencripter.contract.ITimeHelper;

/** The helper calls that other code makes, with the callbacks that it hands in. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	/** A caller's screen that receives the helpers' results. */
	public static class Chiamante extends Activity implements IHttpRequestHelper, IDialogInput, ITimeHelper {
		/**
		 * Entries appear in callback order, each as the id or key followed by the result, for
		 * example "2 GET a=1&b=2\n".
		 */
		final List<String> ricevuti = new ArrayList<>();

		@Override
		public void webPageResult(int id, boolean error, Exception e, String result) {
			// An error records the exception's message instead of the result, for example "4
			// errore HTTP/1.1 404 Not Found".
			ricevuti.add(id + (error ? " errore " + e.getMessage() : " " + result));
		}

		@Override
		public void onInput(int key, String value) {
			ricevuti.add(key + " " + value);
		}

		@Override
		public void onInterval(int id) {
			ricevuti.add("tick " + id);
		}
	}

	static Chiamante chiamante() {
		// setup() takes the activity through create, start and resume, so it can host the dialogs
		// the helpers show.
		return Robolectric.buildActivity(Chiamante.class).setup().get();
	}

	/** Answers each request with its method, query and body; /manca answers 404. */
	static HttpServer server() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through
		// getAddress().getPort().
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			byte[] corpo = ex.getRequestBody().readAllBytes();
			// Echoes the method, the raw query (the text "null" when there is none), a newline and
			// the body, so the expected strings show exactly what each request sent.
			String r = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + "\n" + new String(corpo, StandardCharsets.UTF_8);
			byte[] b = r.getBytes(StandardCharsets.UTF_8);
			// Only the path /manca answers 404; every other path answers 200. The length header is
			// the byte count of the echo.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/manca") ? 404 : 200, b.length);
			try (OutputStream o = ex.getResponseBody()) { o.write(b); }
		});
		s.start();
		return s;
	}

	@Test
	public void http_getGetConQueryPostEErrore() throws Exception {
		HttpServer s = server();
		String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/pagina";
		try {
			Chiamante c = chiamante();
			// Shapes of the arguments: a URL alone gives a GET; a URL with one string gives a GET
			// with that string as the query; a URL with name/value pairs gives a POST with a
			// form-encoded body, where the space becomes "+".
			new HttpRequestHelper(c, 1).execute(url).get();
			new HttpRequestHelper(c, 2).execute(url, "a=1&b=2").get();
			new HttpRequestHelper(c, 3).execute(url, "nome", "Mario Rossi", "anni", "40").get();
			// A 404 is reported as an error with the status line for both the GET and the POST
			// form.
			new HttpRequestHelper(c, 4).execute(url.replace("pagina", "manca")).get();
			new HttpRequestHelper(c, 5).execute(url.replace("pagina", "manca"), "a", "1").get();
			// Request 6 repeats request 1 after the errors and gets the same answer.
			new HttpRequestHelper(c, 6).execute(url).get();
			idle();
			assertEquals(Arrays.asList("1 GET null\n", "2 GET a=1&b=2\n", "3 POST null\nnome=Mario+Rossi&anni=40\n",
					"4 errore HTTP/1.1 404 Not Found", "5 errore HTTP/1.1 404 Not Found", "6 GET null\n"), c.ricevuti);
			// The static call returns the page body directly, with no callback.
			assertEquals("GET null\n", HttpRequestHelper.getWebPageBodyNoSessione(url));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			s.stop(0);
		}
	}

	@Test
	public void csv_campiTraVirgoletteDoppieSeparatoreDiRigaEVirgoletteAperte() throws Exception {
		// The default separators are ';' between fields and '\n' between rows. A quoted field may
		// contain ';', and a doubled quote inside it becomes one quote.
		CSVHelper csv = new CSVHelper("uno;\"due;tre\";\"di \"\"più\"\"\"\nquattro;5");
		assertEquals(Arrays.asList("uno", "due;tre", "di \"più\""), csv.getFields());
		// getFields consumes the first row and getTesto returns what is left; after the last row
		// the remaining text is empty.
		assertEquals("quattro;5", csv.getTesto());
		assertEquals(Arrays.asList("quattro", "5"), csv.getFields());
		assertEquals("", csv.getTesto());

		// With ',' and '|' as separators, only the first row, "a,b", is read.
		assertEquals(Arrays.asList("a", "b"), new CSVHelper("a,b|c", ',', '|').getFields());
		try {
			// An opening quote with no closing quote throws "CSV invalid format.".
			new CSVHelper("x;\"aperto").getFields();
			fail();
		} catch (Exception e) {
			assertEquals("CSV invalid format.", e.getMessage());
		}
	}

	@Test
	public void date_conversioniIsoItalianoECsv() throws Exception {
		// An ISO integer 20240305 converts to "05/03/2024" and back. The CSV export form is
		// "#2024-03-05#". In the static overload, year 99 gives 1999.
		assertEquals("05/03/2024", new DateUtil(20240305).GetDateStringITA());
		assertEquals(20240305, new DateUtil("05/03/2024").GetDateISO());
		assertEquals("#2024-03-05#", new DateUtil("05/03/2024").GetDateExportCSV());
		assertEquals("31/12/1999", DateUtil.GetDateStringITA(99, 12, 31));
		try {
			// 2024035 has seven digits and is rejected.
			new DateUtil(2024035);
			fail();
		} catch (Exception e) {
			assertEquals("Invalid data format.", e.getMessage());
		}

		assertEquals("05/03/2024", FormatterUtil.getField("20240305", "Data ISO"));
		// ISO text that is too short, or empty, formats to an empty string.
		assertEquals("", FormatterUtil.getField("2024", "data iso"));
		assertEquals("", FormatterUtil.getField("", "Data ISO"));
		// CSV wraps the value in quotes and doubles the inner ones. CSVBOOL gives #TRUE# for "2"
		// and #FALSE# for "0". The format "Nome" returns the value unchanged.
		assertEquals("\"di \"\"più\"\"\"", FormatterUtil.getField("di \"più\"", "CSV"));
		assertEquals("#TRUE#", FormatterUtil.getField("2", "CSVBOOL"));
		assertEquals("#FALSE#", FormatterUtil.getField("0", "CSVBOOL"));
		assertEquals("testo", FormatterUtil.getField("testo", "Nome"));
	}

	@Test
	public void dialoghi_selezioneInputConValoreECalendario() {
		Chiamante c = chiamante();
		// The selection dialog reports its key with the chosen text: position 1 gives "9 verde".
		// OK closes the dialog.
		DialogForm.ShowDlgSelezione(c, "Scegli", 9, new String[] {"rosso", "verde", "blu"}, c);
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.cboSelezione)).setSelection(1);
		d.findViewById(R.id.cmdDlgPositive).performClick();
		assertFalse(d.isShowing());

		// The input dialog opens pre-filled with the given value, and OK reports the key with the
		// text in the field.
		DialogForm.ShowInput(c, "Nome", "Mario", 10, c);
		d = ShadowDialog.getLatestDialog();
		assertEquals("Mario", ((EditText) d.findViewById(R.id.txtInput)).getText().toString());
		d.findViewById(R.id.cmdDlgPositive).performClick();
		assertEquals(Arrays.asList("9 verde", "10 Mario"), c.ricevuti);

		EditText data = new EditText(c);
		data.setText("05/03/2024");
		// The calendar opens on the date written in the field. DatePicker months count from 0, so
		// March reads as 2.
		DialogForm.ShowCalendar(c, data);
		DatePickerDialog cal = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(2024, cal.getDatePicker().getYear());
		assertEquals(2, cal.getDatePicker().getMonth());
		assertEquals(5, cal.getDatePicker().getDayOfMonth());
		// Choosing 9 January 2025 (month 0) and tapping OK writes "09/01/2025" back into the
		// field.
		cal.updateDate(2025, 0, 9);
		cal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("09/01/2025", data.getText().toString());
	}

	@Test
	public void timer_richiamaAdOgniIntervalloFinoAllaCancellazione() throws Exception {
		Chiamante c = chiamante();
		// The caller receives ticks with id 5.
		TimerHelper t = new TimerHelper(c, 5, 20);
		t.start();
		// Waits at most about 100 sleeps of 20 ms for two ticks, idling the main looper each round
		// so that ticks posted to it reach the caller.
		for (int i = 0; i < 100 && c.ricevuti.size() < 2; i++) {
			Thread.sleep(20);
			idle();
		}
		// Cancelling before the assertions keeps the timer from adding ticks while they run.
		t.cancel();
		assertTrue(c.ricevuti.size() >= 2);
		assertEquals("tick 5", c.ricevuti.get(1));
	}

	@Test
	public void localita_indirizzoDelGeocoderOppureND() throws Exception {
		Chiamante c = chiamante();
		Location l = new Location("gps");
		l.setLatitude(45.46);
		l.setLongitude(9.19);
		// With no address set on the shadow geocoder, the resolver reports "N.D.".
		new LocalitaResolver(c, c).execute(l).get();
		idle();
		Address a = new Address(Locale.ITALY);
		a.setAddressLine(0, "Piazza del Duomo");
		a.setAddressLine(1, "Milano");
		LocalitaResolver r = new LocalitaResolver(c, c);
		// The resolver's private geo field is read by reflection so that its shadow can be given
		// one address before execute.
		Field geo = LocalitaResolver.class.getDeclaredField("geo");
		geo.setAccessible(true);
		((ShadowGeocoder) Shadow.extract(geo.get(r))).setFromLocation(Arrays.asList(a));
		r.execute(l).get();
		idle();
		// The address lines are joined, each followed by a newline.
		assertEquals(Arrays.asList(LocalitaResolver.KEY_LOCALITA_RESOLVER + " N.D.",
				LocalitaResolver.KEY_LOCALITA_RESOLVER + " Piazza del Duomo\nMilano\n"), c.ricevuti);
	}

	@Test
	public void sensori_mostraLeInformazioniDelSensoreScelto() {
		Chiamante c = chiamante();
		SensorManager sm = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
		Sensor s = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(s).setName("Giroscopio");
		// The gyroscope is added to the shadow SensorManager under the name "Giroscopio".
		shadowOf(sm).addSensor(s);
		// The sensor list from ListItemProvider is empty here, yet showInfo below still finds the
		// sensor by its type number and shows an alert starting with "Nome:Giroscopio" and a blank
		// line.
		assertTrue(ListItemProvider.getDati(c, ListItemProvider.KEY_SENSORI).isEmpty());
		ListItemProvider.showInfo(c, ListItemProvider.KEY_SENSORI, String.valueOf(Sensor.TYPE_GYROSCOPE));
		String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(msg, msg.startsWith("Nome:Giroscopio\n\n"));
	}
}
