/*
 * Formats a start and a finish as a 24-hour range. For example, 14:05 and 15:30 give "14:05 -
 * 15:30"; the day never shows.
 */
package com.obmebex.app.internal.presenters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimePresenter {

  /**
   * For example "09:00 - 10:30".
   */
  public static String present(Date start, Date finish) {
    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    return format.format(start) + " - " + format.format(finish);
  }
}
