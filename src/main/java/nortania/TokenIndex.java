package nortania;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers strings: equal strings get the same id, ids count up from 0.
 */
public final class TokenIndex {
    private final Map ids = new HashMap();

    public int getId(String token) {
        Integer id = (Integer) ids.get(token);
        if (id == null) {
            id = ids.size();
            ids.put(token, id);
        }
        return id;
    }
}
