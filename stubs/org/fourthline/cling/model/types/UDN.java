package org.fourthline.cling.model.types;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Part of the plain Cling UPnP replacement (written from its callers; no UPnP network or renderer exists here): a unique device name, "uuid:...". */
public class UDN {
    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    public UDN(UUID uuid) {
        this(uuid.toString());
    }

    /** The same UDN each time for the same salt. */
    public static UDN uniqueSystemIdentifier(String salt) {
        return new UDN(UUID.nameUUIDFromBytes(("cling" + salt).getBytes(StandardCharsets.UTF_8)));
    }

    public static UDN valueOf(String udnString) {
        return new UDN(udnString.startsWith("uuid:") ? udnString.substring(5) : udnString);
    }

    public String getIdentifierString() {
        return identifierString;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
    }

    @Override
    public int hashCode() {
        return identifierString.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifierString;
    }
}
