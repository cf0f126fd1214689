/*
 * Holds one attendee-style record: a user's name, id, an attendance value and a boolean flag. The
 * constructor fills only the name and the flag, so userId and isAttend stay null until their
 * setters are called.
 */
package com.quarebex.shanghaihospital.bean;

public class CanhuirenBean {

   private String userName;

   private  String userId;

    private  String  isAttend;
   /**
    * The false default never shows, because the only constructor always assigns isbox from its
    * argument.
    */
   private  boolean  isbox=false;

    public String getIsAttend() {
        return isAttend;
    }

    public void setIsAttend(String isAttend) {
        this.isAttend = isAttend;
    }

    public String getUserId() {
        return userId;
    }

    public CanhuirenBean(String userName,boolean isbox){
        this.userName=userName;
        this.isbox=isbox;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isbox() {
        return isbox;
    }

    public void setIsbox(boolean isbox) {
        this.isbox = isbox;
    }
}
