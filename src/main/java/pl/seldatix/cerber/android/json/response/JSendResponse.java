package pl.seldatix.cerber.android.json.response;

import java.util.Map;

/**
 * The JSend body of a non-200 reply, {"status":"fail"|"error","data":{…},"message":"…"}, read
 * with Gson.
 */
public class JSendResponse {

	private Map<String, Object> data;
	private String message;

	/**
	 * What the response handlers get: the data map and the message.
	 */
	public JSendResponseData getData() {
		return new JSendResponseData(data, message);
	}
}
