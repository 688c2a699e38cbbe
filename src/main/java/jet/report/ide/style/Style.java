/*
 * Holds a named set of report-object properties that the designer can copy onto another object,
 * with enumerations for growth status, growth orientation and attachment border. StyleGroup reads
 * instances from template files and records the reader's version through setJetCVer before apply
 * runs. apply then matches this object's properties by name against the target's and queues their
 * values as one atomic property action under a parent action.
 */
package jet.report.ide.style;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.editor.DoAction;
import jet.controls.editor.PropertyAtomicDoAction;

public class Style extends JetObject
{
	/**
	 * Values of styleStatues; the constructor registers them as "Fixed" and "Increasable".
	 */
	public final static int FIXED = 0;
	public final static int INCREASABLE = 1;
	/**
	 * Values of incOrient.
	 */
	public final static int VERTICAL = 0;
	public final static int HORIZONTAL = 1;
	/**
	 * Values of attachedDir, registered under the names Top, Bottom, Left and Right.
	 */
	public final static int TOP = 0;
	public final static int BOTTOM = 1;
	public final static int LEFT = 2;
	public final static int RIGHT = 3;

	public JetString styleClassType = new JetString(this, "styleClassType");
	public JetEnumeration styleStatues = new JetEnumeration(this, "styleStatues");
	public JetString styleTitle = new JetString(this, "styleTitle");
	public JetString description = new JetString(this, "description");
	public JetStyleStringList styleGroupName = new JetStyleStringList(this, "styleGroupName");
	public JetString attachedObj = new JetString(this, "attachedObj");
	/**
	 * Registered under the property name "attachedBorder", and incOrient and interval likewise use
	 * names that differ from their fields; apply matches by these registered names, not by field
	 * names.
	 */
	public JetEnumeration attachedDir = new JetEnumeration(this, "attachedBorder");
	public JetEnumeration incOrient = new JetEnumeration(this, "IncreaseOrientation");
	public JetUnitNumber interval = new JetUnitNumber(this, "increaseInterval");
	public JetBoolean lineSwap = new JetBoolean(this, "lineSwap", false);
	public JetBoolean canDup = new JetBoolean(this, "canDup", true);
	/**
	 * Version reported by the reader that loaded this style; it stays 0 when never set, and apply
	 * treats 0 like a newer version.
	 */
	int jetCVer = 0;

	public void setJetCVer(int jetCVer)
	{
		this.jetCVer = jetCVer;
	}

	public int getJetCVer()
	{
		return jetCVer;
	}

	/**
	 * When the title is null or empty, it falls back to the instance name of the template object,
	 * if there is one; a title that is already set is kept.
	 */
	public void afterInit()
	{
		if (styleTitle.get() == null || styleTitle.get().length() == 0)
		{
			JetObject obj = getTemplate();
			if (obj != null)
				styleTitle.set(obj.getInstName());
		}
	}

	/**
	 * Defaults are status Increasable, orientation Horizontal, border Top and interval 10.
	 */
	public Style()
	{
		styleStatues.add("Fixed", new Integer(FIXED));
		styleStatues.add("Increasable", new Integer(INCREASABLE));
		styleStatues.set(new Integer(INCREASABLE));

		incOrient.add("Vertical", new Integer(VERTICAL));//the increase orientation
		incOrient.add("Horizontal", new Integer(HORIZONTAL));
		incOrient.set(new Integer(HORIZONTAL));

		attachedDir.add("Top", new Integer(TOP));
		attachedDir.add("Bottom", new Integer(BOTTOM));
		attachedDir.add("Left", new Integer(LEFT));
		attachedDir.add("Right", new Integer(RIGHT));
		attachedDir.set(new Integer(TOP));

		interval.set(10);
	}

	/**
	 * Walks this style's property table and, for each name the target also has, adds that name and
	 * value to one action on dataItem. The action is attached to parentAction and returned only
	 * when at least one property was added; otherwise it returns null and parentAction is
	 * untouched.
	 */
	public PropertyAtomicDoAction apply(DoAction parentAction, JetObject dataItem)
	{
		Hashtable properties = this.getProperties();
		PropertyAtomicDoAction action = new PropertyAtomicDoAction(dataItem);
		Hashtable dits = dataItem.getProperties();
		Enumeration e = properties.keys();
		while (e.hasMoreElements())
		{
			String name = (String) e.nextElement();
			JetProperty property = (JetProperty) properties.get(name);
			if (dits.get(name) != null)
			{
				JetProperty itemProperty = dataItem.nameToProperty(name);
				// Unit numbers are stored as the difference from the target's current unit value,
				// not as the value itself.
				if (itemProperty instanceof JetUnitNumber)
				{
					if (jetCVer > 65540 || jetCVer == 0)
					{
						JetUnitNumber num = new JetUnitNumber(null, "");
						num.setUnitValue(property.toString());
						int dx = num.getUnit() - ((JetUnitNumber) itemProperty).getUnit();
						action.addProperty(name, "" + dx);
					}
					else
					{
						// For styles whose version is nonzero and at most 65540, the stored
						// integer is rescaled first: "65535" gives round(65535 * 5760 / 65535) =
						// 5760, and a target at 1440 then yields "4320".
						int dx = (int) Math.round(Integer.parseInt(property.toString()) * 5760.0 / 65535.0) - ((JetUnitNumber) itemProperty).getUnit();
						action.addProperty(name, "" + dx);
					}
				}
				else
					action.addProperty(name, property.toString());
			}
		}
		if (action.getPropertiesName().size() > 0)
		{
			parentAction.addAtomicAction(action);
			return action;
		}
		return null;
	}

	public String getPrefix()
	{
		return "style";
	}
}
