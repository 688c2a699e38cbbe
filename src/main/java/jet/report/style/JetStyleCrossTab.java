/*
 * Cross-tab style built on the field style. It adds border, layout, total-placement and
 * header-repeat flags in a CrossTabProperty group. It also reshapes the inherited TextFormat group
 * so that a Text property, starting as "Total", comes first, and the Format and AutoFit entries
 * are removed. The inherited constructor has already run, so the TextFormat group exists when it
 * is looked up here.
 */
package jet.report.style;

import java.awt.Color;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetStyleCrossTab extends JetStyleField {
	public JetBoolean hasborder;
	public JetColor borderColor;
	public JetBoolean verticalLayout;
	public JetNumber boundaryValue;
	public JetBoolean rowTotalOnTop;
	public JetBoolean columnTotalOnLeft;
	public JetBoolean repeatRowHeader;
	public JetBoolean avoidOrphanHeader;
	public JetString text;

	public JetStyleCrossTab() {

		super();

		hasborder = new JetBoolean(this, "Hasborder", true);
		borderColor = new JetColor(this, "BorderColor", Color.black);
		verticalLayout = new JetBoolean(this, "VerticalLayout", true);
		// The boundary value starts at -1 rather than 0.
		boundaryValue = new JetNumber(this, "BoundaryValue", -1);
		rowTotalOnTop = new JetBoolean(this, "RowTotalOnTop", false);
		columnTotalOnLeft = new JetBoolean(this, "ColumnTotalOnLeft", false);
		repeatRowHeader = new JetBoolean(this, "RepeatRowHeader", false);
		avoidOrphanHeader = new JetBoolean(this, "AvoidOrphanHeader", false);

 		text = new JetString(this, "Text");
 		text.set("Total");
		// Inserting at index 0 puts Text ahead of the inherited font and alignment entries.
		getPropertyGroup("TextFormat").addPropertyAt(text, 0);
		removePropertyFromGroup("TextFormat", "Format");
		removePropertyFromGroup("TextFormat", "AutoFit");

 		addPropertyGroup("CrossTabProperty");

		addPropertyToGroup("Hasborder","CrossTabProperty");
		addPropertyToGroup("BorderColor","CrossTabProperty");
		addPropertyToGroup("VerticalLayout","CrossTabProperty");
		addPropertyToGroup("BoundaryValue","CrossTabProperty");
		addPropertyToGroup("RowTotalOnTop","CrossTabProperty");
		addPropertyToGroup("ColumnTotalOnLeft","CrossTabProperty");
		addPropertyToGroup("RepeatRowHeader","CrossTabProperty");
		addPropertyToGroup("AvoidOrphanHeader","CrossTabProperty");

		// All nine cross-tab properties, including Text, are flagged with
		// setCanChangeByOthers(false).
		verticalLayout.setCanChangeByOthers(false);
		boundaryValue.setCanChangeByOthers(false);
		rowTotalOnTop.setCanChangeByOthers(false);
		columnTotalOnLeft.setCanChangeByOthers(false);
		repeatRowHeader.setCanChangeByOthers(false);
		avoidOrphanHeader.setCanChangeByOthers(false);
		hasborder.setCanChangeByOthers(false);
		borderColor.setCanChangeByOthers(false);
		text.setCanChangeByOthers(false);
	}

}
