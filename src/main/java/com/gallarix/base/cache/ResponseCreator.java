/*
 * Creates empty protobuf nano messages of one fixed type by reflection, so that type needs an
 * accessible no-argument constructor; reflection failures surface as unchecked exceptions.
 */
package com.gallarix.base.cache;

import com.google.protobuf.nano.MessageNano;

public class ResponseCreator<T extends MessageNano>{

    private final Class<T> typeClass;

    ResponseCreator(Class<T> typeClass) {
        this.typeClass = typeClass;
    }

    public T getResponseInstance() {
        try {
            return typeClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(
                "ResponseCreator instantiation failed", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
