package jet.jetc;

import jet.controls.JetObject;
import jet.export.xml.XMLToObject;

/** Loads the object tree of a report, template or class file (the XMLToObject format). */
public class ReportLoader {
	private String path;

	public ReportLoader(String path) {
		this.path = path;
	}

	/** The root object of the file; any failure to read it is a ReadFailureException. */
	public JetObject loadObject() throws ReadFailureException {
		try {
			return (JetObject) XMLToObject.toObject(path);
		} catch (Exception e) {
			throw new ReadFailureException("cannot read " + path + ": " + e, e);
		}
	}
}
