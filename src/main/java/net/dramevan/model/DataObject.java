package net.dramevan.model;

/**
 * Marker interface with no members; BaseOutDo implements it, so every subclass is a
 * DataObject.
 */
public interface DataObject {
}
