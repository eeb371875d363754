package com.jaltarix.app.entity;

/**
 * Event: the uploaded picture at pos was deleted.
 */
public class DelEntity {

    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
