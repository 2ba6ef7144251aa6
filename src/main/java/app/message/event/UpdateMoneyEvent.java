/*
 * Event with an int type and a golds amount, and toString shows both, so type 1 with golds 50
 * prints UpdateMoneyEvent{type=1, golds=50}.
 */
package app.message.event;

import app.message.event.base.Event;

public class UpdateMoneyEvent implements Event {

    public int type;
    public int golds;

    public UpdateMoneyEvent(int type ,int golds) {
        this.type = type;
        this.golds = golds;
    }


    @Override
    public String toString() {
        return "UpdateMoneyEvent{" +
                "type=" + type +
                ", golds=" + golds +
                '}';
    }
}
