package com.lannoren.app.gxsl.model;

/**
 * A server reply that carries its payload under "data".
 */
public class BaseEntity<T> {
    public T data;
}
