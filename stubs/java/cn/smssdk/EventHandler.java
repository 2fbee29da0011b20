package cn.smssdk;

/**
 * Replacement of the SMS verification service's event handler: told the outcome of each request.
 */
public abstract class EventHandler {
	public abstract void afterEvent(int event, int result, Object data);
}
