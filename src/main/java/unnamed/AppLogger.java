package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Application log on java.util.logging. Every text is a String.format format filled with the
 * given arguments.
 */
public class AppLogger {

    private static final Logger LOGGER = Logger.getLogger("com.cs");

    /**
     * @param level a LogLevelInfo or LogLevelError
     * @param source the object that logs, may be null
     */
    public static void write(LogCategory category, Enum<?> level, Object source, String format, Object... args) {
        Level julLevel = level instanceof LogLevelError ? ((LogLevelError) level).level : ((LogLevelInfo) level).level;
        LOGGER.log(julLevel, "[" + category + "] " + format(format, args));
    }

    public static void log(String format, Object... args) {
        LOGGER.info(format(format, args));
    }

    public static void info(String format, Object... args) {
        LOGGER.info(format(format, args));
    }

    public static void debug(String format, Object... args) {
        LOGGER.fine(format(format, args));
    }

    public static void trace(Throwable t, String format, Object... args) {
        LOGGER.log(Level.WARNING, format(format, args), t);
    }

    public static void trace(Throwable t, LogModule module, String format, Object... args) {
        LOGGER.log(Level.WARNING, "[" + module + "] " + format(format, args), t);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
