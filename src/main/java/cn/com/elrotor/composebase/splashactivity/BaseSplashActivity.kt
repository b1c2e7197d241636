/*
 * Hosts the splash screen by posting a NewSplashActivityEvent on RxBus when it is created and
 * again when it is destroyed. Between those two events it draws edge to edge with a black status
 * bar and composes the SplashViewModel's content inside AppTheme. Subclasses add their own UI by
 * overriding SplashContent.
 */
package cn.com.elrotor.composebase.splashactivity

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel

import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.splashactivity.rxbusevent.NewSplashActivityEvent
import cn.com.elrotor.composebase.theme.AppTheme

/**
 * 启动页面
 * */
open class BaseSplashActivity : AppCompatActivity() {
    var viewModel: SplashViewModel? = null

    // 供子类覆盖
    open @Composable
    fun SplashContent() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.getInstance().post(NewSplashActivityEvent())

        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setStatusBarColor(this, android.R.color.black, true)
        setContent {
            AppTheme {
                // viewModel() is scoped to this activity, so recompositions get back the same
                // instance; the field stays null until the first composition runs.
                viewModel = viewModel()
                viewModel!!.Content()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().post(NewSplashActivityEvent())
    }
}
