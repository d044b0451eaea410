package zenratra.com.gipasswordencripter.contract;

import zenratra.com.gipasswordencripter.types.enCategoria;

/**
 * Receives the category chosen in a dialog together with the item string the dialog was opened
 * for.
 */
public interface IDialogCategoria {
	void OnSelezioneCategoria(enCategoria categoria, String item);
}
