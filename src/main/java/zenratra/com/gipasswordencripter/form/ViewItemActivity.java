/*
 * Shows one stored item read-only. onCreate loads the layout, takes the item from the incoming
 * data under KEY_DATI, fills the description and seven value fields, and relabels the fields by
 * category. The item is kept in ItemSel, so Edit hands that same object to the edit form, while
 * Cancel returns to the main list through CallerHelper.
 */
package zenratra.com.gipasswordencripter.form;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.types.DatiContainer;
import zenratra.com.gipasswordencripter.types.enCategoria;
import zenratra.com.gipasswordencripter.util.CallerHelper;

public class ViewItemActivity extends ActivityForm
{
	/**
	 * Extra key under which the item arrives; CallerHelper.goViewItem puts the DatiContainer under
	 * this same key.
	 */
	public static final String KEY_DATI = "datiItem";
	
	/* GUI - Fields */
	protected DatiContainer scheda = null;
	protected TextView lblDescrizione = null, 
			lblCampo1 = null, lblCampo2 = null, lblCampo3 = null, lblCampo4 = null, lblCampo5 = null, lblCampo6 = null, lblCampo7 = null;
	
	protected TextView txtDescrizione = null,
			txtCampo1 = null, txtCampo2 = null, txtCampo3 = null, txtCampo4 = null, txtCampo5 = null, txtCampo6 = null, txtCampo7 = null;
	
	/* Buttons */
	protected Button cmdEdit = null, cmdCancel = null;
	
	/* Item Selezionato */
	private DatiContainer ItemSel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before InizializzaComponenti, since findViewById finds nothing
		// until then.
		setContentView(R.layout.view_item);
		ItemSel = getInfoScheda();
		InizializzaComponenti(ItemSel);
	}
	
	private void InizializzaComponenti(DatiContainer d)
	{
		/* Labels */
		lblDescrizione = (TextView) findViewById(R.id.lblItemDescrizione);
		lblCampo1 = (TextView) findViewById(R.id.lblCampo1);
		lblCampo2 = (TextView) findViewById(R.id.lblCampo2);
		lblCampo3 = (TextView) findViewById(R.id.lblCampo3);
		lblCampo4 = (TextView) findViewById(R.id.lblCampo4);
		lblCampo5 = (TextView) findViewById(R.id.lblCampo5);
		lblCampo6 = (TextView) findViewById(R.id.lblCampo6);
		lblCampo7 = (TextView) findViewById(R.id.lblCampo7);
		/* TextViews*/
		txtDescrizione = (TextView) findViewById(R.id.txtItemDescrizione);
		txtCampo1 = (TextView) findViewById(R.id.txtCampo1);
		txtCampo2 = (TextView) findViewById(R.id.txtCampo2);
		txtCampo3 = (TextView) findViewById(R.id.txtCampo3);
		txtCampo4 = (TextView) findViewById(R.id.txtCampo4);
		txtCampo5 = (TextView) findViewById(R.id.txtCampo5);
		txtCampo6 = (TextView) findViewById(R.id.txtCampo6);
		txtCampo7 = (TextView) findViewById(R.id.txtCampo7);		
		txtDescrizione.setText(d.Descrizione);
		txtCampo1.setText(d.Campo1);
		txtCampo2.setText(d.Campo2);
		txtCampo3.setText(d.Campo3);
		txtCampo4.setText(d.Campo4);
		txtCampo5.setText(d.Campo5);
		txtCampo6.setText(d.Campo6);
		txtCampo7.setText(d.Campo7);
		// Default captions come from resources first, and the category switch below then
		// overwrites only some of them, so this order matters.
		lblCampo1.setText(getResources().getString(R.string.LabelCampo1));
		lblCampo2.setText(getResources().getString(R.string.LabelCampo2));
		lblCampo3.setText(getResources().getString(R.string.LabelCampo3));
		lblCampo4.setText(getResources().getString(R.string.LabelCampo4));
		lblCampo5.setText(getResources().getString(R.string.LabelCampo5));
		lblCampo6.setText(getResources().getString(R.string.LabelCampo6));
		lblCampo7.setText(getResources().getString(R.string.LabelCampo7));
		//Adattamento Labels
		switch(d.Categoria)
		{
			// Login-style categories reuse fields 1-3 as URL, username and password. Bancomat
			// renames only field 1 to PIN. Generic and any other category keep the resource
			// captions.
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
			default: break;
		}
	}
	
	/**
	 * Click handler shared by both buttons, chosen by view id. Edit passes ItemSel, the object
	 * shown here, so the edit form starts from the same values.
	 */
	public void cmd_onclick(View v)
	{
		switch(v.getId())
		{
			case R.id.cmdCancel:
				CallerHelper.goMainActivity(this);
				break;
			case R.id.cmdEdit:
				CallerHelper.goEditItem(this, ItemSel);
				break;
		}
    }
	
	/* Recupera informazioni dalla scheda */
	private DatiContainer getInfoScheda()
	{
		/* Prepara informazioni */
		scheda = (DatiContainer) this.info.get(KEY_DATI);
		// With no item in the data, an empty container with category Generic is built, so the
		// category switch gets a non-null value and shows the default captions.
		if (scheda == null) 
		{
			scheda = new DatiContainer();
			scheda.Categoria = enCategoria.Generic;
		}
		return scheda;
	}
}
