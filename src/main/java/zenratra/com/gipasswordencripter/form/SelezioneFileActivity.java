/*
 * A file picker used for both saving and opening, started by openSaveDialog with an empty parent
 * directory so the first screen lists the storage roots. It is driven by fields inherited from
 * ActivityBase: ParentDir, Selected, BagProperties, SaveDialog, FileType and Filter. A list click
 * either moves to another directory through openDir, carrying the typed name along in
 * BagProperties, or copies a file name into txtFilename. The OK button saves or reads through
 * SaveOpenDialogManager, first asking for confirmation when the file already exists, or for a
 * password when opening an encrypted backup. Those answers come back in OnYes and onInput, told
 * apart by the KEY_ constants.
 */
package zenratra.com.gipasswordencripter.form;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.adapter.FileAdapter;
import zenratra.com.gipasswordencripter.contract.IDialogConfirm;
import zenratra.com.gipasswordencripter.contract.IDialogInput;
import zenratra.com.gipasswordencripter.contract.IItemSelected;
import zenratra.com.gipasswordencripter.util.CallerHelper;
import zenratra.com.gipasswordencripter.util.DialogForm;
import zenratra.com.gipasswordencripter.util.FileSystemHelper;
import zenratra.com.gipasswordencripter.util.SaveOpenDialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelezioneFileActivity extends ActivityBase implements 	IItemSelected
																	, IDialogInput
																	, IDialogConfirm {
	/**
	 * Three consecutive keys, one per dialog this screen opens, so onInput and OnYes can tell
	 * which request is answering.
	 */
	private final int KEY_CREA_DIR = 0x00020001;
	private final int KEY_SALVA_FILE = KEY_CREA_DIR+1;
	private final int KEY_LEGGI_DATI_CRIPTATI = KEY_SALVA_FILE+1;
	
	protected Button cmdOk = null;
	
	protected Button cmdAnnulla = null;
	
	protected EditText txtFilename = null;
	
	List<String> dati = null;
	ListView lstFiles = null;
	
	public static void openSaveDialog(Context ctx, boolean save, String tp) {
		openSaveDialog(ctx, save, tp, "");
	}
	
	/**
	 * Every extra starts empty except the save flag, encoded as "1" or "0", the type and the
	 * password; the empty parent directory makes the screen open on the root list.
	 */
	public static void openSaveDialog(Context ctx, boolean save, String tp, String pwd) {
	    Intent intent = new Intent(ctx, SelezioneFileActivity.class);
	    intent.putExtra(KEY_PARENT_DIR, "");
	    intent.putExtra(KEY_FILE, "");
 		intent.putExtra(KEY_SAVE, save ? "1" : "0");
	    intent.putExtra(KEY_BAG, "");
		intent.putExtra(KEY_TYPE, tp);
		intent.putExtra(KEY_FILTER, "");
		intent.putExtra(Login.KEY_PASSWORD, pwd);
		ctx.startActivity(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.openfile);
        
        try
        {
        inizializza();
        }
        catch(Exception err)
        {
        	DialogForm.ShowError(this, err);
        }
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// OK is enabled only when a directory is open and either a list entry was chosen or a name
		// is present.
		cmdOk.setEnabled((Selected.length()>0  || BagProperties.length()>0) && (ParentDir.length() >0 ) );
	}
	
	/*IMPOSTO I CONTROLLI SUL FORM E GESTISCO L'EVENTO DI CLICK*/
	private void inizializza() throws Exception {
	    
		// Root of the internal files directory; the click handler uses it to recognise the ".."
		// entry that leads back to the root list.
		String pRoot = FileSystemHelper.addDirSep(getFilesDir().getAbsolutePath());    	
		
	    cmdOk = (Button)findViewById(R.id.cmdSalva);
		
	    cmdAnnulla = (Button)findViewById(R.id.cmdAnnulla);
		           
		txtFilename = (EditText)findViewById(R.id.txtFilename);
    	
    	txtFilename.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps BagProperties in step with the typed name, so it survives a move to
				// another directory; an empty name or no open directory disables OK.
				cmdOk.setEnabled((txtFilename.getText().toString().length() >0 )&& (ParentDir.length() >0 )) ;
				BagProperties= txtFilename.getText().toString();
			}    		
    	});
    	   
	    // setText fires the watcher above, which writes BagProperties back and recomputes OK
	    // before the next line sets it again.
	    txtFilename.setText(BagProperties);
		cmdOk.setEnabled((Selected.length()>0  || BagProperties.length()>0) && (ParentDir.length() > 0));
		lstFiles = (ListView)findViewById(R.id.lstFiles);
		// An empty ParentDir yields the root list rather than a directory listing.
		dati = getContenutoDir(ParentDir);
		FileAdapter adp = new FileAdapter(this, dati, this);
		lstFiles.setAdapter(adp);
	    lstFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,long id) {
				// The clicked path becomes Selected before the branches below decide what it is.
				Selected = dati.get(pos);
				lstFiles.invalidateViews();
				if (FileSystemHelper.isDirectory(Selected))
				{
					BagProperties = txtFilename.getText().toString();
					openDir( getParent(), Selected);
				}
				else if (Selected.equals(pRoot + FileSystemHelper.DIR_UP))
				{
					// ".." directly under the internal root goes back to the root list, shown for
					// an empty directory.
					openDir( getParent(), "" );
				}
				else if (FileSystemHelper.getNameFile(Selected).equals(FileSystemHelper.DIR_UP))
				{
					String dest="";
					// Rebuilds the path without its last two parts. For "/a/b/c/.." the parts are
					// "", "a", "b", "c", "..", so the result is "/a/b". With three parts or fewer,
					// dest stays empty and the root list opens.
					String ar[] = Selected.split(File.separator);
					if ((ar != null) && (ar.length > 2))
					{
						for(int x=1; x<ar.length- 2;x++)
						{
							dest += File.separator + ar[x]; 
						}
					}
					// The typed name is saved before leaving, so it reappears in the parent
					// directory.
					BagProperties = txtFilename.getText().toString();
					openDir( getParent(), dest);
				}
				else
				{
					// A plain file puts its name in the field and enables OK, even if no directory
					// check was made.
					txtFilename.setText( FileSystemHelper.getNameFile(Selected) );
					BagProperties= txtFilename.getText().toString();
					cmdOk.setEnabled(true);
				}
			}
		});
	    // The title shows whether the screen is in save or open mode.
	    if (SaveDialog)
	    	setTitle(getResources().getString(R.string.app_name) + " ["+getResources().getString(R.string.dialog_salva)+"]");
	    else
	    	setTitle(getResources().getString(R.string.app_name) + " ["+getResources().getString(R.string.dialog_apri)+"]");
	}
	/*CONTIENE I FILE ( DIRECTORY E FILES )CONTENUTI NELLA DIRECTORY PASSATA*/
	private List<String> getContenutoDir(String dir) throws Exception {
		List<String> buffer = null;
		// With no directory, a synthetic list is built: the internal files root, plus the external
		// storage root when storageEsternoDisponibile reports it available.
		if (dir.length() >  0)
		{
			buffer = FileSystemHelper.getFiles(dir);
		}
		else
		{
 		   buffer = new ArrayList<String>();
 		   String pRoot = FileSystemHelper.addDirSep(getFilesDir().getAbsolutePath());    	
		   buffer.add( FileSystemHelper.addDirSep(pRoot));
		   if (FileSystemHelper.storageEsternoDisponibile(false))
		   {
			   String pSD = FileSystemHelper.addDirSep(FileSystemHelper.getPathNameRootSD());
			   buffer.add(pSD);
		   }
		}
		return buffer ;
	}
	
	public void cmd_onclick(View v) {
		try	
		{
			switch(v.getId()) 
			{
			case R.id.cmdSalva:
				// Target path is the open directory plus the typed name.
				String path = FileSystemHelper.addDirSep(ParentDir) + txtFilename.getText().toString();
				if (SaveDialog)
				{
					// Existence is checked on the path with aggExt applied for FileType; an
					// existing file goes through a confirmation whose yes reaches OnYes with
					// KEY_SALVA_FILE.
					File f = new File(SaveOpenDialogManager.aggExt(path, FileType));
					if (f.exists())
					{
						DialogForm.ShowConfirm(this, getResources().getString(R.string.title_salva_file), getResources().getString(R.string.msg_file_gia_esistente), KEY_SALVA_FILE, this);
					}
					else
					{
						salvaFile(path);
					}			
				}
				else
				{
					// file di dati criptati: chiede la password prima di leggerlo
					if (FileType == SaveOpenDialogManager.TYPE_BACKUP_CRIPTATO )
					{	
						// An encrypted backup needs a password first; the read happens in onInput
						// under KEY_LEGGI_DATI_CRIPTATI.
						DialogForm.ShowInputPassword(this, getResources().getString(R.string.LabelPassword),  KEY_LEGGI_DATI_CRIPTATI, this);
					}
					else
					{					
						leggiFile(path);
					}
				}
				break;
			case R.id.cmdAnnulla:
				// Cancel returns to the main screen with the same type and filter.
				CallerHelper.goMainActivity(this, FileType, Filter);
				break;
			case R.id.cmdNewDir:
				// The button's content description is used as the prompt of the new-directory
				// input.
				DialogForm.ShowInput(this, ((ImageButton)v).getContentDescription().toString(),  KEY_CREA_DIR, this);
				break;
			}
		}
		catch(Exception err)
		{
			DialogForm.ShowError(this, err);
		}
	}

	private void leggiFile(String path) throws Exception {
		SaveOpenDialogManager.leggiFile(this, path, FileType, Filter);
	}
	private void salvaFile(String path) throws Exception {
		SaveOpenDialogManager.salvaFile(this, path, FileType, Filter);
	}

	//Selected rappresenta l'elemento del dialog sel
	@Override
	public String getIdSelected() {
		return Selected;
	}

	@Override
	public void onInput(int key, String input) {
		String path;
		switch(key) 
		{
			case KEY_CREA_DIR:
				try {
					// The new directory goes under the open one; a false result from createSubDir
					// becomes an exception naming the path, shown as an error.
					path = FileSystemHelper.addDirSep(ParentDir) + input;
					if (!FileSystemHelper.createSubDir(path))
						throw new Exception(getResources().getString(R.string.mg_error_crea_dir)+ " ["+path+"]");
					// Reopening the current directory reloads the listing so the new directory
					// appears.
					openDir( getParent(), FileSystemHelper.addDirSep(ParentDir));
				} catch (Exception err) {
					DialogForm.ShowError(this, err);
				}
				break; 
			case KEY_LEGGI_DATI_CRIPTATI:
				try {
					// The path is rebuilt from the current directory and name when the password
					// arrives, and the password is passed to the reading overload.
					path = FileSystemHelper.addDirSep(ParentDir) + txtFilename.getText().toString();
					SaveOpenDialogManager.leggiFile(this, path, FileType, Filter, input);
				} catch (Exception err) {
					DialogForm.ShowError(this, err);
				}
				break; 
		}
	}
	@Override
	public void OnYes(String key) {
		// Only the overwrite confirmation is handled here; it saves to the same path the OK button
		// built.
		switch (Integer.valueOf(key))
		{
			case KEY_SALVA_FILE:
				try
				{
					String path = FileSystemHelper.addDirSep(ParentDir) + txtFilename.getText().toString();
					salvaFile(path);
				}
				catch(Exception err)
				{
					DialogForm.ShowError(this, err);
				}	
				break;
		}
	}
}
