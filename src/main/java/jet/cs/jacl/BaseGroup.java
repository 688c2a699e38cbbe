package jet.cs.jacl;

import java.security.Principal;
import java.util.Vector;

/** A group as the client and the report server share it: its users, parent and sub groups, and roles by name. */
public interface BaseGroup extends Principal {
	Vector getUserNames();

	Vector getParentGroupNames();

	Vector getSubGroupNames();

	Vector getRoleNames();
}
