package jet.controls;

/**
 * A length held in internal units (guitools.toolkit.Unit); its text is the number of internal
 * units.
 */
public class JetUnitNumber extends JetNumber {
	public JetUnitNumber(JetObject owner, String name) {
		super(owner, name);
	}

	public JetUnitNumber(JetObject owner, String name, int value) {
		super(owner, name, value);
	}

	public void setUnitValue(int units) {
		set(units);
	}

	/** Reads the text that toString gives. */
	public void setUnitValue(String units) {
		setString(units);
	}

	public int getUnit() {
		return get();
	}
}
