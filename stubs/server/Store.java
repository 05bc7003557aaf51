// Part of the backend stand-in (see Server): the state, in memory, seeded from seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Tables of JSON records by name (the seed file's top-level arrays: "users", ...), the issued
 * tokens and SMS codes. Endpoints lock the store (synchronized on it) around what they read and
 * change together.
 */
public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    public static Store load(File seed) throws IOException {
        Store store = new Store();
        JSONObject json = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        for (String name : json.keySet()) {
            JSONArray rows = json.getJSONArray(name);
            List<JSONObject> table = store.table(name);
            for (int i = 0; i < rows.size(); i++)
                table.add(rows.getJSONObject(i));
        }
        return store;
    }

    /** The records of a table; an empty one is made on first use. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of the table whose field equals value (as text), or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        if (value == null || value.isEmpty())
            return null;
        for (JSONObject row : table(table))
            if (value.equals(row.getString(field)))
                return row;
        return null;
    }

    /** A new id, unused by the seed's. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** A random number of the given digits, as text. */
    public synchronized String randomDigits(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++)
            sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** A new token for the user; the user's older tokens stay valid. */
    public synchronized String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("user_id"));
        return token;
    }

    public synchronized JSONObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "user_id", id);
    }

    /** Issues a new SMS code for the phone (replacing an older one) and prints it. */
    public synchronized String issueSmsCode(String phone) {
        String code = randomDigits(6);
        smsCodes.put(phone, code);
        System.out.println("[server] SMS verify code for " + phone + ": " + code);
        return code;
    }

    /** The code last issued for phone and not used yet (the one printed), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when code is the one last issued for phone; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone)))
            return false;
        smsCodes.remove(phone);
        return true;
    }
}
