/*
 * Stand-in for Facebook Conceal's Entity: the name a piece of data is encrypted under. Its bytes
 * are bound into the encryption, so data only opens under the name it was sealed with.
 */
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public class Entity {

    private final String name;

    public Entity(String name) {
        this.name = name;
    }

    public byte[] getBytes() {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
