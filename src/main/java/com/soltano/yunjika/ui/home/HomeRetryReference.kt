package com.soltano.yunjika.ui.home

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference whose receiver is the given view model; invoking it calls retry().
 */
internal class HomeRetryReference(
    viewModel: HomeViewModel,
) : FunctionReferenceImpl(
    0,
    viewModel,
    HomeViewModel::class.java,
    "retry",
    "retry()V",
    0,
), () -> Unit {
    override fun invoke() {
        (receiver as HomeViewModel).retry()
    }
}
