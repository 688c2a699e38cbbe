package jet.server.api;

import java.util.Vector;

/**
 * The security context a report server hands in: the signed-in user and the names of the roles
 * the user acts in.
 */
public interface SecurityContext {
    Vector getRoles();

    String getUserName();
}
