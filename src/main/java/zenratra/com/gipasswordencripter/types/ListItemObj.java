package zenratra.com.gipasswordencripter.types;

/* Oggetto per la gestione dei dati in lista di Item Secret */
public class ListItemObj
{
	/**
	 * Plain row holder with no checks; each field keeps its Java default until set.
	 */
	public long ID;
	public String Descrizione;
	public int DrawableId;
}
