/*
 * Implements a challenge and answer check: getR makes a random 8-character challenge, getA derives
 * its answer, and val compares a given answer with it. The answer is the MD5 hex of a digit
 * summary of the challenge, split into four 8-character groups, each followed by its count of
 * decimal digits. Only the answer for the latest challenge from getR is cached.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

public class Md5Utils {
	private final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
	private volatile static String cachedRandom = null;
	private volatile static String cachedHash = null;
	
	/**
	 * @return a new challenge on every call; getA caches the hash of the latest one only
	 */
	public static synchronized String getR() {
		String res = "";
		Random random = new SecureRandom();
		int length = 8;
		String charOrNum = "";
		for (int i = 0; i < length; i++) {
			// Each position is a letter or a digit with even odds, so the count of each varies.
			charOrNum = (random.nextInt(2) % 2 == 0 ? "char" : "num");
			if ("char".equalsIgnoreCase(charOrNum)) {
				int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 产生65到90的A-Z 和97到122的a-z
				res += (char) (choice + random.nextInt(26));
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				res += String.valueOf(random.nextInt(10));
			}
		}
		
		cachedRandom = res;
		cachedHash = null;
		
		return res;
	}
	
	
	/**
	 * @param r get by getR()
	 * @return the hash string for r
	 */
	public static synchronized String getA(String r) {
		String a = "";
		// r must not be null; the cache is used only when r is the latest challenge.
		if(r.equals(cachedRandom) && cachedHash != null) {
			a = cachedHash;
		} else {
			a = md5Hex(summarizeCharacters(r));
			a = appendDigitCounts(a);
			if(r.equals(cachedRandom)) {
				cachedHash = a;
			}
		}
		
		return a;
	}


	/**
	 * @param r get by getR()
	 * @param a get by getA()
	 * @return true if a matches getA(r)
	 */
	public static boolean val(String r, String a) {
		return a.equals(getA(r));
	}
	
	private static String md5Hex(String src) {
		if(src != null) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				// The summary holds only digits, so its default-charset bytes are plain ASCII.
				return bytesToHex(messageDigest.digest(src.getBytes()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	private static String byteToHex(byte b) {
		int ret = b;
		// Maps the signed byte to 0..255, so -1 becomes 255 and yields "ff".
		if (ret < 0) {
			ret += 256;
		}
		
		int m = ret / 16;
		int n = ret % 16;
		return HEX_DIGITS[m] + HEX_DIGITS[n];
	}
	
	private static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(byteToHex(bytes[i]));
		}
		
		return sb.toString();
	}
	
	private static String summarizeCharacters(String a) {
		char[] cArray = a.toCharArray();
		int letters = 0;
		int digits = 0;
		int lettersSum = 0;
		int digitsSum = 0;

		for (int i = 0; i < cArray.length; i++) {
			if (Character.isLetter(cArray[i])) {
				letters++;
				lettersSum += cArray[i];
			} else if (Character.isDigit(cArray[i])) {
				digits++;
				digitsSum += cArray[i];
			}
		}

		// For example, "aB3" gives 2 letters summing 97+66=163 and 1 digit summing 51, so
		// "2163151".
		return "" + letters + lettersSum + digits + digitsSum;
	}

	private static String appendDigitCounts(String a) {
		String tmp = "";
		String part = "";
		char[] cArray;
		int lettNum = 8;
		int digits = 0;
		String appDig = "";
		for (int i = 0; i < 4; i++) {
			// MD5 hex is 32 characters, so four 8-character slices cover it; "1a2b3c4d" becomes
			// "1a2b3c4d4".
			part = a.substring(i * lettNum, i * lettNum + lettNum);
			digits = 0;
			cArray = part.toCharArray();
			for (int j = 0; j < cArray.length; j++) {
				if (Character.isDigit(cArray[j])) {
					digits++;
				}
			}

			appDig = part + digits;
			tmp += appDig;
		}

		return tmp;
	}

}
