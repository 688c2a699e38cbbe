/*
 * Holds a text value, which is also its plain object.
 */
package jet.controls;

/** A text property; empty unless set. */
public class JetString extends JetProperty {
	protected String value = "";

	public JetString(JetObject owner, String name) {
		super(owner, name);
	}

	public void set(String value) {
		this.value = value;
	}

	public String get() {
		return value;
	}

	/**
	 * A null value prints as empty text, so it is read back as "" rather than null.
	 */
	public String toString() {
		return value == null ? "" : value;
	}

	public void setString(String text) {
		value = text;
	}

	public Object getNormalObject() {
		return value;
	}
}
