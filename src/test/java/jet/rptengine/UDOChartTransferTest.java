/*
 * Checks how UDOChartTransfer reads a grouped report tree into a ChartInterface, filling names,
 * colour indexes and values as vectors of vectors. engine builds a root group holding REGION
 * groups, each holding CITY groups with one row apiece, and Chart records what transportData fills
 * in. With one group name, each group gives the amount from its first row. With two, every outer
 * group gets the same ordered list of inner names, with NaN where it has no such child.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.formula.ParamDesc;
import jet.groupengine.Group;
import jet.groupengine.GroupModel;
import jet.udo.ChartInterface;
import org.junit.jupiter.api.Test;

class UDOChartTransferTest {
    static final DbRecordModel MODEL = new DbRecordModel(new DbColDesc[]{new DbColDesc("REGION", 12, 20, 0, 1),
        new DbColDesc("CITY", 12, 20, 0, 1), new DbColDesc("AMT", 8, 15, 2, 1)});
    static final GroupModel GM = new GroupModel(MODEL);

    static Record row(String region, String city, String amt) {
        Record r = MODEL.createRecord();
        r.getCell(0).setValue(region);
        r.getCell(1).setValue(city);
        r.getCell(2).setValue(amt);
        return r;
    }

    /** A broken group on column col named name, putting out items. */
    static Group group(String col, String name, int number, Object... items) {
        DbChar v = new DbChar(DbValue.CHAR_DESC);
        v.set(name);
        Group g = new Group(GM, col, v, number, 2);
        for(Object item : items) {
            g.putOut(item);
        }
        g.breakGroup();
        return g;
    }

    /** Report grouped on REGION then CITY: E{A:10,B:20}, W{C:30,A:5}. */
    static JReportEngine engine() {
        JReportEngine e = new JReportEngine();
        e.currentGroup = group(null, null, 0,
            group("REGION", "E", 0, group("CITY", "A", 0, row("E", "A", "10")), group("CITY", "B", 1, row("E", "B", "20"))),
            group("REGION", "W", 1, group("CITY", "C", 0, row("W", "C", "30")), group("CITY", "A", 1, row("W", "A", "5"))));
        return e;
    }

    static class Chart implements ChartInterface {
        Vector names = new Vector(), colors = new Vector(), values = new Vector();
        String first, second;

        Chart(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public Vector getGroupNames() { return names; }
        public Vector getGroupColors() { return colors; }
        public Vector getGroupValues() { return values; }
        public String getFirstGroupName() { return first; }
        public String getSecondGroupName() { return second; }
        public String getValueName() { return "AMT"; }
    }

    static Chart transport(JReportEngine e, String first, String second) {
        Chart c = new Chart(first, second);
        UDOChartTransfer t = new UDOChartTransfer();
        t.transportData(e, c);
        // isOneGroup is set exactly when there is no second group name.
        assertEquals(second == null, t.isOneGroup);
        return c;
    }

    @Test
    void oneGroupGivesFirstRowPerGroup() {
        Chart c = transport(engine(), "REGION", null);
        // The list starts with the group column and then each group name. Colours give 0 for the
        // column entry and then each group's number, and values give each group's first amount.
        assertEquals(List.of(List.of("REGION", "E", "W")), c.names);
        assertEquals(List.of(List.of(0, 0, 1)), c.colors);
        assertEquals(List.of(List.of(10f, 30f)), c.values);
    }

    @Test
    void twoGroupsNormaliseToOneNameList() {
        JReportEngine e = engine();
        ParamDesc p = new ParamDesc();
        // P2 is a parameter whose value names the column, matched here in lower case.
        p.value = "city";
        e.parameters.put("P2", p);
        for(String second : new String[]{"CITY", "P2"}) {
            Chart c = transport(e, "REGION", second);
            // Each list starts with its region, followed by the inner names in first-seen order A,
            // B, C. Colours give the region number and then each name's index, and the values
            // follow that order with NaN where the region has no such city, so W gives 5, NaN, 30.
            assertEquals(List.of(List.of("E", "A", "B", "C"), List.of("W", "A", "B", "C")), c.names, second);
            assertEquals(List.of(List.of(0, 0, 1, 2), List.of(1, 0, 1, 2)), c.colors);
            assertEquals(List.of(List.of(10f, 20f, Float.NaN), List.of(5f, Float.NaN, 30f)), c.values, second);
        }
    }

    @Test
    void childOnAnotherColumnStartsNoEntry() {
        // With CITY named first, the root's children are REGION groups, so no entries are made.
        Chart c = transport(engine(), "CITY", "REGION");
        assertTrue(c.names.isEmpty() && c.colors.isEmpty() && c.values.isEmpty());
    }
}
