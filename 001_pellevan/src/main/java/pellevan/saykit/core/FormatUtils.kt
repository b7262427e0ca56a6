/*
 * Formats a Float via toString, replacing any comma with a dot.
 */
package pellevan.saykit.core

public object FormatUtils {
	public fun floatToString(value: Float): String {
		return value.toString().replace(",", ".")
	}
}
