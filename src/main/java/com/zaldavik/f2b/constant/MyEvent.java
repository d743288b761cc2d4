package com.zaldavik.f2b.constant;

import com.zaldavik.f2b.bean.home.MyAddress;

/**
 * EventBus message carrying the address picked in the address list.
 */
public class MyEvent {

    /**
     * Null until setMyAddress is called. Subscribers receive the instance as it was posted.
     */
    private MyAddress myAddress;

    public MyAddress getMyAddress() {
        return myAddress;
    }

    public void setMyAddress(MyAddress myAddress) {
        this.myAddress = myAddress;
    }
}
