/*
 * Loads style and group templates from the template directory into two static, process-wide caches
 * when the class is first used, and applies the first matching style of a group to a report
 * object. Styles are keyed by lower-cased file name without extension, and groups by lower-cased
 * group name. initSystemStyles runs before initSystemGroups, so a style already found in the
 * directory is not read again through a group entry. A group's own properties name its member
 * styles, each holding the file name of a style template.
 */
package jet.report.ide.style;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.Env;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.editor.DoAction;
import jet.controls.editor.PropertyAtomicDoAction;
import jet.jetc.JetCReader;
import jet.report.JetRptObject;
import jet.report.ide.RptObjectTools;
import jet.util.Filter;

public class StyleGroup extends JetObject
{
	public static Hashtable loadedGroups = new Hashtable(10);
	public static Hashtable styles = new Hashtable(10);
	public JetString styleGroupName = new JetString(this, "styleGroupName");

	static
	{
		initSystemStyles();
		initSystemGroups();
	}

	/**
	 * Looks the name up case-insensitively and, on a miss, reads templatePath + name + ".stl" and
	 * caches it. Any read or cast failure is swallowed: null is returned and nothing is cached, so
	 * the next call tries the file again.
	 */
	public static Style getStyle(String name)
	{
		String key = name.toLowerCase();
		Style r = (Style) styles.get(key);
		if (r == null)
		{
			try
			{
				JetCReader reader = new JetCReader(true);
				r = (Style) reader.read(Env.templatePath + name + ".stl");
				r.setJetCVer(reader.getVersion());
				styles.put(key, r);
			}
			catch (Exception e)
			{
			}
		}
		return r;
	}

	/**
	 * Tries the group's style names in Hashtable order, which is unspecified. It uses the first
	 * cached style whose class type equals dataItem's exact class name and, when that style
	 * carries a "~~dbfielddatatype" value, whose SQL type equals the item's column type. Only that
	 * one style is applied, and the resulting action is tagged with a "Style" property holding the
	 * lower-cased name.
	 */
	public void apply(DoAction action, JetObject dataItem)
	{
		String classValue = dataItem.getClass().getName();
		Enumeration e = this.getProperties().keys();
		while (e.hasMoreElements())
		{
			String stylename = (String) e.nextElement();
			stylename = stylename.toLowerCase();
			Style style = (Style) styles.get(stylename);

			if (style != null && style.styleClassType.get().equals(classValue))
			{
				JetString value = (JetString) style.nameToProperty("~~dbfielddatatype");
				if (value != null)
				{
					if (RptObjectTools.makeColDesc((JetRptObject) dataItem).getSqlType() != Integer.parseInt(value.get()))
						continue;
				}
				PropertyAtomicDoAction ret = style.apply(action, dataItem);
				if (ret != null)
					ret.addProperty("Style", stylename);
				break;
			}
		}
	}

	public static void initSystemStyles()
	{
		File path = new File(Env.templatePath);
		String[] list = path.list(new Filter(path, ".stl"));
		// the template directory may be missing
		if (list == null)
			return;

		JetCReader reader = new JetCReader(true);
		for (int i = 0; i < list.length; i++)
		{
			try
			{
				Style style = (Style) reader.read(Env.templatePath + list[i]);
				style.setJetCVer(reader.getVersion());
				// Strips the four-character ".stl" extension, so "Title.stl" is cached as "title".
				String key = list[i].substring(0, list[i].length() - 4);
				styles.put(key.toLowerCase(), style);
			}
			catch (Exception e)
			{
			}
		}
	}

	public static void initSystemGroups()
	{
		File path = new File(Env.templatePath);
		String[] list = path.list(new Filter(path, ".grp"));
		// the template directory may be missing
		if (list == null)
			return;

		JetCReader reader = new JetCReader(true);
		for (int i = 0; i < list.length; i++)
		{
			try
			{
				StyleGroup group = (StyleGroup) reader.read(Env.templatePath + list[i]);
				loadedGroups.put(group.styleGroupName.get().toString().toLowerCase(), group);
				Hashtable properties = group.getProperties();
				Enumeration e = properties.keys();
				while (e.hasMoreElements())
				{
					String name = (String) e.nextElement();
					String key = name.toLowerCase();
					// The group-name property is not a member style, so it is skipped.
					if (!key.equalsIgnoreCase("styleGroupName"))
					{
						JetProperty property = (JetProperty) properties.get(name);

						if (styles.get(key) == null)
						{
							try
							{
								// The property value is a file name resolved against the template
								// directory; a failure here skips only this member, while a
								// failure outside this block skips the rest of the group.
								Style style = (Style) reader.read(Env.templatePath + property.toString());
								style.setJetCVer(reader.getVersion());
								styles.put(key, style);
							}
							catch (Exception e1)
							{
							}
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
