package jet;

import java.io.File;

/** Where the report home and its template library are. */
public class Env {
    /** The template folder of the report home, ending with the separator. */
    public static String templatePath = getReportHome() + File.separator + "template" + File.separator;

    /** The system property reporthome, else the working directory. */
    public static String getReportHome() {
        return System.getProperty("reporthome", System.getProperty("user.dir"));
    }
}
