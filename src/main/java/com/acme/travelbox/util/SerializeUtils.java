/*
 * Turns a Serializable into Base64 text by Java object serialization and back. serialize writes
 * the object graph into an in-memory buffer and encodes it without line breaks, and
 * deSerialization decodes with the same flag before reading the object.
 */
package com.acme.travelbox.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from a Base64 string, for storing objects in preferences.
 */
public class SerializeUtils {

    public static String serialize(Serializable serializable) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(serializable);
        // Closing flushes the object stream's buffered data into bytes; reading the buffer before
        // this could lose the stream's tail.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Serializable deSerialization(String str) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return (Serializable) in.readObject();
        } finally {
            in.close();
        }
    }
}
