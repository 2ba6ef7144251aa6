/*
 * Holds one RankResponse.Reward in a final field and does not implement Event.
 */
package app.message.event;

import com.velsavan.yalo.model.RankResponse;

public class RewardEvent {
    public final RankResponse.Reward reward;

    public RewardEvent(RankResponse.Reward reward) {
        this.reward = reward;
    }
}
