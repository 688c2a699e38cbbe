package jet.controls;

/** The root of an object tree that is saved as a file of its own; it keeps the file format version. */
public interface JetRootable {
	int getVersion();

	void setVersion(int version);
}
