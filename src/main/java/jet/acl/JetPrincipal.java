package jet.acl;

import java.security.Principal;
import java.util.StringJoiner;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;

/**
 * A user, role or group of an ACL: its name, where it comes from (JetAcl.SERVER or, by default,
 * JetAcl.USERDEFINED), an admin flag, and the names it is related to. All are properties, so the
 * object-tree files keep them.
 */
public abstract class JetPrincipal extends JetObject implements Principal {
	private JetString name = new JetString(this, "Name");
	private JetNumber sourceType = new JetNumber(this, "SourceType", JetAcl.USERDEFINED);
	protected JetBoolean admin = new JetBoolean(this, "Admin");

	public String getName() {
		return name.get();
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public int getSourceType() {
		return sourceType.get();
	}

	public void setSourceType(int type) {
		sourceType.set(type);
	}

	public void setAdmin(boolean admin) {
		this.admin.set(admin);
	}

	/** A list of names kept as a property; its text is the names joined by commas. */
	protected static class Names extends JetProperty {
		private Vector names = new Vector();

		protected Names(JetObject owner, String name) {
			super(owner, name);
		}

		/** The live list. */
		public Vector get() {
			return names;
		}

		/** Copies the list; null gives an empty one. */
		public void set(Vector list) {
			names = list == null ? new Vector() : new Vector(list);
		}

		/** Appends the name unless it is there. */
		public void add(String name) {
			if (!names.contains(name))
				names.addElement(name);
		}

		/** Removes one occurrence of the name. */
		public void remove(String name) {
			names.removeElement(name);
		}

		/** The names joined with commas; a backslash or comma in a name gets a backslash before it. */
		public String toString() {
			StringJoiner text = new StringJoiner(",");
			for (Object name : names)
				text.add(((String) name).replace("\\", "\\\\").replace(",", "\\,"));
			return text.toString();
		}

		/** Reads toString's form back; a blank entry is skipped. */
		public void setString(String text) {
			names = new Vector();
			StringBuilder name = new StringBuilder();
			for (int i = 0; i <= text.length(); i++) {
				char c = i < text.length() ? text.charAt(i) : ',';
				if (c == '\\' && i + 1 < text.length())
					name.append(text.charAt(++i));
				else if (c != ',')
					name.append(c);
				else {
					if (!name.toString().isBlank())
						names.addElement(name.toString());
					name.setLength(0);
				}
			}
		}

		public Object getNormalObject() {
			return names;
		}
	}
}
