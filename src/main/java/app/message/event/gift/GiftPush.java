/*
 * Pairs a ReceiveGiftPushModel with an int count, both public fields that the constructor sets and
 * that stay writable afterwards.
 */
package app.message.event.gift;

import com.velsavan.yalo.model.ReceiveGiftPushModel;

public class GiftPush {

    public ReceiveGiftPushModel model;
    public int count;

    public GiftPush(ReceiveGiftPushModel model, int count) {
        this.model = model;
        this.count = count;
    }
}
