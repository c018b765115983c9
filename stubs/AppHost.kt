/*
 * Runs the app on sample data, printing Calls-tab rows.
 */
package com.example.mydialerapp.stubs

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start: `mvn -q test -Dtest=AppHost` runs the app on the stand-in phone with its sample data,
 * taps Allow on the permission request and prints the rows the Calls tab shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppHost {
    @Test
    fun start() {
        StubPhone.install()
        StubPhone.callsTabRows(StubPhone.startApp().get()).forEach(::println)
    }
}
