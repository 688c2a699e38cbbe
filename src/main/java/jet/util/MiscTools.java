package jet.util;

import java.awt.Color;

/**
 * Small conversions shared by the report objects.
 */
public class MiscTools {
	private static final String[] COLOR_NAMES = { "black", "blue", "cyan", "darkGray", "gray",
			"green", "lightGray", "magenta", "orange", "pink", "red", "white", "yellow" };

	private static final Color[] COLORS = { Color.black, Color.blue, Color.cyan, Color.darkGray,
			Color.gray, Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink,
			Color.red, Color.white, Color.yellow };

	/**
	 * Reads a color written as an AWT color name (any case), "#RRGGBB", "0xRRGGBB" or a decimal
	 * RGB value. Any other text gives black.
	 */
	public static Color _mapStringToColor(String s) {
		s = s.trim();
		for (int i = 0; i < COLOR_NAMES.length; i++)
			if (COLOR_NAMES[i].equalsIgnoreCase(s))
				return COLORS[i];
		try {
			return Color.decode(s);
		} catch (NumberFormatException e) {
			return Color.black;
		}
	}
}
