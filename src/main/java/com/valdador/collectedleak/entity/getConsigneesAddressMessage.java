/*
 * Envelope of a code, a msg and a list of ConsigneesAddressInfo, all exposed as public fields.
 */
package com.valdador.collectedleak.entity;

import com.valdador.collectedleak.base.BaseMessage;

import java.util.ArrayList;

public class getConsigneesAddressMessage
        extends BaseMessage {
    public int code;
    public ArrayList<ConsigneesAddressInfo> data;
    public String msg;
}
