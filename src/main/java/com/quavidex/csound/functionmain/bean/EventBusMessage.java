package com.quavidex.csound.functionmain.bean;

/**
 * EventBus event: message names the event (see ConstantsMain), value carries its data.
 */
public class EventBusMessage {
    public String message;
    public Object value;

    public EventBusMessage(String message) {
        this.message = message;
    }

    public EventBusMessage(String message, Object value) {
        this.message = message;
        this.value = value;
    }
}
