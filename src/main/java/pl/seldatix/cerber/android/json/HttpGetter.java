package pl.seldatix.cerber.android.json;

import android.app.Activity;

import com.google.common.base.Predicate;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

import pl.seldatix.cerber.android.json.response.JSendResponse;
import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

/**
 * GETs server address + url, the one parameter of execute. For example, execute("customers").
 */
public abstract class HttpGetter extends RestClient {

	public HttpGetter(Activity context, AResponseHandler responseHandler) {
		super(context, responseHandler);
	}

	/**
	 * Handles the body of a 200 reply; false makes the status ADDITIONAL_PROCESS_ERROR.
	 */
	protected abstract boolean additionalDataProcess(String response);

	@Override
	protected String doInBackground(String... params) {
		return send(this, new HttpGet(getServerAddress() + params[0]), this::additionalDataProcess);
	}

	/**
	 * Sends the request and sets the client's status from the reply: 200 runs additionalDataProcess,
	 * 401 and 403 are ACCESS_DENIED, 422 is UNPROCESSABLE_ENTITY, any other code or an IOException
	 * is CONNECTION_ERROR. The JSend body of a non-200 reply goes to responseData. Returns the reply
	 * body, or null when nothing came back. Shared with HttpSender.
	 */
	static String send(RestClient client, HttpRequestBase request, Predicate<String> additionalDataProcess) {
		try {
			client.decorateRequest(request);
			HttpResponse response = client.client().execute(request);
			client.processResponse(response);
			HttpEntity entity = response.getEntity();
			String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
			int code = response.getStatusLine().getStatusCode();
			if (code == 200) {
				client.status = additionalDataProcess.apply(body)
						? DataProcessingStatus.STATUS_OK : DataProcessingStatus.ADDITIONAL_PROCESS_ERROR;
				return body;
			}
			if (code == 401 || code == 403) {
				client.status = DataProcessingStatus.ACCESS_DENIED;
			} else if (code == 422) {
				client.status = DataProcessingStatus.UNPROCESSABLE_ENTITY;
			} else {
				client.status = DataProcessingStatus.CONNECTION_ERROR;
			}
			try {
				client.responseData = new Gson().fromJson(body, JSendResponse.class);
			} catch (JsonParseException e) {
				// Not JSend (for example a proxy's HTML page): the handler gets no data.
				client.responseData = null;
			}
			return body;
		} catch (IOException e) {
			client.status = DataProcessingStatus.CONNECTION_ERROR;
			return null;
		}
	}
}
