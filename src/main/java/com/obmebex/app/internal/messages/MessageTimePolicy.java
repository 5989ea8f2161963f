package com.obmebex.app.internal.messages;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.Period;

public class MessageTimePolicy {

    public static String displayTime(Date receivedTime) {
        DateTime currentTimeWithZone = new DateTime(new Date().getTime());
        DateTime receivedWithZone = new DateTime(receivedTime.getTime());

        String s;

        // Times ahead of the device clock are shown as today. Interval throws if its start is
        // after its end.
        if (receivedWithZone.toDate().getTime() > currentTimeWithZone.toDate().getTime()) {
            s = "Hoje " + receivedWithZone.toString("HH:mm");
        } else {
            Interval interval = new Interval(receivedWithZone, currentTimeWithZone);
            // Duration.toPeriod fills hours but not days, so a message 30 hours old gives 30 here.
            Period difference = interval.toDuration().toPeriod();

            if (difference.getHours() > 140) { // if a message is about 6 days old, we display MONTH_DAY HOUR:MINUTES
                s = receivedWithZone.toString("MMM dd, HH:mm");
            } else if (difference.getHours() > 24) {
                // if a message is newer than that, but more than 24 hours (1 day) old,
                // we write the WEEKDAY HOUR:MINUTES
                s = receivedWithZone.toString("EEE HH:mm");
            } else { // otherwise, we can differentiate between 'Ontem'|'Hoje' keywords.
                // Having more hours elapsed than the current hour of day means the message is from
                // before midnight. For example, at 09:00 a message 10 hours old shows "Ontem".
                s = (difference.getHours() > currentTimeWithZone.getHourOfDay() ? "Ontem " : "Hoje ") +
                        receivedWithZone.toString("HH:mm");
            }
        }
        return s;
    }
}
