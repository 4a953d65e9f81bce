package com.syredor;

import java.util.HashMap;
import java.util.Map;

/**
 * Server parameters of the SyreDor adapter, by name: "publisherId" and "host".
 */
public class SyreDorServerParameters {
	private final HashMap<String, String> mMap = new HashMap<String, String>();

	public Map<String, String> getMap() {
		return mMap;
	}
}
