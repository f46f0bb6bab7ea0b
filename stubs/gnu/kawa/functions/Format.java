// Stand-in for Kawa's gnu.kawa.functions.Format: Scheme's format, ~A directives only.
package gnu.kawa.functions;

public class Format {
	/** Fills each ~A in args[0] with the text of the next argument. */
	public static String formatToString(int column, Object... args) {
		String[] parts = args[0].toString().split("~A", -1);
		StringBuilder text = new StringBuilder(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			text.append(args[i]).append(parts[i]);
		}
		return text.toString();
	}
}
