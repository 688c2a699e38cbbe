package jet.util;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the file names in a folder that end with an extension, whatever its case. */
public class Filter implements FilenameFilter {
	private String ext;

	/** dir is the folder that will be listed; ext the ending, such as ".stl". */
	public Filter(File dir, String ext) {
		this.ext = ext.toLowerCase();
	}

	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(ext);
	}
}
