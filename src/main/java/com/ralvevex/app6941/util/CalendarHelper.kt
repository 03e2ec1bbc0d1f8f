package com.ralvevex.app6941.util

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import android.support.v4.app.Fragment
import com.ralvevex.app6941.model.history.appointment.AppointmentService
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.util.permission.OnPermissionDeniedListener
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper
import timber.log.Timber
import java.util.TimeZone

/**
 * Puts a booking's services into the device calendar when it is confirmed and takes them out when
 * the booking is declined. Both steps ask for the calendar permissions first; whatever the answer
 * (or a failure of the calendar provider), onComplete runs afterwards, so the booking flow goes on
 * without the calendar. The host fragment forwards its permission results to
 * onRequestCalendarPermissionsResult.
 */
class CalendarHelper(private val fragment: Fragment) {

    private var permissionHelper: PermissionHelper? = null

    fun requestPermissionAndInsertToAndroidCalendar(appointment: AppointmentModel, onComplete: () -> Unit) {
        requestPermission(onComplete) { context -> insertEvents(context, appointment) }
    }

    fun requestPermissionAndDeleteFromAndroidCalendar(appointment: AppointmentModel, onComplete: () -> Unit) {
        requestPermission(onComplete) { context -> deleteEvents(context, appointment) }
    }

    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestPermission(onComplete: () -> Unit, calendarAction: (Context) -> Unit) {
        val granted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                permissionHelper = null
                fragment.context?.let {
                    try {
                        calendarAction(it)
                    } catch (e: RuntimeException) {
                        // A missing or failing calendar provider must not stop the booking flow.
                        Timber.e(e, "calendar action failed")
                    }
                }
                onComplete()
            }
        }
        val denied = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                permissionHelper = null
                onComplete()
            }
        }
        permissionHelper = PermissionHelper(CALENDAR_PERMISSIONS, granted, denied)
        permissionHelper!!.attemptRequestPermissions(fragment)
    }

    private fun insertEvents(context: Context, appointment: AppointmentModel) {
        val calendarId = findCalendarId(context) ?: return
        val timeZone = TimeZone.getDefault().id
        for (service in appointment.appointmentServices) {
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, eventTitle(service))
                put(CalendarContract.Events.DESCRIPTION, appointment.referenceNumber)
                put(CalendarContract.Events.DTSTART, service.startDate.toDateTime().millis)
                put(CalendarContract.Events.DTEND, service.endDate.toDateTime().millis)
                put(CalendarContract.Events.EVENT_TIMEZONE, timeZone)
            }
            context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        }
    }

    /**
     * Removes the events insertEvents made for the booking: same title, same start.
     */
    private fun deleteEvents(context: Context, appointment: AppointmentModel) {
        for (service in appointment.appointmentServices) {
            context.contentResolver.delete(CalendarContract.Events.CONTENT_URI,
                    "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DTSTART} = ?",
                    arrayOf(eventTitle(service), service.startDate.toDateTime().millis.toString()))
        }
    }

    private fun eventTitle(service: AppointmentService): String = service.name ?: ""

    /**
     * The primary calendar the user can see, else the first visible one; null when there is none.
     */
    private fun findCalendarId(context: Context): Long? {
        val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY)
        val cursor = context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection,
                "${CalendarContract.Calendars.VISIBLE} = ?", arrayOf("1"), null) ?: return null
        cursor.use {
            var firstId: Long? = null
            while (it.moveToNext()) {
                val id = it.getLong(0)
                if (firstId == null) {
                    firstId = id
                }
                if (it.getInt(1) == 1) {
                    return id
                }
            }
            return firstId
        }
    }

    companion object {
        private val CALENDAR_PERMISSIONS = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
    }
}
