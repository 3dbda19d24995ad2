package com.velrivex.invest.mvi

import android.arch.lifecycle.ViewModel

// This store will keep presenters in a way that allows us to keep track of and clear them all at once
class PresenterStore : ViewModel() {

    private val presenters = HashMap<Any, BasePresenter<*, *>>()

    /**
     * The factory runs only when the key is missing. Because this store is a ViewModel, later
     * lookups return the same presenter, including after a configuration change.
     */
    fun getOrCreate(key: String, default: () -> BasePresenter<*, *>): BasePresenter<*, *> {
        val get = presenters[key]
        if (get != null) {
            return get
        }
        val create = default.invoke()
        presenters[key] = create
        return create
    }

    override fun onCleared() {
        super.onCleared()
        // Dispose each presenter before dropping the references, so no subscription outlives the
        // store.
        presenters.values.forEach { it.dispose() }
        presenters.clear()
    }
}
