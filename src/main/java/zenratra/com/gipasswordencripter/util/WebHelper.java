package zenratra.com.gipasswordencripter.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Classe per la gestione delle interazioni con browser web
 */
public class WebHelper
{
	/**
	 * Apertura di una pagina web
	 * @param ctx
	 * @param m_url
	 */
	public static void goWeb(Context ctx, String m_url)
	{
        Uri url = Uri.parse(m_url); 
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, url));
	}	
}
