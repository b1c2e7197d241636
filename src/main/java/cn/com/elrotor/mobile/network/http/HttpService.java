/*
 * IntentService handles queued intents one at a time on its worker thread, so parsers run in order
 * and off the main thread. onHandleIntent builds the parser that the intent names and lets it send
 * the answer. Any failure there, including a bad parser class, becomes an error answer through
 * sendResult.
 */
package cn.com.elrotor.mobile.network.http;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.com.elrotor.mobile.base.util.Logcat;
import cn.com.elrotor.mobile.network.BaseParser;
import cn.com.elrotor.mobile.network.RESULT;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs request intents off the main thread. The intent names its parser class ("parser"), its api
 * number ("api") and the Messenger to answer ("msg"); the parser does the work and calls
 * sendResult. The answer has what = api, arg1 = result code, obj = message text and, with data,
 * the data as the first element of the bundle's "list".
 */
public class HttpService extends IntentService {

    public HttpService() {
        super("HttpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Class<?> parserClass = (Class<?>) intent.getSerializableExtra("parser");
            // newInstance needs an accessible no-argument constructor; a missing class, a
            // non-BaseParser class or a failing constructor throws and lands in the catch.
            BaseParser parser = (BaseParser) parserClass.newInstance();
            parser.parser(this, intent);
        } catch (Exception e) {
            Logcat.E("HttpService", e);
            sendResult(intent, RESULT.CODE_NEG_99, RESULT.MSG_ERROR, null);
        }
    }

    public void sendResult(Intent response, int result, String msg, List<?> data) {
        Messenger messenger = response.getParcelableExtra("msg");
        Message message = Message.obtain();
        message.what = response.getIntExtra("api", 0);
        message.arg1 = result;
        message.obj = msg;
        if (data != null) {
            // The whole data list becomes the wrapper's only element, so the receiver finds it at
            // index 0 of "list".
            ArrayList list = new ArrayList();
            list.add(data);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", list);
            message.setData(bundle);
        }
        try {
            // A RemoteException means the receiving side is gone; it is logged and the answer is
            // dropped.
            messenger.send(message);
        } catch (RemoteException e) {
            Logcat.E("HttpService", e);
        }
    }
}
