/*
 * Holds a boolean that converts to and from its text form, with Boolean as its plain object.
 */
package jet.controls;

/** A true/false property, false unless given; its text is "true" or "false". */
public class JetBoolean extends JetProperty {
	protected boolean value;

	public JetBoolean(JetObject owner, String name) {
		super(owner, name);
	}

	public JetBoolean(JetObject owner, String name, boolean value) {
		super(owner, name);
		this.value = value;
	}

	public void set(boolean value) {
		this.value = value;
	}

	public boolean get() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}

	/**
	 * After trimming, parseBoolean ignores case and reads any other text as false: "TRUE " gives
	 * true, "yes" gives false.
	 */
	public void setString(String text) {
		value = Boolean.parseBoolean(text.trim());
	}

	public Object getNormalObject() {
		return Boolean.valueOf(value);
	}
}
