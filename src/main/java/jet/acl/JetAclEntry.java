package jet.acl;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.cs.jacl.JAclEntryImpl;
import jet.cs.jacl.SecurityData;

/**
 * An entry of a JetAcl: one principal (user, role or group) and its permissions, kept as the
 * entry's children so that the object-tree files hold them.
 */
public class JetAclEntry extends JetObject implements JetContainable {
	private JetPrincipal principal;
	private Vector permissions = new Vector();

	public JetAclEntry() {
	}

	public JetAclEntry(JetPrincipal principal) {
		add(principal);
	}

	public JetPrincipal getPrincipal() {
		return principal;
	}

	/** The live list of JetPermission. */
	public Vector getPermissions() {
		return permissions;
	}

	/** Takes a JetPrincipal as the principal (replacing the one before) or appends a JetPermission. */
	public JetObject add(JetObject obj) {
		if (obj instanceof JetPrincipal)
			principal = (JetPrincipal) obj;
		else if (obj instanceof JetPermission)
			permissions.addElement(obj);
		else
			return null;
		obj.setParent(this);
		return obj;
	}

	public JetObject remove(JetObject obj) {
		if (obj == principal)
			principal = null;
		else if (!permissions.removeElement(obj))
			return null;
		obj.setParent(null);
		return obj;
	}

	/** The principal, then the permissions. */
	public Vector getChildren() {
		Vector v = new Vector(permissions);
		if (principal != null)
			v.insertElementAt(principal, 0);
		return v;
	}

	public void broadcast(JetObject source, int event) {
	}

	/** A deep copy of the principal and the permissions, without a parent. */
	public JetAclEntry copy() {
		return (JetAclEntry) deepDup();
	}

	/** Whether both hold principals of one class with equal properties and equal permissions, in order. */
	public boolean equalsTo(JetAclEntry entry) {
		return same(this, entry);
	}

	private static boolean same(JetObject a, JetObject b) {
		if (a == null || b == null)
			return a == b;
		Hashtable pa = a.getProperties(), pb = b.getProperties();
		if (a.getClass() != b.getClass() || pa.size() != pb.size())
			return false;
		for (Enumeration e = pa.keys(); e.hasMoreElements();) {
			Object name = e.nextElement();
			JetProperty p = (JetProperty) pb.get(name);
			if (p == null || !p.toString().equals(pa.get(name).toString()))
				return false;
		}
		Vector ca = a.getChildren(), cb = b.getChildren();
		if (ca.size() != cb.size())
			return false;
		for (int i = 0; i < ca.size(); i++)
			if (!same((JetObject) ca.elementAt(i), (JetObject) cb.elementAt(i)))
				return false;
		return true;
	}

	/** The runtime entry giving p this entry's permissions. */
	public JAclEntryImpl createAclEntryImpl(Principal p, SecurityData source) {
		return new JAclEntryImpl(p, new Vector(permissions));
	}
}
