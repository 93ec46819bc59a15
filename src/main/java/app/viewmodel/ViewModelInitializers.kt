package app.viewmodel

import androidx.lifecycle.w0_2
import app.viewmodels.ViewModelKeys
import k5.a_2
import k5.d_2

@Suppress("UNCHECKED_CAST")
fun <VMF> d_2.addCreator(
        callback: (VMF) -> w0_2
): a_2 =
    apply {
        c(ViewModelKeys.CREATION_CALLBACK_KEY) {
            // The cast is unchecked, so a wrong factory type fails inside callback.
            callback((it as VMF))
        }
    }



fun <VMF> a_2.withCreator(
  callback: (VMF) -> w0_2
): a_2 = d_2(this).addCreator(callback)
