/*
 * Callback that its caller invokes with an integer id on each interval.
 */
package zenratra.com.gipasswordencripter.contract;

public interface ITimeHelper {
	public void onInterval(int id);
}
