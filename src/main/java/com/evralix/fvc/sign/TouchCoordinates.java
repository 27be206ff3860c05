/*
 * Records where a touch went down and where it was released as four integer coordinates, which
 * Gson stores under down_x, down_y, up_x and up_y. The class has only setters, so callers write
 * the values and they are read back through serialization.
 */
package com.evralix.fvc.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * touch coordinates
 */
public class TouchCoordinates implements Serializable{

    /**
     * down_x
     */
    @SerializedName("down_x")
    private int downX;

    /**
     * down_y
     */
    @SerializedName("down_y")
    private int downY;

    /**
     * up_x
     */
    @SerializedName("up_x")
    private int upX;

    /**
     * up_y
     */
    @SerializedName("up_y")
    private int upY;

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }
}
