package app.message.event;

/**
 * Posted when the stored gold balance has changed, so screens that show it read it again.
 */
public class RefreshGoldEvent {
}
