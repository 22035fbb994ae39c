package com.talvalin.rbdriver.scheduler

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/** The in-app event bus: screens post picks and listen for the events of a type. */
object RxBus {
    private val bus = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) = bus.onNext(event)

    fun <T> toFlowable(type: Class<T>): Flowable<T> = bus.ofType(type)
}
