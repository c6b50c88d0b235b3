package com.pelletra.app

import org.junit.Test

class StartTest : AppTest() {
    /** J1: a first start with no account signs in silently on the device and lands on the dashboard. */
    @Test fun startSignsInAsGuestAndShowsDashboard() {
        launch()
        waitFor("Available balance")
    }
}
