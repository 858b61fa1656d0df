package net.minecraft.resources;

/**
 * Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
 */
public record ResourceLocation(String namespace, String path) {

    /**
     * The id; both parts must be valid.
     */
    public ResourceLocation {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        }
    }

    /**
     * The id of the namespace and the path.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /**
     * tryParse: "path" or "namespace:path" (namespace minecraft when left out), or null when not a
     * valid id.
     */
    public static ResourceLocation m_135820_(String text) {
        int colon = text.indexOf(':');
        try {
            return colon < 0
                    ? new ResourceLocation("minecraft", text)
                    : new ResourceLocation(colon == 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
