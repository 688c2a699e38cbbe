package jet.ie;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Writes the primitive properties of report objects. Each primitive is its id (short), its type
 * (byte), whether a formula drives it (boolean), then the formula name (UTF) or the value.
 */
public class WriterTool {
	/** Type of a boolean primitive; its value is a boolean. */
	private static final int BOOLEAN = 1;

	/** Type of a color primitive; its value is the ARGB int, 0 for no color. */
	private static final int COLOR = 2;

	public static void writePrimBool(short id, boolean isFormula, boolean value, String formula,
			DataOutput os) throws IOException {
		if (writeHead(id, BOOLEAN, isFormula, formula, os))
			os.writeBoolean(value);
	}

	/** The type written is the unit kind (3 a line-style code, 4 a length in internal units). */
	public static void writePrimUnit(short id, boolean isFormula, int value, String formula,
			DataOutput os, int kind) throws IOException {
		if (writeHead(id, kind, isFormula, formula, os))
			os.writeInt(value);
	}

	public static void writePrimColor(short id, boolean isFormula, Color value, String formula,
			DataOutput os) throws IOException {
		if (writeHead(id, COLOR, isFormula, formula, os))
			os.writeInt(value == null ? 0 : value.getRGB());
	}

	/** Writes id, type and formula flag, and the formula name if any; true when a value must follow. */
	private static boolean writeHead(short id, int type, boolean isFormula, String formula,
			DataOutput os) throws IOException {
		os.writeShort(id);
		os.writeByte(type);
		os.writeBoolean(isFormula);
		if (isFormula)
			os.writeUTF(formula);
		return !isFormula;
	}
}
