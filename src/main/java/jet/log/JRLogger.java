package jet.log;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * The project's logger: a log4j Logger whose instances are made by its own factory, so that
 * callers may cast the result of getLogger to JRLogger.
 */
public class JRLogger extends Logger {
    private static final LoggerFactory FACTORY = new LoggerFactory() {
        public Logger makeNewLoggerInstance(String name) {
            return new JRLogger(name);
        }
    };

    protected JRLogger(String name) {
        super(name);
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name, FACTORY);
    }

    public boolean isErrorEnabled() {
        return isEnabledFor(Level.ERROR);
    }
}
