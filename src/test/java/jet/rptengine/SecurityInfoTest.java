/*
 * Checks the page list and the group map kept by SecurityInfo. add appends pages and skips
 * duplicates, insertSorted keeps them ascending, and indexOf and remove work by page number. merge
 * joins both the pages and the group names held for each panel.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import jet.report.JetRptGroupPanel;
import org.junit.jupiter.api.Test;

class SecurityInfoTest {
    @Test
    void pagesAddInsertRemove() {
        SecurityInfo s = new SecurityInfo("a");
        for(int p : new int[]{9, 2, 5, 2}) {
            // add keeps the order pages were first seen and drops the second 2.
            s.add(p);
        }
        assertArrayEquals(new int[]{9, 2, 5}, s.getPages());
        s = new SecurityInfo("b");
        assertArrayEquals(new int[0], s.getPages());
        for(int p : new int[]{9, 2, 5, 7, 1, 5}) {
            s.insertSorted(p);
        }
        assertArrayEquals(new int[]{1, 2, 5, 7, 9}, s.getPages());
        assertEquals(3, s.indexOf(7));
        // indexOf gives -1 for an absent page, and removing an absent page changes nothing.
        assertEquals(-1, s.indexOf(8));
        s.remove(5);
        s.remove(8);
        assertArrayEquals(new int[]{1, 2, 7, 9}, s.getPages());
    }

    @Test
    void mergeAndCopy() {
        JetRptGroupPanel p1 = new JetRptGroupPanel(), p2 = new JetRptGroupPanel();
        SecurityInfo a = new SecurityInfo("a");
        a.add(9);
        a.add(2);
        a.add(p1, "East");
        SecurityInfo b = new SecurityInfo("b");
        b.insertSorted(5);
        b.insertSorted(2);
        b.add(p1, "East");
        b.add(p1, "West");
        b.add(p2, "North");
        // The copy takes b's pages and groups. Merging a leaves b itself unchanged and skips East,
        // which p1 already holds.
        SecurityInfo c = new SecurityInfo("c", b);
        c.merge(a);
        assertArrayEquals(new int[]{2, 5, 9}, c.getPages());
        assertEquals(List.of("East", "West"), c.getGroups().get(p1));
        assertEquals(List.of("North"), c.getGroups().get(p2));
        assertArrayEquals(new int[]{2, 5}, b.getPages());
    }
}
