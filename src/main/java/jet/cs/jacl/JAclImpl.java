package jet.cs.jacl;

import java.security.Principal;
import java.util.Vector;

/**
 * The runtime ACL of one user: the entries of the principals the user reaches, named after the ACL
 * they come from. Only its owner may add entries; source resolves the role and group names.
 */
public class JAclImpl {
	private Principal owner;
	private String name;
	private SecurityData source;
	private Vector entries = new Vector();

	public JAclImpl(Principal owner, String name, SecurityData source) {
		this.owner = owner;
		this.name = name;
		this.source = source;
	}

	/** Appends the entry; a caller other than the owner is refused. */
	public boolean addEntry(Principal caller, JAclEntryImpl entry) throws NotOwnerException {
		if (!owner.equals(caller))
			throw new NotOwnerException();
		entries.addElement(entry);
		return true;
	}

	/** The entries in the order they were added. */
	public Vector entries() {
		return entries;
	}
}
