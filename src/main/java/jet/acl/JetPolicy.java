package jet.acl;

import jet.controls.JetObject;
import jet.controls.JetString;

/** A row-level policy: the SQL condition (where-clause text) that limits the rows a principal sees. */
public class JetPolicy extends JetObject {
	private JetString condition = new JetString(this, "Condition");

	public JetPolicy() {
	}

	public JetPolicy(String sql) {
		condition.set(sql);
	}

	/** The SQL condition. */
	public String toString() {
		return condition.get();
	}
}
