package zenratra.com.gipasswordencripter.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import zenratra.com.gipasswordencripter.types.ListItemObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe di utilità per i tipi dell'oggetto Dato
 */
public class ListItemProvider
{
    public static final int KEY_SENSORI = 100;

    /**
     * Restituisce la lista di elementi per una determinata chiave (sempre vuota)
     * @param ctx
     * @param typeKey
     * @return
     */
    public static List<ListItemObj> getDati(Activity ctx, int typeKey)
    {
        List<ListItemObj> dati = new ArrayList<ListItemObj>();

        return dati;
    }

    /**
     * Visualizza una informazione associata (sistema prorietario a seconda del tipo di chiave)
     * @param ctx
     * @param typeKey
     * @param idSelected
     */
    public static void showInfo(Activity ctx, int typeKey, String idSelected)
    {
        switch (typeKey)
        {
            case KEY_SENSORI:
                // leggiamo e catturiamo tutte le info del sensore selezionato
                String info = "";
                SensorManager sm = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> ls = sm.getSensorList(Sensor.TYPE_ALL);
                for (Sensor e : ls)
                {
                    if (Integer.valueOf(idSelected) == e.getType())
                    {
                        info += "Nome:" + e.getName() + "\n\n";
                        info += "Produttore:" + e.getVendor()+ "\n\n";
                        info += "Vers.:" + e.getVersion()+ "\n\n";
                        break;
                    }
                }
                DialogForm.ShowMessage(ctx, ctx.getTitle().toString(), info);
                break;
        }
    }
}
