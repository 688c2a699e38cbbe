package jet.cs.jacl;

/** A source of users, roles and groups looked up by name (null when absent). */
public interface SecurityData {
	BaseUser getUser(String name);

	BaseRole getRole(String name);

	BaseGroup getGroup(String name);
}
