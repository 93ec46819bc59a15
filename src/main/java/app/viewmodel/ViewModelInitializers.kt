/*
 * Attaches a view-model creation callback to CreationExtras under Hilt's creation-callback key.
 * withCreator first copies the given extras into a MutableCreationExtras, and addCreator stores
 * the callback there.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

@Suppress("UNCHECKED_CAST")
fun <VMF> MutableCreationExtras.addCreator(
        callback: (VMF) -> ViewModel
): CreationExtras =
    apply {
        set(HiltViewModelFactory.CREATION_CALLBACK_KEY) {
            // The cast is unchecked because VMF is erased, so a wrong factory type shows up only
            // inside the callback.
            callback((it as VMF))
        }
    }



fun <VMF> CreationExtras.withCreator(
  callback: (VMF) -> ViewModel
): CreationExtras = MutableCreationExtras(this).addCreator(callback)
