/*
 * Tests a select column that wraps a catalog formula. Its name, mapping name and SQL type come
 * from the formula, and copying keeps the same formula but gives the copy its own conditions.
 */
package jet.universe.psql;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.connect.DbColDesc;
import jet.universe.JetUFormula;
import toolkit.db.PsqlSelColumn;

class RptPsqlFormulaColumnTest {
	@Test
	void formulaColumnAndCopy() {
		// The formula's column description gives the SQL type DOUBLE, which the column takes on.
		JetUFormula f = new JetUFormula("Total", "", "@AMT * 2", false, new DbColDesc("Total", Types.DOUBLE, 17, 2, 1));
		RptPsqlFormulaColumn col = new RptPsqlFormulaColumn(f);
		// The column counts as computed but holds no SQL expression text.
		assertTrue(col.isCompCol());
		assertNull(col.getExpressionOfCompCol());
		assertEquals("Total", col.getName());
		assertEquals("Total", col.getMappingName());
		assertEquals(Types.DOUBLE, col.getType());
		col.getConditionsVector().addElement(">1");

		// The copy keeps the same formula object and receives a new conditions vector with equal
		// contents.
		PsqlSelColumn cpy = col.getCopy(new Vector());
		assertSame(f, ((RptPsqlFormulaColumn) cpy).getUFormulaEntity());
		assertEquals("Total", cpy.getName());
		assertEquals(col.getConditionsVector(), cpy.getConditionsVector());
		assertNotSame(col.getConditionsVector(), cpy.getConditionsVector());

		// a formula whose result type is not known yet leaves the type as it was
		col.setUFormulaEntity(new JetUFormula("Other", "", "1", true, null));
		assertEquals(Types.DOUBLE, col.getType());
	}
}
