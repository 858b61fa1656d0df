package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Minecraft's CompoundTag: named tags.
 */
public class CompoundTag implements Tag {

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    /**
     * contains.
     */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /**
     * contains, with a tag of that type id.
     */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    /**
     * getInt: 0 when absent or not an int.
     */
    public int m_128451_(String key) {
        return tags.get(key) instanceof IntTag i ? i.value() : 0;
    }

    /**
     * putInt.
     */
    public void m_128405_(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    /**
     * The text stored under key, or "" when absent or not a string.
     */
    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    /**
     * Stores a string under key.
     */
    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    /**
     * getList: the stored list when its elements are of that type (or it is empty), else a new,
     * detached empty list.
     */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.size() == 0 || list.elementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    /**
     * put.
     */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /**
     * The tag as text, keys sorted as the game writes them.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, Tag> entry : new TreeMap<>(tags).entrySet()) {
            text.append(text.length() == 1 ? "" : ",").append(entry.getKey()).append(':').append(entry.getValue());
        }
        return text.append('}').toString();
    }
}
