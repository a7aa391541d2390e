/*
 * Variable holding a value of any type, built only through the static of factory, whose value
 * reference cannot change after creation.
 */
package com.taobao.tixel.dom.variable;

public class ObjectVariable<T> extends Variable {
    public static <T> ObjectVariable<T> of(String name, T value) {
        return new ObjectVariable<>(name, value);
    }

    private ObjectVariable(String name, T value) {
        super(name);
        this.value = value;
    }

    private T value;

    public T getValue() {
        return this.value;
    }
}
