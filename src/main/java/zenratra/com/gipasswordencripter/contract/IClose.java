/*
 * Single-method callback that implementers use to react to a request to close a dialog.
 */
package zenratra.com.gipasswordencripter.contract;

public interface IClose {
	void closeDialog();
}
