/*
 * Turns a list of speakers into a display string of their names, either prefixed with a session
 * type or as a plain list.
 */
package com.obmebex.app.internal.presenters;

import com.obmebex.app.values.Speaker;

import java.util.Arrays;
import java.util.List;

public class SessionSpeakersPresenter {

  /**
   * For type "T" and names A and B this gives "T com A/B"; an empty list gives "T com ", and any
   * ", " inside a name also becomes "/".
   */
  public static String present(String type, List<Speaker> speakers) {
    String[] speakerNames = extractNames(speakers);
    StringBuilder builder = new StringBuilder();
    builder.append(type).append(" com ");
    // Joins the names with "/" and strips the brackets added by Arrays.toString
    builder.append(Arrays.toString(speakerNames).replaceAll(", ", "/").replaceAll("(^\\[)|(\\]$)", ""));
    return builder.toString();
  }

  public static String presentSimplified(List<Speaker> speakers) {
    String[] speakerNames = extractNames(speakers);
    // Keeps the comma separator: names A and B give "A, B".
    return Arrays.toString(speakerNames).replaceAll("(^\\[)|(\\]$)", "");
  }

  private static String[] extractNames(List<Speaker> speakers) {
    String[] speakerNames = new String[speakers.size()];
    for (int i = 0; i < speakerNames.length; i++) {
      speakerNames[i] = speakers.get(i).name;
    }
    return speakerNames;
  }
}
