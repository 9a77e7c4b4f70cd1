package com.fenlenor.shop.Base;

/**
 * Carries a string code: "1" shows the password popup and "3" dismisses it.
 */
public class HeadEvent {
    private String head;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public HeadEvent(String head){
        this.head=head;
    }
}
