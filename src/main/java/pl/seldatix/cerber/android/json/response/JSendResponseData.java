package pl.seldatix.cerber.android.json.response;

import java.util.Map;

/**
 * The data map and message of a JSend reply. A value that was JSON text in the reply, like
 * "items" of a duplicate QR code reply, is a String here. Either part may be null.
 */
public class JSendResponseData {

	private final Map<String, Object> data;
	private final String message;

	public JSendResponseData(Map<String, Object> data, String message) {
		this.data = data;
		this.message = message;
	}

	public Map<String, Object> getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}
}
