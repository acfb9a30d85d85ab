package com.valdador.collectedleak.base;

/**
 * Common supertype of the parsed server replies. It declares no fields: each message
 * declares its own code, msg and data, as Gson reads them from the JSON keys.
 */
public class BaseMessage {
}
