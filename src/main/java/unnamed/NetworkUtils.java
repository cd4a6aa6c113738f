/*
 * Static helpers for strings, bytes and IPv4 addresses. They count non-overlapping substrings,
 * turn a string of 0 and 1 digits into ints or a char, and cut a byte buffer at its first zero
 * byte. They also pack an IPv4 address into a long, highest octet first, and unpack it. For
 * dotted-quad input the two IP methods are inverses.
 */
package unnamed;

import java.net.Inet6Address;
import java.net.InetAddress;

public class NetworkUtils {

    // Counting string occurrences in another string
    public static int count(String text, String finder) {
        int count = 0;
        int lastIndex = 0;
        int findStringLen = finder.length();
        // an empty finder would never advance the search
        if (findStringLen == 0) return 0;

        while (lastIndex < text.length()) {
            lastIndex = text.indexOf(finder, lastIndex);
            if (lastIndex > -1) {
                count++;
                // Skipping the whole match makes counts non-overlapping: "aaaa" with "aa" gives 2,
                // not 3.
                lastIndex += findStringLen;
            } else break;
        }

        return count;
    }

    public static int[] BinstrToIntArray(String binStr) {
        char[] temp = binStr.toCharArray();
        int[] result = new int[temp.length];
        for (int i = 0; i < temp.length; i++) {
            // Subtracting 48, the code of '0', maps '0' to 0 and '1' to 1; other characters are
            // not rejected and give other values.
            result[i] = temp[i] - 48;
        }
        return result;
    }

    public static char BinstrToChar(String binStr) {
        int[] temp = BinstrToIntArray(binStr);
        int sum = 0;
        for (int i = 0; i < temp.length; i++) {
            // Reads bits from the right: "101" becomes 1<<0 plus 1<<2, which is 5; bits beyond 16
            // are lost in the char cast.
            sum += temp[temp.length - 1 - i] << i;
        }
        return (char) sum;
    }

    /**
     * byte[]转化为String类型
     */
    public static String ByteToString(byte[] b) {
        int i = 0;
        while (i < b.length && b[i] != '\0') i++;
        // An empty array, or one whose first byte is zero, yields the empty string.
        if (i == 0) return "";
        byte[] b2 = new byte[i];
        System.arraycopy(b, 0, b2, 0, b2.length);
        // Decodes with the platform default charset.
        return new String(b2);
    }

    // Dotted IPv4 string to long; IPv6 or unresolvable input becomes 127.0.0.1
    public static long getStringIpToLong(String ip) {
        if (ip == null) {
            ip = "127.0.0.1";
        }
        try {
            InetAddress inet = InetAddress.getByName(ip);
            if (inet instanceof Inet6Address) {
                ip = "127.0.0.1";
            } else {
                ip = inet.getHostAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ip = "127.0.0.1";
        }
        // A host name that resolves to IPv4 is replaced by its dotted-quad address.
        String[] s = ip.split("[.]");
        return (Long.parseLong(s[0]) * 65536 * 256) + (Long.parseLong(s[1]) * 65536) + (Long.parseLong(s[2]) * 256) + Long.parseLong(s[3]);
    }

    /**
     * get long ip to string
     *
     * @param longIp
     * @return
     */
    public static String getLongIpToString(long longIp) {

        long mask[] = {255L, 65280L, 16711680L, -16777216L};
        StringBuffer ip = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            long temp = (mask[i] & longIp) >> (i * 8);
            if (i > 0) {
                ip.insert(0, ".");
            }
            ip.insert(0, Long.toString(temp, 10));
        }
        return ip.toString();
    }
}
