/*
 * Formats one field for output according to a column tag. "Data ISO" turns an integer date into
 * the Italian date text. "CSV" quotes the text, and "CSVBOOL" maps an integer to #TRUE# or
 * #FALSE#. Any other tag returns the field unchanged.
 */
package zenratra.com.gipasswordencripter.util;

public class FormatterUtil {
	
	public static String getField(String field, String columnName) {
		if (columnName.equalsIgnoreCase("Data ISO")) {
			if (field != null && field.length() > 0) {
				try {
					// A non-numeric field or a DateUtil failure yields an empty string; an empty
					// or null field is returned as is.
					DateUtil d = new DateUtil(Integer.parseInt(field));
					field = d.GetDateStringITA();
				} catch (Exception e) {
					field = "";
				}
			}
		} else
		if (columnName.equalsIgnoreCase("CSV")) 
			field = "\"" + field.replace("\"", "\"\"") + "\"";
		else
		if (columnName.equalsIgnoreCase("CSVBOOL")) {
			// A non-numeric field throws NumberFormatException here; any nonzero number counts as
			// true.
			if (Integer.valueOf(field) != 0) 
				field = "#TRUE#"; 
			else
	            field = "#FALSE#";
        }
		return field;
	}
	
}
