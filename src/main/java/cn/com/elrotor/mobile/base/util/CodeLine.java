/*
 * Returns the text of one frame of the current thread's stack trace; a depth past the end is
 * clamped to the last frame.
 */
package cn.com.elrotor.mobile.base.util;

/**
 * 取调用栈中的代码位置，用于日志
 */
public class CodeLine {

    /**
     * depth 是 Thread.getStackTrace() 中的下标，返回 "类.方法(文件:行号)"
     */
    public static String get(int depth) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (depth >= trace.length) {
            depth = trace.length - 1;
        }
        return trace[depth].toString();
    }
}
