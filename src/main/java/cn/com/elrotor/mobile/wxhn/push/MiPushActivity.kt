/*
 * Receives a push notification click through the Umeng activity callback and routes it into the
 * app. onMessage parses the intent's body extra as JSON and takes its extra object.
 * handleMessageType may then post an in-app event, and openMainAndHandleClick starts MainActivity
 * and hands the parsed fields to XhnUmengNotificationClickHandler.openTarget. Any parse failure
 * skips both steps, and the activity finishes in every case.
 */
package cn.com.elrotor.mobile.wxhn.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.com.elrotor.mobile.base.rxbus.RxBus
import cn.com.elrotor.mobile.base.rxbus.event.PushNewMessageEvent
import cn.com.elrotor.mobile.wxhn.main.MainActivity
import com.dingtai.wxhn.activity.R
import com.umeng.message.UmengNotifyClickActivity
import org.json.JSONException
import org.json.JSONObject

class MiPushActivity : UmengNotifyClickActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mipush)
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        // A missing body, malformed JSON or missing extra object lands in the empty catch, so
        // nothing opens; finish still runs below.
        try {
            val message = intent.getStringExtra("body")
            // 获取json格式
            val jsonObject = JSONObject(message)
            val jsonObjectExtra = jsonObject.getJSONObject("extra")
            handleMessageType(jsonObjectExtra)
            openMainAndHandleClick(this, jsonObjectExtra)
        } catch (e: Exception) {
        }
        this.finish()
    }

    private fun handleMessageType(jsonObjectExtra: JSONObject?) {
        val type = try {
            jsonObjectExtra!!.getString("type")
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
        // Only type 13 has an effect, posting PushNewMessageEvent on the RxBus; a missing type
        // becomes an empty string and matches nothing.
        when (type) {
            "13" -> {
                RxBus.getDefault().post(PushNewMessageEvent())
            }
        }

    }

    private fun openMainAndHandleClick(context: Context, paramsObj: JSONObject?) {
        if (paramsObj != null) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("isShowWelcome", false)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            context.startActivity(intent)
            // MainActivity is already started before these fields are read. Each field falls back
            // to a default when absent: 0 for the ids, -1 for type, and empty strings for url and
            // title. This way openTarget always gets a full set of arguments.
            val id = try {
                paramsObj.getInt("id")
            } catch (e: JSONException) {
                e.printStackTrace()
                0
            }
            val tid = try {
                paramsObj.getInt("tid")
            } catch (e: JSONException) {
                e.printStackTrace()
                0
            }
            val classId = try {
                paramsObj.getInt("classid")
            } catch (e: JSONException) {
                e.printStackTrace()
                0
            }
            val type = try {
                paramsObj.getString("type").toInt()
            } catch (e: JSONException) {
                e.printStackTrace()
                -1
            }
            val url = try {
                paramsObj.getString("url")
            } catch (e: JSONException) {
                e.printStackTrace()
                ""
            }
            val title = try {
                paramsObj.getString("title")
            } catch (e: JSONException) {
                e.printStackTrace()
                ""
            }
            XhnUmengNotificationClickHandler.openTarget(context, id, classId, type, tid, url, title)
        }
    }
}
