/*
 * Static logging helper that prefixes each message with the simple class name, method name and
 * line number of its caller, then writes it to android.util.Log. Each public method is
 * synchronized on the class. It takes a fresh stack trace, stores the caller's frame in the shared
 * static fields through getMethodNames, and formats them in createLog, so two threads cannot
 * interleave the fields. isDebuggable returns true, so every call logs.
 */
package com.quavidex.csound.functionmain.log;

import android.util.Log;

public class LogPrint {

    /**
     * Shared static state, rewritten by every call and read straight after by createLog, both under
     * the class lock the logging methods hold.
     */
    static String className;// 类名
    static String methodName;// 方法名
    static int lineNumber;// 行数

    private LogPrint() {
        /* Protect from instantiations */
    }

    // 是否是Debug模式
    public static boolean isDebuggable() {
        return true;
    }

    /**
     * Builds text such as "[ Foo.bar(42) ]   msg" from the fields set by the latest getMethodNames
     * call.
     */
    private static String createLog(String log) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("[ ");
        buffer.append(className);
        buffer.append(".");
        buffer.append(methodName);
        buffer.append("(");
        buffer.append(lineNumber);
        buffer.append(")");
        buffer.append(" ]   ");
        buffer.append(log);

        return buffer.toString();
    }

    private static void getMethodNames(StackTraceElement[] sElements) {
        // Index 0 is the logging method that built the Throwable and index 1 is its caller, so
        // building the Throwable anywhere else would point at the wrong frame.
        className = sElements[1].getClassName();
        // Keeps the text after the last dot, so com.example.Foo becomes Foo; a name with no dot
        // stays whole because lastIndexOf gives -1 and -1 + 1 is 0.
        className = className.substring(className.lastIndexOf(".") + 1);
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static synchronized void e(String message) {

        if (!isDebuggable())
            return;

        // Throwable instance must be created before any methods
        getMethodNames(new Throwable().getStackTrace());
        Log.e(TAG, createLog(message));
    }

    public static synchronized void i(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.i(TAG, createLog(message));
    }

    public static synchronized void d(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.d(TAG, createLog(message));
    }

    /**
     * Unlike the other levels, this one logs under the caller's tag instead of TAG.
     */
    public static synchronized void d(String tag, String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.d(tag, createLog(message));
    }

    public static synchronized void v(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.v(TAG, createLog(message));
    }

    public static synchronized void w(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        // The tag gets the current thread id appended after " :", so warnings from different
        // threads can be told apart.
        Log.w(TAG + " :" + Thread.currentThread().getId(), createLog(message));
    }

    public static synchronized void wtf(String message) {
        if (!isDebuggable())
            return;

        getMethodNames(new Throwable().getStackTrace());
        Log.wtf(TAG, createLog(message));
    }

    private static final String TAG = "wch";
}
