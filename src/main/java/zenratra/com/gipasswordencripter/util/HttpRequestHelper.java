/*
 * Runs one HTTP request on an AsyncTask background thread and delivers the body to an
 * IHttpRequestHelper on the UI thread. The number of arguments chooses the request, and all
 * instances share one static DefaultHttpClient. A failure in the background is stored in _errore
 * and _err instead of being thrown. onPostExecute reads those fields and passes key, error state,
 * exception and body to the callback.
 */
package zenratra.com.gipasswordencripter.util;

import android.app.Activity;
import android.os.AsyncTask;

import zenratra.com.gipasswordencripter.contract.IHttpRequestHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestHelper extends AsyncTask<String, String, String> {
	
	/**
	 * Shared by every instance and by the static helpers, so requests reuse one client.
	 */
	static HttpClient cliHttp = new DefaultHttpClient();
	private IHttpRequestHelper ctx;
	private int key;
	private boolean _errore;
	private Exception _err;
	
	/**
	 * ctx must also be an Activity, because onPostExecute casts it to check isFinishing.
	 */
	public HttpRequestHelper(IHttpRequestHelper ctx, int key) {
		this.ctx = ctx;
		this.key = key;
	}
	
	/** 
	 * Esecuzioni prime del lavoro in background 
	 **/
    @Override
    protected void onPreExecute() {
            super.onPreExecute();
    }
 
    /** 
     * Esecuzione in background di quanto previsto 
     * Possibile eseguire task lunghi
     **/
    @Override
    protected String doInBackground(String... args) {
    	// Resets the error state so an earlier failure is not reported for this run.
    	set_err(null);
    	set_errore(false);
    	
		String ret = "";
		if (args != null && args.length > 0) {
    		try {
	    		if (args.length == 1)
	    			ret = getWebPageBody(args[0]);
	    		else
		    	if (args.length == 2)
                    ret = getWebPageBody(args[0] + "?" + args[1]);
                else
                if (args.length > 2)
                    ret = getResponsePostback(args);
	    	} catch (Exception e) {
	    		set_errore(true);
	    		set_err(e);
			}
    	}
		return ret;
    }
    
    /**
     * args[0] is the URL and the rest are name/value pairs, e.g. (url, "user", "x", "pwd", "y")
     * posts user=x&pwd=y, so the count after the URL must be even.
     */
    public static String getResponsePostback(String... args) throws Exception {
    	HttpPost post = new HttpPost(args[0]);
    	List<BasicNameValuePair> p = new ArrayList<>();
    	for (int x=1; x < args.length; x+=2)
    		p.add(new BasicNameValuePair(args[x], args[x+1]));
    	post.setEntity(new UrlEncodedFormEntity(p));
		return eseguiRichiesta(post);
    }
    
	/** 
	 * Completamento operazioni
	 **/
	@Override
	protected void onPostExecute(String result) {	
		super.onPostExecute(result);
		// The result is dropped when the activity is already finishing, so no callback runs on a
		// closing screen.
		if (!((Activity)ctx).isFinishing()) 
			ctx.webPageResult(key, is_errore(), get_err(), result);
	}

	public static String getWebPageBody(String url) throws Exception {
		return eseguiRichiesta(new HttpGet(url));
	}
	
	/**
	 * Returns the body with each line ending in '\n', whatever the server's line endings were.
	 */
	private static String eseguiRichiesta(HttpUriRequest req) throws Exception {
		String contenuto = "";
		HttpResponse resp = cliHttp.execute(req);
		// Any status except 200 becomes an exception carrying the status line, once the body is
		// consumed so that the shared client's connection is released.
		if (resp.getStatusLine().getStatusCode() == 200) {
			InputStream st = resp.getEntity().getContent();
            BufferedReader buf = new BufferedReader(new InputStreamReader(st));
            while (true) {
				String s = buf.readLine();
				if (s == null)
					break;
				//noinspection StringConcatenationInLoop
                contenuto = contenuto + s + '\n'; 
			}
			buf.close();
			st.close();
		} else {
			if (resp.getEntity() != null)
				resp.getEntity().consumeContent();
			throw new Exception(resp.getStatusLine().toString()); 
		}
		return contenuto;
	}
	
	/**
	 * Uses a plain URLConnection with a 15-second connect timeout instead of the shared client;
	 * any failure is thrown to the caller.
	 */
	public static String getWebPageBodyNoSessione(String url) throws Exception {
		String contenuto = "";
		URL web = new URL(url);
		URLConnection cn = web.openConnection();
		cn.setConnectTimeout(15000);
		InputStream req = cn.getInputStream();
        BufferedReader buf = new BufferedReader(new InputStreamReader(req));
        try {
            while (true) {
				String s = buf.readLine();
				if (s == null)
					break;
				//noinspection StringConcatenationInLoop
                contenuto = contenuto + s + '\n'; 
			}
        } finally {
			buf.close();
			req.close();
        }
		return contenuto;
	}

	public boolean is_errore() {
		return _errore;
	}

	private void set_errore(boolean _errore) {
		this._errore = _errore;
	}

	public Exception get_err() {
		return _err;
	}

	private void set_err(Exception _err) {
		this._err = _err;
	}
}
