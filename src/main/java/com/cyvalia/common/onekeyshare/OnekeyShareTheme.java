/*
 * Lists the two share UI themes; Share always chooses CLASSIC.
 */
package com.cyvalia.common.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC,
	SKYBLUE
}
