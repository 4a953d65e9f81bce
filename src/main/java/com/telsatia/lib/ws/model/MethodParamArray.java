package com.telsatia.lib.ws.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The params of a request: [{"name": ..., "value": ...}, ...].
 */
public class MethodParamArray {
	private JSONArray mParams;

	public MethodParamArray(JSONArray params) {
		if (params == null)
			throw new IllegalArgumentException("The argument 'params' cannot be null");
		mParams = params;
	}

	/**
	 * @return the value of the named param as text, or null when there is none
	 */
	public String get(String name) {
		for (int i = 0; i < mParams.length(); i++) {
			JSONObject param = mParams.optJSONObject(i);
			if (param != null && name.equals(param.optString("name"))) {
				return param.isNull("value") ? null : param.optString("value");
			}
		}
		return null;
	}
}
