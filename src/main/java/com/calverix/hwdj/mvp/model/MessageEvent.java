/*
 * Carries a single string message through EventBus; the text is fixed at construction.
 */
package com.calverix.hwdj.mvp.model;

/**
 * EventBus 消息
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
