package zenratra.com.gipasswordencripter.contract;

/**
 * Called only on a positive answer; the key identifies what was being confirmed.
 */
public interface IDialogConfirm {
	void OnYes(String key);
}
