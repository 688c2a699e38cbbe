/*
 * Wraps one JetAcl as the sole child of a resource container and keeps the ACL's name equal to the
 * container's resource name. afterInit and getAcl adopt the first JetAcl child found, or install a
 * new empty one; setAcl replaces all children with the given ACL. The import methods load an ACL
 * from text or XML and install it, and the export method writes it out as XML. getMappingFields
 * collects the distinct mapping names used in the ACL's policy expressions.
 */
package jet.universe;

import java.util.Hashtable;
import java.util.Vector;

import jet.acl.ACLException;
import jet.acl.JetAcl;
import jet.acl.JetAclEntry;
import jet.acl.JetPermission;
import jet.acl.JetPolicy;
import jet.controls.JetObject;
import jet.controls.JetRootable;

import toolkit.db.DbTools;

public class JetUAcl extends JetUResourceContainer {
	/**
	 * Cached ACL; null until afterInit, getAcl or setAcl fills it.
	 */
	private JetAcl acl = null;

	public JetUDatabase getDatabase() {
		return (JetUDatabase) getParent();
	}

	public void afterInit() {
		Vector<JetObject> children = getChildren();
		for (int i = 0; i < children.size(); ++i) {
			JetObject child = children.elementAt(i);
			// Only the first JetAcl child is adopted and renamed.
			if (child instanceof JetAcl) {
				acl = (JetAcl) child;
				acl.setName(getResourceName());
				return;
			}
		}
		setAcl(new JetAcl());
	}

	public JetUAcl() {
	}

	public JetUAcl(String name) {
		super(name, "");
		setAcl(new JetAcl());
	}

	public JetUAcl(String name, JetAcl ac) {
		super(name, "");
		setAcl(ac);
	}

	@Override
	public String getInstancePrefix() {
		return "UACL";
	}

	@Override
	public String generateFileName() {
		return getResourceName();
	}

	public JetAcl getAcl() {
		if (acl != null)
			return acl;

		Vector<JetObject> children = getChildren();
		for (int i = 0; i < children.size(); ++i) {
			JetObject child = children.elementAt(i);
			if (child instanceof JetAcl) {
				acl = (JetAcl) child;
				acl.setName(getResourceName());
				return acl;
			}
		}
		setAcl(new JetAcl());
		return acl;
	}

	public void setAcl(JetAcl acl) {
		this.acl = acl;
		acl.setName(getResourceName());
		// Clearing the children before adding keeps the ACL as the only child, so the child scan
		// in getAcl finds exactly this one.
		this.removeall();
		this.add(acl);
	}

	@Override
	public JetUAcl cloneEntity() {
		return new JetUAcl(this.getResourceName(), (JetAcl) getAcl().clone());
	}

	public void importTXTAsACL(String path) throws ACLException {
		JetAcl acl = JetAcl.importTxt(path);
		if (acl != null) {
			acl.setName(getResourceName());
			this.setAcl(acl);
		}
	}

	public void importXMLAsACL(String path) throws ACLException {
		JetAcl acl = JetAcl.importXML(path).copy();
		if (acl != null) {
			acl.setName(getResourceName());
			this.setAcl(acl);
		}
	}

	public void exportACLToXML(String path) throws ACLException {
		JetAcl acl = getAcl();
		if (acl == null)
			return;
		// An ACL whose root is a JetRootable is exported as is; otherwise a copy that carries the
		// ACL's name as its instance name is exported.
		if (JetObject.getRoot(acl) instanceof JetRootable) {
			JetAcl.exportToXML(acl, path);
		} else {
			JetAcl tempAcl = acl.copy();
			tempAcl.setInstName(acl.getName());
			JetAcl.exportToXML(tempAcl, path);
		}
	}

	public Vector getMappingFields() {
		JetAcl acl = getAcl();
		Vector fields = new Vector();
		Hashtable htbl = new Hashtable();
		Vector entries = acl.getEntries();
		int entriesSize = entries == null ? 0 : entries.size();
		for (int i = 0; i < entriesSize; i++) {
			JetAclEntry entry = (JetAclEntry) entries.elementAt(i);
			Vector permissions = entry.getPermissions();
			int size = permissions == null ? 0 : permissions.size();
			for (int k = 0; k < size; k++) {
				JetPermission p = (JetPermission) permissions.elementAt(k);
				JetPolicy policy;
				// Permissions whose policy is not a JetPolicy, including a null policy, are
				// skipped.
				if (!(p.getPolicy() instanceof JetPolicy))
					continue;
				policy = (JetPolicy) p.getPolicy();
				if (policy != null) {
					Vector names = DbTools.getMappingNamesInRawSql(policy
							.toString());
					int namesSize = names == null ? 0 : names.size();
					for (int j = 0; j < namesSize; j++) {
						String s = (String) names.elementAt(j);
						// Duplicates are found case-insensitively through upper-cased keys, and
						// the first spelling seen is kept: "Dept" followed by "DEPT" yields only
						// "Dept".
						if (!htbl.containsKey(s.toUpperCase())) {
							htbl.put(s.toUpperCase(), s);
							fields.addElement(s);
						}
					}
				}
			}
		}
		return fields;
	}
}
