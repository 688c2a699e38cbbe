package jet.util;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.print.PrinterJob;
import org.junit.jupiter.api.Test;

class PrintToolkitTest {
	/** Without a printer the validated page keeps its zero margins, for either orientation. */
	@Test
	void marginsWithoutPrinterAreZero() {
		assumeTrue(PrinterJob.getPrinterJob().getPrintService() == null);
		double[] zero = {0, 0, 0, 0};
		assertArrayEquals(zero, PrintToolkit.getPrinterMargin(8.5, 11.0, 2));
		assertArrayEquals(zero, PrintToolkit.getPrinterMargin(842, 595, 2));
	}
}
