package jet.universe;

import java.io.File;

import jet.JResource;
import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetObject;
import jet.export.xml.ObjectToXML;

/**
 * A user class of the class library, derived from a built-in or another user class; its instance
 * is kept in a class file beside the catalog file.
 */
public class JetUUserDefinedClassNode extends JetUClassTreeNode {
	public JetUUserDefinedClassNode() {
	}

	public JetUUserDefinedClassNode(String name, String desc) {
		super(name, desc);
	}

	public void setInstance(JetObject instance) {
		objInfo = new ObjectInfo(instance, null);
	}

	/**
	 * Saves the instance as the class file &lt;getPath()&gt;&lt;name&gt;.jcls. Returns false, with
	 * the reason in sb, when the name is no valid class name or the file cannot be written.
	 */
	public boolean saveClassFile(StringBuffer sb) {
		String name = getName();
		if (!isValidClassName(name)) {
			sb.append(JResource.getMessage("InvalidClassName", name));
			return false;
		}
		try {
			new ObjectToXML(objInfo.getObject(), getPath() + name + extCls);
		}
		catch (Exception e) {
			sb.append(e.toString());
			return false;
		}
		return true;
	}

	/** The folder of the catalog file, ending with the separator. */
	public String getPath() {
		return new File(getUnvPath()).getAbsoluteFile().getParent() + File.separator;
	}
}
