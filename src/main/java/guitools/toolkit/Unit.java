package guitools.toolkit;

/**
 * Lengths in the internal unit (UNITS_PER_INCH to the inch), their conversions, and the paper and
 * orientation names whose positions are the page codes.
 */
public class Unit {
	/** Internal units in an inch. */
	public static final int UNITS_PER_INCH = 5760;
	/** Pixels in an inch (the 72 dpi of Java 2D). */
	public static final int PIXELS_PER_INCH = 72;

	private static final String[] PAPER_NAMES = { "Letter", "Legal", "Executive", "A3", "A4", "A5", "B4", "B5" };
	private static final String[] ORIENT_NAMES = { "Portrait", "Landscape" };

	public static int convertPixelToUnit(int pixels) {
		return pixels * (UNITS_PER_INCH / PIXELS_PER_INCH);
	}

	public static int convertInchToUnit(double inches) {
		return (int) Math.round(inches * UNITS_PER_INCH);
	}

	/**
	 * Brings a length given in units of which unitsPerInch make an inch (older files: 65535) to
	 * internal units; 0 or UNITS_PER_INCH means it is internal already. round rounds to the nearest
	 * unit, else the fraction is cut off.
	 */
	public static int upgrade(int value, int unitsPerInch, boolean round) {
		if (unitsPerInch == 0 || unitsPerInch == UNITS_PER_INCH)
			return value;
		double units = value * (double) UNITS_PER_INCH / unitsPerInch;
		return (int) (round ? Math.round(units) : units);
	}

	public static String[] getPaperNames() {
		return PAPER_NAMES.clone();
	}

	public static String[] getOrientNames() {
		return ORIENT_NAMES.clone();
	}
}
