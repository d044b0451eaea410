/*
 * Turns a Location into multi-line address text away from the UI thread with the platform
 * Geocoder, then hands that text to an IDialogInput. doInBackground looks up at most one address
 * and joins its lines. onPostExecute then calls onInput with KEY_LOCALITA_RESOLVER, so the
 * receiver can tell this result apart from other inputs.
 */
package zenratra.com.gipasswordencripter.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import zenratra.com.gipasswordencripter.contract.IDialogInput;

import java.util.List;
import java.util.Locale;

/**
 * Classe che esegue in background l'operazione di recupero della localizzazione tramite Geocoder
 */

public class LocalitaResolver extends AsyncTask<Location, Void, String>
{
    public static final int KEY_LOCALITA_RESOLVER = 14235;
    private IDialogInput ui;
    private Geocoder geo = null;

    public LocalitaResolver(Context ctx, IDialogInput ui)
    {
        super();
        this.ui = ui;
        this.geo = new Geocoder(ctx, Locale.getDefault());
    }

    @Override
    protected String doInBackground(Location... args)
    {
        // Stays "N.D." when the lookup throws or finds no address.
        String ret = "N.D.";

        Location loc = args[0];
        List<Address> ris = null;

        try
        {
            ris = geo.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
        }
        catch (Exception e)
        {
        }


        if (ris!=null && !ris.isEmpty())
        {
            Address po = ris.get(0);
            ret = "";
            // getMaxAddressLineIndex restituisce l'indice dell'ultima riga
            for (int x=0;x<=po.getMaxAddressLineIndex();x++)
            {
                ret += po.getAddressLine(x) + "\n";
            }
            return ret;
        }


        return ret;
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // notifichiamo al chiamante la località trovata
        ui.onInput(KEY_LOCALITA_RESOLVER, result);
    }
}
