/*
 * Android logging helpers whose settings are read once from ClassHierarchy.context and cached in
 * static fields. debug and warn check isLoggable, then printMessage turns the object into text and
 * logs it under a tag from getLogTag; log formats its message instead. The tag names the calling
 * class, method and line when the app is debuggable, and the package name otherwise.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugLog {

	/**
	 * 0 means not yet read, 1 debuggable, -1 not; while there is no context it stays 0 and
	 * isDebuggable returns false.
	 */
	public static int DEBUGGABLE = 0;
	/**
	 * 0 means the manifest entry has not been read, and it counts as verbose until then.
	 */
	public static int LOG_LEVEL = 0;
	public static String PKG_NAME;

	public static boolean isLoggable(int level) {
		// Example: "warn" sets 5, so debug (3) is dropped and warn (5) passes; a missing or
		// unknown value falls back to verbose.
		if (LOG_LEVEL == 0 && ClassHierarchy.context != null) {
			String logLevelName = ClassHierarchy.getManifestMetaData(ClassHierarchy.context, "droidparts_log_level");
			if ("verbose".equalsIgnoreCase(logLevelName)) {
				LOG_LEVEL = Log.VERBOSE;
			} else if ("debug".equalsIgnoreCase(logLevelName)) {
				LOG_LEVEL = Log.DEBUG;
			} else if ("info".equalsIgnoreCase(logLevelName)) {
				LOG_LEVEL = Log.INFO;
			} else if ("warn".equalsIgnoreCase(logLevelName)) {
				LOG_LEVEL = Log.WARN;
			} else if ("error".equalsIgnoreCase(logLevelName)) {
				LOG_LEVEL = Log.ERROR;
			} else if ("assert".equalsIgnoreCase(logLevelName)) {
				LOG_LEVEL = Log.ASSERT;
			} else if ("disable".equalsIgnoreCase(logLevelName)) {
				// 1024 lies above every Android level, so nothing passes.
				LOG_LEVEL = 1024;
			} else {
				LOG_LEVEL = Log.VERBOSE;
			}
		}
		return level >= (LOG_LEVEL == 0 ? Log.VERBOSE : LOG_LEVEL);
	}

	public static boolean isDebuggable() {
		if (DEBUGGABLE == 0 && ClassHierarchy.context != null) {
			DEBUGGABLE = ((ClassHierarchy.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) ? 1 : -1;
		}
		if (DEBUGGABLE == 1) {
			return true;
		} else {
			return false;
		}
	}

	public static String getLogTag(boolean debuggable) {
		if (debuggable) {
			// Index 5 relies on the same call depth above getLogTag on both paths, through
			// printMessage from debug or warn and through getLogTagFromLog from log, so the tag
			// names their caller.
			StackTraceElement trace = Thread.currentThread().getStackTrace()[5];
			String clsName = trace.getClassName();
			clsName = clsName.substring(clsName.lastIndexOf(".") + 1, clsName.length());
			String methodName = trace.getMethodName();
			int lineNum = trace.getLineNumber();
			return new StringBuilder(5).append(clsName).append(".").append(methodName).append("():").append(lineNum)
					.toString();
		} else {
			if (PKG_NAME == null && ClassHierarchy.context != null) {
				PKG_NAME = ClassHierarchy.context.getPackageName();
			}
			return PKG_NAME == null ? "DroidParts" : PKG_NAME;
		}
	}

	public static void printMessage(int logLevel, Object object) {
		String message;
		if (object instanceof Throwable) {
			Throwable throwable = (Throwable) object;
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			message = stringWriter.toString();
		} else {
			message = String.valueOf(object);
			if (ClassHierarchy.isEmpty(message)) {
				message = "\"\"";
			}
		}
		Log.println(logLevel, getLogTag(isDebuggable()), message);
	}

	public static void log(int logLevel, String format, Object... args) {
		try {
			boolean debuggable = isDebuggable();
			String tag = getLogTagFromLog(debuggable);
			Log.println(logLevel, tag, String.format(format, args));
		} catch (Exception e) {
			if (isLoggable(Log.ERROR)) {
				printMessage(Log.ERROR, e);
			}
		}
	}

	// Adds one frame so a call through log has the same depth as one through printMessage.
	private static String getLogTagFromLog(boolean debuggable) {
		return getLogTag(debuggable);
	}

	public static void debug(Object object) {
		if (isLoggable(Log.DEBUG)) {
			printMessage(Log.DEBUG, object);
		}
	}

	public static void warn(Object object) {
		if (isLoggable(Log.WARN)) {
			printMessage(Log.WARN, object);
		}
	}

}
