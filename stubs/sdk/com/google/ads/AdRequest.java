/*
 * Stand-in for the AdMob SDK's AdRequest: no targeting, only the error code its callers name.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
