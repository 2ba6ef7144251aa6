/*
 * Mutable holder for a feedback content text and a contack string, reachable through public fields
 * or the getters and setters.
 */
package com.velsavan.yalo.model.beana;

public class FeedbackInfo {

    public String contack;
    public String content;

    /**
     * Takes content first and contack second, the reverse of the field order, so callers must keep
     * that order.
     */
    public FeedbackInfo(String content, String contack) {
        this.contack = contack;
        this.content = content;
    }

    public String getContack() {
        return contack;
    }

    public String getContent() {
        return content;
    }

    public void setContack(String contack) {
        this.contack = contack;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
