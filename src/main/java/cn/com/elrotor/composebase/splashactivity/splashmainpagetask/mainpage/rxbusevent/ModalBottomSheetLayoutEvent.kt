/*
 * Wraps a single Compose Material ModalBottomSheetValue in a read-only object.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.rxbusevent

import androidx.compose.material.ModalBottomSheetValue

class ModalBottomSheetLayoutEvent(val modalBottomSheetValue: ModalBottomSheetValue)
