package com.cyvinia.tech.project.datamodel;

/**
 * The body of a trade-money answer: the amount and its data string.
 */
public class TradeMoneyInfo {
    public String data;
    /**
     * The amount as a double; data is kept as the string received.
     */
    public double money;
}
