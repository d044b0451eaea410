/*
 * Contract that supplies the id of the currently selected item as a string.
 */
package zenratra.com.gipasswordencripter.contract;

public interface IItemSelected {
	public String getIdSelected();
}
