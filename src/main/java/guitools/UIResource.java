package guitools;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Map;

/** The colours and fonts of the client's controls, by name. */
public class UIResource {
	private static final Map<String, Color> COLORS = Map.of(
			"Control Background", SystemColor.control,
			"Control Foreground", SystemColor.controlText);
	private static final Map<String, Font> FONTS = Map.of(
			"Control Font", new Font(Font.DIALOG, Font.PLAIN, 12));

	/** The colour of that name, or null. */
	public static Color getColor(String name) {
		return COLORS.get(name);
	}

	/** The font of that name, or null. */
	public static Font getFont(String name) {
		return FONTS.get(name);
	}
}
