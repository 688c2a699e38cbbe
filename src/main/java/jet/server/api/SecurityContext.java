package jet.server.api;

import java.util.Vector;

/** The security context the report server hands in for the user of a request. */
public interface SecurityContext {
	/** The names of the user's roles. */
	Vector getRoles();

	/** The user's name. */
	String getUserName();
}
