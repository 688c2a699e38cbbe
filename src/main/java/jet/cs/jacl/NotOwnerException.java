package jet.cs.jacl;

/** Thrown when a principal that does not own an ACL tries to change it. */
public class NotOwnerException extends Exception {
	public NotOwnerException() {
	}
}
