/*
 * Label style that adds a Text property first in the TextFormat group and sets the font face to
 * TimesRoman.
 */
package jet.report.style;

import jet.controls.JetString;

public class JetStyleLabel extends JetStyleField {

	public JetString text;

	public JetStyleLabel() {
		text = new JetString(this, "Text");
		text.setCanChangeByOthers(false);
		fontName.set("TimesRoman");
		addPropertyGroupAt("TextFormat",0);
		removePropertyFromGroup("TextFormat", "Format");
		getPropertyGroup("TextFormat").addPropertyAt(text, 0);
	}

}
