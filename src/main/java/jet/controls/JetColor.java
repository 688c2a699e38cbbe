package jet.controls;

import java.awt.Color;

/**
 * A color property, black unless given; the four-argument form may start with null (no color).
 * Its text is "#RRGGBB", or empty for null.
 */
public class JetColor extends JetProperty {
	protected Color value = Color.black;
	/** Whether null (no color) is a valid value. */
	protected boolean nullable;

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
		this.nullable = nullable;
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
