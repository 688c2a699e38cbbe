/*
 * Checks how a report field keeps its box attributes as primitives: setting them from text,
 * integers and formula names, reading them with or without formula results, writing them to a
 * stream with name ids, and copying edited properties back. read decodes that stream so the tests
 * can compare written primitives as short strings.
 */
package jet.report;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jet.connect.DbColDesc;
import jet.connect.DbRecord;
import jet.connect.DbRecordModel;
import jet.datastream.JRObjectResult;
import jet.util.HashVector;

import org.junit.jupiter.api.Test;

class JetRptBoxTest {

	/** Reads back what WriterTool wrote: "id:type:formula-or-value" per primitive. */
	static List<String> read(byte[] bytes) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		List<String> prims = new ArrayList<>();
		while (in.available() > 0) {
			short id = in.readShort();
			int type = in.readByte();
			// A formula flag comes first; without a formula, type 1 carries a boolean and any
			// other type an int, shown in hex.
			String v = in.readBoolean() ? "=" + in.readUTF()
					: type == 1 ? "" + in.readBoolean() : Integer.toHexString(in.readInt());
			prims.add(id + ":" + type + ":" + v);
		}
		return prims;
	}

	@Test
	void boxAttributesOfAField() throws IOException {
		JetRptField f = new JetRptField();
		f.setPrimUnit("TopLine", "Dashed");
		f.setPrimUnit("LeftLine", "Wavy");
		// Dashed maps to 2, while the unknown Wavy gives 0.
		assertEquals(2, f.getTopLine(null));
		assertEquals(0, f.getLeftLine(null));
		f.setInt("Shadow", 7, 0);
		assertTrue(f.getShadow(null));
		f.setChangeBy("BorderColor", "@warn");
		assertTrue(f.getBorderColorChBy());
		JRObjectResult r = new JRObjectResult();
		// With no value under @warn the border keeps its black default; once the result holds one,
		// that value is used.
		assertEquals(Color.black, f.getBorderColor(r));
		r.put("@warn", Color.red);
		assertEquals(Color.red, f.getBorderColor(r));

		HashVector names = new HashVector();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Starting from id 5, nine primitives take ids 5 to 13, so the next free id, 14, is
		// returned, and their names are registered in write order.
		assertEquals(14, f.writePrim((short) 5, names, new DataOutputStream(bytes)));
		assertEquals("[Background, Shadow, BorderWidth, TopLine, BottomLine, LeftLine, RightLine, BorderColor, ShadowColor]",
				Collections.list(names.keys()).toString());
		assertEquals("[5:2:ffffffff, 6:1:true, 7:4:" + Integer.toHexString(f.iNBorderWidth)
				+ ", 8:3:2, 9:3:1, 10:3:0, 11:3:1, 12:2:=@warn, 13:2:ff000000]", read(bytes.toByteArray()).toString());

		f.setEditable();
		f.top.set(Integer.valueOf(3));
		// After setEditable, toPrimitive copies the editor value set above into the TopLine
		// primitive.
		f.toPrimitive("TopLine");
		assertEquals(3, f.getTopLine(null));
	}

	@Test
	void namesAlreadyWrittenKeepTheirIds() throws IOException {
		HashVector names = new HashVector();
		DataOutputStream out = new DataOutputStream(new ByteArrayOutputStream());
		new JetRptTextObject().writePrim((short) 0, names, out);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Every name is already known from the text object's pass, so no id is used and 20 comes
		// back; ShadowColor keeps the id 8 it was given earlier.
		assertEquals(20, new JetRptField().writePrim((short) 20, names, new DataOutputStream(bytes)));
		assertEquals("8:2:ff000000", read(bytes.toByteArray()).get(8));
	}

	@Test
	void colorsFromText() {
		JetRptField f = new JetRptField();
		f.setPrimUnit("BorderColor", "Red");
		assertEquals(Color.red, f.getBorderColor(null));
	}

	@Test
	void resultsOfAGivenRecordAndFormulaBookkeeping() {
		DbRecordModel model = new DbRecordModel(new DbColDesc[0]);
		DbRecord rec = new DbRecord(model), other = new DbRecord(model);
		JetRptField f = new JetRptField();
		f.setChangeBy("Shadow", "@odd");
		f.setChangeBy("ShadowColor", "@odd");
		f.setChangeBy("Background", "@bg");
		f.setChangeBy("Width", "@w");
		JRObjectResult r = new JRObjectResult();
		r.put("@odd", rec, Boolean.TRUE);
		r.put("@odd", other, Color.red);
		// Results are looked up per record: only rec maps @odd to TRUE, other holds a colour and
		// gets no shadow, and without a record the shadow is off.
		assertTrue(f.getShadow(r, rec));
		assertFalse(f.getShadow(r, other));
		assertFalse(f.getShadow(r));
		assertEquals(Color.red, f.getShadowColor(r, other));
		// For rec the stored TRUE is not a colour, so the black default is returned.
		assertEquals(Color.black, f.getShadowColor(r, rec));
		assertEquals(List.of(29, 96), f.primByF.get("@odd"));
		assertEquals(List.of(41, 0), f.primByF.get("@bg"));
		assertEquals(List.of(0), f.primByF.get("@w"));
	}

	@Test
	void editorsReachThePrimitivesOnlyAfterSetEditable() {
		JetRptField f = new JetRptField();
		f.setPrimUnit("BottomLine", "Double");
		f.toPrimitive("BottomLine");
		// Before setEditable, toPrimitive leaves the primitive set from Double at 5.
		assertEquals(5, f.getBottomLine(null));
		f.setEditable();
		assertTrue(f.getPropertyGroup("Border").getPropertyNames().contains("ShadowColor"));
		f.borderColor.set(Color.orange);
		f.borderColor.setChangeByObject("@hot");
		f.toPrimitive("BorderColor");
		assertTrue(f.getBorderColorChBy());
		// toPrimitive carried both the colour and the formula flag, so with no @hot result the
		// orange colour is used instead of black.
		assertEquals(Color.orange, f.getBorderColor(new JRObjectResult()));
	}
}
