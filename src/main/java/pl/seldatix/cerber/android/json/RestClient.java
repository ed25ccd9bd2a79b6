/*
 * Base AsyncTask for the app's REST calls, which hands a status and the parsed data back to an
 * AResponseHandler. The constructor takes the DB adapter from the CerberApplication and gives the
 * handler the same activity, so the handler can show alerts. onPreExecute may show a modal
 * progress dialog, and onPostExecute closes it before calling the handler. Subclasses start the
 * task from run(). They can use client(), decorateRequest() and processResponse() to build the
 * HTTP call and to record the server time. status and responseData are the state that the request
 * side fills in and the result side reads.
 */
package pl.seldatix.cerber.android.json;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import pl.seldatix.cerber.android.CerberApplication;
import pl.seldatix.cerber.android.R;
import pl.seldatix.cerber.android.database.DBAdapter;
import pl.seldatix.cerber.android.json.response.JSendResponse;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;
import pl.seldatix.cerber.android.ui.HasActive;

/**
 * The String parameters go to execute(); subclasses pass the path, for example
 * "facilities/5/tasks".
 */
public abstract class RestClient extends AsyncTask<String, Void, String> {

	/**
	 * The simple class name of the concrete subclass, such as "TaskGetter".
	 */
	protected final String tag = getClass().getSimpleName();

	protected final Activity context;
	protected final DBAdapter db;
	/**
	 * Stays null until a response is parsed, and onPostExecute then passes null data to the
	 * handler.
	 */
	protected JSendResponse responseData = null;
	/**
	 * Starts as CONNECTION_ERROR, so the handler gets that status unless something sets it during
	 * the call.
	 */
	protected DataProcessingStatus status = DataProcessingStatus.CONNECTION_ERROR;
    /**
     * Created on the first onPreExecute and reused after that, so the later dismiss acts on the
     * same instance.
     */
    private ProgressDialog dialog;
    private boolean showProgressDialog;
	private AResponseHandler responseHandler;
	int code;
	
	/**
	 * The activity's Application must be a CerberApplication or the cast fails. The handler's
	 * activity is set here, before any response arrives.
	 */
	public RestClient(Activity context, AResponseHandler responseHandler, boolean showProgressDialog) {
		this.context = context;
		this.db = ((CerberApplication)context.getApplication()).getDbAdapter();
		this.showProgressDialog = showProgressDialog;
		this.responseHandler = responseHandler;
		if (responseHandler != null) {
			responseHandler.setActivity(context);
		}
	}

	/**
	 * Returns this so it can be chained. It must be called before the task starts, because
	 * onPreExecute reads the flag.
	 */
	public RestClient setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
		return this;
	}

	public RestClient(Activity context, AResponseHandler responseHandler) {
		this(context, responseHandler, true);
	}

	/**
	 * Each call builds a new client, with a 50 000 ms connect timeout and a 30 000 ms socket read
	 * timeout.
	 */
	protected HttpClient client() {
		final HttpParams httpParameters = new BasicHttpParams(); 
		HttpConnectionParams.setConnectionTimeout(httpParameters, 50000); 
		HttpConnectionParams.setSoTimeout(httpParameters, 30000); 
		return new DefaultHttpClient(httpParameters);
	}

	/**
	 * The X-Auth-Token header is added only when a login is set and a token is stored for it.
	 * Otherwise the request goes out without one.
	 */
	protected void decorateRequest(HttpRequestBase request) {
		if (getLogin() != null) {
			String token = this.db.databaseHelper.getToken(getLogin());
			if (token != null) {
				request.addHeader("X-Auth-Token", token);
			}
		}
		// If the package info can't be read, the error goes to Crashlytics and the request is
		// still sent, just without the version headers.
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			request.addHeader("versionName", pInfo.versionName);
			request.addHeader("versionCode", Integer.toString(pInfo.versionCode));
		} catch (Exception ex) {
			FirebaseCrashlytics.getInstance().recordException(ex);
		}
		
		((CerberApplication)context.getApplication()).currentTimeMillis(context);
		// The device clock in epoch milliseconds, sent as text, for example "1700000000000".
		request.addHeader("systemTime", "" + System.currentTimeMillis());
	}
	
	/**
	 * The server's Date header is stored as epoch milliseconds under last_server_time. A 412
	 * response triggers the application's currentTimeMillis call. A Date header that can't be
	 * parsed is only logged, and the status check after it is then skipped.
	 */
	protected void processResponse(HttpResponse response) {
		try {
			if (response.containsHeader("Date")) {
				db.databaseHelper.updateProperty("last_server_time",
						"" + DateUtils.parseDate(response.getFirstHeader("Date").getValue()).getTime());
			}
			
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_PRECONDITION_FAILED) {
				((CerberApplication)context.getApplication()).currentTimeMillis(context);
			}
			
		} catch (DateParseException ex) {
			FirebaseCrashlytics.getInstance().log(ex.toString());
		}
	}

    /**
     * The dismiss is skipped while the activity reports itself inactive, but the handler is still
     * called every time. It gets the data only when responseData was set.
     */
    protected void onPostExecute(final String response) {
    	if (dialog != null && dialog.isShowing()) {
			context.runOnUiThread(() -> {
                if (context instanceof HasActive &&
                        !((HasActive)context).isActive()) return;
                dialog.dismiss();
            });
        }
    	
		responseHandler.onResponse(this.status, responseData == null ? null : responseData.getData());
    }

    /**
     * The dialog can't be cancelled by the back key or by a touch outside it, so it stays up until
     * onPostExecute.
     */
    protected void onPreExecute() {
		if (showProgressDialog) {
			if (dialog == null) {
			    dialog = new ProgressDialog(context);
			    dialog.setMessage(context.getString(R.string.please_wait_msg));
			    dialog.setTitle(context.getString(R.string.internet_connection_string));
			    dialog.setCancelable(false);
			    dialog.setCanceledOnTouchOutside(false);
			}
			dialog.show();
		}
    }
	
	/**
	 * Each subclass builds its request path and starts the task here.
	 */
	public abstract void run();

	/**
	 * Subclasses can override this to point at another host. By default it reads the production
	 * address from resources.
	 */
	protected String getServerAddress() {
		return context.getString(R.string.production_server_address);
	}

	protected String getLogin() {
		return ((CerberApplication)context.getApplication()).getLogin();
	}

}
