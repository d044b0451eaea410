/*
 * Static helpers that open modal dialogs and return what the user picks through callback
 * interfaces. None of the dialogs closes on back or outside taps. Each custom dialog inflates a
 * layout and looks up its buttons by the shared ids cmdDlgPositive and cmdDlgNegative. Cancel or
 * No only dismisses, with no callback. OK or Yes dismisses first and then calls the handler,
 * passing back the caller's key so one handler can tell several dialogs apart. The class also
 * formats exception text and opens a date picker that writes the chosen date into an EditText.
 */
package zenratra.com.gipasswordencripter.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.contract.IClose;
import zenratra.com.gipasswordencripter.contract.IDialogCategoria;
import zenratra.com.gipasswordencripter.contract.IDialogConfirm;
import zenratra.com.gipasswordencripter.contract.IDialogInput;
import zenratra.com.gipasswordencripter.types.enCategoria;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogForm {
	
	/**
	 * Shows a spinner of the category constants and hands the chosen one, together with the
	 * caller's string key, to handlerCat.
	 */
	public static void ShowDlgCategoria(Context ctx, final String key, final IDialogCategoria handlerCat) {
		final Dialog dlg = new Dialog(ctx);
		dlg.setContentView(R.layout.dialog_categoria);
		dlg.setCancelable(false);
		dlg.setTitle(R.string.LabelCategoria);
		final Spinner cbo = (Spinner) dlg.findViewById(R.id.cboDlgCategoria);
		// The entries are the constants' toString texts, and valueOf turns the chosen text back
		// into a constant, so each shown string must equal a constant name or valueOf throws.
		ArrayAdapter<String> adp= new ArrayAdapter<>(ctx, R.layout.comboelement, 
				new String[]{	enCategoria.LoginWeb.toString(), 
								enCategoria.FTP.toString(),
								enCategoria.Bancomat.toString(),
								enCategoria.Generic.toString(),
								enCategoria.Email.toString(),
								enCategoria.Account.toString()	});
		cbo.setAdapter(adp);
		Button cmdOK = (Button) dlg.findViewById(R.id.cmdDlgPositive);
		Button cmdCancel = (Button) dlg.findViewById(R.id.cmdDlgNegative);
		cmdCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cmdOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enCategoria sel = enCategoria.valueOf((String)cbo.getSelectedItem());
				dlg.dismiss();
				handlerCat.OnSelezioneCategoria(sel, key);
			}
		});
		dlg.show();
	}
	
	
	/**
	 * Shows valDisponibili in a spinner and returns the selected string through
	 * IDialogInput.onInput.
	 */
	public static void ShowDlgSelezione(Context ctx, String titolo, final int key, String[] valDisponibili, final IDialogInput handler) {
		final Dialog dlg = new Dialog(ctx);
		dlg.setTitle(titolo);
		dlg.setContentView(R.layout.dialog_selezione);
		dlg.setCancelable(false);
		final Spinner cbo = (Spinner) dlg.findViewById(R.id.cboSelezione);
		ArrayAdapter<String> adp= new ArrayAdapter<>(ctx, R.layout.cella, valDisponibili);
		cbo.setAdapter(adp);
		
		Button cmdOK = (Button) dlg.findViewById(R.id.cmdDlgPositive);
		Button cmdCancel = (Button) dlg.findViewById(R.id.cmdDlgNegative);
		cmdCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cmdOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner starts on its first item, so a non-empty list always gives a
				// selection; an empty list gives null here.
				String sel = (String)cbo.getSelectedItem();
				dlg.dismiss();
				handler.onInput(key, sel);
			}
		});
		dlg.show();
	}
	
	/**
	 * Password entry: with an empty field OK does nothing and the dialog stays open until text is
	 * typed or Cancel is pressed.
	 */
	public static void ShowInputPassword(Context ctx, String titolo, final int key, final IDialogInput handler) {
		final Dialog dlg = new Dialog(ctx);
		dlg.setContentView(R.layout.dialog_password_input);
		dlg.setCancelable(false);
		dlg.setTitle(titolo);
		final EditText txtInput = (EditText) dlg.findViewById(R.id.txtInput);
		
		Button cmdOK = (Button) dlg.findViewById(R.id.cmdDlgPositive);
		Button cmdCancel = (Button) dlg.findViewById(R.id.cmdDlgNegative);
		cmdCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cmdOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sel = txtInput.getText().toString();
				if (sel.length() > 0) {
					dlg.dismiss();
					handler.onInput(key, sel);
				}
			}
		});
		dlg.show();
	}
	
	/**
	 * Same as the overload below with no preset text, since an empty def skips setText.
	 */
	public static void ShowInput(Context ctx, String titolo, final int key, final IDialogInput handler) {
		ShowInput(ctx, titolo, "", key, handler);
	}
	
	public static void ShowInput(Context ctx, String titolo, String def, final int key, final IDialogInput handler) {
		final Dialog dlg = new Dialog(ctx);
		dlg.setContentView(R.layout.dialog_input);
		dlg.setCancelable(false);
		dlg.setTitle(titolo);
		final EditText txtInput = (EditText) dlg.findViewById(R.id.txtInput);
		// A null or empty default leaves the layout's initial text untouched.
		if (def != null && def.length() > 0) 
			txtInput.setText(def);
		Button cmdOK = (Button) dlg.findViewById(R.id.cmdDlgPositive);
		Button cmdCancel = (Button) dlg.findViewById(R.id.cmdDlgNegative);
		cmdCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		cmdOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sel = txtInput.getText().toString();
				// Empty input keeps the dialog open and sends no callback.
				if (sel.length() > 0) {
					dlg.dismiss();
					handler.onInput(key, sel);
				}
			}
		});
		dlg.show();
	}
	
	/**
	 * Yes/No confirmation; only Yes calls back, and the int key reaches OnYes as its decimal
	 * string, e.g. 7 becomes "7".
	 */
	public static void ShowConfirm(Context ctx, String title, String msg, final int key, final IDialogConfirm funz) {
		AlertDialog.Builder b = new AlertDialog.Builder(ctx);
		b.setCancelable(false);
		b.setTitle(title);
		b.setMessage(msg);
		
		b.setNegativeButton(	ctx.getResources().getString(R.string.button_No), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();								
								 }
							}
						);
		b.setPositiveButton(	ctx.getResources().getString(R.string.button_Yes), 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										funz.OnYes(String.valueOf(key));
									 }
								}
		);
		AlertDialog frm = b.create();
		frm.show();
	}
	
	/**
	 * Single-button message box whose OK only closes it.
	 */
	public static void ShowMessage(Context ctx, String title, String msg) {
		AlertDialog.Builder b = new AlertDialog.Builder(ctx);
		b.setCancelable(false);
		b.setTitle(title);
		b.setMessage(msg);
		
		b.setPositiveButton(	ctx.getResources().getString(R.string.button_ok), 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									 }
								}
								);
		AlertDialog frm = b.create();
		frm.show();
	}

	/**
	 * Like the plain message box, but OK first calls v.closeDialog() and then dismisses.
	 */
	public static void ShowMessage(Context ctx, String title, String msg, final IClose v) {
		AlertDialog.Builder b = new AlertDialog.Builder(ctx);
		b.setCancelable(false);
		b.setTitle(title);
		b.setMessage(msg);
		
		b.setPositiveButton(	ctx.getResources().getString(R.string.button_ok), 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										v.closeDialog();
										dialog.dismiss();
									 }
								}
								);
		AlertDialog frm = b.create();
		frm.show();
	}

	public static void ShowError(Context ctx, Exception e) {
		ShowMessage(ctx, ctx.getResources().getString(R.string.TitleError), errorMessage(e));
	} 
	
	/**
	 * Joins the class description with the message, e.g. "class java.io.IOException - disk full";
	 * when getMessage() is null, toString() stands in for the message.
	 */
	public static String errorMessage(Exception e) {
		return e.getClass().toString() + " - " + (e.getMessage() != null ? e.getMessage() : e.toString());
	}
	
	@SuppressLint("SimpleDateFormat")
	private static void setDataSelezionata(EditText txtData, int giorno, int mese, int anno) {
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		//noinspection deprecation
		Date d = new Date(anno, mese, giorno);
		txtData.setText(f.format(d));
	}
	
	/**
	 * Opens a date picker that starts on the date already in txtData, or on today when the field
	 * is empty or DateUtil cannot parse it, and writes the picked date back as dd/MM/yyyy.
	 */
	public static void ShowCalendar(Context ctx, final EditText txtData) {
		Calendar today = Calendar.getInstance();
		// For both sources the code keeps anno as years since 1900, the form Date.getYear returns,
		// which is why 1900 is added when the picker is built.
		int anno = 0, mese = 0, giorno = 0;
		String testo = txtData.getText().toString().trim();
		if (testo.length() > 0) {
			try {
				DateUtil du = new DateUtil(testo);
				anno = du.getYear();
				mese = du.getMonth();
				giorno = du.getDate();
			} catch (Exception e) {
                //noinspection deprecation
                anno = today.getTime().getYear();
                //noinspection deprecation
                mese = today.getTime().getMonth();
                //noinspection deprecation
                giorno = today.getTime().getDate();
            }
		} else {
            //noinspection deprecation
            anno = today.getTime().getYear();
            //noinspection deprecation
            mese = today.getTime().getMonth();
            //noinspection deprecation
            giorno = today.getTime().getDate();
        }
		DatePickerDialog dlg = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker reports the full year and a zero-based month, so 1900 is subtracted
				// to match setDataSelezionata: picking 5 March 2024 gives (5, 2, 124).
				setDataSelezionata(txtData, dayOfMonth, monthOfYear, year-1900);
			}
		}, 1900 + anno, mese, giorno);
		dlg.setCancelable(false);
		dlg.show();
	}
	
}
