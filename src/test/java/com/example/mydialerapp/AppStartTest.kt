/*
 * Starts MainActivity on sample data and checks the first run: the permission request and its
 * order, then, once it is granted, the Calls tab showing call rows with contact names. A second
 * case answers the request only after the activity has been recreated and still expects the Calls
 * tab to appear.
 */
package com.example.mydialerapp

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.ui.CallsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {

    @Test
    fun asksForPermissionsThenListsCallsWithContactNames() {
        StubPhone.installSmallSample()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // All four permissions are asked for in a single request, in this order.
        assertEquals(
            listOf(
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE
            ),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        )
        StubPhone.allowPermissions(activity)
        val rows = StubPhone.callsTabRows(activity)

        // The names on the call rows (item_call), newest first.
        val names = activity.findViewById<RecyclerView>(R.id.recycler_view).children
            .filter { it.findViewById<View>(R.id.row_main) != null }
            .map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
            .toList()
        // Only call rows carry row_main, so the filter skips the header and the day sections. The
        // row dump serves as the failure message. The third row has no contact, so it shows the
        // number.
        assertEquals(rows.toString(), listOf("Asha Verma", "Rahul Mehta", "+91 70450 98123"), names)
    }

    @Test
    fun callsTabShowsWhenThePromptIsAnsweredAfterARotation() {
        StubPhone.installSmallSample()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The request is taken from the first activity and answered on the recreated one, so the
        // grant must reach the new instance.
        val request = shadowOf(controller.get()).lastRequestedPermission
        controller.recreate()
        val activity = controller.get()
        StubPhone.allowPermissions(activity, request)
        StubPhone.idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is CallsFragment)
    }
}
