/*
 * Declares ReportData as an empty final class with no members.
 */
package pellevan.saykit.core;

public final class ReportData {
}
