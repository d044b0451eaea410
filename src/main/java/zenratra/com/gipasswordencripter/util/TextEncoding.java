package zenratra.com.gipasswordencripter.util;

import java.io.UnsupportedEncodingException;

public class TextEncoding
{
	/**
	 * Questo metodo utilizza la codifica  UTF-8
	 * @param testo
	 * @return
	 */
	public static byte[] GetBytes(String testo)
	{
		byte[] ret;
		try
		{
			ret = testo.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			ret = testo.getBytes();
		}
		return ret;
	}

	/**
	 * con codifica UTF-8
	 * @param dati
	 * @return
	 */
	public static String GetString(byte[] dati)
	{
		String ret;
		try
		{
			ret = new String(dati, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			ret = new String(dati);
		}

		return ret;
	}

}
