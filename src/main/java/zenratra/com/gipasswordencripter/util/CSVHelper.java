package zenratra.com.gipasswordencripter.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses delimited text one row at a time. Each getFields call consumes one row from the stored
 * text, so call it until getTesto is empty.
 */
public class CSVHelper
{
    /**
     * Costruttore con Fields separati da punto e virgola e righe separate da ritorno a capo.
     *
     * @param testo Testo da interpretare
     */
    public CSVHelper(String testo)
    {
        this(testo, ';', '\n');
    }

    /**
     * Costruttore con separatori Fields personalizzati
     *
     * @param testo          Testo da interpretare
     * @param separatoreCampo Carattere separatore dei Fields
     * @param separatoreRiga  Carattere rappresentante nuova riga
     */
    @SuppressWarnings("WeakerAccess")
    public CSVHelper(String testo, char separatoreCampo, char separatoreRiga)
    {
        setTesto(testo);
        this.sepCampo = separatoreCampo;
        this.sepRiga = separatoreRiga;
    }

    /**
     * @return Lista di Fields ottenuti dal testo
     */
    public List<String> getFields() throws Exception
    {
        // For a;"b""c";;d followed by a newline and rest, the result is [a, b"c, empty, d] and
        // only rest is kept for the next call.
        String cmp = "";
        boolean isTxt = false;
        char c;
        int posSuc;
        List<String> ret = new ArrayList<>();
        // testo must not be null here.
        int lx = testo.length();
        int ixRes = 0;
        for (int x = 0; x < lx; x++)
        {
            c = testo.charAt(x);
            ixRes = x + 1;
            // A doubled quote inside quotes is one literal quote. Separators and newlines inside
            // quotes are kept as text.
            if (c == delimTesto)
            {
                if (!isTxt)
                    isTxt = true;
                else
                {
                    posSuc = x + 1;
                    if (posSuc < lx)
                    {
                        if (testo.charAt(posSuc) == delimTesto)
                        {
                            cmp += c;
                            x = posSuc; //Salta carattere successivo
                        } else
                            isTxt = false;
                    } else
                        isTxt = false; // Fine Testo
                }
            } else if (isTxt)
                cmp += c;
            else
            {
                if (c == sepCampo)
                {
                    ret.add(cmp);
                    cmp = "";
                } else if (c == sepRiga)
                    break;
                else if (c >= 32) //Esclude ts e altri codici controllo
                    cmp += c;
            }
        }
        // A quote still open when the text runs out throws.
        if (isTxt) throw new Exception("CSV invalid format.");
        // A blank row gives an empty list, while a trailing separator gives a final empty field.
        if (cmp.length() > 0 || ret.size() > 0) ret.add(cmp); // anche l'ultimo campo vuoto dopo un separatore
        // Conserva il testo restante per la riga successiva
        if (ixRes < lx)
            testo = testo.substring(ixRes);
        else
            testo = "";
        return ret;
    }

    private String testo;

    public String getTesto()
    {
        return this.testo;
    }

    private void setTesto(String value)
    {
        this.testo = value;
    }

    private char sepCampo, sepRiga, delimTesto = '"';
}
