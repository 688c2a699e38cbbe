/*
 * Keeps a group's four name lists (users, parent groups, sub groups and roles), each as a Names
 * property of this object under the property names given here, so they are stored with the group's
 * other properties. Getters hand out the live lists, and setters copy the list they are given.
 * addRole skips a name that is already present, and each remove method takes out one occurrence.
 */
package jet.acl;

import java.util.Vector;

import jet.cs.jacl.BaseGroup;

/** A group of an ACL: its users, parent groups, sub groups and roles. */
public class JetGroup extends JetPrincipal implements BaseGroup {
	private Names users = new Names(this, "Users");
	private Names parents = new Names(this, "ParentGroups");
	private Names subs = new Names(this, "SubGroups");
	private Names roles = new Names(this, "Roles");

	public boolean isAdminGroup() {
		return admin.get();
	}

	public Vector getUserNames() {
		return users.get();
	}

	public Vector getParentGroupNames() {
		return parents.get();
	}

	public Vector getSubGroupNames() {
		return subs.get();
	}

	public Vector getRoleNames() {
		return roles.get();
	}

	public void setUsers(Vector names) {
		users.set(names);
	}

	public void setParentGroups(Vector names) {
		parents.set(names);
	}

	public void setSubGroups(Vector names) {
		subs.set(names);
	}

	public void setRoles(Vector names) {
		roles.set(names);
	}

	public void addRole(String name) {
		roles.add(name);
	}

	public void removeUser(String name) {
		users.remove(name);
	}

	public void removeRole(String name) {
		roles.remove(name);
	}
}
