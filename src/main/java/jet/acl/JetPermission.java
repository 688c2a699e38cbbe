package jet.acl;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/** A permission of an ACL entry; its row-level policy, if any, is its child. */
public class JetPermission extends JetObject implements JetContainable {
	private JetPolicy policy;

	public JetPermission() {
	}

	public JetPermission(JetPolicy policy) {
		add(policy);
	}

	/** The row-level policy, or null. */
	public JetPolicy getPolicy() {
		return policy;
	}

	/** Takes a JetPolicy as the policy, replacing the one before. */
	public JetObject add(JetObject obj) {
		if (!(obj instanceof JetPolicy))
			return null;
		policy = (JetPolicy) obj;
		obj.setParent(this);
		return obj;
	}

	public JetObject remove(JetObject obj) {
		if (obj != policy)
			return null;
		policy = null;
		obj.setParent(null);
		return obj;
	}

	public Vector getChildren() {
		Vector v = new Vector();
		if (policy != null)
			v.addElement(policy);
		return v;
	}

	public void broadcast(JetObject source, int event) {
	}
}
