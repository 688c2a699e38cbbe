package jet.controls;

import java.awt.Color;

/**
 * A color property, black unless given; null is no color (any form may hold it, so the
 * four-argument form's nullable flag is not kept).
 * Its text is "#RRGGBB", or empty for null.
 */
public class JetColor extends JetProperty {
	protected Color value = Color.black;

	public JetColor(JetObject owner, String name) {
		super(owner, name);
	}

	public JetColor(JetObject owner, String name, Color value) {
		super(owner, name);
		this.value = value;
	}

	public JetColor(JetObject owner, String name, Color value, boolean nullable) {
		super(owner, name);
		this.value = value;
	}

	public void set(Color value) {
		this.value = value;
	}

	public Color get() {
		return value;
	}

	public String toString() {
		return value == null ? "" : String.format("#%06X", value.getRGB() & 0xFFFFFF);
	}

	/** Reads "#RRGGBB", "0xRRGGBB" or a decimal RGB; empty text is null. */
	public void setString(String text) {
		text = text.trim();
		value = text.length() == 0 ? null : Color.decode(text);
	}

	public Object getNormalObject() {
		return value;
	}
}
