/*
 * Clears the sign bit of String.hashCode, so a hash of -5 becomes 2147483643.
 */
package com.alnonia.videotracker.util;

public class HashUtil {

	/**
	 * A stable, non-negative hash of the text; null gives 0.
	 */
	public static int hash(String text) {
		if (text == null) {
			return 0;
		}
		return text.hashCode() & Integer.MAX_VALUE;
	}
}
