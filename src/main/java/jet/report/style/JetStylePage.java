/*
 * Page style holding paper type, orientation and four margins in Paper and Margin groups. Paper
 * and orientation choices come from the toolkit's name lists, and they start at A4 and Portrait.
 * Each margin starts at half an inch, converted to the toolkit's unit.
 */
package jet.report.style;

import guitools.toolkit.Unit;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;

public class JetStylePage extends JetObject {

	public JetEnumeration pageType;
	public JetEnumeration pageOrient;
	public JetUnitNumber leftmargin;
	public JetUnitNumber topmargin;
	public JetUnitNumber rightmargin;
	public JetUnitNumber bottommargin;

	public JetStylePage() {
		pageType = new JetEnumeration(this, "PageType");
		pageOrient = new JetEnumeration(this, "Orientation");
		leftmargin = new JetUnitNumber(this, "LeftMargin", Unit.convertInchToUnit(0.5));
		topmargin = new JetUnitNumber(this, "TopMargin", Unit.convertInchToUnit(0.5));
		rightmargin = new JetUnitNumber(this, "RightMargin", Unit.convertInchToUnit(0.5));
		bottommargin = new JetUnitNumber(this, "BottomMargin", Unit.convertInchToUnit(0.5));

		// Codes follow list order, so the first paper name gets 0, the second 1, and so on.
		// Choosing A4 by name therefore does not depend on where it sits in the list.
		String paperNames[] = Unit.getPaperNames();
		for (int i = 0; i < paperNames.length; i++) {
			pageType.add(paperNames[i], new Integer(i));
		}
		pageType.set("A4");
		String orientNames[] = Unit.getOrientNames();
		for (int i = 0; i < orientNames.length; i++) {
			pageOrient.add(orientNames[i], new Integer(i));
		}
		// The orientation list is coded by position in the same way and selected by name.
		pageOrient.set("Portrait");

		addPropertyGroup("Paper");
		addPropertyGroup("Margin");

		addPropertyToGroup("PageType", "Paper");
		addPropertyToGroup("Orientation", "Paper");
		addPropertyToGroup("TopMargin", "Margin");
		addPropertyToGroup("LeftMargin", "Margin");
		addPropertyToGroup("BottomMargin", "Margin");
		addPropertyToGroup("RightMargin", "Margin");
		pageType.setCanChangeByOthers(false);
		pageOrient.setCanChangeByOthers(false);
		leftmargin.setCanChangeByOthers(false);
		topmargin.setCanChangeByOthers(false);
		rightmargin.setCanChangeByOthers(false);
		bottommargin.setCanChangeByOthers(false);

	}

}
