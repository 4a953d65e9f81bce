package com.telsatia.lib.air;

import com.telsatia.lib.app.YGAIRAppActivity;
import com.telsatia.lib.widget.ContentsStatusEvent;

import org.json.JSONObject;

/**
 * Hands the requests of the AIR contents on to the game activity. A request is
 * {"type": <event type>, "params": [{"name": ..., "value": ...}, ...]}.
 */
public class YGAIRLibraryBridge {
	private YGAIRAppActivity mActivity;

	public YGAIRLibraryBridge(YGAIRAppActivity activity) {
		mActivity = activity;
	}

	public void clear() {
		mActivity = null;
	}

	/**
	 * @return "true" when the request was handed on to the activity, "false" otherwise
	 */
	public String processRequest(Object source, JSONObject request) {
		boolean handed = false;
		if (mActivity != null && request != null && request.has("type")) {
			ContentsStatusEvent event = new ContentsStatusEvent(source, request.optInt("type"), null,
					request.optJSONArray("params"));
			mActivity.onContentStatusChanged(event);
			handed = true;
		}
		return String.valueOf(handed);
	}
}
