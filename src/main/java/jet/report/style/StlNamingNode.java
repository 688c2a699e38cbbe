/*
 * Tree node that keeps child objects in a Vector and relays broadcasts to its containable
 * children.
 */
package jet.report.style;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;

public class StlNamingNode extends JetObject implements JetContainable
{

	Vector children = new Vector();

	public void broadcast(JetObject sender, int kind) 
	{
		JetObject o;
		int index = 0;
		int size = children.size();
		for (; index < size; ) {
			o = (JetObject) children.elementAt(index++);
			// The sender is skipped so it does not get its own message back; children that are not
			// containable are passed over.
			if (!o.equals(sender) && o instanceof JetContainable)
				((JetContainable) o).broadcast(sender,kind);
		} 
	} 

	public JetObject add(JetObject obj) 
	{
		children.add(obj);
		return obj;
	} 
	
	public Vector getChildren() 
	{  return children;  } 

	/**
	 * Unlike add, which leaves the child's parent as it was, remove clears it to null.
	 */
	public JetObject remove(JetObject obj) 
	{
		children.removeElement(obj);
		obj.setParent(null);
		return obj;
	} 
}
