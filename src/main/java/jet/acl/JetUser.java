/*
 * Keeps a user's e-mail as a JetString property and its roles and groups as name lists. The
 * BaseUser getters read these, and parent roles can be replaced, added or removed one name at a
 * time.
 */
package jet.acl;

import java.util.Vector;

import jet.controls.JetString;
import jet.cs.jacl.BaseUser;

/** A user of an ACL: its e-mail, the roles and the groups it belongs to. */
public class JetUser extends JetPrincipal implements BaseUser {
	private JetString email = new JetString(this, "Email");
	private Names roles = new Names(this, "Roles");
	private Names groups = new Names(this, "Groups");

	public String getEmail() {
		return email.get();
	}

	public void setEmail(String email) {
		this.email.set(email);
	}

	public boolean isAdmin() {
		return admin.get();
	}

	/**
	 * The parent-role names BaseUser asks for are this user's Roles list.
	 */
	public Vector getParentRoleNames() {
		return roles.get();
	}

	public Vector getGroupNames() {
		return groups.get();
	}

	public void setRoles(Vector names) {
		roles.set(names);
	}

	public void setGroups(Vector names) {
		groups.set(names);
	}

	public void addParentRole(String name) {
		roles.add(name);
	}

	public void removeParentRole(String name) {
		roles.remove(name);
	}

	public void removeGroup(String name) {
		groups.remove(name);
	}
}
