package jet.controls;

import java.io.Serializable;
import java.util.Objects;

/**
 * A named property of a JetObject. It registers itself with its owner under its name (the owner
 * may be null), and converts its value to text (toString) and back (setString) for the files.
 */
public abstract class JetProperty implements Serializable {
	protected String name;
	protected boolean canChangeByOthers = true;
	/** The formula that drives this value, or null. */
	protected Object changeBy;

	public JetProperty(JetObject owner, String name) {
		this.name = name;
		if (owner != null)
			owner.register(this);
	}

	public String getName() {
		return name;
	}

	/** The value as text, the form setString reads back. */
	public abstract String toString();

	/** Sets the value from its text form. */
	public abstract void setString(String text);

	/** The plain value: a Boolean, Integer, Color or String. */
	public abstract Object getNormalObject();

	/** Whether other objects (formulas) may drive this value. */
	public void setCanChangeByOthers(boolean can) {
		canChangeByOthers = can;
	}

	public Object getChangeByObject() {
		return changeBy;
	}

	public void setChangeByObject(Object formula) {
		changeBy = formula;
	}

	/** Whether both properties hold equal plain values (two nulls are equal). */
	public boolean equal(JetProperty other) {
		return other != null && Objects.equals(getNormalObject(), other.getNormalObject());
	}
}
