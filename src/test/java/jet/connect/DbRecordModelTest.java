/*
 * Checks that a record from a seven-column model of mixed SQL types starts with null cells, takes
 * text through a column name in any letter case, returns the same text by index, marks the DECIMAL
 * cell as currency and gives -1 for an unknown name.
 */
package jet.connect;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;

import org.junit.jupiter.api.Test;

class DbRecordModelTest {
    @Test
    void cellsTypedBySqlTypeAndFoundIgnoringCase() {
        int[] types = {Types.VARCHAR, Types.INTEGER, Types.BIGINT, Types.DOUBLE, Types.DECIMAL, Types.DATE, Types.TIME};
        String[] texts = {"x", "7", "8", "2.5", "1.50", "2024-02-29", "13:05:09"};
        DbColDesc[] ds = new DbColDesc[types.length];
        for (int i = 0; i < ds.length; i++) ds[i] = new DbColDesc("C" + i, types[i], 10, 2, 1);
        DbRecordModel m = new DbRecordModel(ds);
        Record r = m.createRecord();
        for (int i = 0; i < ds.length; i++) {
            assertTrue(r.getCell(i).isNull());
            r.getCell("c" + i).setValue(texts[i]);
            assertEquals(texts[i], r.getCell(i).toString());
        }
        assertTrue(r.getCell(4).isCurrency());
        assertEquals(-1, m.indexOfCell("nope"));
    }
}
