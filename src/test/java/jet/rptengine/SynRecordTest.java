/*
 * Checks SynRecord given a record model and an engine with a current group. Reading a groupable
 * column blocks until that group breaks, while other columns return at once. breakLater writes the
 * value and breaks the group from another thread after 300 ms, so the read gives the value written
 * just before the break.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.*;

import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.groupengine.Group;
import jet.groupengine.GroupModel;
import org.junit.jupiter.api.Test;

class SynRecordTest {
    static DbRecordModel model() {
        DbColDesc total = new DbColDesc("TOTAL", 8, 15, 2, 1);
        // TOTAL is groupable, which makes its cell wait for the break.
        total.setGroupable(true);
        return new DbRecordModel(new DbColDesc[]{new DbColDesc("NAME", 12, 20, 0, 1), total});
    }

    /** Breaks g after 300 ms on another thread, having set the record's group total first. */
    static void breakLater(Group g, SynRecord r) {
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch(InterruptedException e) {
                return;
            }
            r.getValueArray()[1].setValue("42");
            g.breakGroup();
        }).start();
    }

    @Test
    void groupSummaryCellWaitsForTheBreak() {
        DbRecordModel m = model();
        JReportEngine e = new JReportEngine();
        Group g = new Group(new GroupModel(m), "NAME", null, 0, 1);
        e.currentGroup = g;
        SynRecord r = new SynRecord(m, e);
        long t0 = System.currentTimeMillis();
        // NAME is not groupable, so its cell is read without waiting.
        assertTrue(r.getCell(0).isNull());
        assertFalse(g.isBreak());
        breakLater(g, r);
        assertEquals("42.0", r.getCell(1).toString());
        assertTrue(g.isBreak());
        // The read waited at least 250 ms, leaving slack under the 300 ms sleep.
        assertTrue(System.currentTimeMillis() - t0 >= 250);
    }

    @Test
    void filledSummaryCellOfAQueryRecordWaitsToo() {
        DbRecordModel m = model();
        JQueryFloat q = new JQueryFloat();
        Group g = new Group(new GroupModel(m), "NAME", null, 0, 1);
        q.currentGroup = g;
        SynRecord r = new SynRecord(m, q);
        // A value set before the break still waits, and the read gives the value written at the
        // break.
        r.getValueArray()[1].setValue("1");
        breakLater(g, r);
        assertEquals("42.0", r.getCell(1).toString());
    }
}
