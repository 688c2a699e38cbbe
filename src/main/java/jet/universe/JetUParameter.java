package jet.universe;

import jet.controls.JetString;

/**
 * A parameter of a database, known by its resource name.
 */
public class JetUParameter extends JetUResourceEntity {
	/** The type of the parameter's values: String, Integer, Number, Currency, Boolean, Date … */
	public JetString valueType = new JetString(this, "ValueType");

	/** The value used when the report gives none. */
	public JetString defaultValue = new JetString(this, "DefaultValue");

	public JetUParameter() {
	}

	public JetUParameter(String resName, String desc) {
		super(resName, desc);
	}
}
