/*
 * Pairs a CallCommandMessage with a final label, and the message field is public and can be
 * reassigned while the label cannot.
 */
package app.message.event.gift;

import app.chat.message.CallCommandMessage;

public class GiftItem {

    public CallCommandMessage gift;
    public final String label;

    public GiftItem(CallCommandMessage gift, final String label) {
        this.gift = gift;
        this.label = label;
    }

}
