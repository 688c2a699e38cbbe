package jet.cs.jacl;

import java.security.Principal;
import java.util.Vector;

/** A role as the client and the report server share it: its users, parent and sub roles, and groups by name. */
public interface BaseRole extends Principal {
	Vector getSubUserNames();

	Vector getParentRoleNames();

	Vector getSubRoleNames();

	Vector getGroupNames();
}
