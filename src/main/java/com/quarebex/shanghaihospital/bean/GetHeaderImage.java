/*
 * Wraps a single header-image string that is given at construction and can be replaced through the
 * setter.
 */
package com.quarebex.shanghaihospital.bean;

public class GetHeaderImage {

    public  GetHeaderImage(String headerIm){
        this.heardImage=headerIm;
    }
   private  String heardImage;

    public String getHeardImage() {
        return heardImage;
    }

    public void setHeardImage(String heardImage) {
        this.heardImage = heardImage;
    }
}
