/*
 * Turns milliseconds into an HH:MM:SS string, dropping leftover milliseconds; 3723500 gives 3723
 * s, then 62 min 3 s, then "01:02:03".
 */
package unnamed;

public class TimeFormatter {
    public static String formatTime(int timeInMs) {
        int minute = 0;
        int hour = 0;
        int second = timeInMs / 1000;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
