/*
 * Wraps a java.util.Date and converts it between a dd/MM/yyyy string, an eight-digit yyyyMMdd
 * integer and a #yyyy-MM-dd# export string. Each conversion builds a new SimpleDateFormat, so no
 * formatter is shared between calls.
 */
package zenratra.com.gipasswordencripter.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil
{
	protected Date _data;
	
	public DateUtil()
	{
		_data = Calendar.getInstance().getTime();
	}
	
	public DateUtil(Date d)
	{
		this._data = d;
	}
	
	/**
	 * Splits the eight digits into a 4-digit year, 2-digit month and 2-digit day; any other digit
	 * count throws. The year is reduced by 1900 here and the month by 1 in getDate, matching the
	 * offsets of the java.util.Date constructor.
	 */
	public DateUtil(int iso) throws Exception
	{
		String d = String.valueOf(iso).trim();
		if (d.length() != 8) throw new Exception("Invalid data format.");
		int anno = Integer.valueOf(d.substring(0, 4));
		int mese = Integer.valueOf(d.substring(4, 6));
		int giorno = Integer.valueOf(d.substring(6, 8));
		_data = getDate(anno - 1900, mese, giorno);
	}
	
	public DateUtil(String data) throws Exception
	{
		SimpleDateFormat f = getFormatterITA();
		_data = f.parse(data);
	}
	
	public String GetDateStringITA() { return GetDateStringITA(_data); }
	
	public int GetDateISO() { return GetDateISO(_data);	}
	
	@Override
	public String toString() { return GetDateStringITA(); }
	
	public static String GetDateStringITA(Date dt) { SimpleDateFormat f = getFormatterITA(); return f.format(dt); }
	
	/**
	 * Formatting as yyyyMMdd and parsing as int yields year*10000 + month*100 + day.
	 */
	public static int GetDateISO(Date dt) { SimpleDateFormat f = getFormatterISO(); return Integer.valueOf(f.format(dt)); }
	
	public static String GetDateStringITA(int anno, int mese, int giorno) { return GetDateStringITA(getDate(anno, mese, giorno)); }

	protected static SimpleDateFormat getFormatterITA() { SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");  return f; }
	
	protected static SimpleDateFormat getFormatterISO() { SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");  return f; }
	
	protected static Date getDate(int anno, int mese, int giorno) { return new Date(anno, mese - 1, giorno);	}
	
	// Proprieta'
	public int getYear() { return _data.getYear(); }
	
	public int getMonth() { return _data.getMonth(); }
	
	public int getDate() { return _data.getDate(); }

	public String GetDateExportCSV()
	{
		// Data #yyyy-MM-dd#
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd"); 
		return "#" + f.format(_data) + "#";
	}
}
