/*
 * Checks how report band containers arrange their children: a report panel holds a group panel,
 * and the group panel holds a header, a parallel detail band and a parallel group band. Branch
 * names, sibling lookups and detail lists all follow the same child order and skip the header.
 * Adding a band to a new container first takes it out of its old one. The level checks on the
 * report panel run after afterInit has been called on every object.
 */
package jet.report;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Vector;

import jet.exception.UserException;

import org.junit.jupiter.api.Test;

class JetRptBreakContainerTest {

	/**
	 * Builds a parallel detail band on the given branch. withField decides whether it holds a
	 * field, which getParallelNodes needs before it lists the branch.
	 */
	static JetRptParallelDetailPanel detail(String branch, boolean withField) {
		JetRptParallelDetailPanel d = new JetRptParallelDetailPanel();
		d.branchName.set(branch);
		if (withField)
			d.add(new JetRptField());
		return d;
	}

	/**
	 * A parallel group band needs no field to name its branch.
	 */
	static JetRptParallelGroupPanel group(String branch) {
		JetRptParallelGroupPanel p = new JetRptParallelGroupPanel();
		p.branchName.set(branch);
		return p;
	}

	@Test
	void bandStructure() {
		JetRptReportPanel report = new JetRptReportPanel();
		JetRptGroupPanel g = new JetRptGroupPanel();
		JetRptHeaderPanel h = new JetRptHeaderPanel();
		JetRptParallelDetailPanel d = detail("A", true);
		JetRptParallelGroupPanel p = group("B");
		report.add(g);
		g.add(h);
		g.add(d);
		g.add(p);

		assertEquals(List.of("A", "B"), g.getParallelNodes());
		assertEquals(List.of("A", "B"), report.getParallelNodes());
		assertEquals("A", g.getFirstBranchName());
		assertEquals("A", report.getFirstBranchName());
		// getNSiblingContainer counts from 1 over the detail and group children only. With d then
		// p, the second is p and a third is null, and the header h is never counted.
		assertSame(p, g.getNSiblingContainer(2));
		assertNull(g.getNSiblingContainer(3));
		// getDetails_Groups lists the detail and group children that come after the given band, or
		// all of them when given null.
		assertEquals(List.of(p), g.getDetails_Groups(d));
		assertEquals(List.of(d, p), g.getDetails_Groups(null));
		assertSame(d, g.getSiblingContainer(h));
		assertSame(p, g.getSiblingContainer(d));
		// With null the lookup moves to the parent and gives the container's own next sibling
		// there; g has none in the report.
		assertNull(g.getSiblingContainer(null));
		assertEquals(List.of(h), g.getHeaders());
		assertEquals(List.of(), g.getFooters());

		for (JetRptObject o : new JetRptObject[] { report, g, h, d, p })
			o.afterInit();
		JetRptFooterPanel foot = new JetRptFooterPanel();
		p.add(foot);
		assertEquals(1, report.level);
		g.remove(d);
		assertEquals(2, report.level);
		assertNull(d.getParent());

		// setOrientation passes the flag down through g to the parallel group p nested inside it.
		report.setOrientation(true);
		assertTrue(g.orientation);
		assertTrue(p.orientation);
		report.setOrientation(false);
		assertFalse(g.orientation || p.orientation);
	}

	@Test
	void branchRules() {
		JetRptGroupPanel g = new JetRptGroupPanel();
		JetRptParallelDetailPanel empty = detail("E", false), a1 = detail("A", true), a2 = detail("A", true);
		JetRptParallelGroupPanel b = group("B");
		for (JetRptObject o : new JetRptObject[] { empty, a1, b, a2 })
			g.add(o);
		// a parallel detail without fields names no branch, but counts as a branch and sibling
		assertEquals(List.of("A", "B"), g.getParallelNodes());
		// The first branch name comes from the first parallel band, whether or not it holds a
		// field.
		assertEquals("E", g.getFirstBranchName());
		assertSame(a1, g.getNSiblingContainer(2));
		// a2 is on branch A, which a1 already names, so it is not listed again.
		assertEquals(List.of(a1, b), g.getDetails_Groups(empty));
		// A band that is not a child counts like null and gives every detail and group child.
		assertEquals(List.of(empty, a1, b), g.getDetails_Groups(new JetRptHeaderPanel()));
		// A container with no children gives null for its first branch and an empty list.
		assertNull(new JetRptBreakContainer().getFirstBranchName());
		assertTrue(new JetRptBreakContainer().getDetails_Groups(null).isEmpty());
	}

	@Test
	void nestingMovesAndDetails() {
		JetRptGroupPanel outer = new JetRptGroupPanel(), inner = new JetRptGroupPanel();
		JetRptDetailPanel d1 = new JetRptDetailPanel(), d2 = new JetRptDetailPanel();
		outer.add(new JetRptHeaderPanel());
		outer.add(inner);
		outer.add(d2);
		inner.add(d1);
		// nextBreakContainer gives the first group child, and null when there is none; detail
		// bands are skipped.
		assertSame(inner, outer.nextBreakContainer());
		assertNull(inner.nextBreakContainer());
		// inner has no detail after it, so the lookup goes up to outer and finds d2 after inner.
		assertSame(d2, inner.getSiblingContainer(null));
		Vector details = new Vector();
		// getDetails collects detail bands depth first, so d1 inside inner comes before d2.
		outer.getDetails(details);
		assertEquals(List.of(d1, d2), details);

		// adding moves the band out of its old container; an index counts after that removal
		outer.add(d2, 0);
		inner.add(d2, 0);
		assertEquals(List.of(d2, d1), inner.getChildren());
		assertFalse(outer.getChildren().contains(d2));
	}

	@Test
	void reportPanelLookup() throws UserException {
		JetRptReportPanel report = new JetRptReportPanel();
		JetRptGroupPanel g = new JetRptGroupPanel();
		JetRptDetailPanel d = new JetRptDetailPanel();
		JetRptField f = new JetRptField();
		report.add(g);
		g.add(d);
		d.add(f);
		// getReportPanel walks up the parents from any object to the report panel, and gives the
		// report panel itself when passed one.
		assertSame(report, JetRptReportPanel.getReportPanel(f));
		assertSame(report, JetRptReportPanel.getReportPanel(report));
		report.remove(g);
		// Once g is detached, the walk reaches no report panel and throws UserException.
		assertThrows(UserException.class, () -> JetRptReportPanel.getReportPanel(f));
		// without a report panel a removal is only logged
		g.remove(d);
		assertNull(d.getParent());
		assertEquals(2, report.level);
	}
}
