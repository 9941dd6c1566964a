/*
 * Pairs a reply's result and message with a payload of any type T chosen by the caller; result is
 * 0, and message and model are null, until set.
 */
package com.britevik.qbxy.model;

/**
 * A reply's result and message together with its parsed model.
 */
public class BaseDataListModel<T> {
    private int result;
    private String message;
    private T model;

    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public T getModel() {
        return model;
    }
    public void setModel(T model) {
        this.model = model;
    }
}
