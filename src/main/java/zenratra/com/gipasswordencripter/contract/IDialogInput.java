package zenratra.com.gipasswordencripter.contract;

/**
 * Delivers the entered text along with the id of the checked option at the moment of input.
 */
public interface IDialogInput {
	void onInput(int checkedId, String value);
}
