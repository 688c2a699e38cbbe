package jet.report.style;

import java.util.Hashtable;

/**
 * The names of one style group as the style index lists them: its categories in order, and each
 * category's style names (category name to a Vector of style names).
 */
public class NamingObj {
	private String[] cates;
	private Hashtable styles;

	public NamingObj(int nCats) {
		cates = new String[nCats];
		styles = new Hashtable(nCats);
	}

	public void setCates(String[] cates) {
		this.cates = cates;
	}

	public String[] getCates() {
		return cates;
	}

	/** Adds each category's style-name list to the table. */
	public void putStyles(Hashtable stls) {
		styles.putAll(stls);
	}

	public Hashtable getStyles() {
		return styles;
	}
}
