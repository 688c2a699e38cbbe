package jet.acl;

/** An ACL could not be read, written or refreshed. */
public class ACLException extends Exception {
	public ACLException(String msg) {
		super(msg);
	}
}
