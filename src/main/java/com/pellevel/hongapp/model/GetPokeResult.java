/*
 * Wraps an integer poke status; isReceivePokeMessage returns true only when it equals 1, so 0 or
 * any other value reads as false.
 */
package com.pellevel.hongapp.model;

public class GetPokeResult {
    private int pokeStatus;

    public int getPokeStatus() {
        return pokeStatus;
    }

    public void setPokeStatus(int pokeStatus) {
        this.pokeStatus = pokeStatus;
    }

    public boolean isReceivePokeMessage() {
        if (pokeStatus == 1) {
            return true;
        }
        return false;
    }
}
