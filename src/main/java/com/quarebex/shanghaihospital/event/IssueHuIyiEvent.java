/*
 * Carries one boolean flag, set at construction and read or changed through its accessors.
 */
package com.quarebex.shanghaihospital.event;

public class IssueHuIyiEvent {

    public boolean ko=false;
    public IssueHuIyiEvent( boolean ko){
        this.ko=ko;
    }

    public boolean isKo() {
        return ko;
    }

    public void setKo(boolean ko) {
        this.ko = ko;
    }
}
