/*
 * Logs any Throwable passed to it at debug level under a location tag and does not rethrow it, so
 * the error stops here.
 */
package cn.com.elrotor.mobile.base.rxbus.functions;

import cn.com.elrotor.mobile.base.util.CodeLine;
import cn.com.elrotor.mobile.base.util.Logcat;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * 默认的error捕获
 */

public class ErrorConsumer implements Consumer<Throwable>
{
    private String tag = "未知位置";

    public ErrorConsumer()
    {
        // With no tag given, the result of CodeLine.get(4) replaces the default text as the log
        // prefix.
        tag = CodeLine.get(4);
    }

    public ErrorConsumer(String tag)
    {
        this.tag = tag;
    }

    @Override
    public void accept(@NonNull Throwable e) throws Exception
    {
        // Only the message is logged, not the stack trace; a null message is printed as the text
        // null by string concatenation.
        Logcat.D("ErrorConsumer", tag + "---Rxjava代码块出错了\n" + e.getMessage());
    }
}
