package biz.altefen.iptvCore.utils;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class iptvWeb 
{
	static final String TAG = "iptvWeb";

	private HttpClient HttpClient_ = null;
	/**
	 * Builds a client whose connection pool can be shared across threads. Only http on port 80 and
	 * https on port 443 are registered.
	 */
	private HttpClient create()
	{
		HttpParams Params = new BasicHttpParams();

		HttpProtocolParams.setVersion(Params, HttpVersion.HTTP_1_1); 
		HttpProtocolParams.setContentCharset(Params,HTTP.DEFAULT_CONTENT_CHARSET); 
		HttpProtocolParams.setUseExpectContinue(Params,true); 
		// Create and initialize scheme registry 
		SchemeRegistry schemeRegistry = new SchemeRegistry(); 
		schemeRegistry.register(
				new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); 
		schemeRegistry.register(
				new Scheme("https", SSLSocketFactory.getSocketFactory(), 443)); 
		// Create an HttpClient with the ThreadSafeClientConnManager.
		// This connection manager must be used if more than one thread will
		// be using the HttpClient.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(Params, schemeRegistry); 

		return new DefaultHttpClient(cm, Params); 
	}

	protected HttpClient httpClient()
	{
		// The client is created on first use. After destroy(), the next call builds a fresh one.
		if(HttpClient_ == null)
			HttpClient_ = create();

		return HttpClient_;
	}

	/**
	 * Shuts down pooled connections and drops the client, so a later query starts with a new one.
	 */
	public void destroy()
	{
		if(HttpClient_ != null && HttpClient_.getConnectionManager() != null)
		{
			HttpClient_.getConnectionManager().shutdown();
		}

		HttpClient_ = null;
	}


	public String queryHttpGet(String aUrl, String aPage) throws IOException
	{
		Log.v(TAG, "queryHttpGet(Url = " + aUrl + ", Page = " + aPage + ")");

		HttpGet lRequest = new HttpGet(aUrl);
		HttpResponse lResponse = httpClient().execute(lRequest);

		// Any status other than 200 yields an empty string, the same as an empty 200 body; its body
		// is consumed so the pooled connection is released. Network failures still throw IOException.
		if(lResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
		{
			if(lResponse.getEntity() != null) lResponse.getEntity().consumeContent();
			return "";
		}

		// aPage is the charset used to decode the body when the response declares none.
		return EntityUtils.toString(lResponse.getEntity(), aPage);
	}

	public String queryHttpGet(String aUrl) throws IOException
	{
		return queryHttpGet(aUrl, HTTP.UTF_8);
	}

	/**
	 * One-shot GET with a throwaway client, destroyed in any case. On IOException the trace is
	 * printed and "" is returned.
	 */
	public static String httpGet(String aUrl)
	{
		String lResult = "";
		iptvWeb lClient = new iptvWeb();
		try {
			lResult = lClient.queryHttpGet(aUrl);
		} catch (IOException e) { e.printStackTrace(); }
		finally { lClient.destroy(); }

		return lResult;
	}
	
	/**
	 * Uses a default client rather than the pooled one, and the body is returned whatever the
	 * status. On IOException the message text is returned instead; a null message gives "null".
	 */
	public static String httpsGet(String aUrl)
	{
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet drequest = new HttpGet(aUrl); 
		String s = null;
try {
    // Execute and get the response.
    HttpResponse response = httpClient.execute(drequest);
    s = EntityUtils.toString(response.getEntity());
  } catch (IOException ioe) { 
    ioe.printStackTrace();
    s = ""+ioe.getMessage();
  }
  httpClient.getConnectionManager().shutdown();
  return s;
	}
}
