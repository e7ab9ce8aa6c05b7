/*
 * Three integer priority levels: LOW 0, MID 500, HIGH 1000.
 */
package com.acme.travelbox.constants;

public class Priority {
    public static int LOW = 0x0;
    public static int MID = 0x01F4;
    public static int HIGH = 0x03E8;
}
