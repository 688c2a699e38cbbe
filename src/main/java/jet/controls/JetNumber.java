/*
 * Holds an int that converts to and from its decimal text, with Integer as its plain object.
 */
package jet.controls;

/** An integer property, 0 unless given; its text is the decimal number. */
public class JetNumber extends JetProperty {
	protected int value;

	public JetNumber(JetObject owner, String name) {
		super(owner, name);
	}

	public JetNumber(JetObject owner, String name, int value) {
		super(owner, name);
		this.value = value;
	}

	public void set(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public String toString() {
		return String.valueOf(value);
	}

	/**
	 * Trims the text first, so " 12" gives 12; text that is no int throws NumberFormatException.
	 */
	public void setString(String text) {
		value = Integer.parseInt(text.trim());
	}

	public Object getNormalObject() {
		return Integer.valueOf(value);
	}
}
