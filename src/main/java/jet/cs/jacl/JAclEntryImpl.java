package jet.cs.jacl;

import java.security.Principal;
import java.util.Vector;

/** An entry of a runtime ACL: a principal with the permissions it is given. */
public class JAclEntryImpl {
	private Principal principal;
	private Vector permissions;

	public JAclEntryImpl(Principal principal, Vector permissions) {
		this.principal = principal;
		this.permissions = permissions;
	}

	public Principal getPrincipal() {
		return principal;
	}

	public Vector getPermissions() {
		return permissions;
	}
}
