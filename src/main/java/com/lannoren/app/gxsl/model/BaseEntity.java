package com.lannoren.app.gxsl.model;

/**
 * A server reply that carries its payload under "data", with the outcome ("status") and the
 * server's message ("errorMessage").
 */
public class BaseEntity<T> {
    public boolean status;
    public String errorMessage;
    /**
     * Stays null when the reply has no "data" key.
     */
    public T data;
}
