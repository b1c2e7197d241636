/*
 * Builds the splash main page. If the current main-page state reports a modal bottom sheet,
 * MainPageCompose is wrapped in a ModalBottomSheetLayout whose sheet starts hidden and is then
 * shown or hidden by RxBus events. Otherwise MainPageCompose is drawn directly. In both cases the
 * hosting BaseSplashActivity's SplashContent is composed after it, so that activity must be the
 * LocalContext.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.splashactivity.BaseSplashActivity
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.MainPageCompose
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.getSplashMainPageComposeState

const val modalSheetHeight = 100

@ExperimentalMaterialApi
@Composable
fun MainPageComposable(
    viewModel: SplashViewModel,
    isHotLaunch: Boolean
) {
    // The !! throws if the main-page state is null, so that state must be set before this
    // composes.
    if (getSplashMainPageComposeState()!!.hasModalBottomSheet()) {
        val sheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden
        )
        val scope = rememberCoroutineScope()
        val lifecycleOwner = LocalLifecycleOwner.current
        ModalBottomSheetLayout(
            sheetContent = {
            },
            sheetState = sheetState,
            sheetElevation = 0.dp,
            sheetBackgroundColor = Color.Transparent,
        ) {
            MainPageCompose(
                viewModel = viewModel,
                isHotLaunch = isHotLaunch
            )
        }
        // A new subscriber is built on every recomposition, but the effect registers only the one
        // from the composition where lifecycleOwner last changed. It unregisters that one on
        // leaving composition.
        val composableObject = MainPageComposableRxBusObject(scope, sheetState)
        DisposableEffect(lifecycleOwner) {
            RxBus.getInstance().register(composableObject)
            onDispose {
                RxBus.getInstance().unregister(composableObject)
            }
        }
    } else {
        MainPageCompose(
            viewModel = viewModel,
            isHotLaunch = isHotLaunch
        )
    }
    (LocalContext.current as BaseSplashActivity).SplashContent()
}
