/*
 * Holds a list item assembled through Builder: setItemType and setField collect values and build
 * wraps them. The entity keeps the builder's own map, so later setField calls on the same builder
 * also show up in entities it already built.
 */
package com.tortavo.classcommonlib.recycler;

import java.util.HashMap;
import java.util.Map;

/**
 * A list item of a MutipleRecyclerAdapter: its view type and named fields.
 */
public class MultipleItemEntity {

    private final int itemType;
    private final Map<String, Object> fields;

    private MultipleItemEntity(int itemType, Map<String, Object> fields) {
        this.itemType = itemType;
        this.fields = fields;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getItemType() {
        return itemType;
    }

    @SuppressWarnings("unchecked")
    public <T> T getField(String key) {
        // Unchecked cast: a wrong T fails with ClassCastException only where the result is used,
        // and a missing key returns null.
        return (T) fields.get(key);
    }

    public static class Builder {
        /**
         * Stays 0 when setItemType is not called.
         */
        private int itemType;
        private final Map<String, Object> fields = new HashMap<>();

        public Builder setItemType(int itemType) {
            this.itemType = itemType;
            return this;
        }

        public Builder setField(String key, Object value) {
            fields.put(key, value);
            return this;
        }

        public MultipleItemEntity build() {
            return new MultipleItemEntity(itemType, fields);
        }
    }
}
