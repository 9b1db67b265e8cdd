/*
 * Mutable holder pairing a message of any type with an int result code, both set at construction
 * and replaceable through setters.
 */
package com.qk.plugin.customservice.utils;

public class EventCenter<T> {
    int resultCode;
    T msg;
    public EventCenter(T msg,int code){
        this.msg=msg;
        this.resultCode=code;
    }
    public T getMsg(){
        return msg;
    }
    public int getResultCode(){
        return resultCode;
    }
    public void setMsg(T msg){
        this.msg=msg;
    }
    public void setResultCode(int code){
        this.resultCode=code;
    }
}
