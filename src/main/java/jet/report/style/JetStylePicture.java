/*
 * Picture style with a single AutoSize flag, on by default, in a PictureProperty group and flagged
 * not changeable by others.
 */
package jet.report.style;

import jet.controls.JetBoolean;
import jet.controls.JetObject;

public class JetStylePicture extends JetObject {

	public JetBoolean autosize;

	public JetStylePicture() {
		autosize = new JetBoolean(this, "AutoSize", true);
		addPropertyGroup("PictureProperty");
		addPropertyToGroup("AutoSize", "PictureProperty");
		autosize.setCanChangeByOthers(false);
	}

}
