package jet.jetc;

import jet.export.xml.XMLToObject;

/** Reads object-tree files (the XMLToObject format) and tells the format version of the last one. */
public class JetCReader {
	private XMLToObject reader = new XMLToObject();

	/** The callers pass true; every file is read whole and initialised either way. */
	public JetCReader(boolean design) {
	}

	/** The root object of the file. */
	public Object read(String path) throws Exception {
		return reader.read(path);
	}

	public int getVersion() {
		return reader.getVersion();
	}
}
