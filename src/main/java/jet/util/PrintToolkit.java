/*
 * Works out a printer's margins in inches for a page size by asking the default PrinterJob to
 * validate a page with zero margins and reading back the imageable origin. Results are cached per
 * portrait page size in a static Vector of PrinterMargin entries, so each size is queried from the
 * printer once. Landscape requests reuse the portrait entry with its sides rotated. Optional
 * rounding up to a number of decimal places is applied when margins are returned.
 */
package jet.util;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.Vector;

import jet.log.JRLogger;

public class PrintToolkit {
    /**
     * Substring match on java.version, so any version string containing "1.3" counts.
     */
    public static final boolean isJDK13Compatible = (System.getProperty("java.version").indexOf("1.3") != -1);
    public static final boolean isJDK14Compatible = (System.getProperty("java.version").indexOf("1.4") != -1);

    static class PrinterMargin {
        int width =0, height = 0;
        double[] abs = new double[4]; //top, lef, bottom, right

        /**
         * For landscape the stored portrait margins are rotated by one side: the returned top is
         * the stored left, left is bottom, bottom is right and right is top.
         */
        double[] getMargins(boolean portrait, int precision){
            double[] ret = new double[4];
            if(portrait){
                ret[0] = abs[0];
                ret[1] = abs[1];
                ret[2] = abs[2];
                ret[3] = abs[3];
            }else{
                ret[0] = abs[1];
                ret[1] = abs[2];
                ret[2] = abs[3];
                ret[3] = abs[0];
            }

            // Rounding is applied only when precision is above 1.
            if(precision>1){
                ret[0] = convert(ret[0], precision);
                ret[1] = convert(ret[1], precision);
                ret[2] = convert(ret[2], precision);
                ret[3] = convert(ret[3], precision);
            }
            return ret;
        }

        PrinterMargin(int width, int height,
                double top, double left, double bottom, double right){
            this.width = width;
            this.height = height;
            // Imageable coordinates arrive in points; dividing by 72 stores inches, e.g. 36 points
            // becomes 0.5.
            abs[0] = top / pointsPerInch;
            abs[1] = left / pointsPerInch;
            abs[2] = bottom / pointsPerInch;
            abs[3] = right / pointsPerInch;
        }

        /**
         * Rounds up to precision decimal places: precision 2 gives multiply 100, so 0.1234 becomes
         * 12.34, truncates to 12, and 0.13 is returned. A value already exact at that scale comes
         * back unchanged.
         */
        private double convert(double value, int precision){
            int multiply = 1;
            do{
                multiply *= 10;
            }while (--precision>0);

            double newval = value * multiply;
            int rounded = (int)newval;

            if(rounded < newval && newval-rounded!=0){
                rounded++;
                return ((double)rounded)/multiply;
            }else{
                return value;
            }
        }

        /**
         * Page sizes within 2 points of each other in both dimensions share one cache entry.
         */
        boolean matches(int pageWidth, int pageHeight){
            if(Math.abs(pageWidth-width)<3
                    && Math.abs(pageHeight-height)<3){
                return true;
            }
            return false;
        }
    } //End PrinterMargin class

    private static Vector margins = new Vector(10);
    static double pointsPerInch = 72;

    //width and height angegeben in inch
    //Ergebnis in inch
    public static double[] getPrinterMargin(double pageWidth, double pageHeight, int precision){
        // Converts inches to points with rounding, e.g. 8.5 x 11 becomes 612 x 792.
        return getPrinterMargin((int)Math.round(pageWidth*pointsPerInch),
                (int)Math.round(pageHeight*pointsPerInch),
                precision);
    }

    /** Liefert die Raender des Druckers in inch, pro Seitengroesse zwischengespeichert. */
    public static double[] getPrinterMargin(int pageWidth, int pageHeight, int precision){
        if(logger.isDebugEnabled()){
            logger.debug("get printer margin, pageWidth:"
                    +pageWidth+",pageHeight:"+pageHeight);
        }
        boolean portrait = true;
        if(pageWidth > pageHeight){
            //ich kann nur in portrait abfragen. Ansonsten werden margins
            //aus dem orientierungs flag geraten
            int tmp = pageWidth;
            pageWidth = pageHeight;
            pageHeight = tmp;
            portrait = false;
        }

        // The cache lookup uses the swapped, portrait dimensions, so both orientations of a size
        // hit the same entry.
        for(int i=0, size = margins.size(); i<size; i++){
            PrinterMargin margin = (PrinterMargin)margins.elementAt(i);

            if(margin.matches(pageWidth, pageHeight)){
                return margin.getMargins(portrait,precision);
            }
        }

        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat pf = pj.defaultPage();
        Paper paper = new Paper();
        paper.setSize(pageWidth, pageHeight);
        // Asking for the whole sheet as imageable lets validatePage shrink the area to what the
        // printer can reach, so the origin it leaves is the printer's margin.
        paper.setImageableArea(0,0,pageWidth,pageHeight);
        if(!portrait){
            pf.setOrientation(PageFormat.LANDSCAPE);
        }

        pf.setPaper(paper);

        pf = pj.validatePage(pf);

        if(logger.isDebugEnabled()){
            StringBuffer message = new StringBuffer();
            message.append("Trace info\n");
            message.append("validate page, pw:").append(paper.getWidth());
            message.append(", ph:").append(paper.getHeight());
            message.append(", piw:").append(paper.getImageableWidth());
            message.append(", pih:").append(paper.getImageableHeight());
            message.append(", pix:").append(paper.getImageableX());
            message.append(", piy:").append(paper.getImageableY());
            message.append(", pfiw:").append(pf.getImageableWidth());
            message.append(", pfih:").append(pf.getImageableHeight());
            message.append(", pfix:").append(pf.getImageableX());
            message.append(", pfiy:").append(pf.getImageableY());
            logger.debug(message.toString());
        }

        // Only the imageable origin is read, from the paper, which stays portrait whatever the
        // orientation. The same values stand in for bottom and right, so the margins come out
        // symmetric.
        double imageableY = pf.getPaper().getImageableY();
        double imageableX = pf.getPaper().getImageableX();

        PrinterMargin pm = new PrinterMargin(pageWidth, pageHeight,
                imageableY, imageableX, //top, left
                imageableY, imageableX);  //bottom, right
        // The entry is stored before returning, so later calls for this size skip the printer
        // query.
        margins.addElement(pm);
        return pm.getMargins(portrait,precision);
    }

	private static JRLogger logger = (JRLogger) JRLogger.getLogger(PrintToolkit.class.getName());
}
