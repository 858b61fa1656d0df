package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ListTag: a list of tags of one type.
 */
public class ListTag implements Tag {

    private final List<Tag> tags = new ArrayList<>();

    @Override
    public byte getId() {
        return 9;
    }

    /**
     * The number of elements.
     */
    public int size() {
        return tags.size();
    }

    /**
     * Adds a tag at the end.
     */
    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    /**
     * The type id of the elements, 0 while empty.
     */
    public byte elementType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    /**
     * getString: the element's text, or "" when it is not a string.
     */
    public String m_128778_(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof StringTag s ? s.value() : "";
    }

    /**
     * The element as a compound, or a new empty one when it is not a compound.
     */
    public CompoundTag getCompound(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < tags.size(); i++) {
            text.append(i == 0 ? "" : ",").append(tags.get(i));
        }
        return text.append(']').toString();
    }
}
