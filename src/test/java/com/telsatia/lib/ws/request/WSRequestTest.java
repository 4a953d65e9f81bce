/*
 * Checks that WSRequest callbacks arrive on the main looper, and only after submit() returns. A
 * temporary folder holds the app profile files the GameServer stub serves. Each of five requests
 * adds one entry to mCalls: the result text, or "error".
 */
package com.telsatia.lib.ws.request;

import static com.telsatia.lib.TestSupport.app;
import static com.telsatia.lib.TestSupport.settle;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.telsatia.lib.TestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WSRequestTest {
	/**
	 * Serves as the stub's data folder. It is created fresh for each test.
	 */
	@Rule
	public TemporaryFolder mData = new TemporaryFolder();

	private final List<String> mCalls = new ArrayList<String>();

	private final WSRequest.IWSRequestCallback mCallback = new WSRequest.IWSRequestCallback() {
		public void receivedResponse(WSRequest request) {
			// The " on main" suffix shows which thread the callback ran on.
			mCalls.add(request.getResult() + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
		}

		public void receivedError(WSRequest request) {
			mCalls.add("error" + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
		}
	};

	/**
	 * The stub answers a request path with the file at that path plus ".json".
	 */
	private void writeProfile(int appId, String text) throws Exception {
		new File(mData.getRoot(), "apps").mkdirs();
		FileWriter out = new FileWriter(new File(mData.getRoot(), "apps/" + appId + ".json"));
		out.write(text);
		out.close();
	}

	@Test
	public void responsesAndErrorsReachTheCallbackOnTheSubmittersLooper() throws Exception {
		writeProfile(1, "[1,2]");
		writeProfile(2, "{\"a\":1}");
		// Ids 1 and 2 hold valid JSON. Id 3 holds text that does not parse, and id 4 has no file
		// at all. Each of those two ends in an error.
		writeProfile(3, "not json");
		GameServer server = TestSupport.startServer(mData.getRoot(), new ByteArrayOutputStream());
		try {
			for (int appId = 1; appId <= 4; appId++) {
				app().getRequestFactory().createRequestGetAppProfile(mCallback, appId).submit();
				// submit() does not wait for the answer
				assertEquals(appId - 1, mCalls.size());
				settle();
			}
		} finally {
			server.stop();
		}
		// The server has stopped, so this fifth request gives the last error.
		app().getRequestFactory().createRequestGetAppProfile(mCallback, 1).submit();
		settle();
		assertEquals("[[1,2] on main, {\"a\":1} on main, error on main, error on main, error on main]", mCalls.toString());
	}
}
