/*
 * Stand-in for the China UMS unified payment SDK (com.chinaums.pppay.unify), which no package
 * registry serves. Holds what the app sends: the payment channel and the order data.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
