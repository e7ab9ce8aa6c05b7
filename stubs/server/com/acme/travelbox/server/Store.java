// The stand-in server's in-memory store (see StandInServer), seeded from stubs/server/seed.json:
// users, issued tokens, sent check codes, the listed rows of each kind and the uploaded files (the
// seed's own files, Base64 under "servedfiles", are served as uploads are).
package com.acme.travelbox.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class Store {

    private final JsonObject mSeed;
    private final Map<String, JsonObject> mTokens = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Random mRandom = new Random();
    private byte[] mUpload;
    private String mAddress = "";

    Store(JsonObject seed) {
        mSeed = seed;
        if (seed.has("servedfiles")) {
            for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("servedfiles").entrySet()) {
                mFiles.put(file.getKey(), Base64.getDecoder().decode(file.getValue().getAsString()));
            }
        }
    }

    static Store seeded() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The seeded rows of one kind ("banners", "themes", ...), live: changes stay. */
    public JsonArray rows(String kind) {
        if (!mSeed.has(kind)) {
            mSeed.add(kind, new JsonArray());
        }
        return mSeed.getAsJsonArray(kind);
    }

    public JsonObject settings() {
        return mSeed.getAsJsonObject("settings");
    }

    /** The rows of pageIndex (from 0) with pageCount rows a page; a negative count gives all rows. */
    public static JsonArray page(JsonArray rows, int pageIndex, int pageCount) {
        if (pageCount < 0) {
            return rows;
        }
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageCount; i < rows.size() && i < (pageIndex + 1) * pageCount; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    public JsonObject find(String kind, String key, String value) {
        return findIn(rows(kind), key, value);
    }

    /** The first row of the given ones whose field key holds value, or null. */
    public JsonObject findIn(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject userByMobile(String mobile) {
        return mobile == null ? null : find("users", "mobile", mobile);
    }

    public String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user);
        return token;
    }

    /** The user a token was issued to; status "3" when the server never issued it or it was dropped. */
    public JsonObject userOfToken(String token) {
        JsonObject user = token == null ? null : mTokens.get(token);
        if (user == null) {
            throw new StandInServer.Failure("3", "登录已失效，请重新登录");
        }
        return user;
    }

    /** The user a token was issued to, or null for a visitor (no token, or one the server never issued). */
    public JsonObject userOfTokenOrNull(String token) {
        return token == null ? null : mTokens.get(token);
    }

    /** The row of a kind whose key holds the value; an error with the given message when there is none. */
    public JsonObject get(String kind, String key, String value, String missing) {
        JsonObject row = value == null ? null : find(kind, key, value);
        if (row == null) {
            throw new StandInServer.Failure(missing);
        }
        return row;
    }

    public void dropToken(String token) {
        mTokens.remove(token);
    }

    /** "Sends" a new check code to a mobile: printed on the console and kept for the check. */
    public void sendCode(String mobile) {
        String code = String.format("%04d", mRandom.nextInt(10000));
        mCodes.put(mobile, code);
        System.out.println("[stand-in server] check code for " + mobile + ": " + code);
    }

    public String getCode(String mobile) {
        return mCodes.get(mobile);
    }

    public boolean checkCode(String mobile, String code) {
        return code != null && code.equals(mCodes.get(mobile));
    }

    void setUpload(byte[] bytes) {
        mUpload = bytes;
    }

    /** The address the server listens at, which the URLs of kept uploads start with. */
    void setAddress(String address) {
        mAddress = address;
    }

    /** Keeps the bytes uploaded with the current request and returns the URL they are served at. */
    public String keepUpload() {
        String path = "/files/" + (mFiles.size() + 1);
        mFiles.put(path, mUpload);
        return mAddress + path;
    }

    /** The address of a file or page that the seed names by its path here; any other text as is. */
    public String url(String path) {
        return path.startsWith("/") ? mAddress + path : path;
    }

    /** Serves bytes at a path, as a published file such as a new version of the app. */
    public void putFile(String path, byte[] bytes) {
        mFiles.put(path, bytes);
    }

    byte[] getFile(String path) {
        return mFiles.get(path);
    }
}
