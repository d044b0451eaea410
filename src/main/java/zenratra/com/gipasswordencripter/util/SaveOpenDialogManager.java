package zenratra.com.gipasswordencripter.util;

import android.content.Context;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.contract.IClose;
import zenratra.com.gipasswordencripter.form.ActivityBase;

import java.io.File;

/**
 * Classe per la gestione delle windows veloci di lavoro con i files di sistema (backup e restore pwd)
 */
public class SaveOpenDialogManager implements IClose
{
    public static final int TYPE_BACKUP = 1000;
    public static final int TYPE_EXPORT_CSV = 1001;
    public static final int TYPE_BACKUP_CRIPTATO = 1002;

    Context ctx=null;

    /**
     * Costruttore
     * @param ctx
     */
    public SaveOpenDialogManager(Context ctx)
    {
        this.ctx = ctx;
    }

    /**
     * Esegue la lettura dei dati di uno specifico file di backup
     * @param cx
     * @param path
     * @param fileType
     * @param args
     * @throws Exception
     */
    public static void leggiFile(Context cx, String path, int fileType, String args) throws Exception
    {
        leggiFile(cx, path, fileType, args, "");
    }

    /**
     * Esegue la lettura dei dati di uno specifico file di backup
     * @param cx
     * @param path
     * @param fileType
     * @param args
     * @param pwd
     * @throws Exception
     */
    public static void leggiFile(Context cx, String path, int fileType, String args, String pwd) throws Exception
    {
        // verifichiamo il file prima di ripristinarlo
        switch (fileType)
        {
            case TYPE_BACKUP_CRIPTATO:
                String cartella = cx.getFilesDir().getAbsolutePath();
                File db = new File(FileSystemHelper.addDirSep(cartella) + FileHelper.getFileDati(cx));
                File bak = new File(path);

                if (!bak.exists()) 
                {
                	// errore
                    throw new Exception(path + ": " + cx.getResources().getString(R.string.no_file_found));
                }

                // verifichiamo se c'è estensione corretta
                String ck = aggExt(path, fileType);
                if (!ck.equalsIgnoreCase(path)) 
                {
                	// errore
                    throw new Exception(path + ": " + cx.getResources().getString(R.string.format_not_valid));
                }

                // verifichiamo se la password del file è corretta: un errore di autenticazione risale al chiamante
                if (pwd.length()>0)
                {
                    FileHelper.getDati(cx, path, pwd);
                }

                // sostituiamo il file corrente con questo file
                // copy
                FileHelper.copy(cx, bak, db);
                if (pwd.length()>0)
                {
                    // se c'è una pwd la salviamo
                    FileHelper.salvaHashPassword(cx, pwd);
                    ((ActivityBase)cx).Password = pwd;
                }
                // notifichiamo l'esito
                DialogForm.ShowMessage(cx, cx.getResources().getString(R.string.mnRestore), cx.getResources().getString(R.string.restore_effettuato), new SaveOpenDialogManager(cx));
                break;
            default:
                break;
        }
    }

    /**
     * Esegue il salvataggio dei dati in uno specifico file di backup
     * @param cx
     * @param path
     * @param fileType
     * @param args
     * @throws Exception
     */
    public static void salvaFile(Context cx, String path, int fileType, String args) throws Exception
    {
        // introduciamo della logica di aggiunta dell'estensione
        String s = aggExt(path, fileType);

        switch (fileType)
        {
            case TYPE_BACKUP_CRIPTATO:
                String cartella = cx.getFilesDir().getAbsolutePath();
                File pf = new File(FileSystemHelper.addDirSep(cartella) + FileHelper.getFileDati(cx));

                if (pf.exists())
                {
                    // copy
                    FileHelper.copy(cx, pf, new File(s));
                    DialogForm.ShowMessage(cx, cx.getResources().getString(R.string.mnBackup), cx.getResources().getString(R.string.backup_effettuato), new SaveOpenDialogManager(cx));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Aggiunge se necessario l'estensione al file in base al tipo (.criptback o .csv)
     * @param s
     * @return
     */
    public static String aggExt(String s, int fileType)
    {
        String ret = s;
        switch (fileType)
        {
            case TYPE_BACKUP_CRIPTATO:
            case TYPE_BACKUP:
                ret = aggExt(s, "criptback");
                break;
            case TYPE_EXPORT_CSV:
                ret = aggExt(s, "csv");
                break;
        }
        return ret;
    }

    /**
     * Aggiunge la estensione richiesta se non presente
     * @param s
     * @param ext
     * @return
     */
    protected static String aggExt(String s, String ext)
    {
        String ret = s;
        if (ret.length()>(ext.length()+1))
        {
            String fin = ret.substring(ret.length()-ext.length()-1);

            if (!fin.equalsIgnoreCase("." + ext))
            {
                // appendiamo
                ret += "." + ext;
            }
        }
        else
        {
            // appendiamo
            ret += "." + ext;
        }

        return ret;
    }

    /* (non-Javadoc)
     * @see zenratra.com.gipasswordencripter.contract.IClose#closeDialog()
     */
    @Override
    public void closeDialog()
    {
        CallerHelper.goMainActivity((ActivityBase)ctx);
    }


}
