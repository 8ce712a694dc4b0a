// Stand-in for LiteSuits common's Check (com.litesuits.common.assist, not served by any registry):
// the null check the app calls.
package com.litesuits.common.assist;

public class Check {

	public static boolean isNull(Object o) {
		return o == null;
	}
}
