/*
 * Event that holds a RecvSingleChatMessage in a final field, which is fixed once the constructor
 * has run.
 */
package app.message.event.gift;

import app.chat.message.RecvSingleChatMessage;
import app.message.event.base.Event;

public class GiftEventItem implements Event {

    public final RecvSingleChatMessage gift;

    public GiftEventItem(RecvSingleChatMessage gift) {
        this.gift = gift;
    }
}
