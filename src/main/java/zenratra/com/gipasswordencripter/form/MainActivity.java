/*
 * Shows the stored entries in a list and lets the user select one to open, delete or change the
 * category of, or add a new one. The entries are read through FileHelper with the inherited
 * Password. onStart either sends the user to login when Password is null or reloads the list
 * through getDati, whose result is kept in archivio for the click handler to index into. The
 * selection lives in _ItemSel and changes only through setItemSel, so the edit and delete buttons
 * always follow it. Menu items reuse the button logic in cmd_onclick, and dialog answers come back
 * through OnSelezioneCategoria and OnYes, tagged by the KEY_ values.
 */
package zenratra.com.gipasswordencripter.form;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.adapter.DatiContainerAdapter;
import zenratra.com.gipasswordencripter.contract.IDialogCategoria;
import zenratra.com.gipasswordencripter.contract.IDialogConfirm;
import zenratra.com.gipasswordencripter.contract.IItemSelected;
import zenratra.com.gipasswordencripter.types.DatiContainer;
import zenratra.com.gipasswordencripter.types.enCategoria;
import zenratra.com.gipasswordencripter.util.CallerHelper;
import zenratra.com.gipasswordencripter.util.DialogForm;
import zenratra.com.gipasswordencripter.util.FileHelper;
import zenratra.com.gipasswordencripter.util.WebHelper;

import java.util.List;

public class MainActivity extends ActivityForm implements  IDialogCategoria
													 			, IDialogConfirm
													 			, IItemSelected {
	
	/**
	 * Key handed to the category dialog and returned in OnSelezioneCategoria, so an add request
	 * can be told apart from a category change.
	 */
	private final String KEY_ADD ="ADD";
	private final String KEY_CHANGE ="CHANGE";
	
	/**
	 * Key of the delete confirmation; it is passed to ShowConfirm as an int and recovered in OnYes
	 * by parsing the returned string, so it must stay a valid int constant.
	 */
	private final int KEY_DEL= 1024;
	/**
	 * Holds the list currently bound to the adapter; the item click handler picks by position from
	 * it, so it is replaced every time the list is reloaded, deleted from or recategorized.
	 */
	List<DatiContainer> archivio = null;

	private DatiContainer _ItemSel = null;
	private ImageButton cmdEdit = null;
	private ImageButton cmdDel = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);	
        
        setContentView(R.layout.main);
        registerForContextMenu(findViewById(R.id.imgMenu));
        registerForContextMenu(findViewById(R.id.lstItem));
		cmdEdit = (ImageButton)findViewById(R.id.cmdEdit);
		cmdDel = (ImageButton)findViewById(R.id.cmdDel);
        // Nothing is selected yet, so edit and delete start disabled.
        abilitaControlli(false);
    }
    /*CONTROLLO STATO PULSANTI*/
	private void abilitaControlli(boolean stato) {
		// Each button also swaps to its _off icon when disabled, so the picture always matches the
		// state; the null checks let the method run even if a button is absent from the layout.
		if (cmdEdit !=  null)
		{
			cmdEdit.setEnabled(stato);

			if (cmdEdit.isEnabled())
				cmdEdit.setImageResource(R.drawable.openemail);
			else
				cmdEdit.setImageResource(R.drawable.openemail_off);
		}
		if (cmdDel != null)
		{
			cmdDel.setEnabled(stato);
			
			if (cmdDel.isEnabled())
				cmdDel.setImageResource(R.drawable.del);
			else
				cmdDel.setImageResource(R.drawable.del_off);
		}
	}
	DatiContainer getItemSel() { return _ItemSel; }
	/**
	 * Sole setter of the selection, so every change also updates the buttons: a null item disables
	 * them.
	 */
	void setItemSel(DatiContainer itemSel) { 
		_ItemSel = itemSel; 
		abilitaControlli(_ItemSel != null);
	} 
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnmain, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	if ( v.getId() == R.id.imgMenu)
    	{
    		getMenuInflater().inflate(R.menu.mnmain, menu);
    	}
    	else if ( v.getId() == R.id.lstItem)
    	{
			// The item context menu is offered only when the list has rows and an item is
			// selected; otherwise the list menu stays empty.
			if (IsItemSelected())
				getMenuInflater().inflate(R.menu.mngriglia, menu);
		}  
	 super.onCreateContextMenu(menu, v, menuInfo);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
       // Both the context menu and the options menu go through menu_Click, so an id behaves the
       // same from either.
       menu_Click(item);
       return super.onContextItemSelected(item);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      menu_Click(item);
      return super.onOptionsItemSelected(item);
    }
    /*GESTISCO IL MENU*/
	private void menu_Click(MenuItem item) {
		// Handle item selection
        switch (item.getItemId()) {
        case R.id.mnEdit:
        	// Menu edit and delete call the button handler with the button view, so they share its
        	// selection checks.
        	cmd_onclick(findViewById(R.id.cmdEdit));
            break;
        case R.id.mnDel:
        	cmd_onclick(findViewById(R.id.cmdDel));
            break;
        case R.id.mnCatEdit:
        	DialogForm.ShowDlgCategoria(this, KEY_CHANGE,  this);
            break;
        case R.id.mnPassword:
			CallerHelper.openChangePsw(this);
            break;
        case R.id.mnGuida:
          	Paused = true;
			WebHelper.goWeb(this, "http://www.softhouse.example/guida/");
			break;
        case R.id.cmdBackup:
        	// The menu item's title is passed on to the backup and restore screens.
        	CallerHelper.goBackupActivity(this,  item.getTitle().toString());
            break;
        case R.id.cmdRestore:
        	CallerHelper.goRestoreActivity(this, item.getTitle().toString());
            break;
        case R.id.mnInfo:
			CallerHelper.openLeggimi(this);
        	break;
    	}
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		// With no password in memory the user goes to login instead; otherwise the data is reread
		// on every start, so changes made in other screens show up on return.
		if (Password == null)
			CallerHelper.openLogin(this);
		else
		{
			try
			{
				// A read error is shown in a dialog; archivio then keeps its previous value.
				archivio = getDati();
			}
			catch(Exception err)
			{
				DialogForm.ShowError(this, err);
			}
			
    	}
	}
	
	public void cmd_onclick(View v) {
		switch(v.getId()) {
		case R.id.cmdLock: /*CHIUDO I DATI*/
			CallerHelper.openLogin(this);
			break;
		case R.id.cmdEdit:
			if (IsItemSelected())
				CallerHelper.goViewItem(this, getItemSel());
			break;
		case R.id.cmdAdd: /*AGGIUNGO UN ELEMENTO*/
			DialogForm.ShowDlgCategoria(this, KEY_ADD,  this);
			break;
		case R.id.cmdDel: /*CANCELLO L'ELEMENTO SELEZIONATO*/
			if (IsItemSelected())
				DialogForm.ShowConfirm(this, getResources().getString(R.string.DelElementoLabel), getResources().getString(R.string.ConfermaDelItem), KEY_DEL,  this);
			break;
		}
	}
	/*SE E' STATO SELEZIONATO UN ELEMENTO NEL GRID*/
	private boolean IsItemSelected() {
		ListView ls = (ListView) findViewById(R.id.lstItem);
		// True only with a non-empty list and a stored selection, so a selection left over from an
		// emptied list does not count.
		return (ls.getCount() > 0) && (getItemSel() != null);
	}
	//Legge i dati e li mostra nel grid
    private List<DatiContainer> getDati() throws Exception {
    	List<DatiContainer> dati = FileHelper.getDati(this, Password);
 	   	DatiContainerAdapter adp = new DatiContainerAdapter(this, dati, this);
 	   	View o = findViewById(R.id.lstItem);
 	   	if (o != null)
 	   	{
		   	ListView ls = (ListView) o;
		   	ls.setAdapter(adp);
			ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> lst, View v, int pos, long id) {
					// The item is taken from archivio, which is assigned after getDati returns;
					// the listener reads the field at click time, so it sees that list.
					setItemSel(archivio.get(pos));
					((ListView)lst).invalidateViews();
				}
			});
			ls.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView lst, int arg1) {
					// Rows are redrawn when the scroll state changes.
					lst.invalidateViews();
				}
				@Override
				public void onScroll(AbsListView lst, int arg1, int arg2, int arg3) {
				}
			});
 	   	}
 	   	return dati;
    }
	@Override
	public void OnSelezioneCategoria(enCategoria cat, String key) {
		// For an add, an empty container with only the chosen category set goes to the edit
		// screen; a change applies only when an item is selected.
		if (key.equals(KEY_ADD))
		{
			DatiContainer d = new DatiContainer();
			d.Categoria = cat;
			CallerHelper.goEditItem(this, d);
		}
		else if ((key.equals(KEY_CHANGE)) && ( IsItemSelected()) )
		{
			try
			{
				CambiaCategoriaItem(getItemSel(), cat);
			}
			catch(Exception err)
			{
				DialogForm.ShowError(this, err);
			}
		}
	}
	
	@Override
	public void OnYes(String key) {
		try
		{
			// The key comes back as text; an unparsable key throws and is shown as an error.
			switch (Integer.parseInt(key))
			{
			case KEY_DEL:
				CancellaItem(getItemSel());
				// The selection is cleared after deleting, which also disables edit and delete.
				setItemSel(null);
				break;
			}
		}
		catch(Exception err)
		{
			DialogForm.ShowError(this, err);
		}
	}
	//CONTIENE LA LOGICA DI CANCELLAZIONE
	private void CancellaItem(DatiContainer el)  throws Exception {
		// Works on a fresh copy read from storage rather than on archivio, then matches the
		// selected item by ID, stopping at the first match.
		List<DatiContainer> dati = FileHelper.getDati(this, Password);
		int pos = -1;
		for(int x=0; x < dati.size(); x++)
		{
			if (el.ID == dati.get(x).ID)
			{
				pos = x;
				break;
			}
		}
		// When no ID matches, nothing is saved, but the list is still refreshed with the fresh
		// data.
		if (pos != -1)
		{
			dati.remove(pos);
			FileHelper.salvaDati( this, dati, Password);
		}
		ListView s = (ListView) findViewById(R.id.lstItem);
		if ( s != null )
		{
			// The adapter gets the new list and is told to redraw, and archivio is updated to the
			// same list so click positions keep matching the rows.
			DatiContainerAdapter adp = (DatiContainerAdapter) s.getAdapter(); 
	 	   	adp.setDati(dati, this) ;
	 	   	adp.notifyDataSetChanged();
		}
		archivio = dati;
    }
	//CAMBIO CATEGORIA AD UN ITEM
	private void CambiaCategoriaItem(DatiContainer el, enCategoria cat)  throws Exception {
		// Same read, find by ID, save and refresh sequence as CancellaItem, but it sets the
		// category of the matched entry instead of removing it.
		List<DatiContainer> dati = FileHelper.getDati(this, Password);
		int pos = -1;
		for(int x=0; x < dati.size(); x++)
		{
			if (el.ID == dati.get(x).ID)
			{
				pos = x;
				break;
			}
		}
		if (pos != -1)
		{
			dati.get(pos).Categoria = cat ;
			FileHelper.salvaDati( this, dati, Password);
		}
		ListView s = (ListView) findViewById(R.id.lstItem);
		if ( s != null )
		{
			DatiContainerAdapter adp = (DatiContainerAdapter) s.getAdapter(); 
	 	   	adp.setDati(dati, this) ;
	 	   	adp.notifyDataSetChanged();
		}
		archivio = dati;
    }
	@Override
	public String getIdSelected() {
		// The selected item's ID as text, or "-1" when nothing is selected.
		return getItemSel()!= null ? String.valueOf(getItemSel().ID) : "-1";
	}	
}
