package jet.cs.jacl;

import java.security.Principal;
import java.util.Vector;

/** A user as the client and the report server share it: its e-mail, parent roles and groups by name. */
public interface BaseUser extends Principal {
	String getEmail();

	Vector getParentRoleNames();

	Vector getGroupNames();
}
