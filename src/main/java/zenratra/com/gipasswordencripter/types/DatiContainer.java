/*
 * Serializable record of one item, carried between screens as an Intent extra and shown field by
 * field.
 */
package zenratra.com.gipasswordencripter.types;

import java.io.Serializable;

public class DatiContainer implements Serializable
{
	static final long serialVersionUID = 1;
	
	public int ID;
	public String Descrizione;
	public String Campo1;
	public String Campo2;
	public String Campo3;
	public String Campo4;
	public String Campo5;
	public String Campo6;
	public String Campo7;
	public enCategoria Categoria;
}
