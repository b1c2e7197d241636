/*
 * Connects RxBus to a Compose bottom sheet. Each ModalBottomSheetLayoutEvent sent to the
 * @Subscribe method launches a coroutine in the given scope, because animateTo suspends, and that
 * coroutine animates the sheet to the event's target value.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import cn.com.elrotor.composebase.rxbus.Subscribe
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.rxbusevent.ModalBottomSheetLayoutEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class MainPageComposableRxBusObject(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
    ) {

    @Subscribe
    fun handleMessageFromRxbus(event: ModalBottomSheetLayoutEvent) {
        scope.launch {
            state.animateTo(event.modalBottomSheetValue)
        }
    }

}
