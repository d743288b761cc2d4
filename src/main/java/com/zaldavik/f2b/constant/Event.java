package com.zaldavik.f2b.constant;

/**
 * Plain EventBus messages, compared with equals by the subscribers.
 */
public class Event {

    /**
     * The shown data changed (an address, an order, a follow); subscribers reload it.
     */
    public static final String REFRESH = "refresh";
}
