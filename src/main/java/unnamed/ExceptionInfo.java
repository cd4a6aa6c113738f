/*
 * Pairs a throwable with a flag to suppress error UI, false unless the two-argument constructor
 * sets it, and a mutable execution scope that stays null until setExecutionScope is called.
 */
package unnamed;

public class ExceptionInfo {
	protected final boolean suppressErrorUi; 
	public final Throwable throwable;
	private Object executionScope;
	
	public ExceptionInfo(Throwable throwable) {
		this.throwable = throwable;
		suppressErrorUi = false;
	}
	
	public ExceptionInfo(Throwable throwable, boolean suppressErrorUi) {
		this.throwable = throwable;
		this.suppressErrorUi = suppressErrorUi;
	}
	
	public Throwable getThrowable() {
		return throwable;
	}
	
	public boolean isSuppressErrorUi() {
		return suppressErrorUi;
	}
	
	public Object getExecutionScope() {
		return executionScope;
	}
	
	public void setExecutionScope(Object scope) {
		this.executionScope = scope;
	}
}
