package app.core.lib.service.event;

/**
 * Posted when the call waiting screen closes without the call being taken up. It carries no data.
 */
public class CallWaitCloseEvent {
}
