package zenratra.com.gipasswordencripter.contract;

/**
 * Called only on a positive answer; the item string identifies what was being confirmed.
 */
public interface IDialogConfirm {
	void OnYes(String item);
}
