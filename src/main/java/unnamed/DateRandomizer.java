package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

class DateRandomizer {

	/**
	 * @return a value in [min, max] that stays the same for the whole day: today's date seeds it
	 */
	static int getRandomByDate(int min, int max) {
		long seed = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
		return min + new Random(seed).nextInt(max - min + 1);
	}
}
