/*
 * Wraps a single int id set through its only constructor.
 */
package com.zennorel.ikasi.ikasiapp.DLL;

public class IdObject {

    public IdObject(int id){
        this.id = id;
    }

    public int id;


}
