/* Stand-in for the com.app.hubert:NewbieGuide library: only the members this app calls. */
package com.app.hubert.guide.model;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
