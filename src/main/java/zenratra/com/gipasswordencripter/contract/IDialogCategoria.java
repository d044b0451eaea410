package zenratra.com.gipasswordencripter.contract;

import zenratra.com.gipasswordencripter.types.enCategoria;

/**
 * Receives the category chosen in a dialog together with the key the dialog was opened with.
 */
public interface IDialogCategoria {
	void OnSelezioneCategoria(enCategoria categoria, String key);
}
