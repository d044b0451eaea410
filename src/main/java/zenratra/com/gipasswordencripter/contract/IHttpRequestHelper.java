/*
 * Callback that receives a request id, an error flag, any exception and the result text.
 */
package zenratra.com.gipasswordencripter.contract;

public interface IHttpRequestHelper {
	public void  webPageResult(int id, boolean error, Exception e, String result);
}
