package com.sollevik.dianxianshequ.util;

import com.google.gson.JsonParser;

/**
 * Tells whether a text is a JSON object or array.
 */
public class JsonValidator {
    public boolean validate(String input) {
        try {
            // A bare value such as 5 parses but is neither object nor array, so it gives false.
            // Text that does not parse also gives false.
            return new JsonParser().parse(input).isJsonObject() || new JsonParser().parse(input).isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
