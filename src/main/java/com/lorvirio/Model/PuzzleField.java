/*
 * Mutable state of one puzzle cell: an int value that is -1 until set, plus flip and check flags
 * that both start false.
 */
package com.lorvirio.Model;

public class PuzzleField {
    private int data = -1;
    private boolean isFlip = false;

    private boolean isCheck = false;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }


    public boolean isFlip() {
        return isFlip;
    }

    public void setFlip(boolean flip) {
        isFlip = flip;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
