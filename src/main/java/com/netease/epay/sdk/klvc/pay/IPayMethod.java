/*
 * Interface with no methods, plus one enum constant that implements it and gives a single shared
 * instance.
 */
package com.netease.epay.sdk.klvc.pay;

public interface IPayMethod {
    enum PayChooser implements IPayMethod{
        instance
    }
}
