package zenratra.com.gipasswordencripter.contract;

/**
 * Delivers the entered text along with the key that the dialog was opened with.
 */
public interface IDialogInput {
	void onInput(int key, String value);
}
