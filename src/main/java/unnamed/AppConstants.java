/*
 * Mutable static defaults for a port, a buffer size and a name.
 */
package unnamed;

public class AppConstants {

    public static int defaultPort = 767;
    public static int bufferSize = 256;

    public static String appName = "Intellcontrol";

}
