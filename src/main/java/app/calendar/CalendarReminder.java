/*
 * scheduleEventWithPermission asks PermissionManager for calendar read and write access and gives
 * it two paths. A requester runs scheduleEvent, may show a toast and reports 1 or 0, and a
 * RefusedListener reports -1. scheduleEvent does the provider work directly and can be called by
 * itself when access is already held. For an add it gets a calendar from findCalendarId, inserts
 * the event and then attaches a reminder to the new event's id. On every path a null callback is
 * skipped.
 */
package app.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

import app.permission.PermissionResultListener;
import app.permission2.PermissionRequester;
import app.util.ToastUtils;
import permission.PermissionManager;

/**
 * Writes a page's reminder into the phone's calendar once the calendar permissions are granted:
 * action 1 adds the event (with its alarm and daily repeats), any other action removes the events
 * of that title and start time. The result is 1 done, 0 failed, -1 permission refused.
 */
public class CalendarReminder {

    /**
     * Any other action value, such as 0 or 2, is treated as a removal by scheduleEvent.
     */
    public static final int ACTION_ADD = 1;

    public static void scheduleEventWithPermission(Context context, final int action, final String title, final String notes,
                                                   final long startTime, final long endTime, final long alarm, final int repeatCount,
                                                   final boolean showToast, final ResultCallback2 callback) {
        String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionRequester granted = (grantedContext, perms) -> {
            boolean done = scheduleEvent(grantedContext, action, title, notes, startTime, endTime, alarm, repeatCount);
            if (showToast) {
                // The toast text depends on the result first and only on success on the action, so
                // a failed add and a failed removal show the same message.
                ToastUtils.showTextToast(done ? (action == ACTION_ADD ? "已添加日历提醒" : "已取消日历提醒") : "日历提醒设置失败");
            }
            if (callback != null) {
                callback.onResult(done ? 1 : 0);
            }
        };
        PermissionManager.requestPermissionsWithCallback(context, permissions, granted, null, new RefusedListener(callback));
    }

    /**
     * Adds or removes the event in the first visible calendar; false when there is no calendar or
     * the provider refuses the change.
     */
    public static boolean scheduleEvent(Context context, int action, String title, String notes, long startTime,
                                        long endTime, long alarm, int repeatCount) {
        // Any exception from the resolver is caught below and becomes false. This includes a
        // SecurityException when access is missing and a NumberFormatException from the event id.
        try {
            ContentResolver resolver = context.getContentResolver();
            if (action != ACTION_ADD) {
                // The match uses only title and start time, with no calendar id, so every event in
                // any calendar with that exact title and start is removed. String.valueOf turns a
                // null title into the text "null".
                int removed = resolver.delete(CalendarContract.Events.CONTENT_URI,
                        CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=?",
                        new String[]{String.valueOf(title), String.valueOf(startTime)});
                // No matching row counts as failure, so removing a reminder that was never added
                // returns false.
                return removed > 0;
            }
            long calendarId = findCalendarId(resolver);
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, notes);
            event.put(CalendarContract.Events.DTSTART, startTime);
            // The end never falls before the start: with start 1000 and end 0, the event gets end
            // 1000, which is zero length.
            event.put(CalendarContract.Events.DTEND, endTime > startTime ? endTime : startTime);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // A count of 3 gives the rule FREQ=DAILY;COUNT=3, three daily occurrences; a count of
            // 0 or 1 leaves the event single.
            if (repeatCount > 1) {
                event.put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=" + repeatCount);
            }
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The URI the provider returns ends in the new event's row id, which links the
            // reminder to that event.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // Reminders.MINUTES is the number of minutes before the start at which the alert
            // fires, so alarm is taken in minutes.
            reminder.put(CalendarContract.Reminders.MINUTES, alarm);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If this insert fails, the event stays in the calendar but the method still returns
            // false.
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the _ID of the first visible calendar in the provider's order, or -1 when the query
     * yields null or no row.
     */
    private static long findCalendarId(ContentResolver resolver) {
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.VISIBLE + "=?", new String[]{"1"}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Tells the page when the permissions are refused or can't be asked for.
     */
    private static class RefusedListener implements PermissionResultListener {
        private final ResultCallback2 callback;

        RefusedListener(ResultCallback2 callback) {
            this.callback = callback;
        }

        /**
         * A request error and a denial both give -1, so the caller can't tell them apart.
         */
        @Override
        public void onPermissionRequestedError(String errorMsg) {
            if (callback != null) {
                callback.onResult(-1);
            }
        }

        @Override
        public void onPermissionDenied(Context context, String[] perms) {
            if (callback != null) {
                callback.onResult(-1);
            }
        }

        @Override
        public void onPermissionGranted(Context context, String[] perms) {
        }

        @Override
        public void onPermissionRequestStart(Context context, String[] permissions) {
        }

        @Override
        public void onPermissionResult(Context context, String[] permissions, app.permission3.PermissionRequester requester) {
        }

        @Override
        public void onPermissionRationaleShown(Context context, String[] perms, boolean needOpenSettings) {
        }

        @Override
        public void onNoPermissionsNeeded(Context context) {
        }

        @Override
        public void onPermissionReady(Context context, String[] perms) {
        }
    }
}
