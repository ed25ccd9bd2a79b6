package pl.seldatix.cerber.android.json;

import android.app.Activity;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.seldatix.cerber.android.json.response.handler.AResponseHandler;

/**
 * POSTs to server address + url: execute(body, url). Parameters set with setPostParameters go
 * form-encoded instead of the body; otherwise a non-empty body goes as JSON.
 */
public abstract class HttpSender extends RestClient {

	private Map<String, String> postParameters;

	public HttpSender(Activity context, AResponseHandler responseHandler) {
		super(context, responseHandler);
	}

	public HttpSender(Activity context, AResponseHandler responseHandler, boolean showProgressDialog) {
		super(context, responseHandler, showProgressDialog);
	}

	/**
	 * Handles the body of a 200 reply; false makes the status ADDITIONAL_PROCESS_ERROR.
	 */
	protected abstract boolean additionalDataProcess(String response);

	public void setPostParameters(Map<String, String> postParameters) {
		this.postParameters = postParameters;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpPost request = new HttpPost(getServerAddress() + params[1]);
		if (postParameters != null) {
			List<NameValuePair> pairs = new ArrayList<>();
			for (Map.Entry<String, String> parameter : postParameters.entrySet()) {
				pairs.add(new BasicNameValuePair(parameter.getKey(), parameter.getValue()));
			}
			request.setEntity(new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8));
		} else if (!params[0].isEmpty()) {
			request.setEntity(new StringEntity(params[0], ContentType.APPLICATION_JSON));
		}
		return HttpGetter.send(this, request, this::additionalDataProcess);
	}

	/**
	 * POSTs the file at path as image/jpeg and handles the reply like execute does. Returns the
	 * reply body.
	 */
	protected String postJpegData(String path, String url) {
		HttpPost request = new HttpPost(getServerAddress() + url);
		request.setEntity(new FileEntity(new File(path), ContentType.create("image/jpeg")));
		return HttpGetter.send(this, request, this::additionalDataProcess);
	}
}
