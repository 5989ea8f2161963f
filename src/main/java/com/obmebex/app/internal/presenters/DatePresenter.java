/*
 * Turns a date into day/month/year text. Each call builds its own formatter, because
 * SimpleDateFormat must not be shared across threads.
 */
package com.obmebex.app.internal.presenters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatePresenter {

  /**
   * For example "25/11/2016".
   */
  public static String present(Date date) {
    return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
  }
}
