/*
 * Keeps a role's users, parent roles, sub roles and groups as four name lists, registered under
 * the labels Users, ParentRoles, SubRoles and Groups. It answers the BaseRole getters from those
 * lists. Setters replace a whole list; users and groups can also be removed one name at a time.
 */
package jet.acl;

import java.util.Vector;

import jet.cs.jacl.BaseRole;

/** A role of an ACL: its users, parent roles, sub roles and groups. */
public class JetRole extends JetPrincipal implements BaseRole {
	private Names users = new Names(this, "Users");
	private Names parents = new Names(this, "ParentRoles");
	private Names subs = new Names(this, "SubRoles");
	private Names groups = new Names(this, "Groups");

	/**
	 * Reads the admin flag inherited from the superclass.
	 */
	public boolean isAdminRole() {
		return admin.get();
	}

	public Vector getSubUserNames() {
		return users.get();
	}

	public Vector getParentRoleNames() {
		return parents.get();
	}

	public Vector getSubRoleNames() {
		return subs.get();
	}

	public Vector getGroupNames() {
		return groups.get();
	}

	public void setUsers(Vector names) {
		users.set(names);
	}

	public void setParentRoles(Vector names) {
		parents.set(names);
	}

	public void setSubRoles(Vector names) {
		subs.set(names);
	}

	public void setGroups(Vector names) {
		groups.set(names);
	}

	public void removeSubUser(String name) {
		users.remove(name);
	}

	public void removeGroup(String name) {
		groups.remove(name);
	}
}
