/*
 * Edits one record, which arrives in the intent extras under KEY_DATI, or else a new Generic
 * record is made; its description and seven fields are shown in text boxes. Saving requires a
 * non-blank description and reloads the whole stored list with the session password. It then
 * appends the record with a fresh ID, or copies the edited fields onto the stored entry with the
 * same ID, writes the list back and returns to the main screen. Cancel returns without writing.
 */
package zenratra.com.gipasswordencripter.form;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.types.DatiContainer;
import zenratra.com.gipasswordencripter.types.enCategoria;
import zenratra.com.gipasswordencripter.util.CallerHelper;
import zenratra.com.gipasswordencripter.util.DialogForm;
import zenratra.com.gipasswordencripter.util.FileHelper;

import java.util.List;

public class EditItemActivity extends ActivityForm {

	/**
	 * Extras key under which the record to edit is passed in.
	 */
	public static final String KEY_DATI = "datiItem";
	
	/**
	 * The record being edited; getInfoScheda sets it before the views are filled, and the save
	 * handler updates it from the text boxes.
	 */
	protected DatiContainer scheda = null;
	
	protected TextView lblDescrizione = null;
	protected TextView lblCampo1 = null;
	protected TextView lblCampo2 = null;
	protected TextView lblCampo3 = null;
	protected TextView lblCampo4 = null;
	protected TextView lblCampo5 = null;
	protected TextView lblCampo6 = null;
	protected TextView lblCampo7 = null;
	
	protected EditText txtDescrizione = null;
	protected EditText txtCampo1 = null;
	protected EditText txtCampo2 = null;
	protected EditText txtCampo3 = null;
	protected EditText txtCampo4 = null;
	protected EditText txtCampo5 = null;
	protected EditText txtCampo6 = null;
	protected EditText txtCampo7 = null;
	
	protected Button cmdSave = null;
	protected Button cmdCancel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_item);
		
		InizializzaComponenti(getInfoScheda());
	}
	
	private void InizializzaComponenti(DatiContainer d) {
		lblDescrizione = (TextView) findViewById (R.id.lblItemDescrizione);
		lblCampo1 = (TextView) findViewById(R.id.lblCampo1);
		lblCampo2 = (TextView) findViewById(R.id.lblCampo2);
		lblCampo3 = (TextView) findViewById(R.id.lblCampo3);
		lblCampo4 = (TextView) findViewById(R.id.lblCampo4);
		lblCampo5 = (TextView) findViewById(R.id.lblCampo5);
		lblCampo6 = (TextView) findViewById(R.id.lblCampo6);
		lblCampo7 = (TextView) findViewById(R.id.lblCampo7);
		
		txtDescrizione = (EditText) findViewById(R.id.txtItemDescrizione);
		txtCampo1 = (EditText) findViewById(R.id.txtCampo1);
		txtCampo2 = (EditText) findViewById(R.id.txtCampo2);
		txtCampo3 = (EditText) findViewById(R.id.txtCampo3);
		txtCampo4 = (EditText) findViewById(R.id.txtCampo4);
		txtCampo5 = (EditText) findViewById(R.id.txtCampo5);
		txtCampo6 = (EditText) findViewById(R.id.txtCampo6);
		txtCampo7 = (EditText) findViewById(R.id.txtCampo7);
		
		txtDescrizione.setText(d.Descrizione);
		txtCampo1.setText(d.Campo1);
		txtCampo2.setText(d.Campo2);
		txtCampo3.setText(d.Campo3);
		txtCampo4.setText(d.Campo4);
		txtCampo5.setText(d.Campo5);
		txtCampo6.setText(d.Campo6);
		txtCampo7.setText(d.Campo7);
		
		// Default labels come from resources; the switch below overrides some of them per
		// category.
		lblCampo1.setText(this.getResources().getString(R.string.LabelCampo1));
		lblCampo2.setText(this.getResources().getString(R.string.LabelCampo2));
		lblCampo3.setText(this.getResources().getString(R.string.LabelCampo3));
		lblCampo4.setText(this.getResources().getString(R.string.LabelCampo4));
		lblCampo5.setText(this.getResources().getString(R.string.LabelCampo5));
		lblCampo6.setText(this.getResources().getString(R.string.LabelCampo6));
		lblCampo7.setText(this.getResources().getString(R.string.LabelCampo7));
		
		// Web, FTP, email and account records relabel fields 1-3 as URL, username and password;
		// Bancomat relabels only field 1 as PIN; any other category keeps the resource labels.
		switch (d.Categoria) {
			case LoginWeb:
			case FTP:
			case Email:
			case Account:
				lblCampo1.setText("URL:");
				lblCampo2.setText("Username:");
				lblCampo3.setText("Password:");
				break;
			case Bancomat:
				lblCampo1.setText("PIN:");
				break;
		}
	}

	public void cmd_onclick(View v) {
		switch (v.getId()) {
		case R.id.cmdSave:
			try {
				this.scheda.Descrizione = txtDescrizione.getText().toString();
				// Trim makes a whitespace-only description count as empty; the catch below shows
				// the thrown message, and nothing is written.
				if (this.scheda.Descrizione.trim().length()==0)
					throw new Exception(this.getResources().getString(R.string.DescObbligatoria));
				this.scheda.Campo1 = txtCampo1.getText().toString(); 
				this.scheda.Campo2 = txtCampo2.getText().toString();
				this.scheda.Campo3 = txtCampo3.getText().toString(); 
				this.scheda.Campo4 = txtCampo4.getText().toString();
				this.scheda.Campo5 = txtCampo5.getText().toString(); 
				this.scheda.Campo6 = txtCampo6.getText().toString();
				this.scheda.Campo7 = txtCampo7.getText().toString();
				
				List<DatiContainer> dati = FileHelper.getDati(this, Password);
				// ID 0 marks a record that is not yet stored.
				if (this.scheda.ID==0) {
					// The new ID is one more than the last entry's ID, not the largest: IDs 1, 2,
					// 5 give 6, and an empty list gives 1.
					if (dati.size()>0)
						this.scheda.ID = dati.get(dati.size()-1).ID+1;
					else
						this.scheda.ID = 1;
					dati.add(this.scheda);
				} else {
					// Only the description and the seven fields are copied; if no entry has this
					// ID, the list is written back unchanged.
					for (DatiContainer e: dati) {
						if (e.ID==this.scheda.ID) {
							e.Descrizione = this.scheda.Descrizione;
							e.Campo1 = this.scheda.Campo1;
							e.Campo2 = this.scheda.Campo2;
							e.Campo3 = this.scheda.Campo3;
							e.Campo4 = this.scheda.Campo4;
							e.Campo5 = this.scheda.Campo5;
							e.Campo6 = this.scheda.Campo6;
							e.Campo7 = this.scheda.Campo7;
							break;
						}
					}
				}
				// The whole list is rewritten with the same password it was read with.
				FileHelper.salvaDati(this, dati, Password);
				CallerHelper.goMainActivity(this);
			} catch (Exception e) {
				DialogForm.ShowError(this, e);
			}
			break;
		case R.id.cmdCancel:
			CallerHelper.goMainActivity(this);
			break;
		}
		
	}
	
	private DatiContainer getInfoScheda() {
		// info is the extras bundle kept by ActivityForm.onCreate.
		this.scheda = (DatiContainer) info.get(KEY_DATI);
		if (scheda==null) {
			this.scheda = new DatiContainer();
			scheda.Categoria = enCategoria.Generic;
		}
		return scheda;
	}
}
