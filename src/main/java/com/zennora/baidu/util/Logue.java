package com.zennora.baidu.util;

import android.util.Log;

/**
 * This class allows you to control log output to LogCat at a global level in
 * your application. Each call also appends the file name, line number, method
 * and class of its call site to the message.
 */
public final class Logue {
	// Tag used for all log messages by this class
	private static String AppTag = Logue.class.getSimpleName();

	// Use this to control the global log level output, false is silent true
	// produces output
	private static boolean DEBUG = false;

	// Stack depth of the code that called one of the public logging methods
	private static int CURR_STACK_POS = 2;

	/**
	 * This method initializes the state of the log level to the value supplied
	 * in the call. It may be called again later to change the state.
	 */
	public static void init(boolean bEnabled) {
		DEBUG = bEnabled;
	}

	/**
	 * Used to wrap messages with debugging information. The printMsg value is
	 * the message in the call. This method will print the logging. calling
	 * methousd file name, method namd, line num .
	 */
	private static String GetMessage(String printMsg) {
		// Returns an empty string when DEBUG is off; callers still pass that to Log.
		String szOutputMsg = "";
		if (DEBUG) {
			// The extra frame skips this one-argument overload, so the public method's caller is
			// reported.
			szOutputMsg = GetMessage(printMsg, CURR_STACK_POS + 1);
		}
		return szOutputMsg;
	}

	/**
	 * Used to wrap messages with debugging information. The printMsg value is
	 * the message in the call. This method will print the logging. calling
	 * methousd file name, method namd, line num .
	 */
	private static String GetMessage(String printMsg, int stack_pos) {
		String szOutputMsg = "";

		if (DEBUG) {
			// A fresh Exception captures the current stack; index 0 is this method, 1 the
			// GetMessage overload or public method, and so on.
			Exception curr_e = new Exception();
			StackTraceElement[] curr_ts = curr_e.getStackTrace();

			// A stack_pos past the end of the trace logs the sizes and leaves the message empty
			// instead of throwing.
			if (stack_pos >= curr_ts.length) {
				Log.e(null, "-- stack_pos = " + stack_pos
						+ "  --curr_ts.length = " + curr_ts.length);
			} else {
				StackTraceElement curr_t = curr_ts[stack_pos];

				// A null message becomes empty so the location suffix still prints.
				if (printMsg == null) {
					printMsg = "";
				}

				// For example "hello" becomes "hello [[ at Foo.java 42, bar()  in com.x.Foo ]]".
				szOutputMsg = printMsg + " [[ at " + curr_t.getFileName() + " "
						+ curr_t.getLineNumber() + ", " + curr_t.getMethodName()
						+ "()  in " + curr_t.getClassName() + " ]]";
			}

		}

		return szOutputMsg;
	}

	/**
	 * This method will print the logging. calling methousd file name, method
	 * namd, line num .
	 */
	private static String GetMessageOfFunction(int stack_pos) {
		String szOutputMsg = "";

		if (DEBUG) {
			Exception curr_e = new Exception();
			StackTraceElement[] curr_ts = curr_e.getStackTrace();

			// Same bounds guard as GetMessage; the result stays empty on overflow.
			if (stack_pos >= curr_ts.length) {
				Log.e(null, "-- stack_pos = " + stack_pos
						+ "  --curr_ts.length = " + curr_ts.length);
			} else {
				StackTraceElement curr_t = curr_ts[stack_pos];

				szOutputMsg = ">>" + curr_t.getMethodName() + "() at "
						+ curr_t.getFileName() + " " + curr_t.getLineNumber()
						+ " in " + curr_t.getClassName();
			}

		}

		return szOutputMsg;
	}

	/**
	 * Used to budget a tag argument, if there is no supplied tag it uses the
	 * default tag defined in this class.
	 */
	private static String GetTag(String tag) {
		String szTag = "";
		// Returns an empty tag when DEBUG is off.
		if (!DEBUG) {
			return szTag;
		}

		if (tag == null) {
			tag = AppTag;
		}

		return tag;
	}

	/**
	 * Logs the calling function and the place it was called from.
	 */
	public static void f() {
		if (DEBUG) {
			// CURR_STACK_POS here names the method that called f(); the "+ 2" below reaches one
			// frame further, its own caller, after allowing for the GetMessage frame.
			Log.i(GetTag(null), GetMessageOfFunction(CURR_STACK_POS));
			Log.i(GetTag(null), GetMessage(".. .calling from ",
					CURR_STACK_POS + 2));
		}
	}

	public static void f(String message) {
		if (DEBUG) {
			Log.i(GetTag(null), GetMessageOfFunction(CURR_STACK_POS));
			Log.i(GetTag(null), GetMessage(".. .calling from ",
					CURR_STACK_POS + 2));
			Log.i(GetTag(null), message);
		}
	}

	public static void f(String tag, String message) {
		if (DEBUG) {
			// Only the first and last lines use the supplied tag; the "calling from" line always
			// uses AppTag.
			Log.i(GetTag(tag), GetMessageOfFunction(CURR_STACK_POS));
			Log.i(GetTag(null), GetMessage(".. .calling from ",
					CURR_STACK_POS + 2));
			Log.i(GetTag(tag), message);
		}
	}

	/**
	 * Logs a result message as error or info, followed by the caller location.
	 */
	public static void r(boolean bErr, String message) {
		if (DEBUG) {
			if (bErr) {
				// The one-argument GetMessage adds one frame itself, so the location is r's
				// caller.
				Log.e(GetTag(null), GetMessage(message));
				// CURR_STACK_POS + 1 passed straight to the two-argument overload also resolves to
				// r's caller, so both lines name the same site.
				Log.e(GetTag(null), GetMessage(".. .calling from ",
						CURR_STACK_POS + 1));
			} else {
				Log.i(GetTag(null), GetMessage(message));
				Log.i(GetTag(null), GetMessage(".. .calling from ",
						CURR_STACK_POS + 1));
			}
		}
	}

	public static void r(String tag, boolean bErr, String message) {
		if (DEBUG) {
			if (bErr) {
				Log.e(GetTag(tag), GetMessage(message));
				Log.e(GetTag(null), GetMessage(".. .calling from ",
						CURR_STACK_POS + 1));
			} else {
				Log.i(GetTag(tag), GetMessage(message));
				Log.i(GetTag(null), GetMessage(".. .calling from ",
						CURR_STACK_POS + 1));
			}
		}
	}

	public static void v(String message) {
		if (DEBUG) {
			// The two-argument overload is called directly, so CURR_STACK_POS with no adjustment
			// points at the caller of v.
			Log.v(GetTag(null), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void v(String tag, String message) {
		if (DEBUG) {
			Log.v(GetTag(tag), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void d(String message) {
		if (DEBUG) {
			Log.d(GetTag(null), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void d(String tag, String message) {
		if (DEBUG) {
			Log.d(GetTag(tag), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void i(String message) {
		if (DEBUG) {
			Log.i(GetTag(null), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void i(String tag, String message) {
		if (DEBUG) {
			Log.i(GetTag(tag), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void w(String message) {
		if (DEBUG) {
			Log.w(GetTag(null), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void w(String tag, String message) {
		if (DEBUG) {
			Log.w(GetTag(tag), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void e(String message) {
		if (DEBUG) {
			Log.e(GetTag(null), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void e(String tag, String message) {
		if (DEBUG) {
			Log.e(GetTag(tag), GetMessage(message, CURR_STACK_POS));
		}
	}

	public static void caller() {
		if (DEBUG) {
			// The extra frame reports the caller of the method that called caller().
			Log.e(GetTag(null), GetMessage(" [[ Caller ]]", CURR_STACK_POS + 1));
		}
	}

	public static void caller(String tag) {
		if (DEBUG) {
			Log.e(GetTag(tag), GetMessage(" [[ Caller ]]", CURR_STACK_POS + 1));
		}
	}

}
