/*
 * Maps a throwable to an Integer resource ID using a class-keyed table filled by addMapping, which
 * returns this for chaining. mapThrowable tries the throwable and then its causes, and findMapping
 * tries the exact class before the nearest mapped superclass.
 */
package unnamed;

import android.util.Log;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ExceptionMapper {
	public final Map<Class<? extends Throwable>, Integer> mappings;
	
	public ExceptionMapper() {
		mappings = new HashMap<Class<? extends Throwable>, Integer>();
	}
	
	public Integer mapThrowable(Throwable throwable) {
		Integer resourceId = null;
		
		// Search mapping in the exception and its causes (at most 20 levels)
		int cnt=0;
		Throwable cur = throwable;
		// Stops at the first hit, after 20 levels, at a null cause, or when the chain leads back
		// to the start; null is returned after logging.
		do {
			resourceId = findMapping(cur);
			cur = cur.getCause();
		} while (resourceId == null && ++cnt < 20 && cur != throwable && cur != null);
		
		// Handle not mappable exceptions
		if (resourceId == null) {
			Log.d(EventBus.TAG, "No specific message ressource ID found for " + throwable);
		}
		
		return resourceId;
	}
	
	protected Integer findMapping(Throwable throwable) {
		Class<? extends Throwable> throwableClass = throwable.getClass();
		Integer match = mappings.get(throwableClass);
		if (match == null) {
			Class<? extends Throwable> mostSpecificCause = null;
			// Search upwards
			for (Map.Entry<Class<? extends Throwable>, Integer> mapping : mappings.entrySet()) {
				Class<? extends Throwable> hit = mapping.getKey();
				// Replaces the hit only with a subclass of it: with Exception and IOException
				// mapped, a FileNotFoundException gets the IOException ID.
				if (hit.isAssignableFrom(throwableClass) && (mostSpecificCause == null || mostSpecificCause.isAssignableFrom(hit))) {
					mostSpecificCause = hit;
					match = mapping.getValue();
				}
			}
		}
		
		return match;
	}
	
	public ExceptionMapper addMapping(Class<? extends Throwable> throwable, int resourceId) {
		mappings.put(throwable, resourceId);
		return this;
	}
}
